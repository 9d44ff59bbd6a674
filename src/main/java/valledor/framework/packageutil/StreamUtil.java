package valledor.framework.packageutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * @desp 流读取工具类
 * 
 */
public final class StreamUtil {

	/**
	 * 按行读取流的全部内容到缓冲区
	 */
	public static void readToBuffer(InputStream in, StringBuffer buffer) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line;
		while ((line = reader.readLine()) != null) {
			buffer.append(line).append("\n");
		}
	}
}
