/*
 * Builds a side-view 2D model of a fan installation from a DordadexSituationFX, paints it with
 * Java2D and derives warnings from it. A change to any watched situation property or to the wing
 * cutout set runs the same sequence: calculate rebuilds the shapes, calculateWarnings checks them
 * with JTS geometry for overlaps and small gaps, and the registered change listeners run. The
 * shapes live in fields that painting and warning code share, so calculate has to run before
 * either reads them. x runs from the engine at negative x toward the radiator at x = A. Most parts
 * are centred on y = 0, and wings and flextips are built for positive y and then mirrored.
 */
package com.dordadex.dimensiontool;

import com.dordadex.common.DordadexFan;
import com.dordadex.common.DordadexSituationFX;
import com.dordadex.common.DordadexToolFX;
import com.dordadex.common.RotationDirection;
import com.dordadex.common.WingCutout;
import com.dordadex.common.lang.LanguageBundle;

import de.synoto.common.fx.Unit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;

import javax.imageio.ImageIO;

import org.locationtech.jts.awt.ShapeReader;
import org.locationtech.jts.awt.ShapeWriter;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.operation.distance.DistanceOp;

/**
 * Holds the computed shapes and their drawing colours. The constructor registers listeners on one
 * situation and no method here removes them, so an instance follows that situation for its whole
 * life.
 */
public class DordadexSituationDrawing {

    /**
     * Shared converter that convertToShape uses to turn JTS intersection results back into Java2D
     * shapes.
     */
    private ShapeWriter shapeWriter;
    private Color interferingColor;
    private Color interferingColor2;
    private Color hubColor;
    private Color engineColor;
    private Color wingStickColor;
    private Color flangeColor;
    private Color markerColor;
    private Color flextipsColor;
    private Color pipeColor;

    /**
     * Effective dimensions cached by calculate. For A, B1, B2, C, E1 and E2 a non-null overwrite
     * value wins over the situation's value, while D and S are always copied from the situation.
     */
    private double A;
    private double B1;
    private double B2;
    private double C;
    private double D;
    private double E1;
    private double E2;
    private double S;

    /**
     * Set by calculate. Once a fan is present, a zero diameter or flange depth is replaced there,
     * so the paint and warning code see fan-based values.
     */
    private boolean flextips;
    private double dordadexDiameter;
    private double flangeDepth;

    // make radiator a little wider for display purpose
    private double radiatorWidth;
    /**
     * Added in toImage to both scale denominators so the drawing keeps a margin.
     */
    private double imagePadding;
    // make radiator a little higher for display purpose
    private double radiatorHeightOffset;

    private DordadexSituationFX situation;
    private ObjectProperty<List<DordadexWarning>> warnings;

    /**
     * Two rectangles built from the effective dimensions in calculate, filled in orange tones and
     * tested against the fan geometry in calculateWarnings.
     */
    private Rectangle2D interferingContour;
    private Rectangle2D interferingContour2;

    /**
     * Rebuilt on every successful calculate, whether or not a fan is set.
     */
    private GeneralPath shroud;
    private Rectangle2D radiator;
    private Rectangle2D engine;

    private GeneralPath pipe;

    /**
     * Fan parts, rebuilt only while a fan is set, so they can still hold shapes from an earlier
     * fan. For this reason painting and warnings read them only when getFan() is non-null.
     */
    private Area wing1;
    private Area wing2;
    private Rectangle2D wingStick1;
    private Rectangle2D wingStick2;
    private Rectangle2D hubRect2;
    private Rectangle2D hubRect1;
    private Rectangle2D flangeRect1;
    private Rectangle2D flangeRect2;
    private Area flextipsRect1;
    private Area flextipsRect2;

    /**
     * Shapes added from outside and drawn last. They are kept across recalculations and removed
     * only by clearMarkers.
     */
    private List<Shape> markers;
    /**
     * Callbacks run after every recalculation and every marker change.
     */
    private List<Runnable> changeListeners;

    /**
     * Sets up colours and display margins, subscribes to the situation, and runs the first
     * calculation so shapes and warnings exist before any paint.
     */
    public DordadexSituationDrawing(DordadexSituationFX dordadexSituationFX) {
        shapeWriter = new ShapeWriter();
        interferingColor = new Color(227, 108, 10);
        interferingColor2 = new Color(176, 106, 60);
        hubColor = new Color(128, 128, 128);
        engineColor = new Color(0, 176, 80);
        wingStickColor = Color.black;
        flangeColor = Color.black;
        markerColor = Color.blue;
        flextipsColor = new Color(0f, 0f, 0f, 0.5f);
        pipeColor = Color.black;

        radiatorWidth = 50.0d;
        imagePadding = 50.0d;
        radiatorHeightOffset = 40.0d;

        flextips = false;
        dordadexDiameter = 0.0d;
        flangeDepth = 0.0d;

        warnings = new SimpleObjectProperty<>(new ArrayList<>());
        markers = new LinkedList<>();
        changeListeners = new LinkedList<>();

        situation = dordadexSituationFX;

        // A change in any of these properties can alter a shape or a warning. A property left out
        // of this list will not trigger a recalculation.
        List<ObservableValue> relevantProperties = Arrays.asList(
                situation.aProperty(),
                situation.b1Property(),
                situation.b2Property(),
                situation.cProperty(),
                situation.dProperty(),
                situation.e1Property(),
                situation.e2Property(),
                situation.fProperty(),
                situation.gProperty(),
                situation.hProperty(),
                situation.iProperty(),
                situation.sProperty(),
                situation.w1Property(),
                situation.w2Property(),
                situation.w3Property(),
                situation.x1Property(),
                situation.x2Property(),
                situation.yProperty(),
                situation.overwriteAProperty(),
                situation.overwriteB1Property(),
                situation.overwriteB2Property(),
                situation.overwriteCProperty(),
                situation.overwriteE1Property(),
                situation.overwriteE2Property(),
                situation.overwriteFlangeDepthProperty(),
                situation.dordadexDiameterProperty(),
                situation.radiatorICxPositionProperty(),
                situation.flextipsProperty(),
                situation.dordadexFanProperty()
        );

        // The order matters: calculateWarnings reads the shapes calculate just built, and
        // listeners run last so they see both fresh shapes and fresh warnings.
        relevantProperties
                .forEach(property -> property.addListener((observable, oldValue, newValue) -> {
                    calculate();
                    calculateWarnings();
                    notifyListeners();
                }));

        // Cutout edits change the wing and flextip shapes but are not properties in the list
        // above, so they need their own hook.
        situation.addWingCutoutSetRecursiveChangeListener(() -> {
            calculate();
            calculateWarnings();
            notifyListeners();
        });

        calculate();
        calculateWarnings();
        notifyListeners();
    }

    /**
     * Listeners are kept in a list, so adding the same Runnable twice makes it run twice per
     * change, and remove takes out only one entry.
     */
    public void addChangeListener(Runnable l) {
        changeListeners.add(l);
    }

    public void removeChangeListener(Runnable l) {
        changeListeners.remove(l);
    }

    private void notifyListeners() {
        changeListeners.forEach(Runnable::run);
    }

    /**
     * Returns false and leaves every field untouched when there is no situation or its data is
     * invalid. Otherwise it rebuilds the shapes from the current values and returns true. Painting
     * relies on this result to choose between the drawing and an error text.
     */
    public boolean calculate() {
        if (situation == null || !situation.hasValidData()) {
            return false;
        }

        A = situation.getOverwriteA() == null ? situation.getA() : situation.getOverwriteA();
        B1 = situation.getOverwriteB1() == null ? situation.getB1() : situation.getOverwriteB1();
        B2 = situation.getOverwriteB2() == null ? situation.getB2() : situation.getOverwriteB2();
        C = situation.getOverwriteC() == null ? situation.getC() : situation.getOverwriteC();
        D = situation.getD();
        E1 = situation.getOverwriteE1() == null ? situation.getE1() : situation.getOverwriteE1();
        E2 = situation.getOverwriteE2() == null ? situation.getE2() : situation.getOverwriteE2();
        S = situation.getS();
        flextips = situation.isFlextips();
        dordadexDiameter = situation.getEffectiveDiameter();
        // A missing flange override becomes 0, which the fan branch below treats as a request for
        // the optimal depth. An override of exactly 0 is replaced the same way.
        flangeDepth = situation.getOverwriteFlangeDepth() == null ? 0 : situation.getOverwriteFlangeDepth();

        // Engine height used only when no fan is set; with a fan it becomes the fan's flange
        // height.
        double engineHeight = 130.0d;

        if (getFan() != null) {
            // Zero means no value was given. The depth falls back to the situation's optimal
            // depth, and the diameter falls back to the fan's getG(), which makes getWingPoints
            // use clippingFactor 1.
            if (flangeDepth == 0) {
                flangeDepth = situation.getOptimalFlangeDepth();
            }
            if (dordadexDiameter == 0) {
                dordadexDiameter = getFan().getG();
            }

            // The hub starts at the flange face x = flangeDepth. Its first block is getC() long
            // and getM() tall, and its second block runs on to x = flangeDepth + getD() and is
            // getJ() tall, both centred on y = 0. That end x is what the radiator warning checks.
            hubRect1 = new Rectangle2D.Double(flangeDepth, -(getFan().getM() / 2.0d), getFan().getC(), getFan().getM());
            hubRect2 = new Rectangle2D.Double(flangeDepth + getFan().getC(),
                    -(getFan().getJ() / 2.0d),
                    getFan().getD() - getFan().getC(),
                    getFan().getJ()
            );

            // Each stick is 10 wide, centred on the middle of the first hub block, and spans from
            // the hub edge at getM()/2 to getF()/2. Example: getM()=80 and getF()=200 give y from
            // -100 to -40 here and from 40 to 100 for the second stick.
            wingStick1 = new Rectangle2D.Double(flangeDepth + getFan().getC() / 2.0d - 5.0d,
                    -getFan().getM() / 2.0d - (getFan().getF() - getFan().getM()) / 2.0d,
                    10.0d,
                    (getFan().getF() - getFan().getM()) / 2.0d
            );
            wingStick2 = new Rectangle2D.Double(flangeDepth + getFan().getC() / 2.0d - 5.0d,
                    getFan().getM() / 2.0d,
                    10.0d,
                    (getFan().getF() - getFan().getM()) / 2.0d
            );

            // the wings
            wing1 = getWing();
            // Built like wing1 and then flipped to negative y. Because the mirroring happens after
            // getWing, the cutouts subtracted there appear on both wings.
            wing2 = getWing();
            mirrorArea(wing2);

            // the flange
            flangeRect1 = new Rectangle2D.Double(0d,
                    -getFan().getFlangeA() / 2.0,
                    flangeDepth - getFan().getFlangeC(),
                    getFan().getFlangeA()
            );
            // The flange is two blocks from x = 0 to the flange face. The first is getFlangeA()
            // tall and reaches flangeDepth - getFlangeC(); the second is getFlangeB() tall and
            // covers the last getFlangeC().
            flangeRect2 = new Rectangle2D.Double(flangeDepth - getFan().getFlangeC(),
                    -getFan().getFlangeB() / 2.0d,
                    getFan().getFlangeC(),
                    getFan().getFlangeB()
            );

            // the pipe
            pipe = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 6);
            // A six-corner outline: from the hub end along y = -getH()/2 to x = flangeDepth +
            // getE(), then up to y = getI(), back getH() in x, down to y = getH()/2 and back to
            // the hub end. This forms an L whose vertical leg is getH() wide.
            pipe.moveTo(flangeDepth + getFan().getD(),
                    -getFan().getH() / 2.0d);
            pipe.lineTo(flangeDepth + getFan().getE(),
                    -getFan().getH() / 2.0d);
            pipe.lineTo(flangeDepth + getFan().getE(),
                    getFan().getI());
            pipe.lineTo(flangeDepth + getFan().getE() - getFan().getH(),
                    getFan().getI());
            pipe.lineTo(flangeDepth + getFan().getE() - getFan().getH(),
                    getFan().getH() / 2.0d);
            pipe.lineTo(flangeDepth + getFan().getD(),
                    getFan().getH() / 2.0d);
            pipe.closePath();

            // the flextips
            flextipsRect1 = getFlextip();
            flextipsRect2 = getFlextip();
            // The second flextip strip is flipped to negative y, like wing2.
            mirrorArea(flextipsRect2);

            // With a fan, the engine block is as tall as the flange's first block.
            engineHeight = getFan().getFlangeA();
        }

        // The engine is a fixed block 200 long that ends at x = 0, where the flange starts,
        // centred on y = 0.
        engine = new Rectangle2D.Double(-200d,
                -engineHeight / 2.0,
                200d,
                engineHeight
        );

        // The radiator starts at x = A and is radiatorWidth wide. Its height is D + 2S plus
        // radiatorHeightOffset above and below. Example: D=400, S=10 and offset 40 give y from
        // -250 to 250.
        radiator = new Rectangle2D.Double(A,
                -((D + 2.0 * S) / 2.0) - radiatorHeightOffset,
                radiatorWidth,
                D + 2.0 * S + radiatorHeightOffset * 2.0
        );

        // An open bracket that is only drawn. At x = A - C it goes from y = D/2 + S out 30
        // further, across to x = A, down along x = A to the mirrored point, back to A - C, and
        // ends at y = -(D/2 + S) without closing.
        shroud = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 6);
        shroud.moveTo(A - C, D / 2.0 + S);
        shroud.lineTo(A - C, D / 2.0 + S + 30.0);
        shroud.lineTo(A, D / 2.0 + S + 30.0);
        shroud.lineTo(A, -(D / 2.0 + S + 30.0));
        shroud.lineTo(A - C, -(D / 2.0 + S + 30.0));
        shroud.lineTo(A - C, -(D / 2.0 + S));

        // A fixed 100 by 75 block whose right edge is at x = A - B1 and whose smallest y is B2.
        // Only its position depends on the dimensions.
        interferingContour = new Rectangle2D.Double(
                A - B1 - 100.0,
                B2,
                100,
                75
        );

        // Spans x from A - E1 to A, and y from the shroud's outer edge -(D/2 + S + 30) up to -E2.
        // If E2 exceeds D/2 + S + 30, the height turns negative and the rectangle is empty.
        interferingContour2 = new Rectangle2D.Double(
                A - E1,
                -(D / 2.0 + S + 30.0),
                E1,
                D / 2.0 + S + 30.0 - E2
        );

        return true;
    }

    /**
     * Renders into a new ARGB image with the origin at the image centre, scaled the same in both
     * directions so the radiator and margins fit. paintDrawingToGraphics2D then flips x, so
     * positive model x extends to the left of the centre.
     */
    public BufferedImage toImage(int width, int height) {
        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bi.createGraphics();

        // Only half the width is available because x starts at the centre. Example: width 800,
        // height 600, A=300, D=400 and S=10 give 400/400 = 1.0 from the width and 600/510 ≈ 1.18
        // from the height, and min picks 1.0 so both fit. Integer halving drops a pixel on odd
        // widths.
        double scaleFactorWidth = (double)(width / 2) / (A + radiatorWidth + imagePadding);
        double scaleFactorHeight = (double)height / (D + 2.0 * S + radiatorHeightOffset + imagePadding);

        double scaleFactor = Math.min(scaleFactorWidth, scaleFactorHeight);

        g.translate(width * .5, height * .5);
        g.scale(scaleFactor, scaleFactor);

        Rectangle2D background = new Rectangle2D.Double(0, 0, width, height);
        g.setPaint(Color.WHITE);
        g.fill(background);

        paintDrawingToGraphics2D(g);

        return bi;
    }

    /**
     * Writes the toImage result as PNG. Any IOException from ImageIO passes to the caller.
     */
    public void saveDrawingToPNG(File outputFile, int width, int height) throws IOException {
        BufferedImage bi = toImage(width, height);
        ImageIO.write(bi, "PNG", outputFile);
    }

    /**
     * Paints in model units into any Graphics2D after recalculating; the caller sets the scale and
     * origin, as toImage does. Fan parts are painted only while a fan is set. The engine,
     * radiator, shroud and contours come after them and so cover any fan part they overlap.
     */
    public void paintDrawingToGraphics2D(Graphics2D g) {
        // paint the background
        g.setPaint(Color.white);
        // A 20000-unit square centred on the origin clears whatever lies within it before
        // painting.
        g.fill(new Rectangle2D.Float(-10000, -10000, 20000, 20000));
        g.setBackground(Color.white);

        // Recalculating here means each paint uses current values. On invalid data only the
        // localized message is drawn, at the origin.
        if (!calculate()) {
            // paint an error message if input data isn't valid
            g.setPaint(Color.black);
            g.setFont(new Font("SansSerif", Font.PLAIN, 20));

            g.scale(1, -1);
            g.drawString(LanguageBundle.getString("DordadexSituation.invalidData"), 0, 0);
            return;
        }

        // CAD coordinate system -> drawing coordinate system
        g.scale(-1, 1);

        // Without a fan, the fan fields can be null or left from an earlier fan, so only the fixed
        // parts are drawn.
        if (getFan() != null) {

            // draw the hub
            g.setPaint(hubColor);
            g.fill(hubRect1);
            g.fill(hubRect2);

            // draw the wing sticks
            g.setPaint(wingStickColor);
            g.fill(wingStick1);
            g.fill(wingStick2);

            // draw the wings
            g.setPaint(Color.red);
            g.fill(wing1);
            g.fill(wing2);

            // draw the flange
            g.setPaint(flangeColor);
            g.fill(flangeRect1);
            g.fill(flangeRect2);

            // draw the pipe
            g.setPaint(pipeColor);
            g.fill(pipe);

            // draw flextips
            if (flextips) {
                // The flextip strips are semi-transparent and painted after the wings, so the wing
                // tip shows through them.
                g.setPaint(flextipsColor);
                g.fill(flextipsRect1);
                g.fill(flextipsRect2);
            }
        }

        // draw the engine
        g.setPaint(engineColor);
        g.fill(engine);

        // draw the radiator
        g.setPaint(Color.BLACK);
        g.draw(radiator);

        // draw the shroud
        g.draw(shroud);

        // paint the engine interference contour 1
        g.setPaint(interferingColor);
        g.fill(interferingContour);

        // paint the engine interference contour 2
        g.setPaint(interferingColor2);
        g.fill(interferingContour2);

        // draw markers
        g.setPaint(markerColor);
        // FXGraphics2D skips a stroke equal to its last one, while the canvas restores the line
        // width after each paint, so another stroke goes first to have the wide one applied.
        g.setStroke(new BasicStroke());
        g.setStroke(new BasicStroke(3.0f));
        // Null entries are tolerated and skipped.
        markers.forEach(marker -> {
            if (marker != null) {
                g.draw(marker);
            }
        });
    }

    /**
     * Flattens curves with a flatness of 1 model unit and reads the resulting polygons into JTS.
     * Shapes made only of straight edges convert without change.
     */
    public Geometry convertToGeometry(Shape s) {
        PathIterator  pathIt = s.getPathIterator(null, 1d);
        return ShapeReader.read(pathIt, new GeometryFactory());
    }

    /**
     * Inverse of convertToGeometry for results such as intersections, reusing the shared writer.
     */
    public Shape convertToShape(Geometry g) {
        return shapeWriter.toShape(g);
    }

    /**
     * Builds a fresh warning list and sets it on the property at the end. Invalid data and a
     * missing fan each produce a single warning; otherwise each check below adds at most one
     * entry. Must follow calculate, since it reads the shape fields.
     */
    private void calculateWarnings() {

        // Formatting follows the application preferences, so distances are shown in the chosen
        // unit.
        DecimalFormat decimalFormat = DordadexToolFX.getInstance().getApplicationPreferences().getDecimalFormat();
        Unit unit = DordadexToolFX.getInstance().getApplicationPreferences().getUnit();

        List<DordadexWarning> newWarnings = new ArrayList<>();

        if (!situation.hasValidData()) {
            newWarnings.add(new DordadexWarning(LanguageBundle.getString("DordadexSituation.invalidData")));
        } else if (getFan() != null) {

            // Only the wings, wing sticks and hub take part in the contour checks; the flange,
            // pipe and flextips are not in this collection.
            GeometryCollection geomFan = new GeometryCollection(new Geometry[] {
                convertToGeometry(wing1),
                convertToGeometry(wing2),
                convertToGeometry(wingStick1),
                convertToGeometry(wingStick2),
                convertToGeometry(hubRect1),
                convertToGeometry(hubRect2),
            }, new GeometryFactory());
            Geometry geomInterferingContour = convertToGeometry(interferingContour);
            Geometry geomInterferingContour2 = convertToGeometry(interferingContour2);

            // Warning if flangeDepth is too small
            if (flangeDepth < 10) {
                newWarnings.add(new DordadexWarning(
                        LanguageBundle.getString("warnings.flangeTooSmall"),
                        new Point2D.Double(0, 0)
                ));
            }

            // Warning if Dordadex fan hub collides with radiator
            if (flangeDepth + getFan().getD() > A) {
                // Example: flangeDepth 40 and getD() 150 put the hub end at 190. A = 185 collides,
                // A = 195 leaves 5 and triggers the critical warning below, and A = 196 adds
                // nothing.
                newWarnings.add(new DordadexWarning(
                        LanguageBundle.getString("warnings.hubCollidesWithRadiator"),
                        new Point2D.Double(flangeDepth + getFan().getD(), 0)
                ));
            } else if (A - (flangeDepth + getFan().getD()) <= 5) {
                newWarnings.add(new DordadexWarning(MessageFormat.format(LanguageBundle.getString("warnings.fanRadiatorCritical"),
                        unit.convertAndFormat(decimalFormat, A - (flangeDepth + getFan().getD()))
                        ),
                        new Point2D.Double(flangeDepth + getFan().getD(), 0)
                ));
            }

            // Warning if Dordadex fan wing collides with interfering contour 2
            if (!geomInterferingContour2.isEmpty()) {
                // An overlap reports the overlap region itself as the warning's shape. Only a fan
                // that does not overlap gets the distance check.
                if (IntersectUtils.intersects(geomFan, geomInterferingContour2)) {
                    Shape intersection = convertToShape(IntersectUtils.intersection(geomFan, geomInterferingContour2));
                    newWarnings.add(new DordadexWarning(
                            LanguageBundle.getString("warnings.fanWingCollidesWithIC2"),
                            intersection
                    ));
                } else {
                    // Distances of 5 or less count as critical. The nearest point on the fan side
                    // becomes the warning location.
                    double distance = DistanceOp.distance(geomFan, geomInterferingContour2);
                    if (distance <= 5) {
                        Coordinate c[] = DistanceOp.nearestPoints(geomFan, geomInterferingContour2);
                        Point2D location = new Point2D.Double(c[0].x, c[0].y);
                        newWarnings.add(new DordadexWarning(
                                MessageFormat.format(LanguageBundle.getString("warnings.fanWingIC2Critical"),
                                unit.convertAndFormat(decimalFormat, distance)),
                                location
                        ));
                    }
                }
            }

            // Warning if Dordadex fan wing collides with interfering contour
            if (!geomInterferingContour.isEmpty()) {
                // The same two-stage test as for the second contour, with its own message keys.
                if (IntersectUtils.intersects(geomFan, geomInterferingContour)) {
                    Shape intersection = convertToShape(IntersectUtils.intersection(geomFan, geomInterferingContour));
                    newWarnings.add(new DordadexWarning(
                            LanguageBundle.getString("warnings.fanWingCollidesWithIC"),
                            intersection
                    ));
                } else {
                    double distance = DistanceOp.distance(geomFan, geomInterferingContour);
                    if (distance <= 5) {
                        Coordinate c[] = DistanceOp.nearestPoints(geomFan, geomInterferingContour);
                        Point2D location = new Point2D.Double(c[0].x, c[0].y);
                        newWarnings.add(new DordadexWarning(
                                MessageFormat.format(LanguageBundle.getString("warnings.fanWingICCritical"),
                                unit.convertAndFormat(decimalFormat, distance)),
                                location
                        ));
                    }
                }
            }

            // Warning if Dordadex fan feedthrough collides with radiator
            if (new Area(pipe).intersects(radiator)) {
                // The pipe overlap is tested with Java2D areas rather than JTS. The location is
                // the pipe's far x edge on y = 0.
                newWarnings.add(new DordadexWarning(
                        LanguageBundle.getString("warnings.feedthroughCollidesWithRadiator"),
                        new Point2D.Double(flangeDepth + getFan().getE(), 0)
                ));
            } else if (A - (flangeDepth + getFan().getE()) <= 5) {
                // Reached only when there is no overlap. It measures from the pipe's far x edge to
                // the radiator start and flags a gap of 5 or less.
                double pipeRadiatorDistance = A - (flangeDepth + getFan().getE());
                newWarnings.add(new DordadexWarning(MessageFormat.format(
                        LanguageBundle.getString("warnings.feedthroughRadiatorCritical"),
                        unit.convertAndFormat(decimalFormat, pipeRadiatorDistance)),
                        new Point2D.Double(flangeDepth + getFan().getE(), 0)
                ));
            }

            // Warning if diameter of Dordadex fan wings is greater than shroud diameter
            if (dordadexDiameter > D + 2.0 * S) {
                newWarnings.add(new DordadexWarning(
                        LanguageBundle.getString("warnings.fanWingsCollideWithShroud"),
                        new Point2D.Double(flangeDepth, D / 2.0 + S)
                ));
            }

            // Warning if Dordadex fan flange depth is not in ideal position
            if (Math.abs(flangeDepth - situation.getOptimalFlangeDepth()) > 3.0) {
                String detail;
                // Example: an optimal depth of 50 and a flangeDepth of 55 differ by 5, which is
                // above the 3 tolerance. The too-high detail is appended and 5 is shown in the
                // message; a flangeDepth of 52 would add nothing.
                if (flangeDepth - situation.getOptimalFlangeDepth() > 0.0) {
                    detail = LanguageBundle.getString("warnings.flangeDepthTooHigh");
                } else {
                    detail = LanguageBundle.getString("warnings.flangeDepthTooLow");
                }

                newWarnings.add(new DordadexWarning(
                        MessageFormat.format(LanguageBundle.getString("warnings.optimalFanPositionAltered"),
                        unit.convertAndFormat(decimalFormat, Math.abs(situation.getOptimalFlangeDepth() - flangeDepth)))
                        + " " + detail,
                        new Point2D.Double(flangeDepth, 0)
                ));
            }

            // Warning if Dordadex fan diameter is outside the allowed diameter range
            if (dordadexDiameter > getFan().getMaxDiameter()) {
                // These limits go into MessageFormat directly and are not converted through the
                // unit like the distances above.
                newWarnings.add(new DordadexWarning(
                        MessageFormat.format(LanguageBundle.getString("warnings.diamterTooBig"), getFan().getMaxDiameter())
                ));
            } else if (dordadexDiameter < getFan().getMinDiameter()) {
                newWarnings.add(new DordadexWarning(
                        MessageFormat.format(LanguageBundle.getString("warnings.diameterTooLow"), getFan().getMinDiameter())
                ));
            }

            // Warning if flextips collide with shroud
            if (flextips && dordadexDiameter / 2 + DordadexSituationFX.FLEXTIPS_HEIGHT / 2 > D / 2.0 + S) {
                // Compares the tip radius plus half the flextip height with the shroud's inner
                // radius D/2 + S. Example: with diameter 400, FLEXTIPS_HEIGHT at 20 and D/2 + S =
                // 205, 210 > 205 and the warning fires.
                newWarnings.add(new DordadexWarning(
                        LanguageBundle.getString("warnings.flextipsCollideWithShroud"),
                        new Point2D.Double(A - C, -(D / 2.0 + S))
                ));
            }
        } else {
            // DordadexFan isn't set
            newWarnings.add(new DordadexWarning(
                    LanguageBundle.getString("warnings.noDordadexFanSet")
            ));
        }

        // The whole list is swapped in at once, so readers never see a half-built list.
        setWarnings(newWarnings);
    }

    /**
     * Builds the upper flextip strip over the wing tip edge, between tip points 2 and 3. Each
     * FRONT_TOP cutout shifts point 2 by minus its width and each REAR_TOP cutout shifts point 3
     * by plus its width; the shifts add up when several are present. Cutout positions are used as
     * stored here.
     */
    private Area getFlextip() {

        Point2D wingPoints[] = getWingPoints();
        // getWingPoints returns new Point2D objects on every call, so moving these in place
        // changes nothing shared.
        Point2D flextipLeftEdge = wingPoints[2];
        Point2D flextipRightEdge = wingPoints[3];

        for (WingCutout wingCutout : situation.getWingCutoutSet().getWingCutouts()) {
            switch (wingCutout.getPosition()) {
                case FRONT_TOP:
                    flextipLeftEdge.setLocation(flextipLeftEdge.getX() - wingCutout.getWidth(), flextipLeftEdge.getY());
                    break;
                case REAR_TOP:
                    flextipRightEdge.setLocation(flextipRightEdge.getX() + wingCutout.getWidth(), flextipRightEdge.getY());
                    break;
            }
        }

        // The strip is as high as the flextips and centred on the tip line.
        flextipLeftEdge.setLocation(flextipLeftEdge.getX(), flextipLeftEdge.getY() - DordadexSituationFX.FLEXTIPS_HEIGHT / 2);
        flextipRightEdge.setLocation(flextipRightEdge.getX(), flextipRightEdge.getY() - DordadexSituationFX.FLEXTIPS_HEIGHT / 2);

        // A rectangle from the shifted edge up FLEXTIPS_HEIGHT, so it reaches half that height
        // past the wing tip on each side.
        GeneralPath flextip = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);

        flextip.moveTo(flextipLeftEdge.getX(), flextipLeftEdge.getY());
        flextip.lineTo(flextipRightEdge.getX(), flextipRightEdge.getY());
        flextip.lineTo(flextipRightEdge.getX(), flextipRightEdge.getY() + DordadexSituationFX.FLEXTIPS_HEIGHT);
        flextip.lineTo(flextipLeftEdge.getX(), flextipLeftEdge.getY() + DordadexSituationFX.FLEXTIPS_HEIGHT);
        flextip.closePath();

        return new Area(flextip);
    }

    /**
     * Returns the upper wing as the quadrilateral from getWingPoints with every cutout shape
     * subtracted. An empty cutout set leaves the full quadrilateral.
     */
    private Area getWing() {
        GeneralPath wing = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);

        Point2D[] wingPoints = getWingPoints();

        wing.moveTo(wingPoints[0].getX(), wingPoints[0].getY());
        wing.lineTo(wingPoints[1].getX(), wingPoints[1].getY());
        wing.lineTo(wingPoints[2].getX(), wingPoints[2].getY());
        wing.lineTo(wingPoints[3].getX(), wingPoints[3].getY());
        wing.closePath();

        Area wingArea = new Area(wing);

        // subtract the wing cutouts
        for (Shape cutoutPath : getWingCutoutShapes()) {
            // Area subtraction clips each cutout at the wing outline, so a cutout larger than the
            // wing simply removes the part it covers.
            Area cutoutArea = new Area(cutoutPath);
            wingArea.subtract(cutoutArea);
        }

        return wingArea;
    }

    /**
     * Returns fresh points in this order: 0 and 1 on the base at y = getF()/2, 2 and 3 on the tip
     * at y = effectiveDiameter/2. A diameter at or above getG() keeps the full tip. A smaller one
     * moves the tip x by clippingFactor and lowers the tip to the chosen diameter.
     */
    private Point2D[] getWingPoints() {
        double clippingFactor = 1.0;
        double effectiveDiameter = getFan().getG();
        if (dordadexDiameter < getFan().getG()) {
            effectiveDiameter = dordadexDiameter;
            // Linear interpolation of the tip width between the stick diameter F and the full
            // diameter G. Example: F=200, G=600, dordadexDiameter=400 gives factor 0.5, so the tip
            // x lies halfway between xMin and xMax. A diameter below F gives a negative factor,
            // and G equal to F divides by zero.
            clippingFactor = (dordadexDiameter - getFan().getF()) / (getFan().getG() - getFan().getF());
        }

        // Example: flangeDepth 50, getK() 20, getB() 100 and getA() 60 give base x 30 and 130,
        // xMin 130 and xMax 110. With factor 1 the tip runs from x 50 to 110; with factor 0.5 it
        // runs from 40 to 120.
        double xMin = flangeDepth - getFan().getK() + getFan().getB();
        double xMax = flangeDepth - getFan().getK() + (getFan().getB() - getFan().getA()) / 2.0 + getFan().getA();
        double x = xMin + clippingFactor * (xMax - xMin);

        // Point 3 is point 2 reflected about the base midpoint, at x0 + x1 - x, so the tip stays
        // centred over the base.
        Point2D[] wingPoints = {
                new Point2D.Double(
                        flangeDepth - getFan().getK(),
                        getFan().getF() / 2.0
                ),
                new Point2D.Double(
                        flangeDepth - getFan().getK() + getFan().getB(),
                        getFan().getF() / 2.0
                ),
                new Point2D.Double(
                        x,
                        effectiveDiameter / 2.0
                ),
                new Point2D.Double(
                        flangeDepth - getFan().getK() + (flangeDepth - getFan().getK() + getFan().getB() - x),
                        effectiveDiameter / 2.0
                )
        };

        return wingPoints;
    }

    /**
     * Builds one closed shape per cutout in upper-wing coordinates. Each starts at the chosen wing
     * corner, runs width along the base or tip edge, and for RECTANGLE also goes height toward the
     * other edge. It ends on the side edge at height from the corner, giving a triangle or a
     * four-corner shape.
     */
    private List<Shape> getWingCutoutShapes() {
        Point2D[] wingPoints = getWingPoints();
        List<Shape> cutoutShapes = new LinkedList<>();

        for (WingCutout wingCutout : situation.getWingCutoutSet().getWingCutouts()) {
            WingCutout.WingCutoutPosition effectivePosition = wingCutout.getPosition();
            // wingcutouts for a clockwise rotating fan must be mirrored for counterclockwise fans
            if (situation.getRotationDirection() == RotationDirection.COUNTER_CLOCKWISE) {
                // Counter-clockwise fans swap front and rear but keep top and bottom. The default
                // branch maps REAR_TOP to FRONT_TOP.
                switch (wingCutout.getPosition()) {
                    case FRONT_TOP:
                        effectivePosition = WingCutout.WingCutoutPosition.REAR_TOP;
                        break;
                    case REAR_BOTTOM:
                        effectivePosition = WingCutout.WingCutoutPosition.FRONT_BOTTOM;
                        break;
                    case FRONT_BOTTOM:
                        effectivePosition = WingCutout.WingCutoutPosition.REAR_BOTTOM;
                        break;
                    default:
                        effectivePosition = WingCutout.WingCutoutPosition.FRONT_TOP;
                        break;
                }
            }

            // Each position picks a wing corner and the far end of the side edge leaving it.
            // FRONT_TOP uses tip point 2 with base point 1 and REAR_TOP uses tip point 3 with base
            // point 0; the bottom positions use the same pairs in reverse.
            Point2D corner;
            Point2D oppositeCorner;
            switch (effectivePosition) {
                case FRONT_TOP:
                    corner = wingPoints[2];
                    oppositeCorner = wingPoints[1];
                    break;
                case REAR_BOTTOM:
                    corner = wingPoints[0];
                    oppositeCorner = wingPoints[3];
                    break;
                case FRONT_BOTTOM:
                    corner = wingPoints[1];
                    oppositeCorner = wingPoints[2];
                    break;
                default:
                    corner = wingPoints[3];
                    oppositeCorner = wingPoints[0];
                    break;
            }

            GeneralPath cutoutPath = new GeneralPath();
            cutoutPath.moveTo(corner.getX(), corner.getY());

            // add the first line
            switch (effectivePosition) {
                // Rear positions step +width in x and front ones -width. Top positions step along
                // the tip edge and bottom positions along the base edge.
                case REAR_TOP:
                case REAR_BOTTOM:
                    cutoutPath.lineTo(corner.getX() + wingCutout.getWidth(), corner.getY());
                    break;
                default:
                    cutoutPath.lineTo(corner.getX() - wingCutout.getWidth(), corner.getY());
                    break;
            }

            // add a second line for rectangular types
            if (wingCutout.getType() == WingCutout.WingCutoutType.RECTANGLE) {
                // Top cutouts reach down toward the base and bottom cutouts reach up toward the
                // tip, so the rectangle's inner corner lies height away from the edge.
                switch (effectivePosition) {
                    case FRONT_TOP:
                        cutoutPath.lineTo(corner.getX() - wingCutout.getWidth(), corner.getY() - wingCutout.getHeight());
                        break;
                    case REAR_TOP:
                        cutoutPath.lineTo(corner.getX() + wingCutout.getWidth(), corner.getY() - wingCutout.getHeight());
                        break;
                    case REAR_BOTTOM:
                        cutoutPath.lineTo(corner.getX() + wingCutout.getWidth(), corner.getY() + wingCutout.getHeight());
                        break;
                    case FRONT_BOTTOM:
                        cutoutPath.lineTo(corner.getX() - wingCutout.getWidth(), corner.getY() + wingCutout.getHeight());
                        break;
                }
            }

            // calculate the y position of the rear edge
            double y;
            // The last point lies height away from the corner's edge, on the same side as the
            // rectangle's second point.
            switch (effectivePosition) {
                case REAR_BOTTOM:
                case FRONT_BOTTOM:
                    y = corner.getY() + wingCutout.getHeight();
                    break;
                default:
                    y = corner.getY() - wingCutout.getHeight();
                    break;
            }

            // calculate the x position of the rear edge, based on factor between the y positions of the corner and the rear edge
            double factor = (corner.getY() - y) / (corner.getY() - oppositeCorner.getY());
            // factor is the fraction of the side's height covered, and x follows the side
            // linearly. Example: tip y 300, base y 100 and height 50 give factor 0.25; with corner
            // x 110 and opposite x 130 the point lands at x 115, y 250.
            cutoutPath.lineTo(corner.getX() - (corner.getX() - oppositeCorner.getX()) * factor,
                    y
            );

            // close the shape
            cutoutPath.closePath();

            cutoutShapes.add(cutoutPath);
        }

        return cutoutShapes;
    }

    /**
     * Markers do not trigger a recalculation; only the change listeners run.
     */
    public void addMarker(Shape shape) {
        markers.add(shape);
        notifyListeners();
    }

    public void clearMarkers() {
        markers.clear();
        notifyListeners();
    }

    /**
     * Joins the warning texts with CRLF and gives an empty string when there are no warnings.
     */
    public String getWarningsAsString() {
        return getWarnings().stream().map(DordadexWarning::getText).collect(Collectors.joining("\r\n"));
    }

    /**
     * Returns the list last set by calculateWarnings or setWarnings.
     */
    public List<DordadexWarning> getWarnings() {
        return warnings.get();
    }

    public ObjectProperty<List<DordadexWarning>> warningsProperty() {
        return warnings;
    }

    /**
     * Public, so outside code can replace the list, but the next recalculation overwrites it.
     */
    public void setWarnings(List<DordadexWarning> warnings) {
        this.warnings.set(warnings);
    }

    /**
     * Reflects the area across the x axis in place, mapping each (x, y) to (x, -y).
     */
    private void mirrorArea(Area a) {
        a.transform(new AffineTransform(1d, 0d, 0d, -1d, 0d, 0d));
    }

    /**
     * Read from the situation on every call, so a fan change is seen at once. It may return null,
     * which callers check.
     */
    private DordadexFan getFan() {
        return situation.getDordadexFan();
    }
}
