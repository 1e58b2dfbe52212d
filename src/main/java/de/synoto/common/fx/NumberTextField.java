/*
 * Abstract text field for entering a number with optional bounds, a display unit and an error
 * popup. Subclasses own the number, min and max properties and the parsing, and must call
 * initHandlers from their constructors. Its listeners rewrite the text on a number, format or unit
 * change, recompute the error state on a number or bound change, and add or remove items in a
 * context menu used as a tooltip. Text is parsed back into the number when focus is lost or Return
 * is pressed, converting from the display unit first.
 */
package de.synoto.common.fx;

import com.dordadex.common.lang.LanguageBundle;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;

public abstract class NumberTextField extends TextField {

  /**
   * Used by updateText, parsing and the bound messages; subclasses set it in their constructors.
   */
  private ObjectProperty<NumberFormat> numberFormat = new SimpleObjectProperty<>();
  /**
   * A ContextMenu shown beside the field by hand serves as the tooltip; it holds the error item
   * and the unit hint item and is shown only while the field has focus.
   */
  private ContextMenu fakeTooltip = new ContextMenu();
  private MenuItem fakeTooltipErorMenuItem = new MenuItem();
  private MenuItem fakeTooltipUnitMenuItem = new MenuItem();
  private BooleanProperty errorState = new SimpleBooleanProperty(false);
  private ObjectProperty<Unit> displayUnit = new SimpleObjectProperty<>(null);
  private StringProperty errorText = new SimpleStringProperty(null);

  /**
   * Gates the unit hint: the unit item's visibility is bound to it, and it is checked when the
   * display unit changes.
   */
  private BooleanProperty showInputUnitHint = new SimpleBooleanProperty(false);

  /**
   * Not called from this class's constructor because the abstract properties it listens to are
   * subclass fields, which are still null while the superclass constructor runs. Call it once per
   * instance, since each call adds another full set of listeners.
   */
  void initHandlers() {
    fakeTooltip.setStyle("-fx-control-inner-background: #FFF");

    /*
     * ErrorState - Changed Listener
     */
    this.errorStateProperty().addListener((observable, oldValue, newValue) -> {

      // A ChangeListener fires only on a real change, so the error item is added once when the
      // state turns true and removed when it turns back.
      if (isErrorState()) {
        this.setStyle("-fx-control-inner-background: #F00");

        // custom error text set?
        if (this.getErrorText() != null && !this.getErrorText().equals("")) {
          // custom errorText
          fakeTooltipErorMenuItem.setText(this.getErrorText());
        } else {
          // With neither bound set, the message stays empty, as when a caller sets the error state
          // directly.
          String valueErrorText = "";

          if (this.getMin() != null && this.getMax() == null) {
            // min
            valueErrorText = MessageFormat.format(LanguageBundle.getString("NumberTextField.outOfBounds.min"),
                this.getNumberFormat().format(this.getMin()));
          } else if (this.getMin() == null && this.getMax() != null) {
            // max
            valueErrorText = MessageFormat.format(LanguageBundle.getString("NumberTextField.outOfBounds.max"),
                this.getNumberFormat().format(this.getMax()));
          } else if (this.getMin() != null && this.getMax() != null) {
            // minmax
            valueErrorText = MessageFormat.format(LanguageBundle.getString("NumberTextField.outOfBounds.minmax"),
                this.getNumberFormat().format(this.getMin()),
                this.getNumberFormat().format(this.getMax()));
          }

          fakeTooltipErorMenuItem.setText(valueErrorText);
        }

        // show error item
        fakeTooltip.getItems().add(fakeTooltipErorMenuItem);
      } else {
        this.setStyle("");

        // hide error item
        fakeTooltip.getItems().remove(fakeTooltipErorMenuItem);
      }
    });

    this.displayUnitProperty().addListener((observable, oldValue, newValue) -> {
      // The item is updated only if the hint flag is already on; turning the flag on later does
      // not add an item for the current unit.
      if (isShowInputUnitHint()) {
        if (newValue == null) {
          fakeTooltip.getItems().remove(fakeTooltipUnitMenuItem);
        } else {
          fakeTooltipUnitMenuItem.setText("Input unit: "
              + this.getDisplayUnit().getName()
              + " ["
              + this.getDisplayUnit().getUnitSymbol() + "]");
          // Keeps the item from being added twice when the unit changes from one non-null value to
          // another.
          if (!fakeTooltip.getItems().contains(fakeTooltipUnitMenuItem)) {
            fakeTooltip.getItems().add(fakeTooltipUnitMenuItem);
          } // if
        }
      }
    });

    /*
     * Focus - Changed Listener
     */
    this.focusedProperty().addListener((observable, oldValue, newValue) -> {

      // Leaving the field commits the typed text, just as Return does.
      if (newValue == false) {
        // hide tooltip when no focus anymore
        hideTooltip();
        this.parseAndFormatInput();
      } else {
        // select the text once focused
        Platform.runLater(() -> {
          // Deferred until the current focus event has finished; skipped for an empty field or a
          // null number.
          if (this.getText() != null && !this.getText().isEmpty() && this.getNumber() != null) {
            this.selectAll();
          }
        });

        // show tooltip when focus is set
        showTooltip();
      }

    });

    // Any change to the popup items re-runs show or hide according to focus, so an error raised by
    // Return appears without leaving the field.
    fakeTooltip.getItems().addListener((InvalidationListener) observable -> {
      if (this.isFocused()) {
        // show tooltip when focus is set
        showTooltip();
      } else {
        // hide tooltip when no focus anymore
        hideTooltip();
      }
    });

    // The unit item stays in the list but is hidden while the flag is off; showTooltip skips the
    // popup when no item is visible.
    fakeTooltipUnitMenuItem.visibleProperty().bind(showInputUnitHintProperty());

    // ErrorState
    this.minProperty().addListener(observable -> {
      updateErrorState();
    });

    this.maxProperty().addListener(observable -> {
      updateErrorState();
    });

    // Registered before the text listener below, so on a number change the error state is updated
    // before the text is rewritten.
    this.numberProperty().addListener(observable -> {
      updateErrorState();
    });

    /*
     * self
     */
    this.numberProperty().addListener((observable, oldValue, newValue) -> {
      this.updateText();
    });

    this.displayUnitProperty().addListener((observable, oldValue, newValue) -> {
      this.updateText();
    });

    this.numberFormatProperty().addListener((observable, oldValue, newValue) -> {
      this.updateText();
    });

    /**
     * Handle the 'Return' event.<br>
     * <br>
     * formatInput
     */
    this.setOnAction(event -> {
      // Return commits the text without leaving the field.
      this.parseAndFormatInput();
    });
  } // initHandlers()

  /**
   * Manually show tooltip
   */
  private void showTooltip() {
    // Shown only when at least one item is visible, so a hidden unit hint alone opens nothing; the
    // popup sits 10 pixels to the right of the field.
    if (fakeTooltip.getItems().stream().anyMatch(MenuItem::isVisible)) {
      fakeTooltip.show(this, Side.RIGHT, 10, 0);

      // keep the tooltip's nodes out of the focus traversal
      Node node = fakeTooltip.getSkin().getNode();
      // Casts the skin's node to Parent; every descendant is made non-traversable each time the
      // popup opens.
      setAllChildrenFocusTraversable(false, ((Parent) node).getChildrenUnmodifiable());
    }
  } // showTooltip()

  /**
   * Manually hide tooltip.
   */
  private void hideTooltip() {
    fakeTooltip.hide();
  } // hideTooltip()

  private void updateText() {
    // Converts the stored value into the display unit only for display; the stored number itself
    // is not changed. A null number gives an empty field.
    Number number = this.getNumber();
    if (this.getNumber() != null) {
      if (this.getDisplayUnit() != null) {
        number = this.getDisplayUnit().convertToUnit(this.getNumber().doubleValue());
      } // if
      this.setText(this.getNumberFormat().format(number));
    } else {
      this.setText("");
    } // if
  }

  private void updateErrorState() {
    if (this.isOutOfBounds()) {
      this.setErrorState(true);
    } else {
      this.setErrorState(false);
    }
  } // updateErrorState()

  /**
   * Returns the parsed value, or null where a subclass allows an empty field; throws
   * ParseException when no number can be read from the start of the text.
   */
  protected abstract Number parseInput(String input) throws ParseException;

  /**
   * Try to parse the text field. If unsuccessful the text field is reset to the last parse-able value. If it is
   * successful, the value is formatted according to the provided number format. The user value (unformatted) is stored
   * in its respective property.
   */
  private void parseAndFormatInput() {
    try {
      String input = this.getText();
      // NumberFormat.parse reads from the start and ignores trailing text, so "12abc" gives 12 and
      // the field is reformatted to "12", while "abc" throws.
      Number parsedNumber = this.parseInput(input);

      // convert from the display unit
      if (this.getDisplayUnit() != null && parsedNumber != null) {
        // The typed value is in the display unit; it is converted back before storing, the reverse
        // of updateText.
        parsedNumber = this.getDisplayUnit().convertFromUnit(parsedNumber.doubleValue());
      } // if

      // Setting a changed value triggers reformatting; an unchanged one fires no event, so the
      // text is formatted here as well.
      this.setNumber(parsedNumber);
      updateText();
      // Selecting everything after a commit lets the next keystroke replace the whole value.
      this.selectAll();

    } catch (ParseException ex) {
      // If parsing fails keep old number value
      updateText();
    }
  } // parseAndFormatInput()

  public abstract Number getMin();

  public abstract Number getMax();

  /**
   * Boxed, and null in subclasses that allow an empty value; updateText and the focus handler
   * check for null.
   */
  public abstract Number getNumber();

  public abstract Property<? extends Number> minProperty();

  public abstract Property<? extends Number> maxProperty();

  public abstract Property<? extends Number> numberProperty();

  /**
   * Receives the parsed, unit-converted value, which is null when parseInput returns null.
   */
  public abstract void setNumber(Number n);

  /**
   * Checked on every number, min or max change; true turns the field red and adds the bound
   * message to the popup.
   */
  protected abstract boolean isOutOfBounds();

  public NumberFormat getNumberFormat() {
    return numberFormat.get();
  }

  public ObjectProperty<NumberFormat> numberFormatProperty() {
    return numberFormat;
  }

  public void setNumberFormat(NumberFormat numberFormat) {
    this.numberFormat.set(numberFormat);
  }

  public boolean isErrorState() {
    return errorState.get();
  }

  public BooleanProperty errorStateProperty() {
    return errorState;
  }

  public void setErrorState(boolean errorState) {
    this.errorState.set(errorState);
  }

  public Unit getDisplayUnit() {
    return displayUnit.get();
  }

  public ObjectProperty<Unit> displayUnitProperty() {
    return displayUnit;
  }

  public void setDisplayUnit(Unit displayUnit) {
    this.displayUnit.set(displayUnit);
  }

  public String getErrorText() {
    return errorText.get();
  }

  public StringProperty errorTextProperty() {
    return errorText;
  }

  public void setErrorText(String errorText) {
    this.errorText.set(errorText);
  }

  public boolean isShowInputUnitHint() {
    return showInputUnitHint.get();
  }

  public BooleanProperty showInputUnitHintProperty() {
    return showInputUnitHint;
  }

  public void setShowInputUnitHint(boolean showInputUnitHint) {
    this.showInputUnitHint.set(showInputUnitHint);
  }

  /**
   * Depth first: descendants are set before their parent node.
   */
  private static void setAllChildrenFocusTraversable(boolean traversable, ObservableList<Node> children) {
    for (Node child : children) {
      if (child instanceof Parent) {
        ObservableList<Node> subChilds = ((Parent) child).getChildrenUnmodifiable();
        setAllChildrenFocusTraversable(traversable, subChilds);
      }

      child.setFocusTraversable(traversable);
    }
  }
}
