package com.lorvilix.appwall;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {
    final AppWallCheckAdapter adapter;

    CheckToggleListener(AppWallCheckAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag();
        adapter.setChecked(position, !adapter.mChecked.get(position));
        adapter.notifyDataSetChanged();
    }
}
