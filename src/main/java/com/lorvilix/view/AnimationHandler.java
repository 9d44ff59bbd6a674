/*
 * Updates the held view in response to message codes, on the thread of the Looper it was created
 * on. A tick moves a red highlight across three dots. Loading shows the dots. Hide-footer removes
 * them and sets the end text. Start asks the load-more listener for more data. Every widget access
 * is null-checked, so a message that arrives while a widget is absent just skips that widget.
 */
package com.lorvilix.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvilix.download.config.AppConstants;

/**
 * Description：Handler，用作接收动画更新请求
 */
class AnimationHandler extends Handler {
    final LV view;

    AnimationHandler(LV view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == LV.MSG_DOT_TICK) {
            // counter modulo 3 picks the red dot and greys the other two with rgb(174, 165, 154);
            // for example, counter 4 gives 1, so dot2 is red.
            switch (view.counter % 3) {
                case 0:
                    if (view.dot1 != null) {
                        view.dot1.setBackgroundColor(Color.RED);
                    }
                    if (view.dot2 != null) {
                        view.dot2.setBackgroundColor(Color.rgb(174, 165, 154));
                    }
                    if (view.dot3 != null) {
                        view.dot3.setBackgroundColor(Color.rgb(174, 165, 154));
                    }
                    break;
                case 1:
                    if (view.dot1 != null) {
                        view.dot1.setBackgroundColor(Color.rgb(174, 165, 154));
                    }
                    if (view.dot2 != null) {
                        view.dot2.setBackgroundColor(Color.RED);
                    }
                    if (view.dot3 != null) {
                        view.dot3.setBackgroundColor(Color.rgb(174, 165, 154));
                    }
                    break;
                case 2:
                    if (view.dot1 != null) {
                        view.dot1.setBackgroundColor(Color.rgb(174, 165, 154));
                    }
                    if (view.dot2 != null) {
                        view.dot2.setBackgroundColor(Color.rgb(174, 165, 154));
                    }
                    if (view.dot3 != null) {
                        view.dot3.setBackgroundColor(Color.RED);
                    }
                    break;
            }
            // Incrementing after the switch makes the next tick move the highlight one dot on,
            // wrapping from dot3 back to dot1.
            view.counter++;
        } else if (msg.what == LV.MSG_LOADING) {
            if (view.dot1 != null) {
                view.dot1.setVisibility(View.VISIBLE);
            }
            if (view.dot2 != null) {
                view.dot2.setVisibility(View.VISIBLE);
            }
            if (view.dot3 != null) {
                view.dot3.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == LV.MSG_HIDE_FOOTER) {
            if (view.dot1 != null) {
                // GONE rather than INVISIBLE means the hidden dots no longer take any layout
                // space.
                view.dot1.setVisibility(View.GONE);
            }
            if (view.dot2 != null) {
                view.dot2.setVisibility(View.GONE);
            }
            if (view.dot3 != null) {
                view.dot3.setVisibility(View.GONE);
            }
            if (view.loadingText != null) {
                view.loadingText.setText(AppConstants.LOAD_END_TEXT);
            }
        } else if (msg.what == LV.MSG_START) {
            if (view.loadMoreListener != null) {
                // Only the listener is invoked here; the handler itself does no loading.
                view.loadMoreListener.onLoadMore();
            }
        } else if (msg.what == 666) {

        }
    }

}
