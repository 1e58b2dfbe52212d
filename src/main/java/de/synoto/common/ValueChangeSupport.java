/*
 * Keeps an ordered list of value change listeners and calls each one, in order of registration,
 * when an event is fired.
 */
package de.synoto.common;

import java.util.LinkedList;
import java.util.List;

public class ValueChangeSupport<E> {
  private List<ValueChangeListener<E>> listeners = new LinkedList<ValueChangeListener<E>>();

  public void addValueChangeListener(ValueChangeListener<E> listener) {
    listeners.add(listener);
  }

  public void removeValueChangeListener(ValueChangeListener<E> listener) {
    listeners.remove(listener);
  }

  public void fireValueChangedEvent(E source, Object oldValue, Object newValue) {
    for (ValueChangeListener<E> listener : listeners) {
      // An IllegalStateException from one listener is dropped so the remaining listeners still
      // run; any other exception ends the loop.
      try {
        listener.valueChanged(source, oldValue, newValue);
      } catch (IllegalStateException ex) {
        // ignore
      }
    }
  }
}
