/*
 * Annotation type with no members; not annotated for runtime retention.
 */
package com.dorvivia.storage;

public @interface Sensitive {}
