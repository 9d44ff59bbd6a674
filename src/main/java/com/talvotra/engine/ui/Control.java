/*
 * Draws a widget whose look comes from a table of animation entries chosen by its current state,
 * and fills its layout, colors, keys, frame table and children from a binary stream. readFrames
 * runs load, which also binds keys, then reads frame_count frame entries, frame_count loop flags
 * and the child elements, in that order. paintSelf draws the background, then the entry for the
 * current state, then the text. setState restarts the player only when the new state shows a
 * different entry. Script method names are turned into listener objects by the factory and cached
 * per instance, so a later remove call finds the same object.
 */
package com.talvotra.engine.ui;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

public class Control extends com.talvotra.ui.control.Widget
{
	/**
	 * The UiManager singleton, set in init; it builds every listener object and supplies the
	 * animation bundle.
	 */
	private UiManager             factory;
	private com.talvotra.engine.animation.AnimationBundle resources;
	/**
	 * Holds the playback position of the sequence being shown; setState resets it and dispose
	 * releases it.
	 */
	private com.talvotra.engine.animation.Player renderer;
	/**
	 * Caches listeners by method name alone, for every listener kind, so a name should be used
	 * with only one kind or the casts in the getters fail.
	 */
	protected Hashtable           listeners;
	/**
	 * Drawing offset, kept at half the width by setWidth (width 101 gives 50) unless setOffsets
	 * overrides it.
	 */
	private short                 halfWidth;
	private short                 halfHeight;
	/**
	 * One entry per state, frame_count long; an entry is a whole sequence, a single frame, or null
	 * to draw nothing.
	 */
	private com.talvotra.engine.animation.Releasable[] frames;
	/**
	 * Per state, whether a finished sequence starts again from the beginning.
	 */
	private boolean[]             loopFlags;
	/**
	 * Index into frames and loopFlags; 0 is the initial state, left on the first paint.
	 */
	private byte                  state = 0;

	public Control ()
	{
		init();
	}

	public Control (int width, int height)
	{
		super(width, height);
		init();
	}

	/**
	 * Returns the cached listener for the name, creating and storing it on first use, so repeated
	 * add calls with one name register the same object.
	 */
	private com.talvotra.ui.control.EventListener getCachedAction (String method)
	{
		com.talvotra.ui.core.Callback obj = (com.talvotra.ui.core.Callback)listeners.get (method);

		if (obj == null)
		{
			obj = this.factory.createEventListener (method);
			this.listeners.put (method, obj);
		}

		return (com.talvotra.ui.control.EventListener)obj;
	}
	
	/**
	 * The key is only the method name, so once cached, a later call with another dest still gets
	 * the first object.
	 */
	private com.talvotra.ui.control.TouchListener getCachedMouseAction (Object dest, String method)
	{
		com.talvotra.ui.core.Callback obj = (com.talvotra.ui.core.Callback)listeners.get (method);

		if (obj == null)
		{
			obj = this.factory.createMouseHandler (dest, method);
			listeners.put (method, obj);
		}

		return (com.talvotra.ui.control.TouchListener)obj;
	}	
	
	/**
	 * Returns null when nothing is cached under the name.
	 */
	private com.talvotra.ui.control.EventListener removeCachedAction (String method)
	{
		return (com.talvotra.ui.control.EventListener)this.listeners.remove (method);
	}
	
	/**
	 * Both constructors call this; listeners and renderer are null until it runs.
	 */
	private void init()
	{
		this.factory = UiManager.getInstance();
		this.listeners = new Hashtable();
		resources = factory.getAnimations();
		renderer = new com.talvotra.engine.animation.Player(resources);
	}

	private com.talvotra.ui.control.KeyListener getCachedKeyListener (String method)
	{
		com.talvotra.ui.core.Callback obj = (com.talvotra.ui.core.Callback)listeners.get (method);

		if (obj == null)
		{
			obj = this.factory.createKeyListener (method);
			listeners.put (method, obj);
		}

		return (com.talvotra.ui.control.KeyListener)obj;
	}
	
	private com.talvotra.ui.control.KeyListener removeCachedKeyListener (String method)
	{
		return (com.talvotra.ui.control.KeyListener)this.listeners.remove (method);
	}

	private com.talvotra.ui.control.TouchListener getCachedHandler (String method)
	{
		com.talvotra.ui.core.Callback obj = (com.talvotra.ui.core.Callback)listeners.get (method);

		if (obj == null)
		{
			obj = this.factory.createMouseHandler (method);
			listeners.put (method, obj);
		}

		return (com.talvotra.ui.control.TouchListener)obj;
	}	
	
	private com.talvotra.ui.control.TouchListener removeCachedHandler(String method)
	{
		return (com.talvotra.ui.control.TouchListener)this.listeners.remove (method);
	}	

	private com.talvotra.ui.control.ControlEventListener getCachedEvent (String method)
	{
		com.talvotra.ui.core.Callback obj = (com.talvotra.ui.core.Callback)listeners.get (method);

		if (obj == null)
		{
			obj = this.factory.createControlListener (method);
			this.listeners.put (method, obj);
		}

		return (com.talvotra.ui.control.ControlEventListener)obj;
	}
	
	private com.talvotra.ui.control.ControlEventListener removeCachedEvent (String method)
	{
		return (com.talvotra.ui.control.ControlEventListener)this.listeners.remove (method);
	}	

	/**
	 * A key of -1 means none; one handler serves both keys and is added as a down listener only if
	 * pressKey is set and as an up listener only if releaseKey is set, so pressKey 5 with
	 * releaseKey -1 adds just the down listener.
	 */
	public void bindKeys()
	{
		final int pressKey = this.getFirstKey();
		final int releaseKey = this.getSecondKey();


		if (pressKey != -1 || releaseKey != -1)
		{
			final KeyHandler l = new KeyHandler (this, pressKey, releaseKey);

			if (pressKey != -1)
				addTouchDownListener(l);

			if (releaseKey != -1)
				addTouchUpListener(l);
		}
	}

	/**
	 * The state must be below frame_count while frames is set; entries are compared by reference,
	 * so two states sharing one sequence keep its playback position.
	 */
	protected final void setState(byte state)
	{
		if (renderer != null && frames != null)
			if (frames[state] != frames[this.state])
			{
				renderer.reset();
			}

		this.state = state;
	}
	
	/**
	 * Values are cut to short.
	 */
	public final void setOffsets(int hw, int hh)
	{
		this.halfWidth = (short)hw;
		this.halfHeight = (short)hh;
	}
	
	/**
	 * The frame and flag arrays are copied, but the entries are the same objects as the source's;
	 * a source with null arrays is given empty ones first, and each child is cloned and added,
	 * while the player stays the new instance's own.
	 */
	@Override
	public void copyFrom (com.talvotra.ui.control.Widget instance)
	{
		final Control b = (Control)instance;

		super.copyFrom(b);

		this.loopFlags = new boolean[frame_count];
		
		if (b.loopFlags == null)
			b.loopFlags = new boolean[frame_count];
		System.arraycopy (b.loopFlags, 0, this.loopFlags, 0, frame_count);

		this.frames = new com.talvotra.engine.animation.Releasable[frame_count];
		if (b.frames == null)
			b.frames = new com.talvotra.engine.animation.Releasable[frame_count];
		System.arraycopy (b.frames, 0, this.frames, 0, frame_count);

		List children = b.getChildren();

		if (children != null)
		{
			final java.util.Iterator it = children.iterator();

			while (it.hasNext())
			{
				com.talvotra.ui.control.Widget c = (com.talvotra.ui.control.Widget)it.next();

				this.addControl((com.talvotra.ui.control.Widget)c.clone());
			}
		}
	}
	
	/**
	 * r is read before the switch, so the paint that leaves state 0 still draws the initial entry,
	 * while the loop flag below is looked up for the new state.
	 */
	protected void paint(com.talvotra.platform.render.RenderTarget g)
	{
		if (frames != null) {
			final com.talvotra.engine.animation.Releasable r = frames[state];

			switch (state) {
				case 0:
					// initial state always moves on to unchecked
					if (r != null && r instanceof com.talvotra.engine.animation.Sequence) {
						if (renderer.isFinished()) {
							setState(button_unchecked);

							break;
						}
					}

					setState(button_unchecked);

					break;
				case button_pressed:

					if (r instanceof com.talvotra.engine.animation.Sequence) {
						this.renderer.isFinished();
					}
					break;
				default:
					break;
			}

			// The current frame is fetched before advancing so its tint applies to this draw; a
			// tint of -1 means none, and it is set only when the frame has media data but cleared
			// whenever it is not -1.
			if (r instanceof com.talvotra.engine.animation.Sequence) {
				final com.talvotra.engine.animation.Sequence seq = (com.talvotra.engine.animation.Sequence) r;

				if (loopFlags[state])
					if (renderer.isFinished()) {
						renderer.reset();
					}

				final com.talvotra.engine.animation.Frame frame = renderer.currentFrame(seq);
				int cur_batchColor = frame.getTintColor();

				renderer.advance(seq);

				if (frame.hasMediaData())
					if (cur_batchColor != -1) {
						g.setBatchColor(cur_batchColor);
					}

				renderer.draw(g, seq, halfWidth, halfHeight, false);

				if (cur_batchColor != -1) {
					g.setBatchColor(-1);
				}
			} else if (r instanceof com.talvotra.engine.animation.Frame) {
				final com.talvotra.engine.animation.Frame t = (com.talvotra.engine.animation.Frame) r;
				int cur_batchColor = t.getTintColor();

				if (t.hasMediaData())
					if (cur_batchColor != -1) {
						g.setBatchColor(cur_batchColor);
					}

				renderer.draw(g, t, halfWidth, halfHeight);

				if (cur_batchColor != -1) {
					g.setBatchColor(-1);
				}
			}
		}
	}

	/**
	 * Fields must be read in exactly this order: anchor, bounds, client rectangle, six flags,
	 * click mode, two keys, five colors, font size, text id and alignment.
	 */
	protected void load(DataInputStream in)
		throws IOException
	{
		com.talvotra.geometry.Rect2 cr;

		setAnchor(in.readInt());
		setLeft(in.readShort());
		setTop(in.readShort());
		// setWidth and setHeight also refresh the half-size drawing offsets.
		setWidth(in.readShort());
		setHeight(in.readShort());

		cr = getClientRectangle();
		cr.left = in.readShort();
		cr.top = in.readShort();
		cr.width = in.readShort();
		cr.height = in.readShort();

		setVisible(in.readBoolean());
		setDirty(in.readBoolean());
		// Enabled is read before checked but applied after it, so a disabled control ends in the
		// disabled state: checked true with enabled false goes to state 3 and then 4.
		boolean enabled = in.readBoolean();
		setChecked(in.readBoolean());
		setEnabled(enabled);
		setSelectable(in.readBoolean());
		this.setLoopRefresh(in.readBoolean());
		setClickMode(in.readByte());

		setFirstKey(com.talvotra.engine.input.InputManager.toKeyCode(in.readByte()));
		setSecondKey(com.talvotra.engine.input.InputManager.toKeyCode(in.readByte()));
		// Runs after both keys are set, since it reads them back.
		this.bindKeys();

		setBorderColor(in.readInt());
		setBackColor(in.readInt());
		in.readInt();// value not used
		setForeBorderColor(in.readInt());
		setForeColor(in.readInt());
		setFontSize(in.readByte());

		final int i = in.readInt();
		// The stream holds a text id, which the engine facade resolves to a string.
		setText(com.talvotra.engine.bridge.EngineFacade.getInstance().getText(i));

		setTextAlign(in.readShort());
	}

	@Override
	protected final boolean dispatchTouchMove (com.talvotra.ui.control.MouseState mouseState, int x, int y, int z, Hashtable input)
	{	
		return super.dispatchTouchMove (mouseState, x, y, z, input);
	}
	
	/**
	 * When the base class handles the touch and the control is enabled, it switches to the pressed
	 * look.
	 */
	@Override
	protected boolean dispatchTouch (com.talvotra.ui.control.MouseState mouseState, int x, Hashtable input)
	{
		final boolean brk = super.dispatchTouch (mouseState, x, input);
		
		if (brk && isEnabled())
		{
			this.setState(button_pressed);
		}
		
		return brk;
	}
	
	public void addActivated (String method)
	{
		addActivatedListener (this.getCachedAction(method));
	}
	
	public void addBackColorChanged (String method)
	{
		addColorListener(this.getCachedAction(method));
	}
	
	public void addControlAdded (String method)
	{
		addControlAddedListener (getCachedEvent(method));
	}
	
	public void addControlRemoved (String method)
	{
		addControlRemovedListener (getCachedEvent(method));
	}
	
	public void addEnabledChanged (String method)
	{
		addEnabledListener (this.getCachedAction(method));
	}

	public void addGotFocus(String method)
	{
		addGotFocusListener (this.getCachedAction(method));
	}
	
	public void addInvalidated (String method)
	{
		com.talvotra.ui.core.Callback obj = (com.talvotra.ui.core.Callback)listeners.get (method);
		
		if (obj == null)
		{
			obj = this.factory.createInvalidateListener (method);
			this.listeners.put (method, obj);
		}
		
		addLayoutListener((com.talvotra.ui.control.LayoutEventListener)obj);
	}
	
	public void addKeyDown (String method)
	{
		addKeyDownListener(getCachedKeyListener(method));
	}
	
	public void addKeyUp (String method)
	{
		addKeyUpListener(getCachedKeyListener(method));
	}
	
	public void addLoad(String method)
	{
		addLoadListener (this.getCachedAction(method));
	}
	
	public void addLocationChanged(String method)
	{
		addBoundsListener (getCachedAction(method));
	}
	
	public void addLoseFocus (String method)
	{
		addLoseFocusListener (this.getCachedAction(method));
	}
	
	public void addMouseDown(Object dest, String method)
	{
		addTouchDownListener (getCachedMouseAction(dest, method));
	}
	
	public void addMouseDown(String method)
	{
		addTouchDownListener (this.getCachedHandler(method));
	}
	
	public void addMouseMove(Object dest, String method)
	{
		addTouchDragListener (getCachedMouseAction(dest, method));
	}
	
	public void addMouseMove(String method)
	{
		addTouchDragListener (this.getCachedHandler(method));
	}
	
	public void addMouseUp(Object dest, String method)
	{
		addTouchUpListener (getCachedMouseAction(dest, method));
	}
	
	public void addMouseUp(String method)
	{
		addTouchUpListener (this.getCachedHandler(method));
	}
	
	public void addMove(String method)
	{
		addMoveListener (this.getCachedAction(method));
	}
	
	public void addPaint(Object dest, String method)
	{
		com.talvotra.ui.core.Callback obj = (com.talvotra.ui.core.Callback)listeners.get (method);
		
		if (obj == null)
		{
			obj = this.factory.createPaintListener (dest, method);
			this.listeners.put (method, obj);
		}
		
		addPainterListener((com.talvotra.ui.control.PainterListener)obj);
	}
	
	public void addPaint(String method)
	{
		com.talvotra.ui.core.Callback obj = (com.talvotra.ui.core.Callback)listeners.get (method);
		
		if (obj == null)
		{
			obj = this.factory.createPaintListener (method);
			this.listeners.put (method, obj);
		}
		
		addPainterListener((com.talvotra.ui.control.PainterListener)obj);
	}
	
	public void addParentChanged (String method)
	{
		addParentListener(this.getCachedAction(method));
	}
	
	public void addResize (String method)
	{
		addHeightListener (this.getCachedAction(method));
	}
	
	public void addSizeChanged (String method)
	{
		addWidthListener (this.getCachedAction(method));
	}

	public void addVisibleChanged (String method)
	{
		addVisibleListener (this.getCachedAction(method));
	}
	
	@Override
	protected final void paintSelf (com.talvotra.ui.control.PaintEvent clip)
	{
		com.talvotra.platform.render.RenderTarget g = clip.getGraphics();
		
		super.drawBackground(g);
		this.paint(g);
		super.drawText(g);
	}
	
	/**
	 * An element count is followed by that many elements; a count of zero or less reads none.
	 */
	protected void readChildren (DataInputStream in)
		throws IOException
	{
		int count = in.readInt();
		
		for (int i = 0; i < count; i++)
			this.addControl(UiManager.readElement(in));
	}
	
	@Override
	protected boolean dispatchTouchUp(com.talvotra.ui.control.MouseState mouseState, int x, Hashtable input)
	{	
		return super.dispatchTouchUp (mouseState, x, input);
	}
	
	/**
	 * Expects the layout block, then the frame table and loop flags, then the children.
	 */
	public final Control readFrames (DataInputStream in)
		throws IOException
	{
		load(in);
		
		com.talvotra.engine.animation.Animation[] files = resources.getAnimations();
		com.talvotra.engine.animation.Releasable[] frames = new com.talvotra.engine.animation.Releasable[frame_count];		

		for (int i = 0; i < frames.length; i++)
		{
			// Each entry starts with a type byte; any value other than 1 or 2 leaves the slot
			// null.
			final int type = in.readByte();

			// 0: no frame, 1: a whole sequence, 2: a single frame of a sequence
			switch (type)
			{
				case 0:
					frames[i] = null;
					break;
				case 1:
					short fi = in.readShort();
					short si = in.readShort();

					// A whole sequence is picked by animation index fi and sequence index si in
					// the bundle.
					frames[i] = files[fi].getSequences()[si];
					break;
				case 2:
					short fi2 = in.readShort();
					short si2 = in.readShort();
					short fri = in.readShort();

					// A single frame is picked by animation, sequence and frame index.
					frames[i] = files[fi2].getSequences()[si2].getFrames()[fri];
					break;
			}
		}

		boolean[] flags = new boolean[frame_count];
		for (int i = 0; i < flags.length; i++)
		{
			flags[i] = in.readBoolean();
		}
		// The fields are replaced only after both tables are fully read.
		this.frames = frames;
		this.loopFlags = flags;

		this.readChildren(in);
		
		return this;
	}

	@Override
	public Object clone()
	{
		// Uses the no-argument constructor so the copy gets its own listener cache and player,
		// then copies state from this one.
		Control a = new Control();
		a.copyFrom(this);
		return a;
	}

	/**
	 * Returns the entry for state 2, which may be null; frames must not be null.
	 */
	protected final com.talvotra.engine.animation.Releasable getPressedFrame()
	{
		return frames[button_pressed];
	}
	
	/**
	 * After this the listener cache is null, so any later add or remove call fails.
	 */
	@Override
	public void dispose()
	{
		if (this.renderer != null)
			this.renderer.release();

		this.renderer = null;
		this.frames = null;
		this.loopFlags = null;
		listeners.clear();
		this.listeners = null;

		super.dispose();
	}

	/**
	 * Only an enabled control changes look: checked gives state 3, otherwise state 1.
	 */
	@Override
	protected final void onClick()
	{
		if (this.isEnabled())
		{
			if (this.isChecked())
			{
				this.setState(button_checked);
			}else
				this.setState(button_unchecked);
		}
	}

	public void removeActivated (String method)
	{
		com.talvotra.ui.control.EventListener a = removeCachedAction(method);
		
		if (a != null)
			this.removeActivatedListener (a);
	}
	
	public void removeBackColorChanged (String method)
	{
		com.talvotra.ui.control.EventListener a = removeCachedAction(method);
		
		if (a != null)
			this.removeColorListener(a);
	}
	
	public void removeControlAdded (String method)
	{
		com.talvotra.ui.control.ControlEventListener a = removeCachedEvent(method);
		
		if (a != null)
			this.removeControlAddedListener (a);
	}
	
	public void removeControlRemoved (String method)
	{
		com.talvotra.ui.control.ControlEventListener a = removeCachedEvent(method);
		
		if (a != null)
			this.removeControlRemovedListener (a);
	}
	
	public void removeEnabledChanged (String method)
	{
		com.talvotra.ui.control.EventListener a = removeCachedAction(method);
        if(a != null)
        	this.removeEnabledListener (a);
	}
	
	public void removeGotFocus(String method)
	{
		com.talvotra.ui.control.EventListener a = removeCachedAction(method);
		
		if (a != null)
			removeGotFocusListener(a);
	}

	/**
	 * Removes the name from the cache directly and unregisters the listener only if one was
	 * cached.
	 */
	public void removeInvalidated (String method)
	{
		com.talvotra.ui.control.LayoutEventListener a = (com.talvotra.ui.control.LayoutEventListener)this.listeners.remove (method);
		
		if (a != null)
			this.removeLayoutListener(a);
	}
	
	/**
	 * Whatever the cache held, null included, is passed on to removeKeyDownListener.
	 */
	public void removeKeyDown (String method)
	{
		this.removeKeyDownListener (removeCachedKeyListener(method));
	}
	
	public void removeKeyUp (String method)
	{
		this.removeKeyUpListener(removeCachedKeyListener(method));
	}
	
	
	
	
	public void removeLoad(String method)
	{
		com.talvotra.ui.control.EventListener a = removeCachedAction(method);
		
		if (a != null)
			this.removeLoadListener (a);
	}
	
	public void removeLocationChanged(String method)
	{
		com.talvotra.ui.control.EventListener a = removeCachedAction(method);
		
		if (a != null)
			this.removeBoundsListener (a);
	}
	
	public void removeLoseFocus(String method)
	{
		com.talvotra.ui.control.EventListener a = removeCachedAction(method);
		
		if (a != null)
			this.removeLoseFocusListener (a);
	}
	
	/**
	 * As with keys, the removed handler is passed on even when it is null.
	 */
	public void removeMouseDown(String method)
	{
		this.removeTouchDownListener (removeCachedHandler(method));
	}
	
	public void removeMouseMove(String method)
	{
		this.removeTouchDragListener (removeCachedHandler(method));
	}
	
	public void removeMouseUp(String method)
	{
		this.removeTouchUpListener (removeCachedHandler(method));
	}
	
	public void removeMove(String method)
	{
		com.talvotra.ui.control.EventListener a = removeCachedAction(method);
		
		if (a != null)
			this.removeMoveListener(a);
	}
	
	public void removePaint(String method)
	{
		com.talvotra.ui.control.PainterListener a = (com.talvotra.ui.control.PainterListener)this.listeners.remove (method);
		
		if (a != null)
			this.removePainterListener (a);
	}
	
	public void removeParentChanged (String method)
	{
		com.talvotra.ui.control.EventListener a = removeCachedAction(method);
		
		if (a != null)
			this.removeParentListener (a);
	}
	
	public void removeResize(String method)
	{
		com.talvotra.ui.control.EventListener a = removeCachedAction(method);
		
		if (a != null)
			this.removeHeightListener (a);
	}
	
	public void removeSizeChanged (String method)
	{
		com.talvotra.ui.control.EventListener a = removeCachedAction(method);
		
		if (a != null)
			this.removeWidthListener (a);
	}
	
	public void removeVisibleChanged (String method)
	{
		com.talvotra.ui.control.EventListener a = removeCachedAction(method);
		
		if (a != null)
			this.removeVisibleListener (a);
	}

	/**
	 * The state follows the flag whether or not the control is enabled.
	 */
	@Override
	public void setChecked(boolean flag)
	{
		super.setChecked(flag);
		
		if (flag)
			this.setState(button_checked);
		else
			this.setState(button_unchecked);
	}

	/**
	 * Disabled always maps to state 4; enabled maps to 3 or 1 by the checked flag.
	 */
	@Override
	public void setEnabled(boolean flag)
	{
		super.setEnabled(flag);
		setState(flag ? (isChecked() ? button_checked : button_unchecked) : button_disabled);
	}
	
	@Override
	public void setHeight (int value)
	{
		super.setHeight(value);
		// Halving reads the stored height back, so 101 gives 50.
		this.halfHeight = (short)(this.getHeight() >> 1);
	}
	
	@Override
	public void setWidth (int value)
	{
		super.setWidth(value);
		this.halfWidth = (short)(this.getWidth() >> 1);
	}
	
	/**
	 * These values index frames and loopFlags; slot 0 is the initial state and slot 5 is never set
	 * as a state here.
	 */
	public static final byte button_unchecked = 1;
	public static final byte button_disabled  = 4;
	public static final byte button_checked   = 3;
	public static final byte button_pressed   = 2;
	public static final int frame_count      = 6;
}
