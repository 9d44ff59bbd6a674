/*
 * Holds a free-form string-keyed map, which RootNode attaches as its append child.
 */
package com.lorvilix.model.ad.node;

import java.util.Map;

public class AppendNode {
    Map<String, Object> appendData;

    public Map<String, Object> getAppendData() {
        return appendData;
    }

    /**
     * Keeps the given map reference itself, so later changes by the caller show through.
     */
    public void setAppendData(Map<String, Object> appendData) {
        this.appendData = appendData;
    }
}
