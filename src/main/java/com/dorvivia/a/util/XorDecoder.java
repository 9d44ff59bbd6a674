package com.dorvivia.a.util;

import android.util.Base64;

public class XorDecoder {

	// Base64-decodes the text, then XORs each byte with the key's characters repeated
	public static String decode(String base64, String key) {
		byte[] b = Base64.decode(base64, Base64.DEFAULT);
		char[] out = new char[b.length];

		for (int i = 0; i < b.length; i++)
			out[i] = (char) ((b[i] & 0xff) ^ key.charAt(i % key.length()));

		return new String(out);
	}
}
