/*
 * Checked exception type with no fields or message of its own.
 */
package com.dordadex.dimensiontool.report;

public class SituationTypeNotSetException extends Exception {
}
