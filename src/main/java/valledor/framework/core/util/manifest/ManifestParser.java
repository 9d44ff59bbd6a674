package valledor.framework.core.util.manifest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 二进制AndroidManifest.xml（APK中由aapt编译的AXML格式）的拉取式解析器，
 * 事件码与XmlPullParser相同（START_TAG, END_TAG, END_DOCUMENT）
 * 
 */
public final class ManifestParser {

	private static final int CHUNK_XML = 0x0003;
	private static final int CHUNK_STRING_POOL = 0x0001;
	private static final int CHUNK_START_NAMESPACE = 0x0100;
	private static final int CHUNK_START_TAG = 0x0102;
	private static final int CHUNK_END_TAG = 0x0103;
	private static final int UTF8_FLAG = 0x100;

	private static final int TYPE_REFERENCE = 0x01;
	private static final int TYPE_STRING = 0x03;
	private static final int TYPE_FIRST_INT = 0x10;
	private static final int TYPE_INT_HEX = 0x11;
	private static final int TYPE_INT_BOOLEAN = 0x12;
	private static final int TYPE_LAST_INT = 0x1f;

	private ByteBuffer buf;
	private String[] strings = new String[0];
	// 命名空间URI的字符串索引 -> 前缀
	private Map<Integer, String> prefixes = new HashMap<Integer, String>();
	private String name;
	// 每个属性5个整数：命名空间、名称、原始字符串、值类型、值
	private int[] attrs = new int[0];

	public void open(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int len;
		while ((len = in.read(b)) > 0) {
			out.write(b, 0, len);
		}
		in.close();
		buf = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
	}

	public int next() throws XmlPullParserException, IOException {
		if (buf == null) {
			throw new XmlPullParserException("parser is not open");
		}
		if (buf.position() == 0) {
			if (buf.limit() < 8 || buf.getShort(0) != CHUNK_XML) {
				throw new XmlPullParserException("not a binary xml file");
			}
			buf.position(buf.getShort(2));
		}
		while (buf.remaining() >= 8) {
			int start = buf.position();
			int type = buf.getShort(start) & 0xffff;
			int ext = start + (buf.getShort(start + 2) & 0xffff);
			int size = buf.getInt(start + 4);
			if (size < 8 || size > buf.remaining()) {
				throw new XmlPullParserException("bad chunk at " + start);
			}
			buf.position(start + size);
			switch (type) {
			case CHUNK_STRING_POOL:
				readStrings(start, ext);
				break;
			case CHUNK_START_NAMESPACE:
				prefixes.put(buf.getInt(ext + 4), string(buf.getInt(ext)));
				break;
			case CHUNK_START_TAG:
				name = string(buf.getInt(ext + 4));
				int attrStart = buf.getShort(ext + 8) & 0xffff;
				int attrSize = buf.getShort(ext + 10) & 0xffff;
				attrs = new int[(buf.getShort(ext + 12) & 0xffff) * 5];
				for (int i = 0; i < attrs.length; i += 5) {
					int a = ext + attrStart + i / 5 * attrSize;
					attrs[i] = buf.getInt(a);
					attrs[i + 1] = buf.getInt(a + 4);
					attrs[i + 2] = buf.getInt(a + 8);
					attrs[i + 3] = buf.get(a + 15) & 0xff;
					attrs[i + 4] = buf.getInt(a + 16);
				}
				return XmlPullParser.START_TAG;
			case CHUNK_END_TAG:
				name = string(buf.getInt(ext + 4));
				attrs = new int[0];
				return XmlPullParser.END_TAG;
			default:
				break;
			}
		}
		return XmlPullParser.END_DOCUMENT;
	}

	private void readStrings(int start, int offsets) {
		int count = buf.getInt(start + 8);
		boolean utf8 = (buf.getInt(start + 16) & UTF8_FLAG) != 0;
		int base = start + buf.getInt(start + 20);
		strings = new String[count];
		for (int i = 0; i < count; i++) {
			int p = base + buf.getInt(offsets + i * 4);
			if (utf8) {
				p += (buf.get(p) & 0x80) != 0 ? 2 : 1;
				int len = buf.get(p) & 0xff;
				if ((len & 0x80) != 0) {
					len = ((len & 0x7f) << 8) | (buf.get(p + 1) & 0xff);
					p++;
				}
				strings[i] = new String(buf.array(), p + 1, len, Charset.forName("UTF-8"));
			} else {
				int len = buf.getShort(p) & 0xffff;
				if ((len & 0x8000) != 0) {
					len = ((len & 0x7fff) << 16) | (buf.getShort(p + 2) & 0xffff);
					p += 2;
				}
				strings[i] = new String(buf.array(), p + 2, len * 2, Charset.forName("UTF-16LE"));
			}
		}
	}

	private String string(int index) {
		return index >= 0 && index < strings.length ? strings[index] : null;
	}

	public String getName() {
		return name;
	}

	public int getAttributeCount() {
		return attrs.length / 5;
	}

	public String getAttributePrefix(int index) {
		return prefixes.get(attrs[index * 5]);
	}

	public String getAttributeName(int index) {
		return string(attrs[index * 5 + 1]);
	}

	public String getAttributeValue(int index) {
		int type = attrs[index * 5 + 3];
		int data = attrs[index * 5 + 4];
		if (attrs[index * 5 + 2] != -1) {
			return string(attrs[index * 5 + 2]);
		}
		switch (type) {
		case TYPE_STRING:
			return string(data);
		case TYPE_INT_BOOLEAN:
			return data != 0 ? "true" : "false";
		case TYPE_REFERENCE:
			return "@" + Integer.toHexString(data);
		case TYPE_INT_HEX:
			return "0x" + Integer.toHexString(data);
		default:
			return String.valueOf(data);
		}
	}

	public int getAttributeIntValue(int index, int defaultValue) {
		int type = attrs[index * 5 + 3];
		return type >= TYPE_FIRST_INT && type <= TYPE_LAST_INT ? attrs[index * 5 + 4] : defaultValue;
	}

	public void close() {
		buf = null;
		strings = new String[0];
		prefixes.clear();
		attrs = new int[0];
	}
}
