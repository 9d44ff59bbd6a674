/*
 * Game activity that creates the configured app modules when the game view is set and routes game
 * requests to them. setModuleClasses must come first; setCurrentDisplay then creates each module,
 * gives it this activity, places the first view module's view beside the game view and installs a
 * starter for the modules. Exit is deferred through a handler, and onDestroy releases every
 * module.
 */
package com.talvotra.app.entry;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talvotra.app.base.AppModule;
import com.talvotra.app.billing.BillingModule;
import com.talvotra.app.base.view.ViewModule;
import com.talvotra.engine.game.Game;
import com.talvotra.platform.callback.Callback;

import java.io.File;

public class Entry extends Game {
	static final int MSG_ENTRY_EXIT = 0;

	private static final String SCHEME_SYSTEM_BROWSER = "[systemBrowser]";
	private static final String SCHEME_BILLING_BROWSER = "[billingBrowser]";
	private static final String SCHEME_RATE = "[rate]";

	private Class[] moduleClasses;
	AppModule[] modules;
	private ViewModule viewModule;
	BillingModule billingModule;

	private Handler handler;

	public Entry() {
		this.handler = new Handler(new EntryHandlerCallback(this));
	}

	/**
	 * Caches the first ViewModule in array order; when none exists the field stays null and the
	 * search repeats on each call. It needs modules, so it must not run before setCurrentDisplay
	 * or after onDestroy.
	 */
	private ViewModule findViewModule() {
		if (viewModule == null) {
			for (int k = 0; k < modules.length; k++) {
				if (modules[k] instanceof ViewModule) {
					viewModule = (ViewModule) modules[k];
					break;
				}
			}
		}
		return viewModule;
	}

	final BillingModule findBillingModule() {
		if (billingModule == null) {
			for (int k = 0; k < modules.length; k++) {
				if (modules[k] instanceof BillingModule) {
					billingModule = (BillingModule) modules[k];
					break;
				}
			}
		}
		return billingModule;
	}

	final void showExitDialog() {
		// 显示确认退出对话框
		AlertDialog.Builder dlgconfirm = new AlertDialog.Builder(this);
		dlgconfirm.setTitle(getString(StringIds.DIALOG_TITLE));
		dlgconfirm.setMessage(StringIds.EXIT_MESSAGE);
		dlgconfirm.setCancelable(false);
		dlgconfirm.setPositiveButton(StringIds.BUTTON_OK, new ExitConfirmListener(this));
		dlgconfirm.setNegativeButton(StringIds.BUTTON_CANCEL, new CancelListener(this));
		dlgconfirm.show();
	}

	@Override
	public void onDestroy() {
		// 释放模块
		for (int i = 0; i < modules.length; i++) {
			// Releases modules in array order and nulls each slot and then the array, so later
			// lookups through modules fail.
			modules[i].release();
			modules[i] = null;
		}
		modules = null;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		// Back is consumed here and onBackPressed is empty, so the back key never reaches the base
		// activity.
		case KeyEvent.KEYCODE_BACK:
			// 拦截返回键
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 设置游戏显示
	 */
	@Override
	public void setCurrentDisplay(View gameView) {

		// 实例化设置的模块，并设置为模块设置Activity
		try {
			// A failure while creating a module is printed and ends the loop, leaving later slots
			// null; the class list is then dropped, so another setup needs setModuleClasses again.
			modules = new AppModule[this.moduleClasses.length];
			for (int i = 0; i < this.moduleClasses.length; i++) {
				Class moduleClass = this.moduleClasses[i];
				modules[i] = (AppModule) moduleClass.newInstance();
				modules[i].setActivity(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.moduleClasses = null;

		viewModule = findViewModule();
		if (viewModule != null) {
			setContentView(LayoutIds.LAYOUT_MAIN);
			((LinearLayout) findViewById(WidgetIds.GAME_CONTAINER)).addView(gameView);
			LinearLayout layView = (LinearLayout) findViewById(WidgetIds.MODULE_CONTAINER);
			View otherView = viewModule.getView();
			if (otherView != null)
				layView.addView(otherView);
		} else
			super.setCurrentDisplay(gameView);

		// 为游戏设置模块启动器
		setStarter(new ModuleStarter(this));
	}

	@Override
	public void onBackPressed() {
		// empty
	}

	/**
	 * 设置基本模块类
	 * 
	 * @param classes
	 *            模块类
	 * 
	 * @see AppModule
	 */
	public final void setModuleClasses(Class[] classes) {
		this.moduleClasses = classes;
	}

	@Override
	public final void openUrl(String url) {
		// The marker may appear anywhere, but the first 15 characters are always cut, e.g.
		// "[systemBrowser]page" becomes "page".
		if (url.contains(SCHEME_SYSTEM_BROWSER)) {
			// 含有[systemBrowser]标记时，去掉标记后交给父类处理
			super.openUrl(url.substring(SCHEME_SYSTEM_BROWSER.length()));
		} else if (url.equalsIgnoreCase(SCHEME_BILLING_BROWSER)) {
			// 查找计费模块
			billingModule = findBillingModule();
			// The exact marker, in any case, is passed as the event to the billing module; without
			// a billing module nothing happens.
			if (billingModule != null) {
				BillingModule billingModule = this.billingModule;
				billingModule.onEvent(url);
			}
		} else {
			try {
				// "[rate]" is replaced by a market details address for this app's package, then
				// handled like any other URL.
				if (url.equalsIgnoreCase(SCHEME_RATE))
					url = "market://details?id=" + this.getPackageName();
				// Uses the field cached by setCurrentDisplay without a fresh lookup; when a view
				// module exists the URL goes to it as "browser <url>" instead of to the base
				// class.
				ViewModule viewModule = this.viewModule;
				String command = "browser " + url;
				// 没有模块视图时交给父类打开
				if (viewModule != null)
					viewModule.onEvent(command);
				else
					super.openUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void order(String platform, String payment, String paymentCode, Callback callback, int index, Object payload) {
		// Does nothing when no billing module is configured, so the callback is never called in
		// that case.
		this.billingModule = findBillingModule();
		if (billingModule != null) {
			billingModule.order(platform, payment, paymentCode, callback, index, payload);
		}
	}

	@Override
	public final void updateView() {
		this.viewModule = findViewModule();
		if (viewModule != null) {
			ViewModule viewModule = this.viewModule;
		}
	}

	@Override
	public final void share() {
		// 如果返回的File对象为null就不添加Uri了。
		File shareImage = getShareImage();
		Uri uri = null;
		// Without a share image the intent still declares image/png but carries no stream extra.
		if (shareImage != null) {
			uri = Uri.fromFile(shareImage);
		}

		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		// 设置分享内容的类型
		share.setType("image/png");
		// 添加分享内容主题
		share.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.SHARE_SUBJECT));
		// 添加分享内容
		share.putExtra(Intent.EXTRA_TEXT, getString(StringIds.SHARE_TEXT));
		// 添加图片
		if(uri != null) {
			share.putExtra(Intent.EXTRA_STREAM, uri);
		}
		// 启动分享
		startActivity(share);
	}

	/**
	 * 退出前先发送消息显示确认退出对话框
	 */
	@Override
	public final void exit() {
		// The exit is only posted here; the handler callback reaches the base exit through
		// callSuperExit.
		this.handler.sendEmptyMessage(MSG_ENTRY_EXIT);
	}

	/**
	 * 调用父类的exit()方法
	 */
	void callSuperExit() {
		super.exit();
	}

	@Override
	public final boolean checkBilling() {
		// Only caches the billing module; the result is true whether or not one exists.
		this.billingModule = findBillingModule();
		if (billingModule != null) {
			BillingModule billingModule = this.billingModule;
		}
		return true;
	}
}
