/*
 * Holds a list of RequestCache entries; the setter stores the given list and the getter returns
 * that same list.
 */
package com.lorvilix.model;

import java.util.List;

public class ActionCacheMap {
	  private List<RequestCache> cacheArray;

	public List<RequestCache> getCacheArray() {
		return cacheArray;
	}

	public void setCacheArray(List<RequestCache> cacheArray) {
		this.cacheArray = cacheArray;
	}

	

}
