package valledor.framework.packageutil;

import android.util.Base64;

/**
 * 摘要编码工具：生成与APK的META-INF/MANIFEST.MF中"SHA1-Digest"相同形式的字符串（Base64）
 * 
 */
public final class Base64Encoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
