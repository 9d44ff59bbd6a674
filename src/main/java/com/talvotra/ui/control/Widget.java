package com.talvotra.ui.control;

import com.talvotra.platform.render.FontManager;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.platform.render.Vibration;
import com.talvotra.geometry.Point;
import com.talvotra.geometry.Rect2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/** Base UI control: bounds, colours, text, child controls, painters and
 * keyed event listeners. */
public class Widget extends EventSource implements Cloneable
{
	// vibration pattern used when a touch-down is handled
	private static final long[] vibrationPattern = {0, 12, 0, 12};
	private static final Object	keyActivated	= new Object(), keyPaint = new Object(),
			keyLayout = new Object(), keyParent = new Object(),
			keyGotFocus = new Object(), keyLoseFocus = new Object(),
			keyLoad = new Object(), keyMove = new Object(),
			keyBounds = new Object(), keyWidth = new Object(),
			keyHeight = new Object(), keyColor = new Object(),
			keyForeColor = new Object(), keyText = new Object(),
			keyKeyUp = new Object(), keyKeyDown = new Object(),
			keyTouchUp = new Object(), keyTouchDown = new Object(),
			keyTouchDrag = new Object(), keyVisible = new Object(),
			keyEnabled = new Object(), keyControlAdded = new Object(),
			keyControlRemoved = new Object();

	// data of the Invalidated event (keyLayout)
	private static final LayoutEvent invalidated = new LayoutEvent();
	// the selectable control that took the last touch-down; it gets the key events
	private static Widget focused;

	MouseState	hitPoint;
	PaintEvent				canvas;

	// touch position recorded when this control was hit
	private int						lastTouchX, lastTouchY;
	ControlEvent				childEvent;
	private Widget parent;
	private	int							anchor;
	private int firstKey = -1;
	private int secondKey = -1;
	private boolean checked, loopRefresh, visible, enabled, selectable;

	private boolean dirty;
	private int backColor = 0xffffffff, borderColor = 0xff000000,
		 	foreColor = 0xff000000, foreBorderColor = 0x00000000;
	private	byte						fontSize;

	private byte clickMode;

	private short layer;
	private short textAlign ;
	boolean created = true;
	private boolean needsRepaint = true;
	Point location;

	Rect2		clientRect;
	Rect2		boundsRect;

	List						children;
	HashMap						painterStates;
	HashMap						painterHandlers;

	private PainterListener			paintListener;
	private EventListener				disposeListener;
	private int left, top, width, height;
	String text = "";

	protected Widget () {
		fontSize =12;
		visible = true;
		enabled = true;
		hitPoint = new MouseState();
		canvas = new PaintEvent();
		clientRect = new Rect2();
		boundsRect = new Rect2();
		childEvent = new ControlEvent();

		if (isContainer())
		{
			children = new ArrayList();
		}

		painterStates = new HashMap();
		painterHandlers = new HashMap();
		disposeListener = new DisposeListener(this);
		addDisposeListener(disposeListener);
		paintListener =new SelfPaintHandler(this); 
		addPainterListener(paintListener);
	}

	private void firePosition (Event data) {
		dispatch(keyMove, Event.EMPTY);
		// alpha byte of the background colour
		if ((backColor >> 24 & 0xffL) < 0xff) refresh();
		dispatch(keyBounds, data);
	}

	private void fireSize (Event data) {
		dispatch(keyWidth, data);
	}

	private void fireForeColor (Event data) {
		dispatch(keyForeColor, data);
	}

	protected void fireActivated(Event data)
	{
		dispatch(keyActivated, data);
	}
	protected void fireLoad(Event data)
	{
		dispatch(keyLoad, data);
	}

	protected Widget (int width, int height)
	{
		this();
		this.left = 0;
		this.top = 0;
		this.width = width;
		this.height = height;
	}

	public void refresh() {
		needsRepaint = true;
		dispatch(keyLayout, invalidated);
	}

	// focus moves here: LoseFocus on the last control, GotFocus on this one
	private void focus()
	{
		if (focused != this)
		{
			Widget last = focused;
			focused = this;
			if (last != null) last.dispatch(keyLoseFocus, Event.EMPTY);
			dispatch(keyGotFocus, Event.EMPTY);
		}
	}

	/** A key went down or up: to the focused control if it lies in this one, else to this one. */
	public final void fireKey(boolean down, ActionEvent e)
	{
		Widget target = this;
		for (Widget w = focused; w != null; w = w.parent)
			if (w == this) target = focused;
		target.dispatch(down ? keyKeyDown : keyKeyUp, e);
	}

	public boolean isContainer() {
		return true;
	}

	protected boolean dispatchTouchMove(MouseState mouseState, int pointer,
										int deltaX, int deltaY,
										Hashtable hitTable)
	{
		Widget e = (Widget) hitTable
				.get(pointer);
		if (e != null)
		{
			if ((!e.created)) return false;
			e.hitPoint.setType(2);
			e.hitPoint.setX(e.lastTouchX + deltaX);
			e.hitPoint.setY(e.lastTouchY+ deltaY);
			e.dispatch(keyTouchDrag, e.hitPoint);
			return true;
		}

		return false;
	}

	protected boolean dispatchTouchUp (MouseState mouseState, int pointer,
									   Hashtable hitTable)
	{
		Widget e = (Widget) hitTable.get(pointer);
		hitTable.remove(Integer.valueOf(pointer));
		if (e != null)
		{
			e.dispatchTouchUp(mouseState, pointer, hitTable);
			return true;
		}
		else
		{
			MouseState newState = hitPoint == null ? new MouseState() : hitPoint;
			newState.setX(mouseState.getX());
			newState.setY(mouseState.getY());
			newState.setType(1);
			switch (clickMode)
			{
				case 0:
					if (getHitBounds().contains(mouseState.getX(), mouseState.getY()))
					{
						fireTouchUp(newState);
					}
					onClick();
					return true;
				case 1:
					fireTouchUp(newState);
					onClick();
					return true;
				default:
					return false;
			}
		}
	}

	protected void onClick()
	{
	}

	private void fireTouchUp(MouseState state)
	{
		dispatch(keyTouchUp, state);
	}

	protected boolean dispatchTouch(MouseState mouseState, int pointer,
									Hashtable hitTable)
	{
		boolean hit = false;
		if (children != null && children.size() > 0 && enabled && visible)
		{
			for (int index = children.size() - 1; index >= 0; index--)
			{
				Widget e = (Widget) children
						.get(index);
				if (e.enabled && e.visible)
				{
					if (e.getBounds().contains(mouseState.getX(), mouseState.getY()))
					{
						mouseState.setX(mouseState.getX() - e.left);
						mouseState.setY(mouseState.getY() - e.top);
						hit = e.dispatchTouch(mouseState, pointer, hitTable);
						if (hit)
						{
							return true;
						}
					}
				}
			}
		}

		int left = mouseState.getX() + this.left, top = mouseState.getY() + this.top;
		if (!hit && getBounds().contains(left, top))
		{
			if (dispatch(keyTouchDown, mouseState))
			{
				Vibration.vibrate(vibrationPattern);
			}
			if (selectable) focus();
			lastTouchX = mouseState.getX();
			lastTouchY = mouseState.getY();
			hitPoint.setX(lastTouchX);
			hitPoint.setY(lastTouchY);
			hitTable.put(pointer, this);
			hit = true;
		}
		else
		{
			mouseState.setX(left);
			mouseState.setY(top);
		}

		return hit;
	}

	public void addControl (Widget control)
	{
		if (isContainer())
		{
			control.layer = (short) children.size();
			children.add(control);
			control.setParent(this);
		}
		else
		{
			Widget ctrl = parent;
			control.layer = (short) ctrl.children.size();
			ctrl.children.add(control);
			control.setParent(ctrl);
		}
		childEvent.setControl(control);
		dispatch(keyControlAdded, childEvent);
	}

	public void addUIPainter (Painter painter, int x, int y)
	{
		PainterListener listener = (PainterListener) painterHandlers.get(painter);

		if (listener == null)
		{
			PainterState state = new PainterState(painter.getStateData());
			painterStates.put(painter, state);
			listener = new UIPainterHandler(this,painter, state, x, y);
			painterHandlers.put(painter, listener);
		}

		addPainterListener(listener);
	}

	public void setAnchor (int anchor)
	{
		this.anchor = anchor;
	}

	public void setBackColor (int color)
	{
		if (color != this.backColor)
		{
			this.backColor = color;
			refresh();
			dispatch(keyColor, Event.EMPTY);
		}
	}

	public void setBorderColor (int color)
	{
		this.borderColor = color;
		refresh();
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	public final void setClickMode (byte mode)
	{
		this.clickMode = mode;
	}

	public void setEnabled(boolean enabled)
	{
		if (enabled != this.enabled)
		{
			this.enabled = enabled;
			refresh();
			dispatch(keyEnabled, Event.EMPTY);
		}
	}

	public void setFontSize (byte size) {
		this.fontSize = size;
	}

	public void setForeBorderColor(long color)
	{
		if (color != foreBorderColor)
		{
			this.foreBorderColor = (int) color;
			refresh();
			fireForeColor(Event.EMPTY);
		}
	}

	public void setForeColor(long color)
	{
		if (color != foreColor)
		{
			this.foreColor = (int) color;
			refresh();
			fireForeColor(Event.EMPTY);
		}
	}

	public void setHeight(int height)
	{
		if (height != this.height)
		{
			this.height = height;
			refreshParent();
			dispatch(keyHeight, Event.EMPTY);
		}
	}

	public void setParent(Widget c) {
		if (c == parent) {
			return;
		}
		parent = c;
		dispatch(keyParent, Event.EMPTY);
	}

	public void setLoopRefresh(boolean refresh)
	{
		this.loopRefresh = refresh;
	}

	public void setLayer(short layer)
	{
		this.layer = layer;
	}
	public void setLeft(int left)
	{
		if (left != this.left)
		{
			this.left = left;
			refreshParent();
			firePosition(Event.EMPTY);
		}
	}

	public final void setSelectable(boolean selectable)
	{
		this.selectable = selectable;
	}
	
	private void refreshParent()
	{
		if (parent != null)
		{
			parent.refresh();
		}
	}

	public final void addTouchUpListener (TouchListener listener) {
		handlers().add(keyTouchUp, listener);
	}

	public final void removeTouchUpListener (TouchListener listener) {
		handlers().remove(keyTouchUp, listener);
	}

	public void setTop(int top)
	{
		if (top != this.top)
		{
			this.top = top;
			refreshParent();
			firePosition(Event.EMPTY);
		}
	}

	public void setUIPainterAction(Painter painter, short action)
	{
		PainterState state = (PainterState) painterStates.get(painter);

		if (state != null)
		{
			state.reset();
			state.setAction(action);

		}
	}

	public void setText(String text) {
		if (text.equals(this.text)) {
			return;
		}
		this.text = text;
		refresh();
		dispatch(keyText, Event.EMPTY);
	}

	public void setTextAlign(short align)
	{
		this.textAlign = align;
	}

	public final void setFirstKey(int keyCode)
	{
		this.firstKey = keyCode;
	}

	public final void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public final void setSecondKey(int keyCode)
	{
		this.secondKey = keyCode;
	}

	public void setVisible(boolean visible)
	{
		if (visible != this.visible)
		{
			this.visible = visible;
			refresh();
			dispatch(keyVisible, Event.EMPTY);
		}
	}

	public void setWidth(int width) {
		if (width != this.width) {
			this.width = width;
			refreshParent();
			fireSize(Event.EMPTY);
		}
	}

	public int getAnchor () {
		return anchor;
	}

	public int getBackColor()
	{
		return backColor;
	}

	public int getBorderColor()
	{
		return borderColor;
	}

	public Rect2 getClientRectangle()
	{
		return clientRect;
	}

	public final List getChildren() {
		return children;
	}

    public Widget getControl(int index)
	{
		return (Widget) children.get(index);
	}

	public final void addLoadListener(EventListener listener) {
		handlers().add(keyLoad, listener);
	}

	public final void removeLoadListener(EventListener listener)
	{
		handlers().remove(keyLoad, listener);
	}

	public final void addMoveListener(EventListener listener)
	{
		handlers().add(keyMove, listener);
	}

	public final void removeMoveListener(EventListener listener)
	{
		handlers().remove(keyMove, listener);
	}

	public final void addBoundsListener(EventListener listener)
	{
		handlers().add(keyBounds, listener);
	}

	public final void removeBoundsListener(EventListener listener) {
		handlers().remove(keyBounds, listener);
	}

	public final void addWidthListener(EventListener listener)
	{
		handlers().add(keyWidth, listener);
	}

	public final void removeWidthListener(EventListener listener)
	{
		handlers().remove(keyWidth, listener);
	}

	public final void addHeightListener(EventListener listener)
	{
		handlers().add(keyHeight, listener);
	}

	public final void removeHeightListener(EventListener listener)
	{
		handlers().remove(keyHeight, listener);
	}

	public final void addColorListener(EventListener listener)
	{
		handlers().add(keyColor, listener);
	}

	public final void removeColorListener(EventListener listener)
	{
		handlers().remove(keyColor, listener);
	}

	public byte getFontSize () {
		return fontSize;
	}

	public int getForeBorderColor()
	{
		return foreBorderColor;
	}

	public int getForeColor()
	{
		return foreColor;
	}

	public int getHeight()
	{
		return height;
	}

	public final Rect2 getHitBounds()
	{
		int l = 0;
		int t = 0;
	    t = toAbsoluteTop(top);
		Rect2 rect;

	    l += toAbsoluteLeft(left);

		if (boundsRect == null)
		{
			rect = Rect2.EMPTY;
		}
		else
		{
			boundsRect.left = l;
			boundsRect.top = t;
			boundsRect.width = this.width;
			boundsRect.height = this.height;
			rect = boundsRect;

		}

		return rect;
	}

	public short getLayer()
	{
		return layer;
	}

	public int getLeft()
	{
		return left;
	}

	public Point getLocation()
	{
		if (location == null)
		{
			location = new Point(left, top);
		}
		else
		{
			location.setX(left);
			location.setY(top);
		}

		return location;
	}

	private int toAbsoluteLeft(int l)
	{
		if (parent != null)
		{
			if (parent.parent != null)
			{
				l += parent.left;
			}
			l = parent.toAbsoluteLeft(l);
		}

		return l;
	}

	private Rect2 getAbsoluteBounds()
	{
		int l = left;
		int t = top;
		Rect2 rect;

			if (parent != null)
			{
				l += parent.left;
				l = parent.toAbsoluteLeft(l);
				t += parent.top;
				t = parent.toAbsoluteTop(t);
			}
			if (boundsRect == null)
			{
				rect = Rect2.EMPTY;
			}
			else
			{
				boundsRect.left = l;
				boundsRect.top = t;
				boundsRect.width = this.width;
				boundsRect.height = this.height;
				rect = boundsRect;

			}
		return rect;
	}
	public Widget getParent()
	{
		return parent;
	}
	private Rect2 getBounds()
	{
		boundsRect.left = this.left;
		boundsRect.top = this.top;
		boundsRect.width = this.width;
		boundsRect.height = this.height;

		return boundsRect;
	}

	public String getText()
	{
		return text;
	}

	public short getTextAlign()
	{
		return textAlign;
	}

	public int getTop()
	{
		return top;
	}

	private int toAbsoluteTop (int t)
	{
		if (parent != null)
		{

			if (parent.parent != null)
			{
				t += parent.top;
			}
			t = parent.toAbsoluteTop(t);
		}

		return t;
	}

	public int getWidth()
	{
		return width;
	}

	public final int getFirstKey()
	{
		return firstKey;
	}

	public final int getSecondKey()
	{
		return secondKey;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public boolean isCreated()
	{
		return created;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean isLoopRefresh()
	{
		return loopRefresh;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public final void addEnabledListener(EventListener listener)
	{
		handlers().add(keyEnabled, listener);
	}

	public final void removeEnabledListener(EventListener listener)
	{
		handlers().remove(keyEnabled, listener);
	}

	public final void addVisibleListener(EventListener listener)
	{
		handlers().add(keyVisible, listener);
	}

	public final void removeVisibleListener(EventListener listener)
	{
		handlers().remove(keyVisible, listener);
	}

	public final void addLoseFocusListener(EventListener listener)
	{
		handlers().add(keyLoseFocus, listener);
	}

	public final void removeLoseFocusListener(EventListener listener)
	{
		handlers().remove(keyLoseFocus, listener);
	}

	public final void addTouchDragListener(TouchListener listener)
	{
		handlers().add(keyTouchDrag, listener);
	}

	public final void removeTouchDragListener(TouchListener listener)
	{
		handlers().remove(keyTouchDrag, listener);
	}

	public final void addTouchDownListener(TouchListener listener)
	{
		handlers().add(keyTouchDown, listener);
	}

	public final void removeTouchDownListener(TouchListener listener)
	{
		handlers().remove(keyTouchDown, listener);
	}
	public final void addActivatedListener(EventListener listener)
	{
		handlers().add(keyActivated, listener);
	}

	public final void removeActivatedListener(EventListener listener)
	{
		handlers().remove(keyActivated, listener);
	}

	public final void addPainterListener(PainterListener listener)
	{
		handlers().add(keyPaint, listener);
	}

	public final void removePainterListener (PainterListener listener) {
		handlers().remove(keyPaint, listener);
	}

	public final void addControlRemovedListener (ControlEventListener listener)
	{
		handlers().add(keyControlRemoved, listener);
	}
	public final void removeControlRemovedListener (ControlEventListener listener)
	{
		handlers().remove(keyControlRemoved, listener);
	}

	public final void addControlAddedListener (ControlEventListener listener)
	{
		handlers().add(keyControlAdded, listener);
	}

	public final void removeControlAddedListener(ControlEventListener listener)
	{
		handlers().remove(keyControlAdded, listener);
	}

	public final void addKeyUpListener(KeyListener listener)
	{
		handlers().add(keyKeyUp, listener);
	}

	public final void removeKeyUpListener(KeyListener listener)
	{
		handlers().remove(keyKeyUp, listener);
	}

	public final void addKeyDownListener (KeyListener listener) {
		handlers().add(keyKeyDown, listener);
	}

	public final void removeKeyDownListener(KeyListener listener)
	{
		handlers().remove(keyKeyDown, listener);
	}

	public final void addLayoutListener (LayoutEventListener listener) {
		handlers().add(keyLayout, listener);
	}

	public final void removeLayoutListener (LayoutEventListener listener) {
		handlers().remove(keyLayout, listener);
	}

	public final void addGotFocusListener (EventListener listener) {
		handlers().add(keyGotFocus, listener);
	}

	public final void removeGotFocusListener (EventListener listener) {
		handlers().remove(keyGotFocus, listener);
	}

	public final void addParentListener (EventListener listener) {
		handlers().add(keyParent, listener);
	}

	public final void removeParentListener(EventListener listener)
	{
		handlers().remove(keyParent, listener);
	}

	public void paint(PaintEvent graphics)
	{
		RenderTarget grp = graphics.getGraphics();
		if (visible)
		{
			Rect2 clip = graphics.getClipRectangle();
			grp.translate(left, top);			
			int dx = grp.getTranslateX() - left;
			int dy = grp.getTranslateY() - top;
			int tx = grp.getTranslateX(), ty = grp.getTranslateY();

			if (clip.left > 0)
			{
				int c = clip.left - left;

				if (c > 0)
				{
					tx -= c;
				}
			}

			if (clip.top > 0)
			{
				int c = clip.top - top;

				if (c > 0)
				{
					ty -= c;
				}
			}

			int x = dx > grp.getTranslateX()? dx : grp.getTranslateX();
			int y = dy > grp.getTranslateY() ? dy : grp.getTranslateY();
			int w = (dx + clip.width  <= width + tx) ? dx + clip.width : width + tx ;
			int h = (dy + clip.height <= height + ty) ? dy + clip.height : height + ty;

			grp.setClipBounds(x - tx, y - ty, w - x, h - y);
			canvas.setGraphics(grp);
			canvas.setClip(x - tx, y - ty, w - x, h - y);
			dispatch(keyPaint, canvas);
			grp.restoreClip();
			Rect2 bounds = getAbsoluteBounds();

			if (children != null)
			{
				for (int index = 0; index < children.size(); index++)
				{
					Widget item = (Widget) children
							.get(index);

					if (needsRepaint )
					{
						item.needsRepaint = true;
					}
					if (bounds.intersectsRect(item.getAbsoluteBounds()))
					{
						item.paint(canvas);
					}
				}
			}

			if (loopRefresh)
			{
				needsRepaint = true;
			}
			else
			{
				needsRepaint = false;
			}

			grp.translate(-left, -top);
		}
	}

	protected final void drawBackground (RenderTarget grp) {
		grp.setColor(backColor);
		grp.fillRect(0, 0, width, height);
		grp.setColor(borderColor);
		grp.drawRect(0, 0, width, height);
	}

	protected final void drawText (RenderTarget grp) {

		if (text != null && !text.equals("")) {
			FontManager.getInstance().setFontSize(fontSize);
			int x = clientRect.left;
			int y = clientRect.top;
			int align = 0;

			// textAlign picks the reference point inside clientRect and the anchor flags passed to drawText
			switch (textAlign) {
			case 1:
				align = 20;
				break;
			case 2:
				x += clientRect.width >> 1;
				align = 17;
				break;
			case 4:
				x += clientRect.width;
				align = 24;
				break;
			case 16:
				y += clientRect.height >> 1;
				align = 6;
				break;
			case 32:
				x += clientRect.width >> 1;
				y += clientRect.height >> 1;
				align = 3;
				break;
			case 64:
				x += clientRect.width;
				y += clientRect.height >> 1;
				align = 10;
				break;
			case 256:
				y += clientRect.height;
				align = 36;
				break;
			case 512:
				x += clientRect.width >> 1;
				y += clientRect.height;
				align = 33;
				break;
			case 1024:
				x += clientRect.width;
				y += clientRect.height;
				align = 40;
				break;
			case 2048:
				grp.setColor(foreBorderColor);
				grp.drawTextBounded(text, x - 1, y, clientRect.width, clientRect.height);
				grp.drawTextBounded(text, x + 1, y, clientRect.width, clientRect.height);
				grp.drawTextBounded(text, x, y - 1, clientRect.width, clientRect.height);
				grp.drawTextBounded(text, x, y + 1, clientRect.width, clientRect.height);
				grp.setColor(foreColor);
				grp.drawTextBounded(text, x, y , clientRect.width, clientRect.height);
				return;
			default:
				break;
			}

			// one-pixel outline in foreBorderColor, then the text in foreColor
			grp.setColor(foreBorderColor);
			grp.drawText(text, x - 1, y, align);
			grp.drawText(text, x + 1, y, align);
			grp.drawText(text, x, y - 1, align);
			grp.drawText(text, x, y + 1, align);
			grp.setColor(foreColor);
			grp.drawText(text, x, y, align);
		}
	}

	protected void paintSelf (PaintEvent canvas) {
		RenderTarget grp = canvas.getGraphics();
		drawBackground(grp);
		drawText(grp);
	}

	public void removeControl (Widget component) {
		children.remove(component);
		component.setParent(null);
		childEvent.setControl(component);
		dispatch(keyControlRemoved, childEvent);
	}

	public void removeUIPainter(Painter painter)
	{
		PainterListener listener = (PainterListener) painterHandlers.get(painter);

		if (listener != null)
		{
			painterHandlers.remove(painter);
			removePainterListener(listener);
		}

		PainterState state = (PainterState) painterStates.get(painter);

		if (state != null)
		{
			painterStates.remove(painter);
		}
	}

	public void removeBasePaintEvent() {
		removePainterListener(paintListener);
	}

	@Override
	public Object clone()
	{
		Widget control = new Widget();
		control.copyFrom(this);
		return control;
	}

	public void copyFrom(Widget control)
	{
		left = control.left;
		top = control.top;
		width = control.width;
		height = control.height;
		anchor = control.anchor;
		boundsRect.left = control.boundsRect.left;
		boundsRect.top = control.boundsRect.top;
		boundsRect.width = control.boundsRect.width;
		boundsRect.height = control.boundsRect.height;
		clientRect.left = control.clientRect.left;
		clientRect.top = control.clientRect.top;
		clientRect.width = control.clientRect.width;
		clientRect.height = control.clientRect.height;
		visible = control.visible;
		dirty = control.dirty;
		enabled = control.enabled;
		selectable = control.selectable;
		loopRefresh = control.loopRefresh;
		clickMode = control.clickMode;
		firstKey = control.firstKey;
		secondKey = control.secondKey;
		fontSize = control.fontSize;
		backColor = control.backColor;
		borderColor = control.borderColor;
		foreColor = control.foreColor;
		foreBorderColor = control.foreBorderColor;
		text = control.text;
		textAlign = control.textAlign;
	}


}
