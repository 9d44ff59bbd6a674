package com.lorvilix.view;

public interface LoadMoreListener {
    void onLoadMore();
}
