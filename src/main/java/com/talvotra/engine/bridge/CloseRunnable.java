/*
 * Task that closes the form given at construction when it runs, and does nothing if that form was
 * null.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.ui.Form;

final class CloseRunnable implements Runnable {
	final GameEngine owner;
	private final Form form;

    CloseRunnable(GameEngine engine, Form form) {
        super();
        this.owner = engine;
        this.form = form;
    }

    @Override
    public final void run() {
        if(this.form != null) {
            this.form.close();
        }
    }
}
