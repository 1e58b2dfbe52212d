/*
 * Number text field whose double value may be null, so the user can clear it. Empty text parses to
 * null instead of failing, setNumber(Number) passes null through, and a null value is never out of
 * bounds and shows as an empty field. The constructor takes no bounds, so min and max start open.
 */
package de.synoto.common.fx;

import java.text.NumberFormat;
import java.text.ParseException;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class NullableDoubleNumberTextField extends NumberTextField {
  private ObjectProperty<Double> number = new SimpleObjectProperty<>();
  private ObjectProperty<Double> max = new SimpleObjectProperty<>(null);
  private ObjectProperty<Double> min = new SimpleObjectProperty<>(null);

  public NullableDoubleNumberTextField() {
    // super
    this.setNumberFormat(NumberFormat.getNumberInstance());
    this.initHandlers();
  }

  @Override
  public Double getNumber() {
    return number.get();
  }

  public void setNumber(double number) {
    this.number.set(number);
  }

  @Override
  public ObjectProperty<Double> numberProperty() {
    return number;
  }

  @Override
  public void setNumber(Number n) {
    if (n == null) {
      this.number.set(null);
    } else {
      this.number.set(n.doubleValue());
    } // if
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
    // A cleared field is never in error; with max 100, a stored 150.0 returns true.
    if (this.getNumber() == null) {
      return false;
    } // if

    return ((this.getMax() != null && this.getNumber().compareTo(this.getMax()) > 0) || (this.getMin() != null && this.getNumber().compareTo(this.getMin()) < 0));
  }

  @Override
  protected Number parseInput(String input) throws ParseException {
    // Without this check, NumberFormat would throw ParseException on empty text and the old value
    // would be restored, so the field could never be cleared.
    if (input == null || input.length() == 0) {
      return null;
    } // if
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
