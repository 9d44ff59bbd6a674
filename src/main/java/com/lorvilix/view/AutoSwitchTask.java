package com.lorvilix.view;

class AutoSwitchTask implements Runnable {
    final InterstitialView view;

    AutoSwitchTask(InterstitialView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadAds(view.director.nextPosition(1));
    }
}
