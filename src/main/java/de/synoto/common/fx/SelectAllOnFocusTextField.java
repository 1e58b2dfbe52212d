/*
 * Text field that selects all of its text whenever it gains focus. The selection is deferred with
 * Platform.runLater and skipped if focus has already moved on or the text is empty.
 */
package de.synoto.common.fx;

import javafx.application.Platform;
import javafx.scene.control.TextField;

public class SelectAllOnFocusTextField extends TextField {
  public SelectAllOnFocusTextField() {
    super();

    // Select all on focus
    focusedProperty().addListener((observable, oldValue, newValue) -> {
      if (newValue) {
        Platform.runLater(() -> {
          if (this.isFocused() && this.getText() != null && !this.getText().isEmpty()) {
            this.selectAll();
          }
        });
      }
    });
  }
}
