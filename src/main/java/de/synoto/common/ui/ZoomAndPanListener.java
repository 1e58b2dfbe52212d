package de.synoto.common.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

/**
 * Mouse, motion and wheel listener of a ZoomAndPanCanvas: a drag pans, the wheel zooms about the
 * pointer, one level per notch, between the minimum and maximum zoom level.
 */
public class ZoomAndPanListener extends MouseAdapter {
	/**
	 * Positive levels are zoomed out. With factor 1.2, level 10 is about 0.16 times the start
	 * scale, and level -20 is about 38 times it.
	 */
	private static final int DEFAULT_MIN_ZOOM_LEVEL = -20;
	private static final int DEFAULT_MAX_ZOOM_LEVEL = 10;
	private static final double DEFAULT_ZOOM_MULTIPLICATION_FACTOR = 1.2;

	private Component targetComponent;

	private int zoomLevel = 0;
	private int minZoomLevel;
	private int maxZoomLevel;
	private double zoomMultiplicationFactor;

	private Point dragStartScreen;

	private AffineTransform coordTransform = new AffineTransform();

	public ZoomAndPanListener(Component targetComponent) {
		this(targetComponent, DEFAULT_MIN_ZOOM_LEVEL, DEFAULT_MAX_ZOOM_LEVEL, DEFAULT_ZOOM_MULTIPLICATION_FACTOR);
	}

	public ZoomAndPanListener(Component targetComponent, int minZoomLevel, int maxZoomLevel, double zoomMultiplicationFactor) {
		this.targetComponent = targetComponent;
		this.minZoomLevel = minZoomLevel;
		this.maxZoomLevel = maxZoomLevel;
		this.zoomMultiplicationFactor = zoomMultiplicationFactor;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		dragStartScreen = e.getPoint();
	}

	/**
	 * Moves the drawing by the distance the pointer moved, measured in drawing coordinates.
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		// A drag whose press this listener did not see only records its start.
		if (dragStartScreen == null) {
			dragStartScreen = e.getPoint();
			return;
		}
		Point2D dragStart = transformPoint(dragStartScreen);
		Point2D dragEnd = transformPoint(e.getPoint());
		coordTransform.translate(dragEnd.getX() - dragStart.getX(), dragEnd.getY() - dragStart.getY());
		// The start moves with every event, so each event pans by its own step only, measured
		// through the current transform in drawing units.
		dragStartScreen = e.getPoint();
		targetComponent.repaint();
	}

	/**
	 * Each notch away from the user zooms in by the factor, each notch towards the user zooms out;
	 * the point under the pointer stays where it is.
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		int notches = e.getWheelRotation();
		for (int i = 0; i < Math.abs(notches); i++) {
			double scale;
			// At a limit the loop stops, and any remaining notches of this event are dropped.
			if (notches > 0 && zoomLevel < maxZoomLevel) {
				zoomLevel++;
				scale = 1 / zoomMultiplicationFactor;
			} else if (notches < 0 && zoomLevel > minZoomLevel) {
				zoomLevel--;
				scale = zoomMultiplicationFactor;
			} else {
				break;
			}
			// Scaling works about the drawing origin; translating by how far the point under the
			// pointer shifted puts it back under the pointer.
			Point2D before = transformPoint(e.getPoint());
			coordTransform.scale(scale, scale);
			Point2D after = transformPoint(e.getPoint());
			coordTransform.translate(after.getX() - before.getX(), after.getY() - before.getY());
		}
		targetComponent.repaint();
	}

	/**
	 * The drawing point under a point of the component. The stored transform is the one the canvas
	 * paints with, which holds the component's offset in its window, so the point is first taken
	 * into window coordinates.
	 */
	private Point2D transformPoint(Point screenPoint) {
		Window window = SwingUtilities.getWindowAncestor(targetComponent);
		Point windowPoint = window == null ? screenPoint : SwingUtilities.convertPoint(targetComponent, screenPoint, window);
		try {
			return coordTransform.inverseTransform(windowPoint, null);
		} catch (NoninvertibleTransformException e) {
			// A transform that cannot be inverted, such as a zero scale, falls back to the window
			// point.
			return windowPoint;
		}
	}

	public AffineTransform getCoordTransform() {
		return coordTransform;
	}

	public void setCoordTransform(AffineTransform coordTransform) {
		// zoomLevel is not reset, so the limits still count from the current level.
		this.coordTransform = coordTransform;
	}
}
