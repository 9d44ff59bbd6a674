/*
 * Builds a panel with a two-line title, a centred action button and a spinning loading icon, and
 * switches between them. createView must be called before any other method, since it creates the
 * widgets they use. showLoading hides the title and action and spins the icon; hideLoading stops
 * the spin and restores them. Clicks on the action go to the listener inherited from
 * ClickablePanel as it stands at click time, so that listener may be set or replaced after
 * createView.
 */
package com.lorvilix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.util.DensityUtil;
import com.lorvilix.download.util.DrawableUtil;
import com.lorvilix.download.image.GradientUtil;

/**
 * 带标题、操作按钮和加载图标的面板
 */
public class LoadingPanel extends ClickablePanel {

    private TextView titleView, actionText;
    private Button loadingIcon;
    private Context context;
    private RotateAnimation rotateAnimation;

    public LoadingPanel(Context context) {
        this.context = context;
    }

    public View createView() {
        RelativeLayout panel = new RelativeLayout(context);
        titleView = new TextView(context);
        titleView.setId(124);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The title sits 60dp below the top, converted to pixels for the screen density.
        params.setMargins(0, DensityUtil.dip2px(context, 60), 0, 0);
        titleView.setText(AppConstants.LOADING_TITLE + "\n"
                + AppConstants.LOADING_SUBTITLE);
        titleView.setTextSize(24);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.rgb(93, 79, 61));

        actionText = new TextView(context);
        actionText.setId(1234);
        actionText.setBackgroundDrawable(GradientUtil.createSelector(context,
                AppConstants.ACTION_BACKGROUND_NORMAL, AppConstants.ACTION_BACKGROUND_PRESSED,
                null, null));
        // The action is 213 by 40 dp; with CENTER_HORIZONTAL and CENTER_VERTICAL it sits in the
        // middle of the panel.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(context, 213),
                DensityUtil.dip2px(context, 40));
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        actionText.setText(AppConstants.ACTION_TEXT);
        actionText.setGravity(Gravity.CENTER);
        actionText.setTextSize(18);
        actionText.setTextColor(Color.WHITE);
        actionText.setSingleLine();
        actionText.setOnClickListener(new ActionClickListener(this));

        loadingIcon = new Button(context);
        // The icon is sized 80 by 80 and offset 100 from the top in raw pixels, not dp, so its
        // size on screen varies with density.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                80, 80);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.setMargins(0, 100, 0, 0);
        loadingIcon.setBackgroundDrawable(DrawableUtil.getDrawable(context,
                AppConstants.LOADING_ICON));

        // Ten full turns about the icon's centre every 5000 ms, which is 500 ms per turn; a repeat
        // count of -1 (INFINITE) keeps it spinning until hideLoading clears it.
        rotateAnimation = new RotateAnimation(0, 360 * 10, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(-1);

        panel.addView(titleView, params);
        panel.addView(actionText, params1);
        panel.addView(loadingIcon, params2);

        return panel;
    }

    public void setTitle(String t) {
        titleView.setText(t);
    }

    public void setActionVisibility(int v) {
        actionText.setVisibility(v);
    }

    public void showLoading() {
        titleView.setVisibility(View.GONE);
        actionText.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.VISIBLE);

        loadingIcon.startAnimation(rotateAnimation);

    }

    public void hideLoading() {
        // The rotation repeats forever, so it must be cleared explicitly or it would keep running.
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        actionText.setVisibility(View.VISIBLE);
    }
}
