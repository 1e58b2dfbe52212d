package de.synoto.common.fx;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.scene.chart.Axis;
import javafx.scene.chart.LineChart;
import javafx.scene.shape.CubicCurveTo;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.PathElement;

/**
 * Line chart that draws each series as a smooth curve through its points.
 */
public class SmoothLineChart<X, Y> extends LineChart<X, Y> {

  public SmoothLineChart(Axis<X> xAxis, Axis<Y> yAxis) {
    super(xAxis, yAxis);
  }

  /**
   * Replaces the straight segments that LineChart lays out with cubic curves (Catmull-Rom), so
   * the curve still passes through every point.
   */
  @Override
  protected void layoutPlotChildren() {
    // The points are read back from the straight path that super has just laid out, in display
    // coordinates.
    super.layoutPlotChildren();

    for (Series<X, Y> series : getData()) {
      // A series without a Path node is left alone.
      if (!(series.getNode() instanceof Path)) {
        continue;
      } // if
      Path path = (Path) series.getNode();

      // LineChart's path repeats its first point (MoveTo, then LineTo to it); a point equal to the
      // one before it would swing the curve back, so it is skipped
      List<Point2D> points = new ArrayList<>();
      for (PathElement element : path.getElements()) {
        Point2D point = null;
        if (element instanceof MoveTo) {
          point = new Point2D(((MoveTo) element).getX(), ((MoveTo) element).getY());
        } else if (element instanceof LineTo) {
          point = new Point2D(((LineTo) element).getX(), ((LineTo) element).getY());
        } // if
        if (point != null && (points.isEmpty() || !point.equals(points.get(points.size() - 1)))) {
          points.add(point);
        } // if
      }
      // With fewer than three distinct points, the straight line is kept.
      if (points.size() < 3) {
        continue;
      } // if

      List<PathElement> curve = new ArrayList<>();
      curve.add(new MoveTo(points.get(0).getX(), points.get(0).getY()));
      for (int i = 0; i < points.size() - 1; i++) {
        // At either end the missing neighbour is replaced by the end point, so p0 equals p1 on the
        // first segment and p3 equals p2 on the last.
        Point2D p0 = points.get(Math.max(i - 1, 0));
        Point2D p1 = points.get(i);
        Point2D p2 = points.get(i + 1);
        Point2D p3 = points.get(Math.min(i + 2, points.size() - 1));
        // Each control point lies a sixth of the neighbours' chord from its end point; e.g. with
        // p0 (0,0) and p2 (6,6), control1 is p1 plus (1,1).
        Point2D control1 = p1.add(p2.subtract(p0).multiply(1.0 / 6.0));
        Point2D control2 = p2.subtract(p3.subtract(p1).multiply(1.0 / 6.0));
        curve.add(new CubicCurveTo(control1.getX(), control1.getY(), control2.getX(), control2.getY(), p2.getX(), p2.getY()));
      }
      path.getElements().setAll(curve);
    }
  } // layoutPlotChildren()
}
