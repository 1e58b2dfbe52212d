/*
 * Number text field that stores its value as a nullable BigDecimal with optional BigDecimal
 * bounds. The constructor registers the shared NumberTextField handlers before it sets the format
 * and bounds, so those setters already run the text and error-state listeners. Parsed input
 * arrives from NumberFormat as a Long or Double and is turned into a BigDecimal through its
 * decimal text.
 */
package de.synoto.common.fx;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;

import javafx.beans.NamedArg;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class BigDecimalNumberTextField extends NumberTextField {
  private ObjectProperty<BigDecimal> number = new SimpleObjectProperty<>();
  private ObjectProperty<BigDecimal> max = new SimpleObjectProperty<>(null);
  private ObjectProperty<BigDecimal> min = new SimpleObjectProperty<>(null);

  public BigDecimalNumberTextField(@NamedArg("min") BigDecimal min, @NamedArg("max") BigDecimal max) {
    // super
    this.initHandlers();
    this.setNumberFormat(NumberFormat.getNumberInstance());

    // other values
    this.setMin(min);
    this.setMax(max);
  }

  @Override
  public BigDecimal getNumber() {
    return number.get();
  }

  public void setNumber(BigDecimal number) {
    this.number.set(number);
  }

  @Override
  public ObjectProperty<BigDecimal> numberProperty() {
    return number;
  }

  @Override
  public void setNumber(Number n) {
    // Goes through the number's decimal text, so a typed 0.1 stays exactly 0.1; a null argument
    // throws.
    this.setNumber(new BigDecimal(n.toString()));
  }

  @Override
  public BigDecimal getMax() {
    return max.get();
  }

  @Override
  public ObjectProperty<BigDecimal> maxProperty() {
    return max;
  }

  public void setMax(BigDecimal max) {
    this.max.set(max);
  }

  @Override
  protected boolean isOutOfBounds() {
    // A number that is still null, such as before any input is committed, never counts as out of
    // bounds.
    if (this.getNumber() == null) {
      return false;
    } // if

    // compareTo ignores scale, so with max 10 a value of 10.00 is in bounds while 10.01 is out; a
    // null bound leaves that side open.
    return ((this.getMax() != null && this.getNumber().compareTo(this.getMax()) > 0) || (this.getMin() != null && this.getNumber().compareTo(this.getMin()) < 0));
  }

  @Override
  protected Number parseInput(String input) throws ParseException {
    return this.getNumberFormat().parse(input);
  }

  @Override
  public BigDecimal getMin() {
    return min.get();
  }

  @Override
  public ObjectProperty<BigDecimal> minProperty() {
    return min;
  }

  public void setMin(BigDecimal min) {
    this.min.set(min);
  }
}
