package com.dordadex.dimensiontool.gui;

import com.dordadex.dimensiontool.DordadexSituationDrawing;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * Shows a dordadex canvas in the User Interface.
 */
public class DordadexCanvasFX extends ZoomAndPanCanvasFX {

    private ObjectProperty<DordadexSituationDrawing> drawing = new SimpleObjectProperty<>();

    /**
     * Empty constructor for a DordadexCanvas. Recenters the canvas whenever its size changes.
     */
    public DordadexCanvasFX() {
        super();
        // Both dimensions are watched so any resize keeps the drawing centred.
        widthProperty().addListener((evt) -> recenter());
        heightProperty().addListener(evt -> recenter());
    }

    /**
     * Implements the paint method. This is called on each repaint of this component. Just passes the
     * Graphics2D to the DordadexDrawing for paint.
     */
    @Override
    public void paint() {
        // we need to save the graphics context to not interfere with the canvas.
        if (getDrawing() != null) {
            // Saving and restoring around the painting keeps transforms and styles set by the
            // drawing from leaking into later canvas paints.
            getGraphicsContext2D().save();
            getDrawing().paintDrawingToGraphics2D(this.getFxGraphics2D());
            // restore the context, so the canvas works again
            getGraphicsContext2D().restore();
        }
    }

    public DordadexSituationDrawing getDrawing() {
        return drawing.get();
    }

    public ObjectProperty<DordadexSituationDrawing> drawingProperty() {
        return drawing;
    }

    /**
     * Each call adds a repaint listener to the new drawing; passing null throws when the listener
     * is added.
     */
    public void setDrawing(DordadexSituationDrawing drawing) {
        this.drawing.set(drawing);
        getDrawing().addChangeListener(this::repaint);
    }
}
