/*
 * Number text field that stores a primitive double, starting at 0.0, with optional Double bounds.
 * It registers the shared NumberTextField handlers before it sets the format and bounds, so those
 * setters already refresh the text and error state. Parsed Long or Double input is stored through
 * doubleValue.
 */
package de.synoto.common.fx;

import java.text.NumberFormat;
import java.text.ParseException;

import javafx.beans.NamedArg;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;

public class DoubleNumberTextField extends NumberTextField {
  private DoubleProperty number = new SimpleDoubleProperty();
  private ObjectProperty<Double> max = new SimpleObjectProperty<>(null);
  private ObjectProperty<Double> min = new SimpleObjectProperty<>(null);

  public DoubleNumberTextField(@NamedArg("min") Double min, @NamedArg("max") Double max) {
    // super
    this.initHandlers();
    this.setNumberFormat(NumberFormat.getNumberInstance());

    // other values
    this.setMin(min);
    this.setMax(max);
  }

  @Override
  public Double getNumber() {
    return number.get();
  }

  public void setNumber(double number) {
    this.number.set(number);
  }

  @Override
  public DoubleProperty numberProperty() {
    return number;
  }

  @Override
  public void setNumber(Number n) {
    // Calls doubleValue, so a null argument throws NullPointerException.
    this.setNumber(n.doubleValue());
  }

  @Override
  public Double getMax() {
    return max.get();
  }

  @Override
  public ObjectProperty<Double> maxProperty() {
    return max;
  }

  public void setMax(Double max) {
    this.max.set(max);
  }

  @Override
  protected boolean isOutOfBounds() {
    // The number can't be null because the property holds a primitive, so no null check is needed;
    // with min 0 and max 1, a stored 1.5 returns true.
    return ((this.getMax() != null && this.getNumber().compareTo(this.getMax()) > 0) || (this.getMin() != null && this.getNumber().compareTo(this.getMin()) < 0));
  }

  @Override
  protected Number parseInput(String input) throws ParseException {
    return this.getNumberFormat().parse(input);
  }

  @Override
  public Double getMin() {
    return min.get();
  }

  @Override
  public ObjectProperty<Double> minProperty() {
    return min;
  }

  public void setMin(Double min) {
    this.min.set(min);
  }
}
