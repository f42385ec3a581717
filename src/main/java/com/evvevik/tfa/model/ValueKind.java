/*
 * Marks whether a StyleBuilder value is a drawable or a color.
 */
package com.evvevik.tfa.model;

public enum ValueKind {
	DRAWABLE,
	COLOR;
}
