/*
 * Models a window panel with a title, a hidden flag, resource ids it must release, and closing
 * listeners. showDialog opens it through UiManager, and close hands it back to UiManager before
 * releasing its ids. dispose first passes the shared StateEvent to the closing listeners and then
 * tears down. Touch coordinates are shifted into the form's own space before the panel logic sees
 * them.
 */
package com.talvotra.engine.ui;

import com.talvotra.engine.script.callback.EventScriptCallback;
import com.talvotra.ui.control.Event;
import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.StateEvent;
import com.talvotra.ui.control.StateEventListener;
import com.talvotra.ui.core.Callback;
import java.util.Hashtable;

/**
 * 窗体
 */
public final class Form extends Panel {
    /**
     * 标题
     */
    public String title;

    private boolean hidden;
    private boolean disposed;
    /**
     * Resource ids tied to this form; null means none, and clearIds resets it to null after
     * releasing each id.
     */
    private int[] ids;
    private StateEvent closeHandler;
    private static final Object formKey = new Object();

    public Form() {
        this.hidden = false;
        this.disposed = false;
        this.closeHandler = new StateEvent();
    }

    public Form(int width, int height) {
        super(width, height);
        this.hidden = false;
        this.disposed = false;
        this.closeHandler = new StateEvent();
    }

    public final void setIds(int[] ids) {
        this.ids = ids;
    }

    @Override
    protected final void fireLoad(Event event) {
        super.fireLoad(event);
    }

    public final boolean isDisposed() {
        return this.disposed;
    }

    public final void clearIds() {
        // Each id goes to UiManager.releaseResourceId once; the array is then dropped, so a second
        // call does nothing.
        if (this.ids != null) {
            int[] values;
            int count = (values = this.ids).length;

            for (int index = 0; index < count; ++index) {
                int id = values[index];
                UiManager.getInstance().releaseResourceId(Integer.valueOf(id));
            }

            this.ids = null;
        }

    }

    @Override
    public final Object clone() {
        Form result = new Form();
        result.copyFrom(this);
        return result;
    }

    public final void showDialog() {
        this.hidden = false;
        UiManager.getInstance().openDialog(this);
    }

    @Override
    protected final void fireActivated(Event event) {
        super.fireActivated(event);
    }

    public final void show() {
        // Only clears the flag; unlike showDialog it does not involve UiManager.
        this.hidden = false;
    }

    public final void hide() {
        this.hidden = true;
    }

    public final void close() {
        // The dialog is closed before its ids are released.
        UiManager.getInstance().closeDialog(this);
        this.clearIds();
    }

    @Override
    protected final boolean dispatchTouchUp(MouseState state, int index, Hashtable hashtable) {
        // Converts to form-local coordinates in place: a touch at (120, 80) on a form at left 100,
        // top 50 becomes (20, 30), and the caller's MouseState keeps the shifted values.
        state.setX(state.getX() - this.getLeft());
        state.setY(state.getY() - this.getTop());
        return super.dispatchTouchUp(state, index, hashtable);
    }

    public final void addFormClosing(String name) {
        // Callbacks are cached by name so removeFormClosing can find the same object;
        // createCloseListener's result must be an EventScriptCallback for the cast below.
        Callback list = (Callback) this.listeners.get(name);
        if (list == null) {
            list = UiManager.getInstance().createCloseListener(name);
            this.listeners.put(name, list);
        }

        this.addCloseListener((EventScriptCallback) list);
    }

    @Override
    protected final boolean dispatchTouch(MouseState state, int index, Hashtable hashtable) {
        state.setX(state.getX() - this.getLeft());
        state.setY(state.getY() - this.getTop());
        return super.dispatchTouch(state, index, hashtable);
    }

    @Override
    public final void dispose() {
        // Closing listeners receive the StateEvent before it is cleared and before the panel is
        // disposed.
        this.dispatch(formKey, this.closeHandler);
        this.closeHandler = null;
        this.disposed = true;
        super.dispose();
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void addCloseListener(StateEventListener listener) {
        this.handlers().add(formKey, listener);
    }

    public final void removeFormClosing(String name) {
        // Removes the cached callback by name and unregisters that same object from the closing
        // handlers.
        StateEventListener listener = (StateEventListener) this.listeners.remove(name);
        this.handlers().remove(formKey, listener);
    }

    public final boolean containsId(int id) {
        // Linear scan; with no ids assigned the answer is false.
        if (this.ids != null) {
            int[] ids = this.ids;
            int count = ids.length;
            int index = 0;

            while (index < count) {
                int current = ids[index];
                if (current == id) {
                    return true;
                }

                ++index;
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public final String toString() {
        // Returns the title as is, which may be null.
        return this.title;
    }
}
