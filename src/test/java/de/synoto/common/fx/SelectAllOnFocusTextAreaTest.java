/*
 * Shows a text area with a field below it in a window, presses TAB in the area and checks that the
 * focus moves on to the field while the text stays unchanged.
 */
package de.synoto.common.fx;

import static com.dordadex.Fx.call;
import static com.dordadex.Fx.run;
import static com.dordadex.Fx.settle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dordadex.Fx;

import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * TAB in the text area moves the focus on instead of inserting a tab.
 */
class SelectAllOnFocusTextAreaTest {

    @Test
    void tabMovesTheFocusToTheNextNode() throws Exception {
        Fx.startToolkit();
        SelectAllOnFocusTextArea area = call(SelectAllOnFocusTextArea::new);
        TextField next = call(TextField::new);
        // The window is shown before focus is requested, because a node only takes focus once its
        // scene is displayed.
        Stage stage = call(() -> {
            Stage window = new Stage();
            window.setScene(new Scene(new VBox(area, next)));
            window.show();
            area.setText("notes");
            area.requestFocus();
            return window;
        });
        settle();
        // A TAB press with no modifiers, so the focus moves forward to the field and not backward.
        run(() -> area.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.TAB, false, false, false, false)));
        settle();
        assertSame(next, stage.getScene().getFocusOwner());
        // The text is still exactly "notes", so no tab character was inserted.
        assertEquals("notes", area.getText());
        run(stage::hide);
    }
}
