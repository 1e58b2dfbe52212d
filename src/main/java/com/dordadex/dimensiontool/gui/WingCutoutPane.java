/*
 * One editable row for a single wing cutout, built from WingCutoutPane.fxml with this pane as root
 * and controller. Its position, width, height and shape controls are bound both ways to the
 * cutout's properties, so edits go straight into the cutout, while the unit labels and the fields'
 * display unit follow the application's unit preference. The remove button only sets the removed
 * flag; whoever creates the pane must react to it.
 */
package com.dordadex.dimensiontool.gui;

import com.dordadex.common.DordadexToolFX;
import com.dordadex.common.WingCutout;
import com.dordadex.common.lang.LanguageBundle;

import de.synoto.common.fx.DoubleNumberTextField;

import java.io.IOException;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.layout.HBox;

import jfxtras.scene.control.ToggleGroupValue;

public class WingCutoutPane extends HBox {

    @FXML
    private Button bRemove;
    @FXML
    private ChoiceBox<WingCutout.WingCutoutPosition> cbPosition;
    @FXML
    private DoubleNumberTextField tbWidth;
    @FXML
    private DoubleNumberTextField tbHeight;
    @FXML
    private RadioButton rbShapeChamfer;
    @FXML
    private RadioButton rbShapeRectangle;
    @FXML
    private Label lblUnit1;
    @FXML
    private Label lblUnit2;

    /**
     * Maps the two shape radio buttons to the cutout types and exposes the selected type as one
     * value property.
     */
    private ToggleGroupValue<WingCutout.WingCutoutType> wingCutoutTypeToggleGroupValue = new ToggleGroupValue<>();


    /**
     * Starts false and nothing here resets it.
     */
    private BooleanProperty removed = new SimpleBooleanProperty(false);

    WingCutoutPane(WingCutout wingCutout) {
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("WingCutoutPane.fxml"), LanguageBundle.getResourceBundle());
        fxmlLoader.setRoot(this);
        // Root and controller must be set before load, so the FXML builds into this HBox and
        // injects the annotated fields into this object.
        fxmlLoader.setController(this);
        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            // A failed load makes the constructor throw an unchecked exception.
            throw new RuntimeException(exception);
        }

        // set up the remove button, the position choices and the shape toggles
        bRemove.addEventHandler(ActionEvent.ACTION, event -> setRemoved(true));
        // Offers every position constant in declaration order.
        cbPosition.setItems(FXCollections.observableArrayList(WingCutout.WingCutoutPosition.values()));
        this.wingCutoutTypeToggleGroupValue.add(rbShapeChamfer, WingCutout.WingCutoutType.CHAMFER);
        this.wingCutoutTypeToggleGroupValue.add(rbShapeRectangle, WingCutout.WingCutoutType.RECTANGLE);

        // Bind all the data
        cbPosition.valueProperty().bindBidirectional(wingCutout.positionProperty());
        // Like the position binding above, each control first takes the cutout's current value;
        // afterwards changes flow both ways.
        tbWidth.numberProperty().bindBidirectional(wingCutout.widthProperty());
        tbHeight.numberProperty().bindBidirectional(wingCutout.heightProperty());
        wingCutoutTypeToggleGroupValue.valueProperty().bindBidirectional(wingCutout.typeProperty());
        // Being two-way, a unit chosen in either field also changes the application-wide
        // preference.
        tbWidth.displayUnitProperty().bindBidirectional(DordadexToolFX.getInstance().getApplicationPreferences().unitProperty());
        tbHeight.displayUnitProperty().bindBidirectional(DordadexToolFX.getInstance().getApplicationPreferences().unitProperty());
        // Recomputed each time the unit preference changes.
        lblUnit1.textProperty().bind(Bindings.createStringBinding(() -> {
            return DordadexToolFX.getInstance().getApplicationPreferences().getUnit().getUnitSymbol();
        }, DordadexToolFX.getInstance().getApplicationPreferences().unitProperty()));
        lblUnit2.textProperty().bind(Bindings.createStringBinding(() -> {
            return DordadexToolFX.getInstance().getApplicationPreferences().getUnit().getUnitSymbol();
        }, DordadexToolFX.getInstance().getApplicationPreferences().unitProperty()));
    }

    public boolean isRemoved() {
        return removed.get();
    }

    public BooleanProperty removedProperty() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed.set(removed);
    }
}
