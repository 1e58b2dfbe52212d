/*
 * Label that keeps the preferred unit symbol in brackets after its text, updating it when the unit
 * preference or the text changes.
 */
package com.dordadex.dimensiontool.gui;

import com.dordadex.common.DordadexToolFX;

import javafx.scene.control.Label;

public class UnitLabel extends Label {

    public UnitLabel() {
        DordadexToolFX.getInstance().getApplicationPreferences().unitProperty().addListener((observable, oldValue, newValue) -> updateUnitSymbol());
        updateUnitSymbol();
        textProperty().addListener((observable, oldValue, newValue) -> updateUnitSymbol());
    }

    private void updateUnitSymbol() {
        // Already showing the current symbol: stop here, which also ends the loop caused by the
        // setText calls below firing the text listener again.
        if (getText().contains("[" + DordadexToolFX.getInstance().getApplicationPreferences().getUnit().getUnitSymbol() + "]")) {
            return;
        }
        if (!getText().endsWith("]")) {
            setText(getText() + " [" + DordadexToolFX.getInstance().getApplicationPreferences().getUnit().getUnitSymbol() + "]");
        } else {
            // Replaces everything from the first '[' to the last ']', e.g. "Width [in]" with
            // symbol mm becomes "Width [mm]".
            setText(getText().replaceAll("\\[.*\\]", "[" + DordadexToolFX.getInstance().getApplicationPreferences().getUnit().getUnitSymbol()) + "]");
        }
    }
}
