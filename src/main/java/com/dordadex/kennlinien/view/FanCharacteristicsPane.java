/*
 * Edits one fan characteristic in a titled pane built from FanCharacteristicsPane.fxml, with this
 * object as both its root and its controller. The constructor first copies the characteristic's
 * values into the controls and then binds the characteristic's properties to those controls, so
 * later edits flow one way into the model. Hub diameter and tip speed go the other way: they are
 * bound from the model and only shown. Fan diameter is converted between metres and millimetres in
 * both directions. Changes to the unit and number-format preferences reformat the fields through a
 * weakly registered listener.
 */
package com.dordadex.kennlinien.view;

import com.dordadex.common.DordadexToolFX;
import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.kennlinien.FanCharacteristic;
import com.dordadex.kennlinien.FanCharacteristicReference;
import com.dordadex.kennlinien.FanCharacteristicResult;

import de.synoto.common.fx.DoubleNumberTextField;
import de.synoto.common.fx.NumberTextField;
import de.synoto.common.fx.Unit;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class FanCharacteristicsPane extends TitledPane {

    @FXML
    private Label lblTitle;
    @FXML
    private Button bRemove;
    @FXML
    private BorderPane bpTitle;
    @FXML
    private ColorPicker cpColor;
    @FXML
    private FanSelector fanSelector;
    @FXML
    private Label lblFan;
    @FXML
    private Label lblHubDiameterUnit;
    @FXML
    private Label lblFanDiameterUnit;
    @FXML
    private Label lblTipClearanceUnit;
    @FXML
    private DoubleNumberTextField txtBladeAngle;
    @FXML
    private DoubleNumberTextField txtHubDiameter;
    @FXML
    private DoubleNumberTextField txtFanDiameter;
    @FXML
    private DoubleNumberTextField txtTipClearance;
    @FXML
    private DoubleNumberTextField txtSpeedRotation;
    @FXML
    private DoubleNumberTextField txtTipSpeed;
    @FXML
    private Button bCopyFan;
    @FXML
    private Button bCopyBladeAngle;
    @FXML
    private Button bCopyDiameterFan;
    @FXML
    private Button bCopyTipClearance;
    @FXML
    private Button bCopySpeedOfRotation;

    /**
     * Holds the edited characteristic; the constructor reads it many times, so it must be set
     * before any of those reads.
     */
    private ObjectProperty<FanCharacteristic> fanCharacteristicProperty = new SimpleObjectProperty<>();

    /**
     * Held by the pane and given to the application preferences only weakly, so a removed pane
     * and its characteristic are not kept by them.
     */
    private final ChangeListener<Object> preferencesListener = (observable, oldValue, newValue) -> configureNumberTextFields();

    public FanSelector getFanSelector() {
        return fanSelector;
    }

    public void setFanSelector(FanSelector fanSelector) {
        this.fanSelector = fanSelector;
    }

    public ColorPicker getCpColor() {
        return cpColor;
    }

    public DoubleNumberTextField getTxtBladeAngle() {
        return txtBladeAngle;
    }

    public DoubleNumberTextField getTxtHubDiameter() {
        return txtHubDiameter;
    }

    public DoubleNumberTextField getTxtFanDiameter() {
        return txtFanDiameter;
    }

    public DoubleNumberTextField getTxtTipClearance() {
        return txtTipClearance;
    }

    public DoubleNumberTextField getTxtSpeedRotation() {
        return txtSpeedRotation;
    }

    public DoubleNumberTextField getTxtTipSpeed() {
        return txtTipSpeed;
    }

    public FanCharacteristicsPane(FanCharacteristic fanCharacteristic) {
        super();

        // Set before FXML loading because everything after the load reads the characteristic
        // through this property; a null characteristic fails at the first listener registration.
        setFanCharacteristic(fanCharacteristic);

        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("FanCharacteristicsPane.fxml"));
        fxmlLoader.setResources(LanguageBundle.getResourceBundle());
        // With this pane as root and controller, load() builds the nodes into this pane and fills
        // the @FXML fields, which stay null until then.
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }

        // Marks the blade angle and speed fields as erroneous whenever the model publishes a new
        // result.
        getFanCharacteristic().resultProperty().addListener((ObservableValue<? extends FanCharacteristicResult> observable, FanCharacteristicResult oldValue, FanCharacteristicResult newValue) -> {
            showErrors(newValue);
        });

        // Registered before the fan binding, so binding to the selector also updates the diameter
        // limits if that changes the fan.
        getFanCharacteristic().fanProperty().addListener((ObservableValue<? extends FanCharacteristicReference> observable, FanCharacteristicReference oldValue,
                FanCharacteristicReference newValue) -> {
            setFanDiameterMinMax();
        });

        // Limits are applied once now because the listener above only reacts to later changes.
        setFanDiameterMinMax();
        // Values are copied into the controls before the bindings below, since binding would
        // otherwise overwrite the model with the controls' initial contents.
        getCpColor().setValue(getFanCharacteristic().getColor());
        getFanSelector().setFan(getFanCharacteristic().getFan());
        getTxtBladeAngle().setNumber(getFanCharacteristic().getBladeAngle());
        // Fan diameter is stored in metres but edited in millimetres
        getTxtFanDiameter().setNumber(getFanCharacteristic().getFanDiameter() * 1000);
        getTxtTipClearance().setNumber(getFanCharacteristic().getTipClearance());
        getTxtSpeedRotation().setNumber(getFanCharacteristic().getSpeedOfRotation());

        getFanCharacteristic().colorProperty().bind(getCpColor().valueProperty());
        getFanCharacteristic().fanProperty().bind(getFanSelector().fanProperty());
        getFanCharacteristic().bladeAngleProperty().bind(getTxtBladeAngle().numberProperty());

        // Converts the millimetre input back to metres, for example 450 typed becomes 0.45 stored.
        getFanCharacteristic().fanDiameterProperty().bind(new DoubleBinding() {
            {
                super.bind(getTxtFanDiameter().numberProperty());
            }

            @Override
            protected double computeValue() {
                return getTxtFanDiameter().getNumber() / 1000;
            }

        });

        getFanCharacteristic().tipClearanceProperty().bind(getTxtTipClearance().numberProperty());
        getFanCharacteristic().speedOfRotationProperty().bind(getTxtSpeedRotation().numberProperty());
        // Hub diameter is bound from the model rather than edited, shown in millimetres, for
        // example 0.25 m becomes 250.
        getTxtHubDiameter().numberProperty().bind(new ObjectBinding<BigDecimal>() {
            {
                super.bind(getFanCharacteristic().hubDiameterProperty());
            }

            @Override
            protected BigDecimal computeValue() {
                return new BigDecimal(getFanCharacteristic().getHubDiameter() * 1000);
            }
        });
        getTxtTipSpeed().setMax(100.0);
        // Tip speed is bound from the model, so the field only displays it.
        getTxtTipSpeed().numberProperty().bind(getFanCharacteristic().tipSpeedProperty());
        
        DordadexToolFX.getInstance().getApplicationPreferences().unitProperty().addListener(new WeakChangeListener<>(preferencesListener));
        DordadexToolFX.getInstance().getApplicationPreferences().decimalFormatProperty().addListener(new WeakChangeListener<>(preferencesListener));
        // Applied once now because the preference listeners fire only on later changes.
        configureNumberTextFields();
    }

    /**
     * Applies the current number format to all numeric fields and the preference unit to the
     * lengths beside the unit labels; a null unit leaves the unit labels empty.
     */
    private void configureNumberTextFields() {
        // Only the three length fields have unit labels; the angle, speed and tip speed fields get
        // no display unit.
        List<Label> unitLabels = Arrays.asList(lblFanDiameterUnit, lblHubDiameterUnit, lblTipClearanceUnit);
        List<NumberTextField> numberTextFields = Arrays.asList(txtBladeAngle, txtFanDiameter, txtHubDiameter, txtSpeedRotation, txtTipClearance, txtTipSpeed);
        List<NumberTextField> lengthTextFields = Arrays.asList(txtFanDiameter, txtHubDiameter, txtTipClearance);

        Unit unit = DordadexToolFX.getInstance().getApplicationPreferences().getUnit();
        DecimalFormat decimalFormat = DordadexToolFX.getInstance().getApplicationPreferences().getDecimalFormat();
        unitLabels.forEach((Label label) -> {
            String unitSymbol = unit == null ? "" : unit.getUnitSymbol();
            label.setText(unitSymbol);
        });
        numberTextFields.forEach((NumberTextField numberTextField) -> {
            numberTextField.setDisplayUnit(lengthTextFields.contains(numberTextField) ? unit : null);
            numberTextField.setNumberFormat(decimalFormat);
        });
    }

    /**
     * Uses the selected fan's diameter limits, stored in metres, as the millimetre range of the
     * input, for example 0.3 becomes a minimum of 300.
     */
    private void setFanDiameterMinMax() {
        getTxtFanDiameter().setMin(getFanCharacteristic().getFan().fanDiameterMin * 1000);
        getTxtFanDiameter().setMax(getFanCharacteristic().getFan().fanDiameterMax * 1000);
    }

    /**
     * Only blade angle and speed of rotation are reported; any error other than TOO_BIG is shown
     * as too low.
     */
    private void showErrors(FanCharacteristicResult result) {
        if (result.getBladeAngleError() == FanCharacteristicResult.ErrorType.OK) {
            getTxtBladeAngle().setErrorState(false);
        } else {
            // The low message is the default and is replaced only for TOO_BIG.
            getTxtBladeAngle().setErrorText("This value is too low.");
            if (result.getBladeAngleError() == FanCharacteristicResult.ErrorType.TOO_BIG) {
                getTxtBladeAngle().setErrorText("This value is too high.");
            }
            getTxtBladeAngle().setErrorState(true);
        }

        if (result.getSpeedOfRotationError() == FanCharacteristicResult.ErrorType.OK) {
            getTxtSpeedRotation().setErrorState(false);
        } else {
            getTxtSpeedRotation().setErrorText("This value is too low.");
            if (result.getSpeedOfRotationError() == FanCharacteristicResult.ErrorType.TOO_BIG) {
                getTxtSpeedRotation().setErrorText("This value is too high.");
            }
            getTxtSpeedRotation().setErrorState(true);
        }

    }

    public Button getbCopyFan() {
        return bCopyFan;
    }

    public Button getbCopyBladeAngle() {
        return bCopyBladeAngle;
    }

    public Button getbCopyDiameterFan() {
        return bCopyDiameterFan;
    }

    public Button getbCopyTipClearance() {
        return bCopyTipClearance;
    }

    public Button getbCopySpeedOfRotation() {
        return bCopySpeedOfRotation;
    }

    /**
     * The title goes to the custom label, not to the TitledPane's own text.
     */
    public void setTitle(String title) {
        lblTitle.setText(title);
    }

    public Button getbRemove() {
        return bRemove;
    }

    public FanCharacteristic getFanCharacteristic() {
        return fanCharacteristicProperty.get();
    }

    public void setFanCharacteristic(FanCharacteristic characteristic) {
        this.fanCharacteristicProperty.set(characteristic);
    }

    public ObjectProperty<FanCharacteristic> fanCharacteristicProperty() {
        return fanCharacteristicProperty;
    }

}
