/*
 * Member-less annotation type, left at the default CLASS retention.
 */
package com.dorvivia.storage;

public @interface Versioned {}
