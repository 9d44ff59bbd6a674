/*
 * Declares a key-release hook that takes the key code and returns a boolean.
 */
package valledor.framework.ui.dialog;

public interface KeyUpListener {
	public boolean onKeyUp(int keyCode);
}
