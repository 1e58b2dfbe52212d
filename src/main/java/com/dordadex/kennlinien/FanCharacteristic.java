/*
 * Declares the observable inputs, derived values, result and failure of a fan characteristic, each
 * with getters, setters or property accessors so callers can read, change or listen to them.
 */
package com.dordadex.kennlinien;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.scene.paint.Color;

public interface FanCharacteristic {

    ObjectProperty<FanCharacteristicReference> fanProperty();
    FanCharacteristicReference getFan();
    void setFan(FanCharacteristicReference fan);

    DoubleProperty airDensityProperty();
    void setAirDensity(double airDensity);

    double getEfficiency();
    void setEfficiency(double eta);

    DoubleProperty bladeAngleProperty();
    double getBladeAngle();
    DoubleProperty fanDiameterProperty();
    void setBladeAngle(double bladeAngle);
    double getFanDiameter();
    void setFanDiameter(double fanDiameter);
    DoubleProperty tipClearanceProperty();
    double getTipClearance();
    DoubleProperty speedOfRotationProperty();
    void setTipClearance(double tipClearance);
    double getSpeedOfRotation();
    ObjectProperty<FanCharacteristicResult> resultProperty();
    void setSpeedOfRotation(double speedOfRotation);
    FanCharacteristicResult getResult();
    void setResult(FanCharacteristicResult result);

    /**
     * Where recalculation failures are reported instead of being thrown from the setters.
     */
    ObjectProperty<Exception> exceptionProperty();
    Exception getException();
    void setException(Exception exception);

    /**
     * Hub diameter and tip speed are only readable here, because the implementation derives them
     * during recalculation.
     */
    DoubleProperty hubDiameterProperty();
    double getHubDiameter();
    DoubleProperty tipSpeedProperty();
    double getTipSpeed();

    /**
     * Display colour, not an input to the calculation.
     */
    ObjectProperty<Color> colorProperty();
    Color getColor();
    void setColor(Color color);
    String getColorHexCode();

    String toString();

}
