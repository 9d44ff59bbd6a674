/*
 * Supplies a current time value as a long.
 */
package valledor.framework.ipc;

public interface TimeSource {
	long currentTime();
}
