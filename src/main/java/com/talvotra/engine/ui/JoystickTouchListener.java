/*
 * Passes touch events to its Joystick: mouse types 0 and 2 move the stick to the touch point, and
 * type 1 sends it back to the centre.
 */
package com.talvotra.engine.ui;

import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.TouchListener;

final class JoystickTouchListener extends TouchListener {
    final Joystick joystick;

    JoystickTouchListener(Joystick v) {
        this.joystick = v;
    }

    @Override
    public final void onTouch(Object sender, MouseState state) {
        switch (state.getMouseType()) {
            case 0:
                Joystick.moveStick(this.joystick, state.getX(), state.getY(), false);
                break;
            case 1:
                // Shifting right by one halves each size, so a 200x120 joystick recentres at (100,
                // 60).
                Joystick.moveStick(this.joystick, this.joystick.getWidth() >> 1, this.joystick.getHeight() >> 1, true);
                break;
            case 2:
                Joystick.moveStick(this.joystick, state.getX(), state.getY(), false);
                break;
            // Any other mouse type is ignored.
            default:
                break;
        }

    }
}
