/*
 * Base class giving panels one public, replaceable click listener that their views can forward
 * clicks to.
 */
package com.lorvilix.view;

import android.view.View;

/**
 * Description:可点击面板
 */
public abstract class ClickablePanel {

    public View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
