/*
 * Builds a full-screen interstitial as a RelativeLayout holding an ImageView, then asks the shared
 * director for an ad, passing a callback that holds this object. init must run first, because it
 * sets the context, container and image view that showImage and addCloseView use. The ad info's
 * click-down switch decides the interaction. When it is on, image taps report an ad click and
 * addCloseView adds nothing. When it is off, a bottom-centred close button is added. notifyClosed
 * relays a close to the registered CloseCallback, if any.
 */
package com.lorvilix.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvilix.download.AnimationUtil;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.ClickConfigUtil;
import com.lorvilix.download.util.DensityUtil;
import com.lorvilix.model.ad.bean.TableplaqueAdInfo;
import com.lorvilix.view.callback.CloseCallback;

public class FullScreenInterstitial implements View.OnClickListener {

    private final String TAG = FullScreenInterstitial.class.getSimpleName();
    private Context context;
    private CloseCallback listener;
    private RelativeLayout container;
    ImageView imageView;
    DMCustomView closeView;
    TableplaqueAdInfo adInfo;
    /**
     * Bound to the Looper of the thread that constructs this object; cancelShowClose removes any
     * pending showCloseTask from it.
     */
    Handler handler = new Handler();
    InterstitialBusinssDirector director;

    Runnable showCloseTask = new Runnable() {
        @Override
        public void run() {
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }
        }
    };

    void showImage(Drawable drawable) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        imageView.setLayoutParams(layoutParams);
        // FrameLayout params replace the fixed size from init, so the container fills its parent
        // when that parent is a FrameLayout.
        container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        Drawable rotated = drawable;

        // 横屏时将图片旋转90度
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rotated = DensityUtil.rotateDrawable(drawable,
                    90);
        }

        imageView.setImageDrawable(rotated);
        Animation animation = AnimationUtil.createShowAnimation();
        imageView.startAnimation(animation);
    }

    final void addCloseView() {
        // With click-down on, no close button is created and closeView stays unset, so
        // showCloseTask does nothing.
        if (!isClickDown()) {
            closeView = new DMCustomView(context);
            closeView.setImages(AppConstants.CLOSE_BUTTON_IMAGE,
                    AppConstants.CLOSE_BUTTON_PRESSED_IMAGE);
            closeView.setText(AppConstants.CLOSE_TEXT);
            RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            l.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // 30dp, converted to pixels for the screen density, keeps the button off the bottom
            // edge.
            l.bottomMargin = DensityUtil.dip2px(context, 30);
            closeView.setLayoutParams(l);
            closeView.setOnClickListener(new CloseViewClickListener(this));
            container.addView(closeView);
        }
    }

    private boolean isClickDown() {
        // Missing ad info or missing wifi switch data counts as click-down off; otherwise the
        // switches ClickConfigUtil resolves for the director's context decide.
        if (adInfo != null && adInfo.getWifiSwitches() != null) {
            return ClickConfigUtil.getSwitches(
                    director.getContext(), adInfo).getClickDown().isOn();
        } else {
            return false;
        }
    }

    private void loadAd() {
        director.loadAd(2, new InterstitialShowCallback(this));
    }

    final void notifyClosed() {
        if (getListener() != null) {
            getListener().onClose();
        }
    }


    public View getView() {
        return container;
    }

    public void init(Context context, int width, int height) {
        director = InterstitialBusinssDirector.getInstance();
        this.context = context;
        container = new RelativeLayout(context);
        // This fixed size holds until showImage switches the container to fill its parent.
        container.setLayoutParams(new ViewGroup.LayoutParams(width,
                height));

        imageView = new ImageView(context);
        imageView.setOnClickListener(this);

        container.addView(imageView);
        loadAd();
    }

    public CloseCallback getListener() {
        return listener;
    }

    public void setListener(CloseCallback callback) {
        listener = callback;
    }

    public void cancelShowClose() {
        if (handler != null) {
            handler.removeCallbacks(showCloseTask);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps count as ad clicks only while click-down is on, and they are reported with the
        // current adInfo.
        if (isClickDown()) {
            InterstitialBusinssDirector.getInstance().onAdClick(
                    adInfo);
        }
    }

}
