package de.synoto.common.fx;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;

public class StaticsFx {
    /**
     * Pops up an error dialog box with text field containing exception stack trace.
     * @param ex Exception
     * @param basicErrorMessage Error description
     * @param category Code category
     * @param level Severity of the error
     */
    public static void error(Exception ex, String basicErrorMessage, String category, Level level) {
        // The dialog must be built on the FX application thread, so this method may be called from
        // any thread and returns before the dialog is shown.
        Platform.runLater(() -> {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setTitle("Exception Dialog");
            alert.setHeaderText("An error has occured.");
            alert.setContentText(basicErrorMessage);

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            String exceptionText = sw.toString();

            Label label = new Label("The exception stacktrace was:");

            TextArea textArea = new TextArea(exceptionText);
            textArea.setEditable(false);
            textArea.setWrapText(true);

            textArea.setMaxWidth(Double.MAX_VALUE);
            textArea.setMaxHeight(Double.MAX_VALUE);
            GridPane.setVgrow(textArea, Priority.ALWAYS);
            GridPane.setHgrow(textArea, Priority.ALWAYS);

            GridPane expContent = new GridPane();
            expContent.setMaxWidth(Double.MAX_VALUE);
            expContent.add(label, 0, 0);
            expContent.add(textArea, 0, 1);

            // Set expandable Exception into the dialog pane.
            alert.getDialogPane().setExpandableContent(expContent);

            alert.showAndWait();
        });
        // Printed immediately on the calling thread, independent of when the dialog appears.
        ex.printStackTrace();
    }


    /**
     * Auto-hide the nodes in a certain GridPane-Row of a GridPane by binding the visibility to a BooleanBinding.
     * Rows are specified as FXMLRowIndex
     *
     * @param gp The GridPane containing the rows to autohide
     * @param rowIndex Row which is handled
     * @param binding The Property which is binded to the Rows visibility
     */
    public static void bindGridPaneRowVisibility(GridPane gp, Integer rowIndex, BooleanBinding binding) {
        Integer finalRowIndex = rowIndex;
        // Nodes without an explicit row index sit in row 0 in a GridPane, so they match only when
        // rowIndex is null.
        List<Node> controls = gp.getChildren().stream().filter(node -> {
            Integer nodeRowIndex = GridPane.getRowIndex(node);
            if (nodeRowIndex == null) {
                return finalRowIndex == null;
            } else if (nodeRowIndex.equals(finalRowIndex)) {
                return true;
            } else {
                return false;
            }
        }).collect(Collectors.toList());

        // Null is treated as row 0 for the row constraints below, after the node filter has
        // already used the null form.
        if (rowIndex == null) {
            rowIndex = 0;
        }

        for (Node control : controls) {
            // Binding managed to visible removes hidden nodes from layout instead of leaving empty
            // space.
            control.managedProperty().bind(control.visibleProperty());
            control.visibleProperty().bind(binding);
        }

        // The row needs an explicit constraint at this index, otherwise get throws. -1 is
        // USE_COMPUTED_SIZE when visible; 0 collapses the row when hidden.
        gp.getRowConstraints().get(rowIndex.intValue()).maxHeightProperty()
                .bind(Bindings.createDoubleBinding(() -> binding.getValue() ? -1D : 0D, binding));
        gp.getRowConstraints().get(rowIndex.intValue()).minHeightProperty()
                .bind(Bindings.createDoubleBinding(() -> binding.getValue() ? -1D : 0D, binding));
        gp.getRowConstraints().get(rowIndex.intValue()).prefHeightProperty()
                .bind(Bindings.createDoubleBinding(() -> binding.getValue() ? -1D : 0D, binding));
    }

    /**
     * JavaFX Color object to Hexcode String
     * @param color Color
     * @return Hex String of color
     */
    public static String colorToHexCode(Color color) {
        // Channels are truncated, not rounded: 0.5 gives 127, i.e. 7F. Opacity is dropped.
        return String.format("#%02X%02X%02X",
                (int)( color.getRed() * 255 ),
                (int)( color.getGreen() * 255 ),
                (int)( color.getBlue() * 255 ) );
    }
}
