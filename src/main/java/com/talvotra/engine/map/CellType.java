/*
 * Three constants declared in the order None, Map, Actor, so their ordinals are 0, 1 and 2.
 */
package com.talvotra.engine.map;

public enum CellType {
	None, Map, Actor
}
