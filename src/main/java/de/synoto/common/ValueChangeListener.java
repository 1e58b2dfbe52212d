/*
 * Callback type for ValueChangeSupport, receiving the source object plus untyped old and new
 * values.
 */
package de.synoto.common;

public abstract class ValueChangeListener<E> {
  public abstract void valueChanged(E source, Object oldValue, Object newValue);
}
