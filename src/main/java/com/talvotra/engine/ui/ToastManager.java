/*
 * Shows short on-screen notifications through one shared manager, with at most three visible at a
 * time. show takes a pooled Toast whose alive flag is false, or creates a new one, then starts it
 * and appends it to a waiting queue. Each render call moves at most one waiting toast into the
 * visible list, draws every visible toast, and then drops the ones no longer alive. dispose
 * releases every pooled toast and clears the shared instance.
 */
package com.talvotra.engine.ui;

import com.talvotra.platform.lifecycle.Releasable;
import com.talvotra.platform.render.RenderTarget;
import java.util.ArrayList;
import java.util.Iterator;

public final class ToastManager implements Releasable {
	private static ToastManager instance;
	private ArrayList queued;
	private ArrayList active;
	private ArrayList pool;

	private ToastManager() {
		this.queued = new ArrayList(3);
		this.active = new ArrayList(3);
		this.pool = new ArrayList(3);
	}

	public static ToastManager getInstance() {
		if(instance == null) {
			instance = new ToastManager();
		}

		return instance;
	}

	/**
	 * Visible toasts rise only while something is waiting, 3 units per call. For a height of 20,
	 * the gap must reach 25: a toast that started at its baseY allows the next promotion after 9
	 * calls, since 27 is at least 25.
	 */
	public final void render(RenderTarget target) {
		Iterator iterator;
		promote: {
			if(this.queued.size() > 0) {
				if(this.active.size() > 0) {
					iterator = this.active.iterator();
					while(iterator.hasNext()) {
						Toast toast = (Toast)iterator.next();
						toast.y -= 3;
					}

					// the next toast waits until the newest one has moved up by its own height
					Toast newest = (Toast)this.active.get(this.active.size() - 1);
					if(newest.baseY - newest.y < newest.height + 5) {
						break promote;
					}
				}

				// With three visible, the oldest is marked dead, so the removal loop below drops
				// it once this frame has been drawn.
				if(this.active.size() == 3) {
					((Toast)this.active.get(0)).alive = false;
				}

				this.active.add(this.queued.get(0));
				this.queued.remove(0);
			}
		}

		if(this.active.size() <= 0) {
			return;
		}

		iterator = this.active.iterator();
		while(iterator.hasNext()) {
			((Toast)iterator.next()).render(target);
		}

		// Walks backwards so that removing an entry does not shift the indices still to be
		// checked.
		int index = this.active.size() - 1;
		while(index >= 0) {
			if(!((Toast)this.active.get(index)).alive) {
				this.active.remove(index);
			}

			--index;
		}
	}

	public final void show(String text, int fontSize, int textColor, int outlineColor, int fillColor, int borderColor, int minWidth) {
		Iterator iterator = this.pool.iterator();
		Toast toast;
		// reuse a toast that is no longer shown, or create a new one
		while(true) {
			if(!iterator.hasNext()) {
				toast = new Toast(this);
				this.pool.add(toast);
			}
			else {
				toast = (Toast)iterator.next();
				if(toast.alive) {
					continue;
				}
			}

			break;
		}

		toast.start(text, fontSize, textColor, outlineColor, fillColor, borderColor, minWidth);
		this.queued.add(toast);
	}

	@Override
	public final void dispose() {
		this.queued.clear();
		this.queued = null;
		this.active.clear();
		this.active = null;
		Iterator iterator = this.pool.iterator();
		while(iterator.hasNext()) {
			((Toast)iterator.next()).dispose();
		}

		this.pool.clear();
		this.pool = null;
		// Clearing the singleton lets getInstance build a fresh manager afterwards.
		instance = null;
	}
}
