/*
 * Connects the MM purchase SDK to the billing module contract. setActivity loads APPID, APPKEY and
 * payment codes from a properties asset and initialises the SDK with this object as listener.
 * order fills one shared request and posts it to the handler, and onBillingFinish reports the
 * result through that request's callback.
 */
package com.talvotra.app.billing.mm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvotra.app.billing.BillingModule;
import com.talvotra.app.billing.BillingRequest;
import com.talvotra.platform.callback.Callback;
import com.talvotra.platform.render.Assets;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MmBillingModule extends BillingModule implements OnPurchaseListener {
	static final int MSG_MM_BEGIN_ORDER = 1;

	private Handler handler;
	BillingRequest request;
	Purchase purchase;
	private Properties config;
	
	public MmBillingModule() {
		this.handler = new Handler(new MmHandlerCallback(this));
	}
	
	@Override
	public final void start() {
		// empty
	}
	
	@Override
	public final void setActivity(Activity activity) {
		super.setActivity(activity);
		// 读取配置
		this.config = new Properties();
		// The request and SDK instance are created before the try, so they exist even when loading
		// the config fails; payment codes then resolve to null.
		this.request = new BillingRequest();
		// 初始化计费
		this.purchase = Purchase.getInstance();
		try {
			InputStream in = Assets.open("configs/", "mmbillings.config.xml");
			this.config.load(in);
			in.close();
			String appid = this.config.getProperty("APPID");
			String appkey = this.config.getProperty("APPKEY");
			this.purchase.setAppInfo(appid, appkey);
			this.purchase.init(activity, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void order(String platform, String operator, String name, Callback callback, int index, Object obj) {
		// Each call overwrites the single request object, so onBillingFinish uses the callback of
		// the latest order; order must not run after release, which nulls request and config.
		this.request.payload = obj;
		this.request.tag = platform;
		this.request.description = operator;
		this.request.index = index;
		this.request.callback = callback;
		// The name is a config key, not the code itself; an unknown key gives a null payment code.
		this.request.paymentCode = this.config.getProperty(name);
		Message msg = new Message();
		msg.what = MSG_MM_BEGIN_ORDER;
		msg.obj = this.request;
		this.handler.sendMessage(msg);
	}
	
	@Override
	public final void release() {
		// 清空请求
		this.request = null;
		// 清除配置
		this.config.clear();
		this.config = null;
	}
	
	@Override
	public void onAfterApply() {
		// empty
	}

	@Override
	public void onAfterDownload() {
		// empty
	}

	@Override
	public void onBeforeApply() {
		// empty
	}

	@Override
	public void onBeforeDownload() {
		// empty
	}

	@Override
	public void onBillingFinish(int code, HashMap result) {
		// Result codes 102 and 104 report 0 to the callback; every other code reports 1, always
		// with the stored index and payload.
		if (code == 102 || code == 104)
			this.request.callback.onEvent(0, this.request.index, this.request.payload);
		else
			this.request.callback.onEvent(1, this.request.index, this.request.payload);
	}

	@Override
	public void onInitFinish(int code) {
		String str = "初始化结果："+ Purchase.getReason(code);
        Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onQueryFinish(int code, HashMap result) {
		// empty
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String str = "退订结果："+ Purchase.getReason(code); 
        System.out.println(str); 
	}
}
