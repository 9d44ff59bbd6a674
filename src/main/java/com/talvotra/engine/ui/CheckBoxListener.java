/*
 * Toggles its CheckBox through setChecked on touch events whose mouse type is 1; other touch types
 * leave the box unchanged.
 */
package com.talvotra.engine.ui;

import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.TouchListener;

final class CheckBoxListener extends TouchListener {
    final CheckBox checkBox;

    CheckBoxListener(CheckBox v) {
        this.checkBox = v;
    }

    @Override
    public final void onTouch(Object sender, MouseState state) {
        if (state.getMouseType() == 1) {
            this.checkBox.setChecked(!this.checkBox.checked);
        }
    }
}
