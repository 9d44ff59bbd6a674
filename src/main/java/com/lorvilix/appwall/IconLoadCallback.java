package com.lorvilix.appwall;

import android.graphics.drawable.Drawable;

import com.lorvilix.download.util.ImageLoadCallback;

class IconLoadCallback implements ImageLoadCallback {
    final AppWallAdapter adapter;
    final WallItemHolder holder;

    IconLoadCallback(AppWallAdapter adapter, WallItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String paramString) {
        if (drawable != null) holder.icon.setBackgroundDrawable(drawable);
    }
}
