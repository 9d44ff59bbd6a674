/*
 * Converts a platform key code to the engine bit mask that KeyState stores.
 */
package com.talvotra.engine.input;

public interface KeyMapper
{
    int mapKeyCode(int keyCode);
}
