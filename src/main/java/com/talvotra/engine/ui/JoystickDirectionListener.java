/*
 * Turns a DirectionState change into key events on EngineFacade. When the direction differs from
 * the previous one, it releases the key bound to the old code, then presses the key bound to the
 * new code. Codes 0 and 1 use the joystick's first and second keys, 2 and 3 left and right, and 8
 * to 11 the four diagonal keys; -1 and 4 to 7 map to no key.
 */
package com.talvotra.engine.ui;

import com.talvotra.engine.bridge.EngineFacade;

final class JoystickDirectionListener extends DirectionListener {
    final Joystick joystick;

    JoystickDirectionListener(Joystick v) {
        this.joystick = v;
    }

    @Override
    public final void onDirectionChanged(Object sender, DirectionState state) {
        byte direction = state.getDirection();
        byte oldDirection = state.getPreDirection();
        EngineFacade facade = EngineFacade.getInstance();
        // With an unchanged direction nothing is released, but the press below still runs.
        if (direction != oldDirection) {
            switch (oldDirection) {
                case 0:
                    facade.keyReleased(this.joystick.getFirstKey());
                    break;
                case 1:
                    facade.keyReleased(this.joystick.getSecondKey());
                    break;
                case 2:
                    facade.keyReleased(this.joystick.keyLeft);
                    break;
                case 3:
                    // Case 3 has no break of its own and falls into the shared break, so only
                    // keyRight is affected; the press switch works the same way.
                    facade.keyReleased(this.joystick.keyRight);
                case 4:
                case 5:
                case 6:
                case 7:
                default:
                    break;
                case 8:
                    facade.keyReleased(this.joystick.keyUpLeft);
                    break;
                case 9:
                    facade.keyReleased(this.joystick.keyDownLeft);
                    break;
                case 10:
                    facade.keyReleased(this.joystick.keyUpRight);
                    break;
                case 11:
                    facade.keyReleased(this.joystick.keyDownRight);
            }
        }

        // After a change to -1 nothing is pressed, e.g. going from 10 to -1 only releases
        // keyUpRight.
        switch (direction) {
            case 0:
                facade.keyPressed(this.joystick.getFirstKey());
                break;
            case 1:
                facade.keyPressed(this.joystick.getSecondKey());
                break;
            case 2:
                facade.keyPressed(this.joystick.keyLeft);
                break;
            case 3:
                facade.keyPressed(this.joystick.keyRight);
            case 4:
            case 5:
            case 6:
            case 7:
            default:
                break;
            case 8:
                facade.keyPressed(this.joystick.keyUpLeft);
                break;
            case 9:
                facade.keyPressed(this.joystick.keyDownLeft);
                break;
            case 10:
                facade.keyPressed(this.joystick.keyUpRight);
                break;
            case 11:
                facade.keyPressed(this.joystick.keyDownRight);
        }

    }
}
