/*
 * Annotation type with no members; default CLASS retention applies.
 */
package com.dorvivia.storage;

public @interface Transient {}
