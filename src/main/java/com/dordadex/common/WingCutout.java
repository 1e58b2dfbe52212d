/*
 * Models one wing cutout as observable width, height, shape type and position, each exposed
 * through JavaFX property accessors. One change listener can be attached to or detached from all
 * four properties at once, so a holder can react to any edit. clone copies the four values into a
 * new independent cutout, and equals compares them exactly.
 */
package com.dordadex.common;

import com.dordadex.common.lang.LanguageBundle;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;

public class WingCutout implements Cloneable {
    /**
     * Cutout shapes; toString looks up keys such as "WingCutoutType.CHAMFER" in LanguageBundle.
     */
    public enum WingCutoutType {
        CHAMFER,
        RECTANGLE
        ;
        
        @Override
        public String toString() {
            return LanguageBundle.getString("WingCutoutType." + name());
        }
    }

    /**
     * Positions combining front or rear with top or bottom; display names come from keys such as
     * "WingCutoutPosition.REAR_TOP".
     */
    public enum WingCutoutPosition {
        FRONT_TOP,
        FRONT_BOTTOM,
        REAR_TOP,
        REAR_BOTTOM
        ;
        
        @Override
        public String toString() {
            return LanguageBundle.getString("WingCutoutPosition." + name());
        }
    }

    /**
     * A new cutout starts as a 5 by 5 chamfer at FRONT_BOTTOM until its setters or clone overwrite
     * these values.
     */
    private DoubleProperty width = new SimpleDoubleProperty(5);
    private DoubleProperty height = new SimpleDoubleProperty(5);
    private ObjectProperty<WingCutoutType> type = new SimpleObjectProperty<>(WingCutoutType.CHAMFER);
    private ObjectProperty<WingCutoutPosition> position = new SimpleObjectProperty<>(WingCutoutPosition.FRONT_BOTTOM);

    // <editor-fold defaultstate="collapsed" desc="getter, setter and properties">
    public final DoubleProperty widthProperty() {
        return this.width;
    }

    public final double getWidth() {
        return this.widthProperty().get();
    }

    public final void setWidth(final double width) {
        this.widthProperty().set(width);
    }

    public final DoubleProperty heightProperty() {
        return this.height;
    }

    public final double getHeight() {
        return this.heightProperty().get();
    }

    public final void setHeight(final double height) {
        this.heightProperty().set(height);
    }

    public final ObjectProperty<WingCutoutType> typeProperty() {
        return this.type;
    }

    public final WingCutoutType getType() {
        return this.typeProperty().get();
    }

    public final void setType(final WingCutoutType type) {
        this.typeProperty().set(type);
    }

    public final ObjectProperty<WingCutoutPosition> positionProperty() {
        return this.position;
    }

    public final WingCutoutPosition getPosition() {
        return this.positionProperty().get();
    }

    public final void setPosition(final WingCutoutPosition position) {
        this.positionProperty().set(position);
    }
    // </editor-fold>
    
    public void addListener(ChangeListener changeListener) {
        widthProperty().addListener(changeListener);
        heightProperty().addListener(changeListener);
        typeProperty().addListener(changeListener);
        positionProperty().addListener(changeListener);
    }
    
    public void removeListener(ChangeListener changeListener) {
        widthProperty().removeListener(changeListener);
        heightProperty().removeListener(changeListener);
        typeProperty().removeListener(changeListener);
        positionProperty().removeListener(changeListener);
    }

    @Override
    public WingCutout clone() {
        // The copy gets fresh properties, so listeners on this cutout are not carried over and
        // edits to one never affect the other.
        final WingCutout wingCutout = new WingCutout();
        wingCutout.setWidth(getWidth());
        wingCutout.setHeight(getHeight());
        wingCutout.setPosition(getPosition());
        wingCutout.setType(getType());
        
        return wingCutout;
    }

    /**
     * Does not override Object.equals(Object); other must not be null.
     *
     * @param other
     * @return true, iff the params of other WingCutout are all equal to the params of this
     */
    public boolean equals(WingCutout other) {
        // Width and height are compared with ==, so values that differ only by rounding, such as
        // 0.1 + 0.2 against 0.3, count as unequal.
        return other.getType().equals(getType())
                && other.getPosition().equals(getPosition())
                && (other.getWidth() == getWidth())
                && (other.getHeight() == getHeight());
    }
}
