package com.lorvilix.appwall;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorvilix.download.util.ImageLoadCallback;

class IconViewCallback implements ImageLoadCallback {
    final AppWallCheckAdapter adapter;
    final ImageView icon;

    IconViewCallback(AppWallCheckAdapter adapter, ImageView icon) {
        this.adapter = adapter;
        this.icon = icon;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String path) {
        if (drawable != null && icon.getTag() == this) icon.setBackgroundDrawable(drawable);
    }
}
