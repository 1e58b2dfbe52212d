/*
 * Enumerates the two fan airflow modes, suction and blowing.
 */
package com.dordadex.common;

public enum FanType {
	SUCTION, BLOW;
}
