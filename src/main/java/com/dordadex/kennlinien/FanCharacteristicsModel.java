/*
 * Holds the state of a fan-characteristics comparison: descriptive text fields, the chosen display
 * units, the air temperature with its derived air density, and the observable list of
 * characteristics that the charts read. The constructor binds air density to air temperature.
 * addCharacteristic seeds each new characteristic with cycled defaults and binds its air density
 * to the model's, so a temperature change reaches every characteristic. The static unit lists
 * offer the choices for the unit properties, whose defaults are m³/s, Pa and kW. Field
 * initializers call the VentilatorManager singleton, so creating a model loads the reference CSV
 * if it is not loaded yet.
 */
package com.dordadex.kennlinien;

import com.dordadex.common.lang.LanguageBundle;

import de.synoto.common.fx.Unit;

import java.io.IOException;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.paint.Color;

public class FanCharacteristicsModel {

	private StringProperty company = new SimpleStringProperty();
	private StringProperty contactName = new SimpleStringProperty();
	private StringProperty model = new SimpleStringProperty();
	private StringProperty engineModel = new SimpleStringProperty();

	/**
	 * Per-slot defaults for addCharacteristic, indexed by the current characteristic count modulo
	 * the array length; each of these arrays has five entries.
	 */
	private Color[] colorDefaults = { Color.BLUE, Color.RED, Color.GREEN, Color.GOLD, Color.CYAN }; 
	/**
	 * Resolved by referenceIndex, not list position, when the model is created. A missing index
	 * leaves null entries. getInstance can throw IOException, so every constructor must declare
	 * it.
	 */
	private FanCharacteristicReference[] fanDefaults = {
			VentilatorManager.getInstance().getFanCharacteristicReferenceByIndex(14),
			VentilatorManager.getInstance().getFanCharacteristicReferenceByIndex(14),
			VentilatorManager.getInstance().getFanCharacteristicReferenceByIndex(14),
			VentilatorManager.getInstance().getFanCharacteristicReferenceByIndex(14),
			VentilatorManager.getInstance().getFanCharacteristicReferenceByIndex(14) }; 
	private double[] bladeAngleDefaults = { 18, 23, 28, 34, 40 };
	private double[] fanDiameterDefaults =  { 0.45, 0.45, 0.45, 0.45, 0.45 };
	private double[] tipClearanceDefaults = { 5, 5, 5, 5, 5 };
	private double[] speedOfRotationDefaults = { 1500, 1500, 1500, 1500, 1500 };
	/**
	 * airTemperature, declared further down, starts from this value; initializers run in text
	 * order, so this field must stay above it.
	 */
	private double defaultAirTemperature = 21;
	

	/**
	 * Built once when the class loads, so display names come from the language bundle active at
	 * that time; Pa has factor 1, and hPa and mbar share the same factor.
	 */
	public static ObservableList<Unit> pressureUnits = FXCollections.observableArrayList(
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.mpa"), "MPa", 1e-6),
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.bar"), "bar", 1e-5), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.kpa"), "kPa", 1e-3), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.hpa"), "hPa", 1e-2), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.millibar"), "mbar", 1e-2),
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.pa"), "Pa", 1), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.psi"), "psi", 1.45e-4), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.psf"), "psf", 0.02), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.mh2o"), "mH₂O", 0.000102), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.inh2o"), "inH₂O", 0.00401), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.cmh2o"), "cmH₂O", 0.01), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.inhg"), "inHg", 2.95e-4), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.cmhg"), "cmHg", 7.5e-4),
			new Unit(LanguageBundle.getString("FanCharacteristics.units.pressure.mmhg"), "mmHg", 7.5e-3));
	
	/**
	 * Flow factors are set against m³/s, which has factor 1; m³/h uses 3600.
	 */
	public static ObservableList<Unit> airFlowUnits = FXCollections.observableArrayList(
			new Unit(LanguageBundle.getString("FanCharacteristics.units.airFlow.m3s"), "m³/s", 1), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.airFlow.dm3s"), "dm³/s", 1e3), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.airFlow.cm3s"), "cm³/s", 1e6), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.airFlow.mm3s"), "mm³/s", 1e9), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.airFlow.ft3s"), "ft³/s", 35.31), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.airFlow.ft3min"), "ft³/min", 2118.88), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.airFlow.m3h"), "m³/h", 3600), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.airFlow.dm3h"), "dm³/h", 3600 * 1e3), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.airFlow.cm3h"), "cm³/h", 3600 * 1e6), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.airFlow.mm3h"), "mm³/h", 3600 * 1e9), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.airFlow.in3h"), "in³/h", 2.196854787e8), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.airFlow.ft3h"), "ft³/h", 127132.8));

	/**
	 * W has factor 1 here.
	 */
	public static ObservableList<Unit> powerUnits = FXCollections.observableArrayList(
			new Unit(LanguageBundle.getString("FanCharacteristics.units.power.w"), "W", 1), 
			new Unit(LanguageBundle.getString("FanCharacteristics.units.power.kw"), "kW", 0.001),
			new Unit(LanguageBundle.getString("FanCharacteristics.units.power.ps"), "PS", 0.00136));

	/**
	 * Defaults are picked by list position, index 0 for m³/s, 5 for Pa and 1 for kW, so reordering
	 * a list changes its default.
	 */
	private ObjectProperty<Unit> unitAirFlow = new SimpleObjectProperty<>(airFlowUnits.get(0));
	private ObjectProperty<Unit> unitPressure = new SimpleObjectProperty<>(pressureUnits.get(5));
	private ObjectProperty<Unit> unitPower = new SimpleObjectProperty<>(powerUnits.get(1));

	/**
	 * Package-visible so the chart class can iterate it directly; getFanCharacteristics returns
	 * this same list.
	 */
	ObservableList<FanCharacteristic> fanCharacteristics = FXCollections.observableArrayList();

	public FanCharacteristicsModel() throws IOException {
		// Anonymous binding that recomputes density whenever the temperature changes; once bound,
		// reading density yields the computed value instead of the initial 0.
		airDensityProperty().bind(new DoubleBinding() {
			{
				super.bind(airTemperatureProperty());
			}

			@Override
			protected double computeValue() {
				double airTemperature = getAirTemperature();
				double airDensity;
				// air density from standard pressure and temperature in Kelvin
				if (airTemperature == 0) {
					// This fixed value equals what the formula below yields for 0 °C.
					airDensity = 1.2922836699440552;
				} else if (airTemperature < 0) {
					airDensity = 101325 / (287.05 * (273.15 + airTemperature));
				} else {
					// The temperature is taken as °C and shifted to Kelvin, with 101325 Pa over
					// the gas constant 287.05; the default of 21 gives 101325 / (287.05 × 294.15)
					// ≈ 1.200.
					airDensity = 101325 / (287.05 * (273.15 + airTemperature));
				}
				return airDensity;
			}
		});
	}

	/**
	 * Creates an ExcelFanCharacteristic, seeds it with the defaults for its slot (count modulo 5),
	 * binds its density and appends it; with six existing curves, slot 1 gives red and a blade
	 * angle of 23.
	 */
	public FanCharacteristic addCharacteristic() throws IOException {

		FanCharacteristic f = new ExcelFanCharacteristic();
		int numberOfFanCharacteristics = fanCharacteristics.size();
		f.setColor(colorDefaults[numberOfFanCharacteristics % colorDefaults.length]);
		f.setFan(fanDefaults[numberOfFanCharacteristics % fanDefaults.length]);
		f.setBladeAngle(bladeAngleDefaults[numberOfFanCharacteristics % bladeAngleDefaults.length]);
		f.setFanDiameter(fanDiameterDefaults[numberOfFanCharacteristics % fanDiameterDefaults.length]);
		f.setTipClearance(tipClearanceDefaults[numberOfFanCharacteristics % tipClearanceDefaults.length]);
		f.setSpeedOfRotation(speedOfRotationDefaults[numberOfFanCharacteristics % speedOfRotationDefaults.length]);
		
		// After this bind the characteristic's density follows the model's and cannot be set on
		// the characteristic while the binding holds.
		f.airDensityProperty().bind(airDensityProperty());
		fanCharacteristics.add(f);
		return f;
	}

	public void removeCharacteristic(FanCharacteristic f) {
		// Removes the first equal entry; an unknown characteristic leaves the list unchanged.
		fanCharacteristics.remove(f);
	}

	public final DoubleProperty airTemperatureProperty() {
		return this.airTemperature;
	}

	public final double getAirTemperature() {
		return this.airTemperatureProperty().get();
	}

	public final void setAirTemperature(final double airTemperature) {
		this.airTemperatureProperty().set(airTemperature);
	}

	public final ObjectProperty<Unit> unitAirFlowProperty() {
		return this.unitAirFlow;
	}

	public final Unit getUnitAirFlow() {
		return this.unitAirFlowProperty().get();
	}

	public final void setUnitAirFlow(final Unit unitAirFlow) {
		this.unitAirFlowProperty().set(unitAirFlow);
	}

	public final ObjectProperty<Unit> unitPressureProperty() {
		return this.unitPressure;
	}

	public final Unit getUnitPressure() {
		return this.unitPressureProperty().get();
	}

	public final void setUnitPressure(final Unit unitPressure) {
		this.unitPressureProperty().set(unitPressure);
	}

	public final ObjectProperty<Unit> unitPowerProperty() {
		return this.unitPower;
	}

	public final Unit getUnitPower() {
		return this.unitPowerProperty().get();
	}

	public final void setUnitPower(final Unit unitPower) {
		this.unitPowerProperty().set(unitPower);
	}

	private DoubleProperty airDensity = new SimpleDoubleProperty(0);
	private DoubleProperty airTemperature = new SimpleDoubleProperty(defaultAirTemperature);

	public final DoubleProperty airDensityProperty() {
		return this.airDensity;
	}

	public final double getAirDensity() {
		return this.airDensityProperty().get();
	}

	/**
	 * airDensity is bound in the constructor, so JavaFX rejects this set with a RuntimeException
	 * while that binding holds; density changes come through the temperature.
	 */
	public final void setAirDensity(final double airDensity) {
		this.airDensityProperty().set(airDensity);
	}

	/**
	 * Returns the live observable list, so changes made through it are seen by the model and by
	 * charts built later.
	 */
	public final ObservableList<FanCharacteristic> getFanCharacteristics() {
		return this.fanCharacteristics;
	}

	public String getCompany() {
		return company.get();
	}

	public StringProperty companyProperty() {
		return company;
	}
	
	public void setCompany(String company) {
		this.company.set(company);
	}

	public String getContactName() {
		return contactName.get();
	}

	public StringProperty contactNameProperty() {
		return contactName;
	}
	
	public void setContactName(String contactName) {
		this.contactName.set(contactName);
	}

	public String getModel() {
		return model.get();
	}

	public StringProperty modelProperty() {
		return model;
	}
	
	public void setModel(String model) {
		this.model.set(model);
	}

	public String getEngineModel() {
		return engineModel.get();
	}

	public StringProperty engineModelProperty() {
		return engineModel;
	}
	
	public void setEngineModel(String engineModel) {
		this.engineModel.set(engineModel);
	}

}
