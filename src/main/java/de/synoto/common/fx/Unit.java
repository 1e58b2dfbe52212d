package de.synoto.common.fx;

import java.text.DecimalFormat;

public class Unit {

    private String name;
    private String unitSymbol;
    private double factor;
    /**
     * Shared by all units; at most two decimals, trailing zeros omitted, e.g. 12.3456 gives
     * "12.35".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     *
     * @param name The name of the unit
     * @param unitSymbol The unitsymbol
     * @param factor The factor to multiply the default unit mm with. (e.g. for conversion to inch -> 1 mm = 0.0393701
     *               inch => inch.setFactor(0.0393701))
     */
    public Unit(String name, String unitSymbol, double factor) {
        this.name = name;
        this.unitSymbol = unitSymbol;
        this.factor = factor;
    }

    /**
     * Convert a value in mm to value in this unit
     * @param value Value
     * @return converted value
     */
    public Double convertToUnit(Double value) {
        if (value == null) {
            return null;
        } else {
            // Multiplies a millimetre value, e.g. 25.4 mm times 0.0393701 gives about 1.0 inch.
            return value * factor;
        }
    }

    /**
     * Convert a value in this unit to mm
     * @param value Value
     * @return converted value
     */
    public Double convertFromUnit(Double value) {
        if (value == null) {
            return null;
        } else {
            // Inverse of convertToUnit; a factor of zero yields infinity or NaN.
            return value / factor;
        }
    }

    /**
     * Convert a value in mm to this unit and return formatted string, inclusive unit symbol
     * @param decimalFormat Format used for the converted value
     * @param number Value in mm
     * @return Formatted string
     */
    public String convertAndFormat(DecimalFormat decimalFormat, Double number) {
        // A null number gives an empty string, as an empty number field shows.
        if (number == null) {
            return "";
        }
        return decimalFormat.format(this.convertToUnit(number)) + " " + this.getUnitSymbol();
    }

    /**
     * Convert a value in mm and return the rounded value.
     * @param value Value in mm
     * @return Converted value rounded to two decimal places
     */
    public String convertValueAndRound(Double value) {
        if (value == null) {
            return "";
        }
        return decimalFormat.format(convertToUnit(value));
    }

    public String getName() {
        return name;
    }

    public String getUnitSymbol() {
        return unitSymbol;
    }

    public double getFactor() {
        return factor;
    }

    @Override
    public String toString() {
        return getName() + " [" + getUnitSymbol() + "]";
    }
}
