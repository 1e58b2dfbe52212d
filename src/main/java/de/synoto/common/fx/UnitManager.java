package de.synoto.common.fx;

import java.util.Arrays;
import java.util.List;

public class UnitManager {
    /**
     * Fixed-size list: elements can be replaced but not added or removed. Millimetres must stay
     * first as the fallback unit.
     */
    private static List<Unit> availableUnits = Arrays.asList(new Unit("Millimeters", "mm", 1.0), new Unit("Inches", "inch", 0.0393701));

    public static List<Unit> getAvailableUnits() {
        return availableUnits;
    }

    /**
     * Get the unit object by its symbol
     * @param unitSymbol Unit symbol
     * @return Unit object or default unit if not found
     */
    public static Unit getUnitByUnitSymbol(String unitSymbol) {
        // Unknown or null symbols fall back to millimetres instead of failing.
        return getAvailableUnits().stream().filter(unit -> unit.getUnitSymbol().equals(unitSymbol)).findFirst().orElse(getAvailableUnits().get(0));
    }
}
