/*
 * Holds the inputs of one fan calculation as observable JavaFX properties, together with the
 * derived tip speed and hub diameter, the latest result and the latest failure. The constructor
 * attaches one listener to seven input properties. Whenever one of them changes while a fan
 * reference is set, the listener derives tip speed and hub diameter and then calls the subclass's
 * recalculate, which is expected to publish a result. Errors from recalculate are not thrown to
 * whoever called the setter; they are stored in the exception property. Color is kept for display
 * only and does not trigger a recalculation.
 */
package com.dordadex.kennlinien;

import de.synoto.common.fx.StaticsFx;

import java.io.IOException;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.paint.Color;

public abstract class BasicFanCharacteristic implements FanCharacteristic {

    /**
     * Starts as red; the recalculation listener does not observe it.
     */
    private final ObjectProperty<Color> color = new SimpleObjectProperty<>(Color.RED);
    public ObjectProperty<Color> colorProperty() {
        return color;
    }
    public Color getColor() {
        return color.get();
    }
    public void setColor(Color color) {
        this.color.set(color);
    }
    public String getColorHexCode() {
        return StaticsFx.colorToHexCode(color.get());
    }


    /**
     * The default reference comes from the VentilatorManager singleton at index 14, so
     * constructing any subclass depends on that manager being able to supply it.
     */
    private final SimpleObjectProperty<FanCharacteristicReference> fan =
        new SimpleObjectProperty<>(VentilatorManager.getInstance().getFanCharacteristicReferenceByIndex(14));
    @Override
    public ObjectProperty<FanCharacteristicReference> fanProperty() {
        return fan;
    }
    @Override
    public FanCharacteristicReference getFan() {
        return fan.get();
    }
    @Override
    public void setFan(FanCharacteristicReference fanReference) {
        fan.set(fanReference);
    }

    private final DoubleProperty airDensity = new SimpleDoubleProperty(1.2);
    public double getAirDensity() {
        return airDensity.get();
    }
    @Override
    public DoubleProperty airDensityProperty() {
        return airDensity;
    }
    @Override
    public void setAirDensity(double airDensity) {
        this.airDensity.set(airDensity);
    }

    private final DoubleProperty efficiency = new SimpleDoubleProperty(1.0);
    @Override
    public double getEfficiency() { return efficiency.get(); }
    public DoubleProperty efficiencyProperty() {
        return efficiency;
    }
    @Override
    public void setEfficiency(double efficiency) { this.efficiency.set(efficiency); }

    private final DoubleProperty bladeAngle = new SimpleDoubleProperty(22.0);
    @Override
    public double getBladeAngle() {
        return bladeAngle.get();
    }
    @Override
    public DoubleProperty bladeAngleProperty() {
        return bladeAngle;
    }
    @Override
    public void setBladeAngle(double bladeAngle) {
        this.bladeAngle.set(bladeAngle);
    }

    private final DoubleProperty fanDiameter = new SimpleDoubleProperty(0.63);
    @Override
    public double getFanDiameter() {
        return fanDiameter.get();
    }
    @Override
    public DoubleProperty fanDiameterProperty() {
        return fanDiameter;
    }
    @Override
    public void setFanDiameter(double fanDiameter) {
        this.fanDiameter.set(fanDiameter);
    }

    private final DoubleProperty tipClearance = new SimpleDoubleProperty(5.0);
    @Override
    public double getTipClearance() {
        return tipClearance.get();
    }
    @Override
    public DoubleProperty tipClearanceProperty() {
        return tipClearance;
    }
    @Override
    public void setTipClearance(double tipClearance) {
        this.tipClearance.set(tipClearance);
    }

    private final DoubleProperty speedOfRotation = new SimpleDoubleProperty(1800);
    @Override
    public double getSpeedOfRotation() {
        return speedOfRotation.get();
    }
    @Override
    public DoubleProperty speedOfRotationProperty() {
        return speedOfRotation;
    }
    @Override
    public void setSpeedOfRotation(double speedOfRotation) {
        this.speedOfRotation.set(speedOfRotation);
    }

    private final ObjectProperty<FanCharacteristicResult> result = new SimpleObjectProperty<>(null);
    @Override
    public FanCharacteristicResult getResult() {
        return result.get();
    }
    @Override
    public ObjectProperty<FanCharacteristicResult> resultProperty() {
        return result;
    }
    @Override
    public void setResult(FanCharacteristicResult result) {
        this.result.set(result);
    }

    /**
     * Copied from the fan reference on every recalculation. Its setter is not part of the
     * interface and has no listener, so writing it does not recalculate.
     */
    private final DoubleProperty hubDiameter = new SimpleDoubleProperty(0.0);
    @Override
    public double getHubDiameter() {
        return hubDiameter.get();
    }
    @Override
    public DoubleProperty hubDiameterProperty() {
        return hubDiameter;
    }
    public void setHubDiameter(double hubDiameter) {
        this.hubDiameter.set(hubDiameter);
    }

    /**
     * Derived from diameter and speed on every recalculation and, like the hub diameter, not
     * watched by any listener.
     */
    private final DoubleProperty tipSpeed = new SimpleDoubleProperty(0.0);
    @Override
    public double getTipSpeed() {
        return tipSpeed.get();
    }
    @Override
    public DoubleProperty tipSpeedProperty() {
        return tipSpeed;
    }
    public void setTipSpeed(double tipSpeed) {
        this.tipSpeed.set(tipSpeed);
    }



    /**
     * Called from the change listener after tip speed and hub diameter have been updated;
     * implementations read the current properties and are expected to call setResult.
     */
    public abstract void recalculate() throws IOException, VentilatorNotFoundException;

    /**
     * Field initialisers run before this body, so every property already exists when the listener
     * is attached. Their initial values were set before any listener existed, so nothing is
     * calculated until the first change.
     */
    BasicFanCharacteristic() throws IOException {
        ChangeListener<Object> changeListener = (observable, oldValue, newValue) -> {
            // Without a fan reference nothing is computed and the previous result stays.
            if (getFan() != null) {
                try {
                    // Circumference times revolutions per second, rounded up; with the defaults,
                    // 0.63 × π × 1800 / 60 ≈ 59.38 gives 60.0.
                    setTipSpeed(Math.ceil(getFanDiameter() * Math.PI * getSpeedOfRotation() / 60));
                    setHubDiameter(getFan().hubDiameter);
                    recalculate();
                } catch (IOException | VentilatorNotFoundException e) {
                    // A failed recalculation leaves the last result in place and reports the cause
                    // through the exception property instead.
                    setException(e);
                }
            }
        };
        airDensityProperty().addListener(changeListener);
        efficiencyProperty().addListener(changeListener);
        bladeAngleProperty().addListener(changeListener);
        fanDiameterProperty().addListener(changeListener);
        tipClearanceProperty().addListener(changeListener);
        speedOfRotationProperty().addListener(changeListener);
        // A change of fan reference also fires the listener, so switching fans recalculates with
        // the new reference's hub diameter.
        fanProperty().addListener(changeListener);
    }

    private final ObjectProperty<Exception> exception = new SimpleObjectProperty<>(null);
    @Override
    public Exception getException() {
        return exception.get();
    }
    @Override
    public ObjectProperty<Exception> exceptionProperty() {
        return exception;
    }
    @Override
    public void setException(Exception exception) {
        this.exception.set(exception);
    }

    @Override
    public String toString() {
        // Delegates to the fan reference, giving hub type, blade count and blade type.
        return getFan().toString();
    }


}
