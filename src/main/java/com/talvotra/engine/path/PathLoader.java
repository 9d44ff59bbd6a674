/*
 * Reads every path of a scene from one packed asset when update runs, then hands itself to the
 * base class through dispatch. The file starts with a path count, followed by the paths, each
 * parsed by Path.load from the same stream. A read failure is printed and swallowed, so dispatch
 * still runs. The dispose method releases each path and clears the array.
 */
package com.talvotra.engine.path;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.platform.render.Assets;

import java.io.DataInputStream;
import java.io.InputStream;

public class PathLoader extends AiBehavior {

    private Path[] paths;

    // Loads every path from the packed scene file, then reports itself to the base class.
    @Override
    public final void update() {
        try {
            final InputStream is = Assets.open("scene/path/path.bin");
            final DataInputStream dis = new DataInputStream(is);
            final int total = dis.readInt();
            this.paths = new Path[total];
            for(int i = 0; i < total; i++){
                this.paths[i] = new Path();
                this.paths[i].load(dis);
            }
            dis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when loading failed, since the catch above does not return.
        super.dispatch(this);
    }

    @Override
    public final void onEvent(Object param) {}

    /**
     * The idx value must be between 0 and the file's count minus 1. For example, a file with 3
     * paths accepts 0, 1 or 2.
     */
    public final Polyline[] getSegments(final int idx) {
        return this.paths[idx].getSegments();
    }

    @Override
    public final void dispose() {
        for (int i = 0; i < this.paths.length; i++) {
            this.paths[i].release();
            this.paths[i] = null;
        }
        this.paths = null;
    }
}
