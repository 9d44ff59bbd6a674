package com.lorvilix.view;

import java.util.TimerTask;

class DotAnimationTask extends TimerTask {
    final LV view;

    DotAnimationTask(LV view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.handler.sendEmptyMessage(LV.MSG_DOT_TICK);
    }
}
