/*
 * Holds a warning text and an optional marker shape for the area it concerns; the text-only
 * constructor leaves the marker null.
 */
package com.dordadex.dimensiontool;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

public class DordadexWarning {

    private String text;
    private Shape marker;

    public String getText() {
        return text;
    }

    public Shape getMarker() {
        return marker;
    }

    public DordadexWarning(String text) {
        this.text = text;
        this.marker = null;
    }

    public DordadexWarning(String text, Point2D markerAt) {
        // A point becomes a 20 by 20 circle centred on it, e.g. (50, 30) gives bounds from (40,
        // 20) to (60, 40).
        this(text, new Ellipse2D.Double(markerAt.getX() - 10, markerAt.getY() - 10, 20, 20));
    }

    public DordadexWarning(String text, Shape marker) {
        this.text = text;
        this.marker = marker;
    }

}
