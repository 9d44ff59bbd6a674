package com.lorvilix.view;

import android.content.Context;
import android.widget.ImageView;

import com.lorvilix.download.image.GradientUtil;

/**
 * 带按下效果的图片按钮
 */
public class DMCustomView extends ImageView {

    public DMCustomView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setImages(String normalImg, String pressedImg) {
        setBackgroundDrawable(GradientUtil.createSelector(getContext(), normalImg, pressedImg, null, null));
    }
}
