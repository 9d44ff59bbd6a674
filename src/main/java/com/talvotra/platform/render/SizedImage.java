/*
 * Releasable image that reports its pixel width and height.
 */
package com.talvotra.platform.render;

import com.talvotra.platform.resource.Releasable;

public interface SizedImage extends Releasable {

    public int getWidth();
    public int getHeight();

}
