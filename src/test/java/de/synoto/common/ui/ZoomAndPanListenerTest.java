/*
 * Drives the canvas's zoom and pan listener directly, fetching it as the canvas's first wheel
 * listener and calling it with hand-built events. The wheel test puts the canvas in a window and
 * works on the Swing event thread. The drag test uses an unshown canvas, whose transform starts as
 * the identity. JUnit creates a new test instance per test, so each test gets its own canvas.
 */
package de.synoto.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The Swing canvas's wheel zoom and drag pan.
 */
class ZoomAndPanListenerTest {

    /**
     * An anonymous subclass with an empty paint2. With these arguments the tests expect a scale of
     * 2 one notch in, and limits of 4 zoomed in and 0.5 zoomed out.
     */
    private final ZoomAndPanCanvas canvas = new ZoomAndPanCanvas(-2, 1, 2.0) {
        @Override
        public void paint2(Graphics2D g) {
        }
    };

    private ZoomAndPanListener listener() {
        // The same listener also takes the mouse press and drag events in the pan test.
        return (ZoomAndPanListener) canvas.getMouseWheelListeners()[0];
    }

    private void wheel(int x, int y, int notches) {
        // The last argument is the wheel rotation: a negative value means notches turned away from
        // the user.
        listener().mouseWheelMoved(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, x, y, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, notches));
    }

    /** Where the drawing's origin is painted. */
    private Point2D origin() {
        // Maps the point (0, 0) through the current transform.
        return listener().getCoordTransform().transform(new Point2D.Double(), null);
    }

    @Test
    void wheelZoomsAboutThePointerWithinItsLevels() throws Exception {
        // below a label in a window, so the transform the canvas paints with holds its offset
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(new JLabel("above"), BorderLayout.NORTH);
            frame.add(canvas, BorderLayout.CENTER);
            frame.pack();
            frame.setVisible(true);
        });
        // Waits up to 100 × 50 ms = 5 s for the transform to stop being the identity, which
        // happens once the laid-out canvas has set it up.
        for (int i = 0; i < 100 && listener().getCoordTransform().isIdentity(); i++) {
            Thread.sleep(50);
        }
        try {
            SwingUtilities.invokeAndWait(() -> {
                // the drawing's origin lies under the canvas centre
                Point2D before = origin();
                wheel(canvas.getWidth() / 2, canvas.getHeight() / 2, -1);
                assertEquals(2.0, listener().getCoordTransform().getScaleX(), "a notch away from the user zooms in");
                assertEquals(before, origin(), "the point under the pointer stays");

                // From the level of scale 2, five more notches in would overshoot, so the scale
                // stops at 4.
                wheel(0, 0, -5);
                assertEquals(4.0, listener().getCoordTransform().getScaleX(), "no further in than level -2");
                // Ten notches out stop at a scale of 0.5.
                wheel(0, 0, 10);
                assertEquals(0.5, listener().getCoordTransform().getScaleX(), "no further out than level 1");
            });
        } finally {
            // Disposing in finally closes the window even when an assertion fails.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void dragPansByTheDistanceMoved() {
        // One notch in about (100, 50) doubles the scale and keeps that point fixed, so the
        // translation becomes 100 − 2·100 = −100 and 50 − 2·50 = −50.
        wheel(100, 50, -1);
        listener().mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
        listener().mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 30, 5, 1, false));
        // The drag from (10, 10) to (30, 5) moves by +20 and −5 pixels. These are added to the
        // translation as they are, not divided by the scale.
        assertEquals(-100.0 + 20, listener().getCoordTransform().getTranslateX(), 1e-9);
        assertEquals(-50.0 - 5, listener().getCoordTransform().getTranslateY(), 1e-9);
    }
}
