/*
 * Shows and edits one FlipbackRpmInstance as a titled pane built from FlipbackRPMPane.fxml, with
 * this class as both root and controller. The color and fan controls are bound both ways to the
 * instance's properties, and the springs choices are rebuilt from the registry whenever the fan
 * changes. The buttons are exposed so an owning layout can attach remove and copy actions.
 */
package com.dordadex.flipbackrpm.view;

import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.flipbackrpm.FlipbackRpmInstance;
import com.dordadex.flipbackrpm.FlipbackRpmRegistry;

import de.synoto.common.fx.DoubleNumberTextField;
import de.synoto.common.fx.StaticsFx;

import java.io.IOException;

import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;

public class FlipbackRPMPane extends TitledPane {
    @FXML
    private GridPane gpMainPane;
    @FXML
    private Label lblNotImplemented;
    @FXML
    private DoubleNumberTextField txtMinPressure;
    @FXML
    private Label lblTitle;
    @FXML
    private Button bRemove;
    @FXML
    private BorderPane bpTitle;
    @FXML
    private ColorPicker cpColor;
    @FXML
    private ChoiceBox<String> cbFan;
    @FXML
    private Label lblFan;
    @FXML
    private Button bCopyFan;
    @FXML
    private Button bCopySpring;
    @FXML
    private Button bCopyPressure;
    @FXML
    private ChoiceBox<Integer> cbSprings;
    /**
     * Adapts the springs choice box's object value so it can be bound to the instance's springs
     * property; created in initialize, before updateSprings first runs.
     */
    private IntegerProperty cbSpringsValue;

    private ObjectProperty<FlipbackRpmInstance> flipbackRpmInstance = new SimpleObjectProperty<>();

    /**
     * The instance is set before loading because the FXML load calls initialize, which reads it.
     */
    public FlipbackRPMPane(FlipbackRpmInstance flipbackRpmInstance) {
        setFlipbackRpmInstance(flipbackRpmInstance);

        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("FlipbackRPMPane.fxml"));
        fxmlLoader.setResources(LanguageBundle.getResourceBundle());
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Runs once during fxmlLoader.load(), after the injected fields are filled.
     */
    @FXML
    private void initialize() {
        // Show Not Implemented Label
        StaticsFx.bindGridPaneRowVisibility(gpMainPane, GridPane.getRowIndex(lblNotImplemented), Bindings.createBooleanBinding(() -> !getFlipbackRpmInstance().isImplemented(), getFlipbackRpmInstance().implementedProperty()));

        // Update the springs combobox
        getFlipbackRpmInstance().fanProperty().addListener((observable, oldValue, newValue) -> updateSprings());

        // Must exist before updateSprings, which unbinds and rebinds it.
        cbSpringsValue = IntegerProperty.integerProperty(getCbSprings().valueProperty());
        updateSprings();

        getCpColor().valueProperty().bindBidirectional(getFlipbackRpmInstance().colorProperty());
        getCbFan().valueProperty().bindBidirectional(getFlipbackRpmInstance().fanProperty());
        // Items are set after the binding, so the box already shows the instance's fan when the
        // list arrives.
        getCbFan().setItems(FXCollections.observableList(FlipbackRpmRegistry.getInstance().getAvailableFans()));
    }

    /**
     * Replaces the springs choices for the instance's current fan, keeping the instance's springs
     * value out of the swap.
     */
    private void updateSprings() {
        // Unbinding first stops value changes caused by replacing the items from being written
        // into the instance.
        cbSpringsValue.unbindBidirectional(getFlipbackRpmInstance().springsProperty());
        getCbSprings().setItems(FXCollections.observableList(FlipbackRpmRegistry.getInstance().getAvailableSprings(getFlipbackRpmInstance().getFan())));
        // Rebinding copies the instance's springs value back into the choice box.
        cbSpringsValue.bindBidirectional(getFlipbackRpmInstance().springsProperty());
    }

    public ColorPicker getCpColor() {
        return cpColor;
    }

    public Button getbCopyFan() {
        return bCopyFan;
    }

    public Button getbCopySpring() {
        return bCopySpring;
    }

    public void setTitle(String title) {
        lblTitle.setText(title);
    }

    public Button getbRemove() {
        return bRemove;
    }

    public FlipbackRpmInstance getFlipbackRpmInstance() {
        return flipbackRpmInstance.get();
    }

    public ObjectProperty<FlipbackRpmInstance> flipbackRpmInstanceProperty() {
        return flipbackRpmInstance;
    }

    public void setFlipbackRpmInstance(FlipbackRpmInstance flipbackRpmInstance) {
        this.flipbackRpmInstance.set(flipbackRpmInstance);
    }

    public ChoiceBox<String> getCbFan() {
        return cbFan;
    }

    public ChoiceBox<Integer> getCbSprings() {
        return cbSprings;
    }

    public DoubleNumberTextField getTxtMinPressure() {
        return txtMinPressure;
    }
}
