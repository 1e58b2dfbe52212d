/*
 * Swing drawing surface that gives subclasses a coordinate system centred in the component, with y
 * pointing up. One listener object takes mouse, motion and wheel events and holds the current
 * transform. When the init flag is set, paint builds that transform from the component size;
 * otherwise it reapplies the stored one. Either way it then calls paint2.
 */
package de.synoto.common.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

public abstract class ZoomAndPanCanvas extends JComponent {
	private static final long serialVersionUID = 1L;
	/**
	 * True until the next paint. Resize, move, show and hide set it again, so the transform is
	 * rebuilt from the new size.
	 */
	private boolean init = true;
	private ZoomAndPanListener zoomAndPanListener;

	public ZoomAndPanCanvas() {
		this.zoomAndPanListener = new ZoomAndPanListener(this);
		initializeListener();
	}

	public ZoomAndPanCanvas(int minZoomLevel, int maxZoomLevel, double zoomMultiplicationFactor){
		this.zoomAndPanListener = new ZoomAndPanListener(this,minZoomLevel, maxZoomLevel, zoomMultiplicationFactor);
		initializeListener();

	}

	private void initializeListener() {
		addMouseListener(zoomAndPanListener);
		addMouseMotionListener(zoomAndPanListener);
		addMouseWheelListener(zoomAndPanListener);

		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent componentEvent) {
				init = true;
				repaint();
			}

			@Override
			public void componentMoved(ComponentEvent componentEvent) {
				init = true;
				repaint();
			}

			@Override
			public void componentShown(ComponentEvent componentEvent) {
				init = true;
				repaint();
			}

			@Override
			public void componentHidden(ComponentEvent componentEvent) {
				init = true;
				repaint();
			}
		});
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(600, 500);
	}

	@Override
	public void paint(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics;
		if (init) {
			init = false;
			Dimension d = getSize();
			// For the 600x500 preferred size the origin lands at pixel (300,250). Integer division
			// drops the half pixel for odd sizes.
			int xc = d.width / 2;
			int yc = d.height / 2;
			g.translate(xc, yc);
			// Mirrors the y axis so that positive y values are drawn upward.
			g.scale(1, -1);

			zoomAndPanListener.setCoordTransform(g.getTransform());
		} else {
			// Reuses the transform last stored in the listener instead of rebuilding it from the
			// size.
			g.setTransform(zoomAndPanListener.getCoordTransform());
		}

		paint2(g);
	}

	public abstract void paint2(Graphics2D g);

}
