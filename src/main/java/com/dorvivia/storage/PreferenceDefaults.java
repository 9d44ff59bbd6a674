/*
 * Public class with no members beyond its implicit default constructor.
 */
package com.dorvivia.storage;

public class PreferenceDefaults {
}
