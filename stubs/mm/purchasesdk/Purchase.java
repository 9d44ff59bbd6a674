/*
 * STAND-IN: the China Mobile MM in-app purchase SDK (mm.purchasesdk.Purchase), which no
 * registry serves. It charges nobody: init succeeds once app id and key are set, and every
 * order answers unpaid (ORDER_FAILED) on the main thread. Only a test's own call to
 * setPaid(true) makes orders answer paid (ORDER_OK).
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public final class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int AUTH_OK = 104;
	public static final int INIT_FAILED = 200;
	public static final int ORDER_FAILED = 401;

	private static Purchase instance;
	private static boolean paid;

	private final Handler main = new Handler(Looper.getMainLooper());
	private String appId;
	private String appKey;
	private boolean initialized;
	private int orderCount;

	private Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: whether orders answer paid. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case AUTH_OK:
			return "已订购";
		case INIT_FAILED:
			return "初始化失败";
		default:
			return "订购失败";
		}
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, final OnPurchaseListener listener) {
		initialized = appId != null && appKey != null;
		final int code = initialized ? INIT_OK : INIT_FAILED;
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	public String order(Context context, String paycode, int quantity, final OnPurchaseListener listener) {
		final HashMap result = new HashMap();
		final String orderId = String.valueOf(++orderCount);
		result.put("Paycode", paycode);
		result.put("OrderId", orderId);
		final int code = initialized && paid && paycode != null && quantity > 0 ? ORDER_OK : ORDER_FAILED;
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(code, result);
			}
		});
		return orderId;
	}
}
