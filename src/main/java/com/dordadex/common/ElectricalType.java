/*
 * Enumerates the two supply voltages, 12 V and 24 V.
 */
package com.dordadex.common;

public enum ElectricalType {
	VOLTS_12,
	VOLTS_24;
}
