/*
 * Checks IntersectUtils on a GeometryCollection of two squares, the shape the drawing passes for
 * the fan. An obstacle overlapping one member must count as intersecting and give just that
 * overlap. An obstacle in the gap between the members must give no intersection and an empty
 * result.
 */
package com.dordadex.dimensiontool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;

/**
 * Intersections with a GeometryCollection, as the drawing passes the fan.
 */
class IntersectUtilsTest {

    private final GeometryFactory factory = new GeometryFactory();

    /**
     * Square with its lower-left corner at (x, y) and side size, built from an envelope; a size
     * above zero gives a polygon.
     */
    private Geometry box(double x, double y, double size) {
        return factory.toGeometry(new Envelope(new Coordinate(x, y), new Coordinate(x + size, y + size)));
    }

    @Test
    void collectionIntersectsWhereOneMemberOverlaps() {
        Geometry fan = factory.createGeometryCollection(new Geometry[] {box(0, 0, 10), box(20, 0, 10)});
        Geometry obstacle = box(25, 5, 10);
        assertTrue(IntersectUtils.intersects(fan, obstacle));
        // The obstacle spans 25 to 35 by 5 to 15 and overlaps only the second square, 20 to 30 by
        // 0 to 10, in a 5 by 5 area of 25.
        assertEquals(25.0, IntersectUtils.intersection(fan, obstacle).getArea(), 1e-9);
        // Envelope takes x1, x2, y1, y2, so this is the rectangle from x 25 to 30 and y 5 to 10.
        assertEquals(new Envelope(25, 30, 5, 10), IntersectUtils.intersection(fan, obstacle).getEnvelopeInternal());
    }

    @Test
    void collectionBesideTheObstacleDoesNotIntersect() {
        Geometry fan = factory.createGeometryCollection(new Geometry[] {box(0, 0, 10), box(20, 0, 10)});
        // The obstacle spans x 11 to 19, inside the gap between 10 and 20.
        Geometry obstacle = box(11, 0, 8);
        assertFalse(IntersectUtils.intersects(fan, obstacle));
        assertTrue(IntersectUtils.intersection(fan, obstacle).isEmpty());
    }
}
