/*
 * Number text field that stores a primitive int, starting at 0, with optional Integer bounds. It
 * registers the shared NumberTextField handlers before it sets the format and bounds, so those
 * setters already refresh the text and error state. Parsed input is narrowed to int when it is
 * stored.
 */
package de.synoto.common.fx;

import java.text.NumberFormat;
import java.text.ParseException;

import javafx.beans.NamedArg;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

public class IntegerNumberTextField extends NumberTextField {
  private IntegerProperty number = new SimpleIntegerProperty();
  private ObjectProperty<Integer> max = new SimpleObjectProperty<>(null);
  private ObjectProperty<Integer> min = new SimpleObjectProperty<>(null);

  public IntegerNumberTextField(@NamedArg("min") Integer min, @NamedArg("max") Integer max) {
    // super
    this.initHandlers();
    this.setNumberFormat(NumberFormat.getNumberInstance());

    // other values
    this.setMin(min);
    this.setMax(max);
  }

  @Override
  public Integer getNumber() {
    return number.get();
  }

  public void setNumber(int number) {
    this.number.set(number);
  }

  @Override
  public IntegerProperty numberProperty() {
    return number;
  }

  @Override
  public void setNumber(Number n) {
    // intValue truncates toward zero, so a typed 3.7 is stored as 3 and -3.7 as -3, and the text
    // is then rewritten to show the stored value.
    this.setNumber(n.intValue());
  }

  @Override
  public Integer getMax() {
    return max.get();
  }

  @Override
  public ObjectProperty<Integer> maxProperty() {
    return max;
  }

  public void setMax(Integer max) {
    this.max.set(max);
  }

  @Override
  protected boolean isOutOfBounds() {
    // Compares boxed Integers, and the stored int is never null; with min 1 and max 5, a stored 0
    // or 6 returns true.
    return ((this.getMax() != null && this.getNumber().compareTo(this.getMax()) > 0) || (this.getMin() != null && this.getNumber().compareTo(this.getMin()) < 0));
  }

  @Override
  protected Number parseInput(String input) throws ParseException {
    return this.getNumberFormat().parse(input);
  }

  @Override
  public Integer getMin() {
    return min.get();
  }

  @Override
  public ObjectProperty<Integer> minProperty() {
    return min;
  }

  public void setMin(Integer min) {
    this.min.set(min);
  }
}
