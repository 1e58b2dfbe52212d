package de.synoto.common.fx;

import javafx.application.Platform;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Text area that selects everything on focus and moves focus on TAB.
 */
public class SelectAllOnFocusTextArea extends TextArea {

  public SelectAllOnFocusTextArea() {
    super();

    // Select all on focus
    focusedProperty().addListener((observable, oldValue, newValue) -> {
      if (newValue) {
        // Deferred until after the focusing mouse press, and rechecked since focus may already be
        // gone.
        Platform.runLater(() -> {
          if (this.isFocused() && this.getText() != null && !this.getText().isEmpty()) {
            this.selectAll();
          }
        });
      }
    });

    // TAB moves the focus to the next node instead of inserting a tab
    this.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
      if (event.getCode() == KeyCode.TAB && !event.isControlDown()) {
        // Consumed so no tab character gets inserted; the text area moves the focus on for
        // Ctrl+TAB, so the key is passed on as that.
        event.consume();
        fireEvent(new KeyEvent(event.getSource(), event.getTarget(), event.getEventType(), event.getCharacter(),
            event.getText(), event.getCode(), event.isShiftDown(), true, event.isAltDown(), event.isMetaDown()));
      } // if
    });
  } // SelectAllOnFocusTextArea()
}
