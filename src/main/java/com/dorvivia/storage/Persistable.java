/*
 * Member-less annotation type; with no retention given it defaults to CLASS.
 */
package com.dorvivia.storage;

public @interface Persistable {}
