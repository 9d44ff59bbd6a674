/*
 * Shows ListItem children in a column and scrolls them by touch; a row setting only affects
 * scrolling. Touch-down, drag and release listeners, shared with every item, write the last two
 * touch samples and scrollOffset. paint then uses up scrollOffset one step per frame, moving each
 * child 2 pixels, until it reaches zero or an end of the list. relayout places items after each
 * add or remove, and a tap on an item while not scrolling sets selectedIndex and fires the select
 * listeners.
 */
package com.talvotra.engine.ui;

import com.talvotra.ui.control.ListEvent;
import com.talvotra.ui.control.ListListener;
import com.talvotra.ui.control.PaintEvent;
import com.talvotra.ui.control.TouchListener;
import com.talvotra.ui.control.Widget;
import com.talvotra.ui.core.Callback;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 列表
 */
public final class ListView extends BaseControl {
    /**
     * Identity key under which select listeners are registered and fired.
     */
    private static final Object selectKey = new Object();

    /**
     * 显示方向
     */
    boolean vertical;
    /**
     * 显示方向
     */
    boolean horizontal;
    /**
     * 滚动偏移
     */
    int scrollOffset;
    /**
     * 当前索引
     */
    int selectedIndex;
    private int paddingLeft;
    private int paddingTop;
    private ListItem itemTemplate;
    private ListFooter footer;
    /**
     * Latest and previous touch samples on each axis, stored as short; the listeners keep prev one
     * sample behind last.
     */
    short lastX;
    short lastY;
    short prevX;
    short prevY;
    /**
     * One ListEvent reused for every selection; dispose sets it to null.
     */
    ListEvent selectEvent;

    /**
     * The down and drag listeners are also attached to each added item, so drags that start on an
     * item still scroll the list.
     */
    private TouchListener upListener;
    private TouchListener downListener;
    private TouchListener dragListener;

    public ListView() {
        // Padding defaults to 3 pixels until readChildren takes the template item's left and top.
        this.paddingLeft = 3;
        this.paddingTop = 3;
        this.upListener = new ListUpListener(this);
        this.downListener = new ListDownListener(this);
        this.dragListener = new ListDragListener(this);
        // -1 means nothing has been selected yet.
        this.selectedIndex = -1;
        this.vertical = true;
        this.horizontal = false;
        this.selectEvent = new ListEvent();
        this.addTouchUpListener(this.upListener);
        this.addTouchDownListener(this.downListener);
        this.addTouchDragListener(this.dragListener);
    }

    private void relayout() {
        // Only vertical lists are positioned; horizontal lists keep their children where they are.
        List children = this.getChildren();
        int i;
        Widget control;
        if (this.vertical) {
            for (i = 0; i < children.size(); ++i) {
                control = (Widget) children.get(i);
                int height = control.getHeight();
                int newX = this.paddingLeft;
                // Row i starts after i item heights and i+1 paddings, e.g. height 20 and padding 3
                // give y 3, 26 and 49; each child uses its own height, so spacing is even only
                // when heights are equal.
                int newY = height * i + this.paddingTop * (i + 1);
                control.setLeft(newX);
                control.setTop(newY);
            }
        }

    }

    @Override
    public final void copyFrom(Widget src) {
        ListView control = (ListView) src;
        super.copyFrom(src);
        // Template and footer are cloned so the copy does not share them with the source.
        this.itemTemplate = control.itemTemplate == null ? null : (ListItem) control.itemTemplate.clone();
        this.footer = control.footer == null ? null : (ListFooter) control.footer.clone();
    }

    protected final void fireSelected(ListEvent event) {
        super.dispatch(selectKey, event);
    }

    public final void addSelectListener(ListListener listener) {
        super.handlers().add(selectKey, listener);
    }

    public final void addSelectedIndexChanged(String name) {
        Callback list = (Callback) this.listeners.get(name);
        if (list == null) {
            list = UiManager.getInstance().createEventListener(name);
            this.listeners.put(name, list);
        }

        super.handlers().add(selectKey, list);
    }

    @Override
    public final void paint(PaintEvent dc) {
        // Each paint with a nonzero offset moves it one step toward zero, then shifts every child
        // 2 pixels if it is still nonzero; an offset of 20 gives 19 shifts, 38 pixels, unless an
        // end is reached first.
        if (this.scrollOffset != 0 && this.getChildren().size() > 0) {
            List children = this.getChildren();
            int i;
            Widget control;
            if (this.vertical) {
                if (this.scrollOffset > 0) {
                    --this.scrollOffset;
                    control = (Widget) children.get(children.size() - 1);
                    i = control.getTop();
                    // Stops once the last child's bottom is inside the bottom padding, so positive
                    // scrolling cannot pull the list past its end.
                    if (i + control.getHeight() <= this.getHeight() - this.paddingTop) {
                        this.scrollOffset = 0;
                    }
                } else if (this.scrollOffset < 0) {
                    ++this.scrollOffset;
                    control = (Widget) children.get(0);
                    // Stops once the first child is back at or below the top padding.
                    if (control.getTop() >= this.paddingTop) {
                        this.scrollOffset = 0;
                    }
                }

                for (i = 0; i < children.size(); ++i) {
                    control = (Widget) children.get(i);
                    if (this.scrollOffset > 0) {
                        // Positive offsets move content up, matching a drag toward smaller
                        // coordinates.
                        control.setTop(control.getTop() - 2);
                    } else if (this.scrollOffset < 0) {
                        control.setTop(control.getTop() + 2);
                    }
                }
            } else if (this.horizontal) {
                if (this.scrollOffset > 0) {
                    --this.scrollOffset;
                    control = (Widget) children.get(children.size() - 1);
                    i = control.getLeft();
                    if (i + control.getWidth() <= this.getWidth() - this.paddingLeft) {
                        this.scrollOffset = 0;
                    }
                } else if (this.scrollOffset < 0) {
                    ++this.scrollOffset;
                    control = (Widget) children.get(0);
                    if (control.getLeft() >= this.paddingLeft) {
                        this.scrollOffset = 0;
                    }
                }

                for (i = 0; i < children.size(); ++i) {
                    control = (Widget) children.get(i);
                    if (this.scrollOffset > 0) {
                        control.setLeft(control.getLeft() - 2);
                    } else if (this.scrollOffset < 0) {
                        control.setLeft(control.getLeft() + 2);
                    }
                }
            }
        }

        // Children are painted after being moved, at their new positions.
        super.paint(dc);
    }

    public final void addItem(ListItem item) {
        addControl(item);
    }

    @Override
    public final void addControl(Widget control) {
        // Controls other than ListItem are ignored without error.
        if (control instanceof ListItem) {
            control.setClickMode((byte) 1);
            // Each item gets its own click listener that holds that item, plus the list's shared
            // down and drag listeners.
            control.addTouchUpListener(new ListItemClickListener(this, control));
            control.addTouchDownListener(this.downListener);
            control.addTouchDragListener(this.dragListener);
            super.addControl(control);
            this.relayout();
        }
    }

    public final ListItem getSelected() {
        return this.itemTemplate;
    }

    @Override
    protected final void readChildren(DataInputStream source) throws IOException {
        // Stream format: an int count, then that many elements read by UiManager.readElement.
        int count = source.readInt();

        for (int i = 0; i < count; ++i) {
            Control e = UiManager.readElement(source);
            if (e instanceof ListItem) {
                // A ListItem becomes the template and its left and top become the paddings; when
                // there are several, the last one wins. Elements of other types are read and
                // discarded.
                this.itemTemplate = (ListItem) e;
                this.paddingLeft = this.itemTemplate.getLeft();
                this.paddingTop = this.itemTemplate.getTop();
            } else if (e instanceof ListFooter) {
                this.footer = (ListFooter) e;
            }
        }

    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public final Object clone() {
        ListView listControl = new ListView();
        listControl.copyFrom(this);
        return listControl;
    }

    @Override
    public final void dispose() {
        // The base is disposed first, then the template and footer, which readChildren keeps
        // outside the child list.
        super.dispose();
        if (this.itemTemplate != null) {
            this.itemTemplate.dispose();
            this.itemTemplate = null;
        }

        if (this.footer != null) {
            this.footer.dispose();
            this.footer = null;
        }

        this.selectEvent = null;
    }

    @Override
    public final void removeControl(Widget control) {
        super.removeControl(control);
        // The remaining items are placed again so no gap is left.
        this.relayout();
    }
}
