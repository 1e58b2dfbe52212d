/*
 * One chosen fan and spring combination plus its chart colour, held as JavaFX properties for UI
 * binding. The implemented flag is bound and recomputed from the registry singleton whenever fan
 * or springs change. getValues and isValid also ask the registry each time, so results track the
 * CSV data, not stored copies.
 */
package com.dordadex.flipbackrpm;

import de.synoto.common.fx.StaticsFx;

import java.util.Map;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.paint.Color;

/**
 * Data model for a reference value configuration
 */
public class FlipbackRpmInstance {

    private ObjectProperty<Color> color;
    private StringProperty fan;
    private IntegerProperty springs;
    private BooleanProperty implemented;

    /**
     * Package-private, so instances come from FlipbackRpmModel.addFlipbackRpm in this package.
     */
    FlipbackRpmInstance() {
        color = new SimpleObjectProperty<>(Color.RED);
        fan = new SimpleStringProperty("C162/8 Z20");
        springs = new SimpleIntegerProperty(12);
        implemented = new SimpleBooleanProperty();

        // Replaces the literal default with the registry's first fan; an empty CSV makes get(0)
        // throw IndexOutOfBoundsException.
        setFan(FlipbackRpmRegistry.getInstance().getAvailableFans().get(0));

        // Listing fan and springs as dependencies makes the flag recompute on each change to
        // either.
        implementedProperty().bind(Bindings.createBooleanBinding(() -> FlipbackRpmRegistry
                        .getInstance().isImplemented(getFan(), getSprings()),
                fanProperty(), springsProperty()
        ));
    }

    public Map<Double, Double> getValues() {
        return FlipbackRpmRegistry.getInstance().getValuesForFan(getFan(), getSprings());
    }

    /**
     * Checks only that the fan string is one the registry knows; springs are not checked.
     */
    public boolean isValid() {
        return FlipbackRpmRegistry.getInstance().getAvailableFans().contains(getFan());
    }

    public String getColorHexCode() {
        return StaticsFx.colorToHexCode(color.get());
    }

    @Override
    public String toString() {
        // For example fan "A B" with 12 springs gives "A B/12".
        return getFan() + "/" + getSprings();
    }

    public Color getColor() {
        return color.get();
    }

    public ObjectProperty<Color> colorProperty() {
        return color;
    }

    public void setColor(Color color) {
        this.color.set(color);
    }

    public String getFan() {
        return fan.get();
    }

    public StringProperty fanProperty() {
        return fan;
    }

    public void setFan(String fan) {
        this.fan.set(fan);
    }

    public Integer getSprings() {
        return springs.get();
    }

    public IntegerProperty springsProperty() {
        return springs;
    }

    public void setSprings(Integer springs) {
        this.springs.set(springs);
    }

    public boolean isImplemented() {
        return implemented.get();
    }

    public BooleanProperty implementedProperty() {
        return implemented;
    }

    /**
     * The property is bound in the constructor, and JavaFX refuses a direct set on a bound
     * property with a RuntimeException.
     */
    public void setImplemented(boolean implemented) {
        this.implemented.set(implemented);
    }
}
