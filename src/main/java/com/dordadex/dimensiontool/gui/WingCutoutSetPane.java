/*
 * Shows one WingCutoutPane per cutout of the current wing cutout set, starting with a new empty
 * set. Replacing the set or changing its cutout list discards every row and builds new ones; a
 * row's remove button removes its cutout from the list, which in turn triggers that rebuild.
 */
package com.dordadex.dimensiontool.gui;

import com.dordadex.common.WingCutout;
import com.dordadex.common.WingCutoutSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.scene.layout.VBox;

public class WingCutoutSetPane extends VBox {

    private ObjectProperty<WingCutoutSet> wingCutoutSet = new SimpleObjectProperty<>(new WingCutoutSet());

    /**
     * One listener instance, so that it can be removed from a replaced set's list again.
     */
    private final ListChangeListener<WingCutout> wingCutoutsListener = c -> reloadWingCutouts();

    public WingCutoutSetPane() {
        wingCutoutSetProperty().addListener(((observable, oldValue, newValue) -> {
            // The old set's list loses its listener, so edits to a replaced set no longer rebuild
            // this pane.
            if (oldValue != null) {
                oldValue.getWingCutouts().removeListener(wingCutoutsListener);
            }
            // Rebuilt before the null check, so a null set leaves the pane empty.
            reloadWingCutouts();
            if (getWingCutoutSet() == null) {
                return;
            }
            newValue.getWingCutouts().addListener(wingCutoutsListener);
        }));
        // The initial set never passes through the property listener, so its list is subscribed
        // here.
        getWingCutoutSet().getWingCutouts().addListener(wingCutoutsListener);
    }

    private void reloadWingCutouts() {
        // E.g. with three cutouts, removing one leaves two freshly built rows.
        getChildren().clear();
        if (getWingCutoutSet() == null) {
            return;
        }
        for (WingCutout wingCutout : getWingCutoutSet().getWingCutouts()) {
            addWingCutoutPane(wingCutout);
        }
    }

    private void addWingCutoutPane(WingCutout wingCutout) {
        WingCutoutPane wingCutoutPane = new WingCutoutPane(wingCutout);
        getChildren().add(wingCutoutPane);
        wingCutoutPane.removedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                // Removes the first list element equal to this cutout; the list listener then
                // rebuilds all rows.
                getWingCutoutSet().getWingCutouts().remove(wingCutout);
            }
        });
    }

    public WingCutoutSet getWingCutoutSet() {
        return wingCutoutSet.get();
    }

    public ObjectProperty<WingCutoutSet> wingCutoutSetProperty() {
        return wingCutoutSet;
    }

    public void setWingCutoutSet(WingCutoutSet wingCutoutSet) {
        this.wingCutoutSet.set(wingCutoutSet);
    }
}
