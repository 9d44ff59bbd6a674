/*
 * Annotation type with no members; without a retention given, it defaults to CLASS retention.
 */
package com.dorvivia.storage;

public @interface Cacheable {}
