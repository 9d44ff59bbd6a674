package com.lorvilix.view.callback;

public interface CloseCallback {
    void onClose();
}
