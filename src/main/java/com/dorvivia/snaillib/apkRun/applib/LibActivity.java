package com.dorvivia.snaillib.apkRun.applib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.dorvivia.snaillib.apkRun.proxy.ActivityProxy;
import com.dorvivia.snaillib.apkRun.runtime.RuntimeActivity;

/**
 * 插件Activity的基类。运行在 RuntimeActivity 中时，启动、结束和默认的按键触摸处理都交给宿主；
 * 作为普通应用安装时行为与 Activity 相同。
 */
public class LibActivity extends Activity {

    // set by the runtime (ActivityProxy.bindRuntime)
    private RuntimeActivity hostActivity;

    public boolean onContextItemSelectedProxy(MenuItem item) {
        return onContextItemSelected(item);
    }

    public void onCreateContextMenuProxy(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        onCreateContextMenu(menu, v, menuInfo);
    }

    public boolean onCreateOptionsMenuProxy(Menu menu) {
        return onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelectedProxy(MenuItem item) {
        return onOptionsItemSelected(item);
    }

    public boolean onPrepareOptionsMenuProxy(Menu menu) {
        return onPrepareOptionsMenu(menu);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (hostActivity == null) {
            super.startActivityForResult(intent, requestCode, options);
        } else {
            hostActivity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void finish() {
        if (hostActivity == null) {
            super.finish();
        } else {
            // setResult is final: hand the result it stored over to the host
            ActivityProxy self = new ActivityProxy(this);
            hostActivity.setResult((Integer) self.getField("mResultCode"), (Intent) self.getField("mResultData"));
            hostActivity.finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return hostActivity == null ? super.dispatchTouchEvent(ev) : hostActivity.dispatchTouchEventSuper(ev);
    }

    @Override
    public void onBackPressed() {
        if (hostActivity == null) {
            super.onBackPressed();
        } else {
            hostActivity.onBackPressedSuper();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return hostActivity == null ? super.onKeyDown(keyCode, event) : hostActivity.onKeyDownSuper(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return hostActivity == null ? super.onKeyLongPress(keyCode, event) : hostActivity.onKeyLongPressSuper(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return hostActivity == null ? super.onKeyMultiple(keyCode, repeatCount, event) : hostActivity.onKeyMultipleSuper(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return hostActivity == null ? super.onKeyUp(keyCode, event) : hostActivity.onKeyUpSuper(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return hostActivity == null ? super.onTouchEvent(event) : hostActivity.onTouchEventSuper(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return hostActivity == null ? super.onTrackballEvent(event) : hostActivity.onTrackballEventSuper(event);
    }
}
