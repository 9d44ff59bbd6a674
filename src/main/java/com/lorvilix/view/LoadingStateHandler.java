/*
 * Handler that animates the loading indicator on the looper of the thread that creates it. Each
 * message with what 1118224 carries a frame index from 0 to 3 in obj. The matching loading-frame
 * drawable is then set as the background of the view's progress image.
 */
package com.lorvilix.view;

import android.os.Handler;
import android.os.Message;

class LoadingStateHandler extends Handler {
    final RlodingView loadingView;

    LoadingStateHandler(RlodingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what code are ignored.
        switch (msg.what) {
            case 1118224:
                // Once the progress image is null, frame messages are skipped, so late messages
                // cannot touch a missing view.
                if (loadingView.progressImage != null) {
                    // obj must be an Integer, or the cast throws; values outside 0 to 3 leave the
                    // current frame in place.
                    int state = (Integer) msg.obj;
                    if (state == 0) {
                        // Each frame drawable is fetched again from DrawableUtil on every message,
                        // because nothing is cached here.
                        loadingView.progressImage
                                .setBackgroundDrawable(com.lorvilix.download.util.DrawableUtil.getDrawable(
                                        loadingView.context,
                                        com.lorvilix.download.config.AppConstants.LOADING_FRAME_0));
                    } else if (state == 1) {
                        loadingView.progressImage.setBackgroundDrawable(com.lorvilix.download.util.DrawableUtil
                                .getDrawable(loadingView.context,
                                        com.lorvilix.download.config.AppConstants.LOADING_FRAME_1));
                    } else if (state == 2) {
                        loadingView.progressImage.setBackgroundDrawable(com.lorvilix.download.util.DrawableUtil
                                .getDrawable(loadingView.context,
                                        com.lorvilix.download.config.AppConstants.LOADING_FRAME_2));
                    } else if (state == 3) {
                        loadingView.progressImage.setBackgroundDrawable(com.lorvilix.download.util.DrawableUtil
                                .getDrawable(loadingView.context,
                                        com.lorvilix.download.config.AppConstants.LOADING_FRAME_3));
                    }
                }
                break;
        }
    }
}
