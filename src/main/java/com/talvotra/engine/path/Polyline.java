/*
 * Stores a polyline's points as two parallel short arrays, so point i is (xs[i], ys[i]). The load
 * method fills both arrays, and release drops them.
 */
package com.talvotra.engine.path;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.platform.resource.Releasable;

import java.io.DataInputStream;
import java.io.IOException;

public final class Polyline implements BinaryReadable, Releasable {

    /**
     * Both arrays get the same length from the single count read in load.
     */
    private short[] xs, ys;

    // Reads a point count followed by that many (x, y) short pairs.
    @Override
    public final void load(final DataInputStream is) throws IOException {
        final int total = is.readInt();
        this.xs = new short[total];
        this.ys = new short[total];
        // Each point's x is read before its y. For example, a count of 2 reads x0, y0, x1, y1,
        // which is four shorts, or 8 bytes after the count.
        for(int i = 0; i < total; i++) {
            this.xs[i] = is.readShort();
            this.ys[i] = is.readShort();
        }
    }

    /**
     * Returns the internal array, so writes through it change this polyline.
     */
    public final short[] getXs() {
        return this.xs;
    }

    public final short[] getYs() {
        return this.ys;
    }

    @Override
    public final void release() {
        this.xs = null;
        this.ys = null;
    }
}
