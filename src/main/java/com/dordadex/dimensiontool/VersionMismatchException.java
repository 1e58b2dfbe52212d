/*
 * Checked exception that carries no message or data of its own.
 */
package com.dordadex.dimensiontool;

public class VersionMismatchException extends Exception {

    private static final long serialVersionUID = 1L;
}
