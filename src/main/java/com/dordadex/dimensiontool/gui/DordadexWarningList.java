/*
 * Shows the warnings of a drawing as red, wrapping labels in a vertical box and rebuilds them
 * whenever the drawing's warnings property changes. Hovering a label shades it and adds that
 * warning's marker to the drawing; leaving it clears the markers.
 */
package com.dordadex.dimensiontool.gui;

import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.dimensiontool.DordadexSituationDrawing;
import com.dordadex.dimensiontool.DordadexWarning;

import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

public class DordadexWarningList extends VBox {

    private static final String LABEL_STYLE = "-fx-background-color: #CCC";
    DordadexSituationDrawing drawing;

    /**
     * Must be called before the list shows anything; it subscribes to the warnings property and
     * then fills the list once with the current warnings.
     */
    public void setDrawing(DordadexSituationDrawing drawing) {
        this.drawing = drawing;
        this.drawing.warningsProperty().addListener((observable, oldValue, newValue) -> reloadWarnings(newValue));
        reloadWarnings(this.drawing.getWarnings());
    }

    /**
     * Reloads the warnings to show.
     * Warnings show a red label and a shape for marking the problematic area on demand.
     */
    private void reloadWarnings(List<DordadexWarning> warningsToShow) {
        // The rebuild is queued on the FX thread, so warning changes raised on another thread
        // still update the children there.
        Platform.runLater(() -> {
            getChildren().clear();
            warningsToShow.forEach((DordadexWarning warn) -> {
                Label label = new Label();
                label.setWrapText(true);
                label.setText(warn.getText());
                label.setTextFill(Color.RED);
                label.addEventFilter(MouseEvent.MOUSE_ENTERED, event -> toggleWarning(event, label, warn, true));
                label.addEventFilter(MouseEvent.MOUSE_EXITED, event -> toggleWarning(event, label, warn, false));
                getChildren().add(label);
            });
            // An empty list shows one placeholder text, in the default colour rather than red.
            if (warningsToShow.isEmpty()) {
                Label label = new Label();
                label.setWrapText(true);
                label.setText(LanguageBundle.getString("warnings.empty"));
                getChildren().add(label);
            }
        });
    }

    /**
     * Entering an unshaded label shades it and adds its marker. Any other call clears the shade
     * and every marker only when the pointer lies outside the label's scene bounds, so an exit
     * event still inside the label changes nothing.
     */
    private synchronized void toggleWarning(MouseEvent event, Label label, DordadexWarning warn, boolean toggle) {
        Bounds boundsInScene = label.localToScene(label.getBoundsInLocal());
        if (toggle && !label.getStyle().equals(LABEL_STYLE)) {
            label.setStyle(LABEL_STYLE);
            drawing.addMarker(warn.getMarker());
        } else if (!boundsInScene.contains(event.getSceneX(), event.getSceneY())) {
            label.setStyle("");
            drawing.clearMarkers();
        }
    }
}
