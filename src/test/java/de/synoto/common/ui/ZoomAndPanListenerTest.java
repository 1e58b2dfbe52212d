package de.synoto.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;

import org.junit.jupiter.api.Test;

/**
 * The Swing canvas's wheel zoom and drag pan.
 */
class ZoomAndPanListenerTest {

    private final ZoomAndPanCanvas canvas = new ZoomAndPanCanvas() {
        @Override
        public void paint2(Graphics2D g) {
        }
    };

    private final ZoomAndPanListener listener = new ZoomAndPanListener(canvas, -2, 1, 2.0);

    private void wheel(int notches) {
        listener.mouseWheelMoved(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 100, 50, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, notches));
    }

    @Test
    void wheelZoomsAboutThePointerWithinItsLevels() {
        wheel(-1);
        AffineTransform transform = listener.getCoordTransform();
        assertEquals(2.0, transform.getScaleX());
        assertEquals(-100.0, transform.getTranslateX(), 1e-9, "the point under the pointer stays");

        wheel(-5);
        assertEquals(4.0, listener.getCoordTransform().getScaleX(), "no further in than level -2");
        wheel(10);
        assertEquals(0.5, listener.getCoordTransform().getScaleX(), "no further out than level 1");
    }

    @Test
    void dragPansByTheDistanceMoved() {
        wheel(-1);
        listener.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
        listener.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 30, 5, 1, false));
        assertEquals(-100.0 + 20, listener.getCoordTransform().getTranslateX(), 1e-9);
        assertEquals(-50.0 - 5, listener.getCoordTransform().getTranslateY(), 1e-9);
    }
}
