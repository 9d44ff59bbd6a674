/*
 * Holds one path as an array of polylines read back to back from a binary stream. Call load first,
 * because getSegments and release both use the array it creates.
 */
package com.talvotra.engine.path;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.platform.resource.Releasable;

import java.io.DataInputStream;
import java.io.IOException;

public final class Path implements BinaryReadable, Releasable {

    /**
     * Filled by load in stream order. It is null before load and after release.
     */
    private Polyline[] segments;

    // Reads a segment count followed by that many polylines.
    @Override
    public final void load(final DataInputStream is) throws IOException {
        final int total = is.readInt();
        this.segments = new Polyline[total];
        for(int i = 0; i < total; i++) {
            this.segments[i] = new Polyline();
            this.segments[i].load(is);
        }
    }

    /**
     * Returns the internal array, not a copy.
     */
    public final Polyline[] getSegments() {
        return this.segments;
    }

    @Override
    public final void release() {
        // Each polyline drops its point arrays before this path drops its reference to it.
        for (int i = 0; i < this.segments.length; i++) {
            this.segments[i].release();
            this.segments[i] = null;
        }
        this.segments = null;
    }
}
