package com.talvotra.ui.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Random;

/**
 * 数学与数据读写的工具方法。
 * <p>
 * 比较运算符：0 ==，1 !=，2 &gt;，3 &gt;=，4 &lt;，5 &lt;=；
 * 算术运算符：0 +，1 -，2 *，3 /（除数为 0 得 0），4 %（除数为 0 得 0）。
 */
public final class MathUtil {
	private static final Random random = new Random();

	private MathUtil() {
	}

	/** 按运算符比较两个值 */
	public static boolean compare(int a, int op, int b) {
		switch (op) {
		case 0:
			return a == b;
		case 1:
			return a != b;
		case 2:
			return a > b;
		case 3:
			return a >= b;
		case 4:
			return a < b;
		case 5:
			return a <= b;
		default:
			return false;
		}
	}

	/** 按运算符计算两个值 */
	public static int compute(int a, int op, int b) {
		switch (op) {
		case 0:
			return a + b;
		case 1:
			return a - b;
		case 2:
			return a * b;
		case 3:
			return b != 0 ? a / b : 0;
		case 4:
			return b != 0 ? a % b : 0;
		default:
			return a;
		}
	}

	/** 概率判定：percent% 的机会返回 true */
	public static boolean chance(int percent) {
		return random.nextInt(100) < percent;
	}

	/** 概率判定：total 次里有 count 次返回 true */
	public static boolean matches(int count, int total) {
		return total > 0 && random.nextInt(total) < count;
	}

	/** [min, max] 内的随机整数 */
	public static int getRandomInt(int min, int max) {
		if (max < min) {
			int t = min;
			min = max;
			max = t;
		}
		return min + random.nextInt(max - min + 1);
	}

	public static int pow10(int n) {
		int result = 1;
		for (int i = 0; i < n; i++) {
			result *= 10;
		}
		return result;
	}

	/** 点 (x, y) 是否在矩形 (rx, ry, rw, rh) 内 */
	public static boolean pointInRect(int x, int y, int rx, int ry, int rw, int rh) {
		return x >= rx && y >= ry && x < rx + rw && y < ry + rh;
	}

	/** 两个矩形是否重叠 */
	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** 方向角（度，0 指向 x 正方向） */
	public static int angle(int dx, int dy) {
		return (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)));
	}

	public static int distance(int dx, int dy) {
		return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
	}

	/** 按速度和方向角求每帧 x 步长 */
	public static int stepX(int speed, int angle) {
		return (int) Math.round(speed * Math.cos(Math.toRadians(angle)));
	}

	/** 按速度和方向角求每帧 y 步长 */
	public static int stepY(int speed, int angle) {
		return (int) Math.round(speed * Math.sin(Math.toRadians(angle)));
	}

	public static long combineLong(int high, int low) {
		return ((long) high << 32) | (low & 0xFFFFFFFFL);
	}

	public static int separateLongHigh(long value) {
		return (int) (value >>> 32);
	}

	public static int separateLongLow(long value) {
		return (int) value;
	}

	/** 查找方法（先公有方法，再本类声明的方法），找不到返回 null */
	public static Method findMethod(Object target, String name, Class<?>... params) {
		try {
			return target.getClass().getMethod(name, params);
		} catch (NoSuchMethodException e) {
		}
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, params);
			} catch (NoSuchMethodException e) {
			}
		}
		return null;
	}

	public static short[] readShorts(DataInputStream in) throws IOException {
		short[] a = new short[in.readInt()];
		for (int i = 0; i < a.length; i++) {
			a[i] = in.readShort();
		}
		return a;
	}

	public static int[] readInts(DataInputStream in) throws IOException {
		int[] a = new int[in.readInt()];
		for (int i = 0; i < a.length; i++) {
			a[i] = in.readInt();
		}
		return a;
	}

	public static void writeShorts(short[] a, DataOutputStream out) throws IOException {
		out.writeInt(a.length);
		for (short v : a) {
			out.writeShort(v);
		}
	}

	public static void writeInts(int[] a, DataOutputStream out) throws IOException {
		out.writeInt(a.length);
		for (int v : a) {
			out.writeInt(v);
		}
	}
}
