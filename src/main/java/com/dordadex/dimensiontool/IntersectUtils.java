package com.dordadex.dimensiontool;

import java.util.LinkedList;
import java.util.List;

import org.locationtech.jts.geom.Geometry;

/**
 * Intersection tests that also work when an argument is a GeometryCollection, by going through
 * its members one by one.
 */
public class IntersectUtils {

    /**
     * A plain geometry counts as one member; only the top level of a collection is split, and a
     * collection with no members gives false.
     */
    public static boolean intersects(Geometry a, Geometry b) {
        for (int i = 0; i < a.getNumGeometries(); i++) {
            for (int j = 0; j < b.getNumGeometries(); j++) {
                if (a.getGeometryN(i).intersects(b.getGeometryN(j))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The non-empty intersections of all member pairs, as one geometry.
     */
    public static Geometry intersection(Geometry a, Geometry b) {
        List<Geometry> intersections = new LinkedList<>();
        for (int i = 0; i < a.getNumGeometries(); i++) {
            for (int j = 0; j < b.getNumGeometries(); j++) {
                Geometry intersection = a.getGeometryN(i).intersection(b.getGeometryN(j));
                if (!intersection.isEmpty()) {
                    intersections.add(intersection);
                }
            }
        }
        // When no pair overlaps, the list is empty and an empty geometry is built.
        return a.getFactory().buildGeometry(intersections);
    }
}
