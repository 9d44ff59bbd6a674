/*
 * Runs an external command with stderr merged into stdout, appends all of its output to the
 * caller's buffer and returns the exit code. Integer.MIN_VALUE means the process did not finish
 * normally.
 */
package valledor.framework.packageutil;

import java.io.File;

/**
 * @desp 进程执行器
 * 
 */
public final class ProcessExecutor {

	public static int exec(String[] cmd, String workdirectory, StringBuffer result) {
		int exitValue = Integer.MIN_VALUE;
		if (workdirectory == null || workdirectory.length() == 0) {
			workdirectory = "/";
		}
		ProcessBuilder builder = new ProcessBuilder(cmd);
		// Set up the working directory
		File dir = new File(workdirectory);
		builder.directory(dir);
		builder.redirectErrorStream(true);

		Process process = null;
		StringBuffer output = null;
		try {
			// Start up the process
			process = builder.start();

			// Read the current output from the process
			output = new StringBuffer();
			StreamUtil.readToBuffer(process.getInputStream(), output);
			exitValue = process.waitFor();
			// 保存执行结果
			if (result != null) {
				result.append(output.toString());
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
			// An interrupt while waiting restores the thread's interrupt flag, and the result
			// stays Integer.MIN_VALUE.
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null)
				process.destroy();
		}
		return exitValue;
	}

}
