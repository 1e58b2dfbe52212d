/*
 * Lets the user pick a fan by hub type and then wing type in two choice boxes, and exposes the
 * result as an observable fan reference. Choosing a hub reloads the wing types for it, and
 * choosing a wing looks up the fan under the hub and wing names joined by a space. Setting the fan
 * from outside pushes its hub and wing names back into the boxes, which fires the same listeners
 * again. Loading failures are shown through StaticsFx.error rather than thrown, except a failing
 * FXML load.
 */
package com.dordadex.kennlinien.view;

import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.kennlinien.FanCharacteristicReference;
import com.dordadex.kennlinien.VentilatorManager;

import de.synoto.common.fx.StaticsFx;

import java.io.IOException;
import java.util.logging.Level;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ChoiceBox;
import javafx.scene.layout.HBox;

public class FanSelector extends HBox {

    @FXML
    private ChoiceBox<String> cbHubType;
    @FXML
    private ChoiceBox<String> cbWingType;

    /**
     * Package-private and observed both ways: the wing listener writes it and its own listener
     * writes back into the boxes.
     */
    SimpleObjectProperty<FanCharacteristicReference> fan = new SimpleObjectProperty<>();

    public FanSelector() {
        super();

        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("FanSelector.fxml"));
        fxmlLoader.setResources(LanguageBundle.getResourceBundle());
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }

        // If the hub types cannot be loaded, neither choice listener is registered, so the boxes
        // stay unconnected to the fan.
        try {

            cbHubType.setItems(FXCollections.observableArrayList(VentilatorManager.getInstance().getAvailableHubTypes()));

            cbHubType.valueProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

                    try {
                        // Read before the items are replaced, since replacing them can change the
                        // current selection.
                        String previousWingType = cbWingType.getValue();

                        ObservableList<String> newWingTypes = FXCollections.observableArrayList(VentilatorManager.getInstance().getAvailableBladeTypesForCombinedHubName(cbHubType.getValue()));

                        cbWingType.setItems(newWingTypes);
                        // Keep the previous wing type if the new hub offers it, otherwise fall back to the first one
                        if (cbWingType.getItems().size() > 0) {
                            if (cbWingType.getItems().contains(previousWingType)) {
                                cbWingType.setValue(previousWingType);
                            } else {
                                cbWingType.setValue(cbWingType.getItems().get(0));
                            }
                        }

                    } catch (IOException e) {
                        StaticsFx.error(e, "Wing types could not be loaded.", "Fan Characteristics", Level.SEVERE);
                    }
                }
            });

            cbWingType.valueProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                    // Replacing the wing items can clear the value, so null or empty selections
                    // are ignored and the fan keeps its last value.
                    if ((newValue != null) && (!newValue.equals(""))) {
                        try {
                            // The lookup key is the hub name, one space and the wing name.
                            fan.setValue(VentilatorManager.getInstance().getFanCharacteristicReferenceByCombinedName(cbHubType.getValue() + " " + newValue));
                        } catch (IOException e) {
                            StaticsFx.error(e, "Fan could not be loaded.", "Fan Characteristics", Level.SEVERE);
                        }
                    }
                }
            });
        } catch (IOException e) {
            StaticsFx.error(e, "Hub types could not be loaded.", "Fan Characteristics", Level.SEVERE);
        }

        // Hub is set first so the wing list is reloaded for that hub, and its listener may pick a
        // wing that the next line then replaces with the fan's own.
        fan.addListener((ObservableValue<? extends FanCharacteristicReference> observable, FanCharacteristicReference oldValue, FanCharacteristicReference newValue) -> {
            cbHubType.setValue(newValue.getCombinedHubName());
            cbWingType.setValue(newValue.getCombinedBladeName());
        });

    }

    public final SimpleObjectProperty<FanCharacteristicReference> fanProperty() {
        return this.fan;
    }

    public final FanCharacteristicReference getFan() {
        return fanProperty().get();
    }

    public final void setFan(final FanCharacteristicReference fan) {
        fanProperty().set(fan);
    }

}
