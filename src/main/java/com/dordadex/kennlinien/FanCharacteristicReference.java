/*
 * Data record for one fan type: hub type, blade count and blade type for display, the spreadsheet
 * file and reference index used by the calculation, and hub and diameter limits.
 */
package com.dordadex.kennlinien;

public class FanCharacteristicReference {

    public String hubType;
    public int    numberOfBlades;
    public String bladeType;
    public String excelFileName;
    public int    referenceIndex;
    public double hubDiameter;
    public double fanDiameterMin;
    public double fanDiameterMax;

    /**
     * Produces "hubType/numberOfBlades bladeType".
     */
    public String toString() {
        return hubType + "/" + numberOfBlades + " " + bladeType;
    }

    public String getCombinedHubName() {
        return hubType + "/" + numberOfBlades;
    }

    public String getCombinedBladeName() {
        return bladeType;
    }

}
