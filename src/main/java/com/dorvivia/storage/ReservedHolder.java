/*
 * Public class whose body declares no fields, methods or constructors.
 */
package com.dorvivia.storage;

public class ReservedHolder {

		  
}
