/*
 * Keeps a stack of script-driven dialogs. It builds forms from binary layouts under "ui/" (a UTF
 * title, a short count of int resource ids, then a control tree led by type bytes) and queues
 * opens and closes. The queues are applied at the start of the next render, which then paints
 * every visible dialog bottom to top and then the toasts. The top dialog receives all touch and
 * key input, and the constructor publishes one instance in a static field. The script host and
 * animation pack arrive through onEvent and are read when dialogs load or callbacks are created.
 */
package com.talvotra.engine.ui;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.engine.animation.AnimationBundle;
import com.talvotra.engine.animation.AnimationPool;
import com.talvotra.engine.script.ScriptHost;
import com.talvotra.engine.script.callback.EventScriptCallback;
import com.talvotra.engine.script.callback.DirectionScriptCallback;
import com.talvotra.engine.script.callback.LayoutScriptCallback;
import com.talvotra.engine.script.callback.KeyScriptCallback;
import com.talvotra.engine.script.callback.ReflectiveScriptCallback;
import com.talvotra.engine.script.callback.ReflectivePaintCallback;
import com.talvotra.engine.script.callback.ResultScriptCallback;
import com.talvotra.engine.script.callback.ValueScriptCallback;
import com.talvotra.platform.render.Assets;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.ui.control.ActionEvent;
import com.talvotra.ui.control.Event;
import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.PaintEvent;
import com.talvotra.geometry.Point;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class UiManager extends AiBehavior {
	/**
	 * Open dialogs in stack order: index 0 is the bottom, the last entry is the top and is painted
	 * last.
	 */
	private List dialogs;
	/**
	 * Set by onEvent; every callback factory below captures its current value, so callbacks made
	 * before the host arrives hold null.
	 */
	ScriptHost host;
	/**
	 * One shared Event passed to every load and activate notification.
	 */
	private Event context;
	private MouseState touchState;
	private PaintEvent paintEvent;
	private AnimationBundle animations;
	/**
	 * Union of the resource ids of loaded dialogs, without duplicates; the whole set goes to the
	 * animation pack on each load.
	 */
	private List usedIds;
	private Form currentDialog;
	/**
	 * Opens and closes wait here and are applied only at the start of render, so the dialog list
	 * never changes while input is dispatched through it.
	 */
	private List pendingAdd;
	private List pendingRemove;
	/**
	 * Pointer id to the point where that pointer went down, used to turn move positions into
	 * offsets.
	 */
	private Hashtable positions;
	/**
	 * Handed to each touch dispatch of the current dialog and otherwise only cleared on dispose.
	 */
	private Hashtable touchTargets;
	private static UiManager instance;

	/**
	 * Reads one type byte, builds the matching empty control (1 button, 2 label, 3 panel, 4 form,
	 * 5 list, 6 list item, 7 list footer, 9 check box, 10 joystick, 11 progress bar) and returns
	 * what its readFrames makes of the following bytes.
	 */
	public static Control readElement(DataInputStream stream) throws IOException {
		Control element;
		switch(stream.readByte()) {
			case 1: {
				element = new Button();
				break;
			}
			case 2: {
				element = new Label();
				break;
			}
			case 3: {
				element = new Panel();
				break;
			}
			case 4: {
				element = new Form();
				break;
			}
			case 5: {
				element = new ListView();
				break;
			}
			case 6: {
				element = new ListItem();
				break;
			}
			case 7: {
				element = new ListFooter();
				break;
			}
			case 9: {
				element = new CheckBox();
				break;
			}
			case 10: {
				element = new Joystick();
				break;
			}
			case 11: {
				element = new ProgressBar();
				break;
			}
			default: {
				element = null;
				break;
			}
		}

		return element.readFrames(stream);
	}

	public UiManager() {
		super();
		// The most recently constructed manager becomes the one getInstance returns.
		UiManager.instance = this;
		this.dialogs = new ArrayList();
		this.context = new Event();
		this.touchState = new MouseState();
		this.paintEvent = new PaintEvent();
		this.usedIds = new ArrayList();
		this.pendingAdd = new ArrayList();
		this.pendingRemove = new ArrayList();
		this.positions = new Hashtable();
		this.touchTargets = new Hashtable();
	}

	public static UiManager getInstance() {
		// Throws before any manager is constructed and after dispose clears the field.
		if(UiManager.instance == null) {
			throw new NullPointerException("UIAddin\u672a\u521d\u59cb\u5316!");
		}

		return UiManager.instance;
	}

	/**
	 * Reads a short count and that many int ids; a count of 3 followed by 5, 7, 5 returns {5, 7,
	 * 5} but adds only 5 and 7 to usedIds.
	 */
	private int[] readResourceIds(DataInputStream stream) throws IOException {
		short count = stream.readShort();
		int[] ids = new int[count];
		int index;
		for(index = 0; index < count; ++index) {
			int id = stream.readInt();
			ids[index] = id;
			// The int is autoboxed, so contains compares by value.
			if(!this.usedIds.contains(id)) {
				this.usedIds.add(Integer.valueOf(id));
			}
		}

		// Reloads animations for every id in use, not only the new ones; animations stays null
		// until an AnimationPool reaches onEvent, and the resulting exception is caught by the
		// calling loader.
		this.animations.load("ui/", this.usedIds);
		return ids;
	}

	public final Form loadDialog(String name) {
		Form dialog = null;
		try (DataInputStream stream = new DataInputStream(Assets.open("ui/" + name))) {
			// The title is read only to advance the stream; unlike createDialog, no load listener
			// is attached.
			stream.readUTF();
			int[] ids = this.readResourceIds(stream);
			dialog = (Form)UiManager.readElement(stream);
			dialog.setIds(ids);
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}

	public final ReflectiveScriptCallback createMouseHandler(Object target, String function) {
		return new ReflectiveScriptCallback(this.host, target, function);
	}

	@Override
	public final void update() {
	}

	public final void handleEvent(int action, int x, int y, int pointerId) {
		// Input is dropped while no dialog is open.
		if(this.currentDialog == null) {
		}
		else {
			this.touchState.setX(x);
			this.touchState.setY(y);
			this.touchState.setType(action);
			// Any other action only updates touchState.
			switch(action) {
				case 0: {
					// The key is autoboxed the same way as in the remove below, so a down and its
					// up pair on the pointer id.
					this.positions.put(pointerId, new Point(x, y));
					this.currentDialog.dispatchTouch(this.touchState, pointerId, this.touchTargets);
					return;
				}
				case 1: {
					this.positions.remove(Integer.valueOf(pointerId));
					this.currentDialog.dispatchTouchUp(this.touchState, pointerId, this.touchTargets);
					return;
				}
				case 2: {
					// moves are reported relative to where the pointer went down
					Point start = (Point)this.positions.get(pointerId);
					// Example: down at (100, 200) then a move to (130, 190) dispatches dx 30, dy
					// -10; a move with no recorded down is dropped.
					if(start != null) {
						int dx = x - start.getX();
						int dy = y - start.getY();
						this.currentDialog.dispatchTouchMove(this.touchState, pointerId, dx, dy, this.touchTargets);
					}

					return;
				}
			}
		}
	}

	// a key went down or up: to the focused control of the top dialog, or to the dialog
	public final void handleKey(boolean down, int keyCode) {
		if(this.currentDialog != null) {
			this.currentDialog.fireKey(down, new ActionEvent(keyCode));
		}
	}

	/**
	 * Queued once; the dialog is added, loaded and activated at the next render.
	 */
	public final void openDialog(Form dialog) {
		if(!this.pendingAdd.contains(dialog)) {
			this.pendingAdd.add(dialog);
		}
	}

	@Override
	public final void onEvent(Object addin) {
		if((addin instanceof ScriptHost)) {
			this.host = ((ScriptHost)addin);
		}
		else {
			if(!(addin instanceof AnimationPool)) {
			}
			else {
				this.animations = ((AnimationPool)addin).newPack("ui/animation.bin");
			}
		}
	}

	public final ValueScriptCallback createEventListener(String function) {
		return new ValueScriptCallback(this.host, function);
	}

	public final ReflectivePaintCallback createPaintListener(Object target, String function) {
		return new ReflectivePaintCallback(this.host, target, function);
	}

	/**
	 * Queued once; the next render disposes the dialog and every dialog above it.
	 */
	public final void closeDialog(Form dialog) {
		if(!this.pendingRemove.contains(dialog)) {
			this.pendingRemove.add(dialog);
		}
	}

	public final AnimationBundle getAnimations() {
		return this.animations;
	}

	public final KeyScriptCallback createKeyListener(String function) {
		return new KeyScriptCallback(this.host, function);
	}

	/**
	 * Same stream layout as loadDialog, but the title is kept on the form and a DialogLoadListener
	 * is attached, so a title of "shop" makes the load fired in render call the script function
	 * shop_onLoad.
	 */
	public Form createDialog(String name) {
		Form dialog = null;
		try (DataInputStream stream = new DataInputStream(Assets.open("ui/" + name))) {
			String title = stream.readUTF();
			int[] ids = this.readResourceIds(stream);
			dialog = (Form)UiManager.readElement(stream);
			dialog.setIds(ids);
			dialog.title = title;
			dialog.addLoadListener(new DialogLoadListener(this, title));
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}

	public final ReflectiveScriptCallback createMouseHandler(String function) {
		return new ReflectiveScriptCallback(this.host, null, function);
	}

	public final EventScriptCallback createCloseListener(String function) {
		return new EventScriptCallback(this.host, function);
	}

	@Override
	public final void dispose() {
		this.context = null;
		this.touchState = null;
		this.paintEvent.dispose();
		this.paintEvent = null;
		this.animations = null;
		// Each open dialog is disposed; queued but unopened dialogs are only dropped from their
		// lists.
		Iterator iterator = this.dialogs.iterator();
		while(iterator.hasNext()) {
			((Form)iterator.next()).dispose();
		}

		this.dialogs.clear();
		this.dialogs = null;
		this.usedIds.clear();
		this.usedIds = null;
		this.pendingAdd.clear();
		this.pendingAdd = null;
		this.pendingRemove.clear();
		this.pendingRemove = null;
		this.positions.clear();
		this.positions = null;
		this.touchTargets.clear();
		this.touchTargets = null;
		// After this getInstance throws, and the toast manager is disposed as well.
		UiManager.instance = null;
		ToastManager.getInstance().dispose();
	}

	public final ReflectivePaintCallback createPaintListener(String function) {
		return new ReflectivePaintCallback(this.host, null, function);
	}

	public final ResultScriptCallback createControlListener(String function) {
		return new ResultScriptCallback(this.host, function);
	}

	public final LayoutScriptCallback createInvalidateListener(String function) {
		return new LayoutScriptCallback(this.host, function);
	}

	public final DirectionScriptCallback createDirectionListener(String function) {
		return new DirectionScriptCallback(this.host, function);
	}

	/**
	 * Keeps the id if any open dialog not queued for closing still contains it; otherwise the id
	 * leaves usedIds, with no animation reload.
	 */
	public final void releaseResourceId(Integer id) {
		boolean stillUsed;
		Iterator iterator = this.dialogs.iterator();
		while(true) {
			if(iterator.hasNext()) {
				Form dialog = ((Form)iterator.next());
				if(!this.pendingRemove.contains(dialog) && dialog.containsId(id.intValue())) {
					stillUsed = true;
				}
				else {
					continue;
				}
			}
			else {
				stillUsed = false;
			}

			break;
		}

		if(!stillUsed) {
			// id is an Integer, so this is List.remove(Object) by value; passing an int would
			// remove by index.
			this.usedIds.remove(id);
		}
	}

	public final void render(RenderTarget target) {
		// Closes run first, then opens, then painting, so a dialog opened and closed in the same
		// frame is already disposed when the open step sees it.
		if(this.pendingRemove.size() != 0) {
			Iterator iterator = this.pendingRemove.iterator();
			while(iterator.hasNext()) {
				Form closing = ((Form)iterator.next());
				if(!closing.isDisposed()) {
					closing.dispose();
				}

				// dialogs stacked above the closed one are closed with it
				int size = this.dialogs.size();
				int index = this.dialogs.indexOf(closing);
				if(index < 0) {
					continue;
				}

				int position = size - 1;
				while(position > index) {
					Form above = (Form)this.dialogs.get(position);
					this.dialogs.remove(above);
					above.clearIds();
					above.dispose();
					--position;
				}

				this.dialogs.remove(closing);
			}

			this.pendingRemove.clear();
			// The new top, if any, is reactivated and refreshed once after all closes.
			this.currentDialog = this.dialogs.size() > 0 ? (Form)this.dialogs.get(this.dialogs.size() - 1) : null;
			if(this.currentDialog != null) {
				this.currentDialog.fireActivated(this.context);
				this.currentDialog.refresh();
			}
		}

		if(this.pendingAdd.size() != 0) {
			int index;
			for(index = 0; index < this.pendingAdd.size(); ++index) {
				Form opening = (Form)this.pendingAdd.get(index);
				// a dialog closed in the frame it was opened in is not shown
				if(opening == null || opening.isDisposed()) {
					continue;
				}

				// Each added dialog becomes current in queue order, so the last one queued ends on
				// top and receives input.
				this.dialogs.add(opening);
				this.currentDialog = opening;
				opening.fireLoad(this.context);
				opening.fireActivated(this.context);
			}

			this.pendingAdd.clear();
		}

		if(this.dialogs.size() != 0) {
			int clipX = target.getClipX();
			int clipY = target.getClipY();
			int clipWidth = target.getClipWidth();
			int clipHeight = target.getClipHeight();
			// Dialogs are painted through one reused PaintEvent holding the target's clip; hidden
			// and disposed ones are skipped.
			this.paintEvent.setGraphics(target);
			this.paintEvent.setClip(clipX, clipY, clipWidth, clipHeight);
			if(this.currentDialog != null) {
				Iterator iterator = this.dialogs.iterator();
				while(iterator.hasNext()) {
					Form dialog = ((Form)iterator.next());
					if(!dialog.isHidden()) {
						if(!dialog.isDisposed()) {
							dialog.paint(this.paintEvent);
						}
					}
				}
			}

			// Toasts are drawn over the dialogs, and only while at least one dialog is open.
			ToastManager.getInstance().render(target);
		}
	}
}
