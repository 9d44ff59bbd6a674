package com.lorvilix.view;

import android.os.Message;

import java.util.TimerTask;

class LoadingAnimationTask extends TimerTask {
    final RlodingView view;

    LoadingAnimationTask(RlodingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.frame = (view.frame + 1) % 4;
        Message msg = view.handler.obtainMessage(1118224, view.frame);
        view.handler.sendMessage(msg);
    }
}
