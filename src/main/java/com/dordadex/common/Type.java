/*
 * Enumerates the three product types that DriveType and FixationType use to choose their allowed
 * options.
 */
package com.dordadex.common;

public enum Type {
	PULLEY,
	HYDRAULIC_ELECTRIC,
	TRUCK;
}
