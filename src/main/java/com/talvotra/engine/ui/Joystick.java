/*
 * Turns touches on a round stick control into direction codes and sends them to direction
 * listeners, which map the codes to key presses. bindKeys must run first, because it creates the
 * shared DirectionState and wires the touch and direction listeners. moveStick clamps the touched
 * point to a circle around the centre and moves the knob there. It then sorts the offset into four
 * directions (mode 0) or eight (mode 1), and dispatches only when the stored direction changes.
 */
package com.talvotra.engine.ui;

import com.talvotra.engine.input.InputManager;
import com.talvotra.engine.animation.Frame;
import com.talvotra.engine.animation.Releasable;
import com.talvotra.engine.animation.Sequence;
import com.talvotra.ui.core.Callback;
import java.io.DataInputStream;
import java.io.IOException;

public final class Joystick extends Control {
    /**
     * 0 selects four-way sorting, 1 eight-way; any other value moves the knob but changes the
     * direction only on release.
     */
    byte mode;
    DirectionState directionState;
    /**
     * Key codes for left, right and the four diagonals, filled by load in a fixed order.
     */
    int keyDownRight;
    int keyLeft;
    int keyRight;
    int keyUpLeft;
    int keyDownLeft;
    int keyUpRight;
    static final Object directionKey = new Object();

    /**
     * 把摇杆移到触点（限制在可移动半径内），方向改变时触发方向事件
     */
    static void moveStick(Joystick joystick, int dx, int dy, boolean released) {
        // The centre is half the width and height, e.g. 50, 50 for a 100 by 100 stick.
        int cx = joystick.getWidth() >> 1;
        int cy = joystick.getHeight() >> 1;
        // The knob radius is half of getSourceId on the pressed frame, or on its first frame when
        // it is a Sequence.
        Releasable slider = joystick.getPressedFrame();
        int sliderRadius;
        if (slider instanceof Sequence) {
            sliderRadius = ((Sequence) slider).getFrames()[0].getSourceId() >> 1;
        } else {
            sliderRadius = ((Frame) slider).getSourceId() >> 1;
        }

        // The knob centre may travel this far from the centre: half the width minus the knob
        // radius, e.g. 50 minus 10 gives 40.
        int radius = (joystick.getWidth() >> 1) - sliderRadius;
        int offX = 0;
        int offY = 0;
        boolean right = false;
        boolean down = false;
        // Picks the quadrant, stores the absolute offsets and sets the side flags; a point on an
        // axis goes to the first branch that matches, so the exact centre lands in the first
        // branch with both offsets zero.
        if (dx <= cx && dy <= cy) {
            offX = cx - dx;
            offY = cy - dy;
            right = false;
            down = false;
        } else if (dx >= cx && dy <= cy) {
            offX = dx - cx;
            offY = cy - dy;
            right = true;
            down = false;
        } else if (dx >= cx && dy >= cy) {
            offX = dx - cx;
            offY = dy - cy;
            right = true;
            down = true;
        } else if (dx <= cx && dy >= cy) {
            offX = cx - dx;
            offY = dy - cy;
            right = false;
            down = true;
        }

        int distance = (int) Math.sqrt(offX * offX + offY * offY);
        // Clamps to the rim by scaling both offsets by radius over distance and reapplying the
        // side flags, e.g. centre 50, 50, radius 40, touch at 100, 50: offX 50, distance 50,
        // limitX 40, so the knob goes to 90, 50.
        if (distance > radius) {
            int limitX = offX * radius / distance;
            int limitY = radius * offY / distance;
            if (right) {
                dx = limitX + cx;
            } else {
                dx = cx - limitX;
            }

            if (down) {
                dy = limitY + cy;
            } else {
                dy = cy - limitY;
            }
        }

        // The knob moves before sorting, and sorting still uses the unclamped offsets, whose ratio
        // stays the same apart from rounding.
        joystick.setOffsets(dx, dy);
        boolean changed = false;
        float rate;
        // On release the direction becomes -1 in every mode; the direction listener then releases
        // the old key and presses nothing.
        if (released) {
            changed = joystick.directionState.updateDirection((byte) -1);
        } else {
            switch (joystick.mode) {
                // Mode 0 keeps the larger axis: above the centre a larger vertical offset gives 0,
                // below it 1, otherwise 2 or 3 by side; ties go to the horizontal code.
                case 0:
                    if (!right && !down) {
                        if (offX < offY) {
                            changed = joystick.directionState.updateDirection((byte) 0);
                        } else {
                            changed = joystick.directionState.updateDirection((byte) 2);
                        }
                    } else if (right && !down) {
                        if (offX < offY) {
                            changed = joystick.directionState.updateDirection((byte) 0);
                        } else {
                            changed = joystick.directionState.updateDirection((byte) 3);
                        }
                    } else if (right && down) {
                        if (offX >= offY) {
                            changed = joystick.directionState.updateDirection((byte) 3);
                        } else {
                            changed = joystick.directionState.updateDirection((byte) 1);
                        }
                    } else if (!right && down) {
                        if (offX >= offY) {
                            changed = joystick.directionState.updateDirection((byte) 2);
                        } else {
                            changed = joystick.directionState.updateDirection((byte) 1);
                        }
                    }
                    break;
                // Mode 1 compares the offset ratio with 0.414 and 2.414: below the low bound one
                // axis code wins, between them a diagonal code 8 to 11, above the high bound the
                // other axis; a zero divisor falls back to an axis code.
                case 1:
                    if (!right && !down) {
                        if (offY != 0) {
                            // Example: offX 30, offY 40 gives 0.75, so diagonal code 8; offX 10,
                            // offY 40 gives 0.25, so 0.
                            rate = (float) offX / (float) offY;
                            if (rate < 0.414F) {
                                changed = joystick.directionState.updateDirection((byte) 0);
                            } else if (rate >= 0.414F && rate <= 2.414F) {
                                changed = joystick.directionState.updateDirection((byte) 8);
                            } else {
                                changed = joystick.directionState.updateDirection((byte) 2);
                            }
                        } else {
                            changed = joystick.directionState.updateDirection((byte) 2);
                        }
                    } else if (right && !down) {
                        if (offX != 0) {
                            // Here the ratio is offY over offX, so a small ratio means a mostly
                            // horizontal offset and gives 3.
                            rate = (float) offY / (float) offX;
                            if (rate < 0.414F) {
                                changed = joystick.directionState.updateDirection((byte) 3);
                            } else if (rate >= 0.414F && rate <= 2.414F) {
                                changed = joystick.directionState.updateDirection((byte) 10);
                            } else {
                                changed = joystick.directionState.updateDirection((byte) 0);
                            }
                        } else {
                            changed = joystick.directionState.updateDirection((byte) 0);
                        }
                    } else if (right && down) {
                        if (offY != 0) {
                            rate = (float) offX / (float) offY;
                            if (rate < 0.414F) {
                                changed = joystick.directionState.updateDirection((byte) 1);
                            } else if (rate >= 0.414F && rate <= 2.414F) {
                                changed = joystick.directionState.updateDirection((byte) 11);
                            } else {
                                changed = joystick.directionState.updateDirection((byte) 3);
                            }
                        } else {
                            changed = joystick.directionState.updateDirection((byte) 3);
                        }
                    } else if (!right && down) {
                        if (offX != 0) {
                            rate = (float) offY / (float) offX;
                            if (rate < 0.414F) {
                                changed = joystick.directionState.updateDirection((byte) 2);
                            } else if (rate >= 0.414F && rate <= 2.414F) {
                                changed = joystick.directionState.updateDirection((byte) 9);
                            } else {
                                changed = joystick.directionState.updateDirection((byte) 1);
                            }
                        } else {
                            changed = joystick.directionState.updateDirection((byte) 1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Listeners run only when updateDirection returns true, so a stick held in one direction
        // sends nothing more.
        if (changed) {
            joystick.dispatch(directionKey, joystick.directionState);
        }
    }

    private void attachListener(DirectionListener listener) {
        // The built-in key mapper and script callbacks share directionKey.
        super.handlers().add(directionKey, listener);
    }

    @Override
    public final void bindKeys() {
        // moveStick reads directionState, which exists only after this call.
        this.directionState = new DirectionState();
        JoystickTouchListener touchListener = new JoystickTouchListener(this);
        JoystickDirectionListener directionListener = new JoystickDirectionListener(this);
        this.addTouchUpListener(touchListener);
        this.addTouchDownListener(touchListener);
        this.addTouchDragListener(touchListener);
        this.attachListener(directionListener);
    }

    @Override
    protected final void load(DataInputStream source) throws IOException {
        super.load(source);
        // Stream order: mode byte, then the left, right, up-left, down-left, up-right and
        // down-right key bytes, each converted by InputManager.toKeyCode.
        this.mode = source.readByte();
        this.keyLeft = InputManager.toKeyCode(source.readByte());
        this.keyRight = InputManager.toKeyCode(source.readByte());
        this.keyUpLeft = InputManager.toKeyCode(source.readByte());
        this.keyDownLeft = InputManager.toKeyCode(source.readByte());
        this.keyUpRight = InputManager.toKeyCode(source.readByte());
        this.keyDownRight = InputManager.toKeyCode(source.readByte());
    }

    public final void addDirectionChanged(String name) {
        // Callbacks are cached by name so removeDirectionChanged can unregister the same object;
        // the cached callback must be a DirectionListener.
        Callback list = (Callback) this.listeners.get(name);
        if (list == null) {
            list = UiManager.getInstance().createDirectionListener(name);
            this.listeners.put(name, list);
        }

        this.attachListener((DirectionListener) list);
    }

    @Override
    public final boolean isContainer() {
        return false;
    }

    public final void removeDirectionChanged(String name) {
        Callback list = (Callback) this.listeners.remove(name);
        if (list != null) {
            super.handlers().remove(directionKey, (DirectionListener) list);
        }

    }
}
