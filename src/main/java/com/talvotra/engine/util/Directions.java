package com.talvotra.engine.util;

/**
 * Directions: 0 up, 1 down, 2 left, 3 right.
 */
public final class Directions {

    private Directions() {
    }

    /** The opposite direction: 0 and 1, 2 and 3 swap. */
    public static byte opposite(byte direction) {
        return (byte) (direction ^ 1);
    }
}
