package com.lorvilix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.lorvilix.download.image.GradientUtil;

/**
 * 带按下效果的图片按钮 (图片上显示按钮文字)
 */
public class DMCustomView extends TextView {

    public DMCustomView(Context context) {
        super(context);
        setClickable(true);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setImages(String normalImg, String pressedImg) {
        setBackgroundDrawable(GradientUtil.createSelector(getContext(), normalImg, pressedImg, null, null));
    }
}
