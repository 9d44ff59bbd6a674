/*
 * Holds a checked flag that CheckBoxListener toggles on touch-up, and calls named script
 * callbacks, registered under a private key, each time setChecked runs.
 */
package com.talvotra.engine.ui;

import com.talvotra.ui.control.Event;
import com.talvotra.ui.control.Widget;
import com.talvotra.ui.core.Callback;

/**
 * 复选框
 */
public final class CheckBox extends Control {
    boolean checked;
    private static final Object checkKey = new Object();

    public CheckBox() {
        // Each new instance, clones included, gets its own toggle listener bound to itself.
        this.addTouchUpListener(new CheckBoxListener(this));
    }

    @Override
    public final void copyFrom(Widget src) {
        CheckBox control = (CheckBox) src;
        super.copyFrom(src);
        this.checked = control.checked;
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final Object clone() {
        CheckBox control = new CheckBox();
        control.copyFrom(this);
        return control;
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
        this.setState((byte) (checked ? 3 : 1));
        // Listeners run on every call, even when the value did not change.
        super.dispatch(checkKey, Event.EMPTY);
    }

    public final void addCheckedChanged(String name) {
        // Callbacks are cached by name, so adding the same name twice reuses one callback object
        // and registers it again.
        Callback list = (Callback) this.listeners.get(name);
        if (list == null) {
            list = UiManager.getInstance().createEventListener(name);
            this.listeners.put(name, list);
        }

        super.handlers().add(checkKey, list);
    }

    @Override
    public final boolean isContainer() {
        return false;
    }
}
