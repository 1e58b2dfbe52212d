/*
 * Table view with a writable selected-item property that is kept in two-way sync with the
 * selection model's read-only selected item. Two invalidation listeners copy the value in each
 * direction. Each copies only when the two values differ by identity, which ends the echo after
 * one round. Both constructors call construct, so the listeners exist for every instance.
 */
package de.synoto.common.fx;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.TableView;

public class ExtendedTableView<T> extends TableView<T> {
  /**
   * Bean name "selectedItem", owned by this view; it starts null, matching an empty selection.
   */
  private final ObjectProperty<T> selectedItemObjectProperty = new SimpleObjectProperty<>(this, "selectedItem", null);

  public ExtendedTableView() {
    super();

    this.construct();
  } // ExtendedTableView()

  public ExtendedTableView(ObservableList<T> items) {
    super(items);

    this.construct();
  } // ExtendedTableView(ObservableList<T> items)

  private void construct() {
    this.constructSelectedItem();
  }

  public void refresh() {
    super.refresh();
  } // refresh()

  public ObjectProperty<T> selectedItemProperty() {
    return selectedItemObjectProperty;
  }

  public T getSelectedItem() {
    return selectedItemObjectProperty.getValue();
  } // getSelectedItem()

  public void setSelectedItem(T value) {
    selectedItemObjectProperty.setValue(value);
  } // setSelectedItem()

  /**
   * Fluent setter that returns this view so the call can be chained after construction.
   */
  public ExtendedTableView<T> withSelectedItem(T value) {
    this.setSelectedItem(value);
    return this;
  }

  private void constructSelectedItem() {
    this.getSelectionModel().selectedItemProperty().addListener(new InvalidationListener() {

      @Override
      public void invalidated(Observable observable) {
        // Identity check, not equals: an equal but distinct object is still copied.
        if (ExtendedTableView.this.getSelectionModel().selectedItemProperty().get() != selectedItemObjectProperty.get()) {
          // Setting this property fires the second listener, which then finds both values
          // identical and does nothing.
          selectedItemObjectProperty.set(ExtendedTableView.this.getSelectionModel().selectedItemProperty().get());
        }
      } // invalidated
    }); // addListener

    this.selectedItemObjectProperty.addListener(new InvalidationListener() {

      @Override
      public void invalidated(Observable observable) {
        if (ExtendedTableView.this.getSelectionModel().selectedItemProperty().get() != selectedItemObjectProperty.get()) {
          // Selects by item; this fires the first listener, which sees identical values and
          // returns.
          ExtendedTableView.this.getSelectionModel().select(selectedItemObjectProperty.get());
        } // if
      } // invalidated
    }); // addListener
  } // constructSelectedItem
}
