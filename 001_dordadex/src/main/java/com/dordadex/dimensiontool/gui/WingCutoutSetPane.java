package com.dordadex.dimensiontool.gui;

import com.dordadex.common.WingCutout;
import com.dordadex.common.WingCutoutSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.scene.layout.VBox;

/**
 * Vertical list of cutout editors, rebuilt from the current set whenever the set or its list
 * changes.
 */
public class WingCutoutSetPane extends VBox {

    /**
     * Starts with an empty set so the listener in the constructor has a list to attach to.
     */
    private ObjectProperty<WingCutoutSet> wingCutoutSet = new SimpleObjectProperty<>(new WingCutoutSet());

    public WingCutoutSetPane() {
        wingCutoutSetProperty().addListener(((observable, oldValue, newValue) -> {
            reloadWingCutouts();
            // Setting the set to null clears the panes and attaches no list listener.
            if (getWingCutoutSet() == null) {
                return;
            }
            // The old set's list keeps its listener, so edits to a replaced set still rebuild this
            // pane.
            newValue.getWingCutouts().addListener((ListChangeListener<? super WingCutout>) c -> reloadWingCutouts());
        }));
        getWingCutoutSet().getWingCutouts().addListener((ListChangeListener<? super WingCutout>) c -> reloadWingCutouts());
    }

    private void reloadWingCutouts() {
        getChildren().clear();
        if (getWingCutoutSet() == null) {
            return;
        }
        for (WingCutout wingCutout : getWingCutoutSet().getWingCutouts()) {
            // Every rebuild creates new panes and new bindings; the old panes' bindings to the
            // cutouts are not removed.
            addWingCutoutPane(wingCutout);
        }
    }

    private void addWingCutoutPane(WingCutout wingCutout) {
        WingCutoutPane wingCutoutPane = new WingCutoutPane(wingCutout);
        getChildren().add(wingCutoutPane);
        wingCutoutPane.removedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                // Removing from the list fires the list listener, which rebuilds all panes.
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
