/*
 * Checked exception that Lock throws when the lock file is already held.
 */
package de.synoto.common;

public class AlreadyRunningException extends Exception {
  private static final long serialVersionUID = 1L;
}
