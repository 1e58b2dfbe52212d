/*
 * Output of one recalculation: four parallel arrays over the operating points and three verdicts
 * for fan diameter, speed and blade angle, each OK unless set otherwise.
 */
package com.dordadex.kennlinien;

import java.util.Arrays;
import java.util.Objects;

public class FanCharacteristicResult {

    /**
     * Verdict for one input: accepted, too big or too small.
     */
    public enum ErrorType { OK, TOO_BIG, TOO_SMALL }

    /**
     * Entries are null where the spreadsheet produced no number.
     */
    private Double[] airFlow;
    private Double[] efficiency;
    private Double[] power;
    private Double[] staticPressure;
    private ErrorType fanDiameterError = ErrorType.OK;
    private ErrorType speedOfRotationError = ErrorType.OK;
    private ErrorType bladeAngleError = ErrorType.OK;

    public Double[] getAirFlow() {
        return airFlow;
    }

    public void setAirFlow(Double[] airFlow) {
        this.airFlow = airFlow;
    }

    public Double[] getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(Double[] efficiency) {
        this.efficiency = efficiency;
    }

    public Double[] getPower() {
        return power;
    }

    public void setPower(Double[] power) {
        this.power = power;
    }

    public Double[] getStaticPressure() {
        return staticPressure;
    }

    public void setStaticPressure(Double[] staticPressure) {
        this.staticPressure = staticPressure;
    }

    public ErrorType getFanDiameterError() {
        return fanDiameterError;
    }

    public void setFanDiameterError(ErrorType fanDiameterError) {
        this.fanDiameterError = fanDiameterError;
    }

    public ErrorType getSpeedOfRotationError() {
        return speedOfRotationError;
    }

    public void setSpeedOfRotationError(ErrorType speedOfRotationError) {
        this.speedOfRotationError = speedOfRotationError;
    }

    public ErrorType getBladeAngleError() {
        return bladeAngleError;
    }

    public void setBladeAngleError(ErrorType bladeAngleError) {
        this.bladeAngleError = bladeAngleError;
    }

    /**
     * True when every air flow entry is null, meaning no operating point yielded a number.
     * Fourteen nulls give true and a single number gives false. An empty array also counts as
     * faulty, since a count of 0 equals a length of 0.
     */
    public boolean isFaulty() {
        return Arrays.stream(getAirFlow()).filter(Objects::isNull).count() == getAirFlow().length;
    }
}
