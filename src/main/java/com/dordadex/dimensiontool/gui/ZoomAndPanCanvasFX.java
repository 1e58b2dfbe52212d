/*
 * Abstract JavaFX canvas that pans on mouse drag and zooms on scroll by putting an affine
 * transform on its own graphics context, then clears to white and calls the subclass's paint. The
 * pan offset and zoom live in fields, and reapplyTransformation rebuilds the whole transform from
 * them on every change instead of adding to the previous one. fxGraphics2D wraps the same context,
 * so Java2D drawing done in paint goes through that transform too.
 */
package com.dordadex.dimensiontool.gui;

import javafx.scene.Cursor;
import javafx.scene.canvas.Canvas;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.paint.Color;
import javafx.scene.transform.Affine;

import org.jfree.fx.FXGraphics2D;

/**
 * Canvas with pan and zoom functionality
 */
public abstract class ZoomAndPanCanvasFX extends Canvas {

    private FXGraphics2D fxGraphics2D;

    /**
     * Canvas pixel position of the last mouse press; a drag is measured from here.
     */
    private double dragStartedX = 0.0;
    private double dragStartedY = 0.0;

    /**
     * Pan offset committed when the last drag ended; each new drag adds its movement to it.
     */
    private double lastDragX = 0.0;
    private double lastDragY = 0.0;

    /**
     * Pan offset in use, including any drag still in progress.
     */
    private double deltaX = 0.0;
    private double deltaY = 0.0;

    private double zoom = 1.0;

    public ZoomAndPanCanvasFX() {
        super();
        setCursor(Cursor.OPEN_HAND);

        // Created once; it draws through this canvas's context, so it picks up every transform set
        // on that context later.
        fxGraphics2D = new FXGraphics2D(getGraphicsContext2D());

        setOnMousePressed((MouseEvent event) -> {
            dragStartedX = event.getX();
            dragStartedY = event.getY();
            setCursor(Cursor.CLOSED_HAND);
        });

        setOnMouseDragged((MouseEvent event) -> {
            // Committed offset plus movement since the press: committed 100, pressed at x=50, now
            // at x=80 gives deltaX 130.
            deltaX = lastDragX + event.getX() - dragStartedX;
            deltaY = lastDragY + event.getY() - dragStartedY;
            reapplyTransformation();
        });

        setOnMouseReleased((MouseEvent event) -> {
            // Committing here makes the next drag continue from where this one stopped instead of
            // jumping back.
            lastDragX = deltaX;
            lastDragY = deltaY;
            setCursor(Cursor.OPEN_HAND);
        });

        setOnScroll((ScrollEvent event) -> {
            double zoomFactor = 1.05;
            if (event.getDeltaY() < 0) {
                // Zooming out uses 0.95, which is not the inverse of 1.05, so one step in and one
                // step out leaves zoom at 0.9975.
                zoomFactor = 2.0 - zoomFactor;
            }

            // Zoom multiplies with no lower or upper bound.
            zoom *= zoomFactor;
            reapplyTransformation();
        });
    }

    public void reapplyTransformation() {
        Affine affine = new Affine();
        // Translation is appended before scale, so a drawing point (x, y) lands at (deltaX +
        // zoom*x, deltaY + zoom*y); zoom scales about the panned origin, not the mouse position.
        affine.appendTranslation(deltaX, deltaY);
        affine.appendScale(zoom, zoom);

        getGraphicsContext2D().setTransform(affine);

        repaint();
    }

    public void repaint() {
        reset();
        paint();
    }

    /**
     * Called before paint so each repaint starts on a blank canvas.
     */
    private void reset() {
        // Fills without the current transform, so the rectangle covers the whole visible canvas
        // however it is panned or zoomed; the transform is restored afterwards.
        getGraphicsContext2D().save();
        getGraphicsContext2D().setTransform(new Affine());
        getGraphicsContext2D().setFill(Color.WHITE);
        getGraphicsContext2D().fillRect(0, 0, getWidth(), getHeight());
        getGraphicsContext2D().restore();
    }

    /**
     * Moves the drawing origin to the canvas centre and sets both the committed and current
     * offsets, so the next drag continues from the centre.
     */
    public void recenter() {
        Affine affine = new Affine();
        affine.appendTranslation(getWidth() / 2, getHeight() / 2);
        // This transform has no scale, but the zoom field keeps its value, so the next pan or
        // scroll puts the scale back.
        getGraphicsContext2D().setTransform(affine);

        lastDragX = getWidth() / 2;
        deltaX = getWidth() / 2;
        lastDragY = getHeight() / 2;
        deltaY = getHeight() / 2;

        repaint();
    }

    /**
     * Override to add paint stuff
     */
    public abstract void paint();

    public FXGraphics2D getFxGraphics2D() {
        return fxGraphics2D;
    }
}
