package de.synoto.common.fx;

import com.sun.javafx.scene.control.behavior.TextAreaBehavior;
import com.sun.javafx.scene.control.skin.TextAreaSkin;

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
      if (event.getCode() == KeyCode.TAB) {
        // Uses the skin's behaviour, so it only works after the skin has been created.
        TextAreaSkin textSKin = (TextAreaSkin) this.getSkin();
        TextAreaBehavior textAreaBehavior = (TextAreaBehavior) textSKin.getBehavior();
        textAreaBehavior.callAction("TraverseNext");
        // Consumed so no tab character gets inserted.
        event.consume();
      }
    });
  } // SelectAllOnFocusTextArea()
}
