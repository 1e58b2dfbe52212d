/*
 * Enumerates the two rotation senses, clockwise and counter-clockwise.
 */
package com.dordadex.common;

public enum RotationDirection {
	CLOCKWISE, COUNTER_CLOCKWISE;
}
