package com.dordadex.common;

import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.common.legacy.DordadexSituation;
import com.dordadex.common.legacy.DordadexSituation._F;
import com.dordadex.dimensiontool.FanManager;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public class DordadexSituationFX {
	
	public static final int VERSION = 2;
	public static final double FLEXTIPS_HEIGHT = 20;
	
	private StringProperty name = new SimpleStringProperty();
	private ObjectProperty<File> file = new SimpleObjectProperty<>();
	private ObjectProperty<Type> type = new SimpleObjectProperty<>(Type.PULLEY);
	private StringProperty completedBy = new SimpleStringProperty();
	private ObjectProperty<LocalDate> date = new SimpleObjectProperty<>(LocalDate.now());
	private StringProperty company = new SimpleStringProperty();
	private StringProperty contactName = new SimpleStringProperty();
	private StringProperty address = new SimpleStringProperty();
	private StringProperty city = new SimpleStringProperty();
	private StringProperty zipcode = new SimpleStringProperty();
	private StringProperty country = new SimpleStringProperty();
	private StringProperty phone = new SimpleStringProperty();
	private StringProperty fax = new SimpleStringProperty();
	private StringProperty email = new SimpleStringProperty();
	private StringProperty notes = new SimpleStringProperty();
	private StringProperty manufacturer = new SimpleStringProperty();
	private StringProperty model = new SimpleStringProperty();
	private StringProperty engineModel = new SimpleStringProperty();
	private StringProperty machineSerialNumber = new SimpleStringProperty();
	private StringProperty emissionStage = new SimpleStringProperty();
	private DoubleProperty engineRPM = new SimpleDoubleProperty();
	private DoubleProperty fanRPM = new SimpleDoubleProperty();
	private DoubleProperty crankPulleyDiameter = new SimpleDoubleProperty();
	private DoubleProperty fanPulleyDiameter = new SimpleDoubleProperty();
	private ObjectProperty<ElectricalType> electrical = new SimpleObjectProperty<>(ElectricalType.VOLTS_12);
	private BooleanProperty compressedAir = new SimpleBooleanProperty(false);
	private BooleanProperty hydraulicAvailable = new SimpleBooleanProperty(false);
	private DoubleProperty pilotPressure = new SimpleDoubleProperty();
	private DoubleProperty workingPressure = new SimpleDoubleProperty();
	private ObjectProperty<RotationDirection> rotationDirection = new SimpleObjectProperty<>(RotationDirection.CLOCKWISE);
	private ObjectProperty<FanType> fanType = new SimpleObjectProperty<>(FanType.SUCTION);
	private ObjectProperty<DriveType> driveType = new SimpleObjectProperty<>(DriveType.BELT);
	private IntegerProperty numberOfBlades = new SimpleIntegerProperty(0);
	private StringProperty clutchManufacturer = new SimpleStringProperty();
	private StringProperty clutchPartNumber = new SimpleStringProperty();
	private StringProperty machineHydraulicMotorHP = new SimpleStringProperty();
	private StringProperty machineHydraulicMotorRPM = new SimpleStringProperty();
	private StringProperty horsepower = new SimpleStringProperty();
	private DoubleProperty a = new SimpleDoubleProperty(0);
	private DoubleProperty b1 = new SimpleDoubleProperty(0);
	private DoubleProperty b2 = new SimpleDoubleProperty(0);
	private DoubleProperty c = new SimpleDoubleProperty(0);
	private DoubleProperty d = new SimpleDoubleProperty(0);
	private DoubleProperty e1 = new SimpleDoubleProperty(0);
	private DoubleProperty e2 = new SimpleDoubleProperty(0);
	private DoubleProperty f = new SimpleDoubleProperty(0);
	private DoubleProperty g = new SimpleDoubleProperty(0);
	private DoubleProperty h = new SimpleDoubleProperty(0);
	private DoubleProperty i = new SimpleDoubleProperty(0);
	private DoubleProperty s = new SimpleDoubleProperty(0);
	private DoubleProperty w1 = new SimpleDoubleProperty(0);
	private DoubleProperty w2 = new SimpleDoubleProperty(0);
	private DoubleProperty w3 = new SimpleDoubleProperty(0);
	private DoubleProperty x1 = new SimpleDoubleProperty(0);
	private DoubleProperty x2 = new SimpleDoubleProperty(0);
	private DoubleProperty x3 = new SimpleDoubleProperty(0);
	private DoubleProperty y = new SimpleDoubleProperty(0);
	private ObjectProperty<Double> overwriteA = new SimpleObjectProperty<>(null);
	private ObjectProperty<Double> overwriteB1 = new SimpleObjectProperty<>(null);
	private ObjectProperty<Double> overwriteB2 = new SimpleObjectProperty<>(null);
	private ObjectProperty<Double> overwriteC = new SimpleObjectProperty<>(null);
	private ObjectProperty<Double> overwriteE1 = new SimpleObjectProperty<>(null);
	private ObjectProperty<Double> overwriteE2 = new SimpleObjectProperty<>(null);
	private ObjectProperty<Double> overwriteFlangeDepth = new SimpleObjectProperty<>(null);
	private ObjectProperty<Double> radiatorICxPosition = new SimpleObjectProperty<>(0.0);
	private StringProperty itemNumberKit = new SimpleStringProperty();
	private StringProperty itemNumberFan = new SimpleStringProperty();
	private StringProperty itemNumberFlange = new SimpleStringProperty();
	private StringProperty itemNumberFlangeBolts = new SimpleStringProperty();
	private StringProperty correctionNotes = new SimpleStringProperty();
	private BooleanProperty flextips = new SimpleBooleanProperty(false);
	private BooleanProperty thermalActuators = new SimpleBooleanProperty(false);
	private ObjectProperty<FixationType> fixationType = new SimpleObjectProperty<>(FixationType.BOLT_CIRCLE);
	private ObjectProperty<Gender> flangePilot = new SimpleObjectProperty<>(Gender.MALE);
	private DoubleProperty flangePilotDiameter = new SimpleDoubleProperty(0);
	private DoubleProperty flangeBoltCircleDiameter = new SimpleDoubleProperty(0);
	private DoubleProperty flangeBoltDiameter = new SimpleDoubleProperty(0);
	private IntegerProperty numberOfMountingBolts = new SimpleIntegerProperty();
	private StringProperty screwThreadDiameter = new SimpleStringProperty();
	private ObjectProperty<DordadexFan> dordadexFan = new SimpleObjectProperty<>(null);
	private ObjectProperty<WingCutoutSet> wingCutoutSet = new SimpleObjectProperty<>(new WingCutoutSet());
	private StringProperty articleNumFan = new SimpleStringProperty();
	private ObjectProperty<Double> dordadexDiameter = new SimpleObjectProperty<>(null);
	private BooleanProperty dordadexFanThermocontrol = new SimpleBooleanProperty(false);
	
	private DoubleProperty optimalFlangeDepth = new SimpleDoubleProperty();
	// calculations:
	private DoubleProperty currentTipClearance = new SimpleDoubleProperty(0);
	/**
	 * The default list is empty until the first rebuild replaces it.
	 */
	private ObjectProperty<List<String>> corrections = new SimpleObjectProperty<List<String>>(new ArrayList<>());
	
	/**
	 * All derived values are updated only by the listeners registered here. They do not run for
	 * the initial field values, so optimal flange depth, tip clearance and corrections stay at
	 * their defaults until one of their inputs changes.
	 */
	public DordadexSituationFX() {
		// add listeners
		aProperty().addListener((observable, oldValue, newValue) -> recalculateOptimalFlangeDepth());
		cProperty().addListener((observable, oldValue, newValue) -> recalculateOptimalFlangeDepth());
		dordadexFanProperty().addListener((observable, oldValue, newValue) -> recalculateOptimalFlangeDepth());
		
		dProperty().addListener((observable, oldValue, newValue) -> recalculateCurrentTipClearance());
		sProperty().addListener((observable, oldValue, newValue) -> recalculateCurrentTipClearance());
		dordadexDiameterProperty().addListener((observable, oldValue, newValue) -> recalculateCurrentTipClearance());
		flextipsProperty().addListener((observable, oldValue, newValue) -> recalculateCurrentTipClearance());
		
		// When the type changes, drive type and fixation type are forced into the sets allowed for
		// the new type, and the x1..x3 dimensions are reset.
		typeProperty().addListener((observable, oldValue, newValue)->{
			{ // keep drivetype valid
				DriveType[] validDriveTypes = DriveType.getValidDriveTypesForType(getType());
				
				// An empty list of valid drive types leaves the current drive type as it is,
				// rather than clearing it.
				if(validDriveTypes.length > 0) {
					if(!Arrays.asList(validDriveTypes).contains(getDriveType())) {
						// The first valid entry becomes the fallback when the current drive type
						// is not allowed for the new type.
						setDriveType(validDriveTypes[0]);
					}
				}
			}

			{ // keep fixationtype valid
				FixationType[] validFixationTypes = FixationType.getValidFixationTypesForType(getType());
				
				// The same rule as for drive type: an empty list changes nothing, otherwise the
				// first valid entry replaces a fixation type that is not allowed.
				if(validFixationTypes.length > 0) {
					if(!Arrays.asList(validFixationTypes).contains(getFixationType())) {
						setFixationType(validFixationTypes[0]);
					}
				}
			}

			// The x values are reset on every type change, even when drive type and fixation type
			// were already valid.
			setX1(0.0);
			setX2(0.0);
			setX3(0.0);
		});

	    // update corrections if one of the dimensions changes
		List<ObservableValue> relevantProperties = Arrays.asList(aProperty(), b1Property(), b2Property(), cProperty(), dProperty(), e1Property(), e2Property(), fProperty(), gProperty(), hProperty(), iProperty(), sProperty(), w1Property(), w2Property(), w3Property(), x1Property(), x2Property(), yProperty(), overwriteAProperty(), overwriteB1Property(), overwriteB2Property(), overwriteCProperty(), overwriteE1Property(), overwriteE2Property(), overwriteFlangeDepthProperty(), dordadexDiameterProperty(), radiatorICxPositionProperty(), flextipsProperty(), dordadexFanProperty());
		// Any change to one of these inputs rebuilds the whole corrections list. Properties not
		// listed here, such as x3, never trigger a rebuild.
		relevantProperties.forEach(property -> property.addListener((observable, oldValue, newValue) -> recalculateCorrections()));
	}
	
	/**
	 * Tip clearance is the radial gap: half of d plus s, minus the radius of the effective fan
	 * diameter, minus half the flextip height when flextips are on. Example: d=600, s=15,
	 * effective diameter 580, flextips on gives 300 + 15 - 290 - 10 = 15.
	 */
	private void recalculateCurrentTipClearance() {
		setCurrentTipClearance(getD() / 2
				+ getS()
				- getEffectiveDiameter() / 2
				- (isFlextips() ? FLEXTIPS_HEIGHT / 2 : 0));
	}
	
	/**
	 * The set currently held gets the listener directly, because the property listeners fire only
	 * when the set is replaced. Each replacement attaches the listener to the new set and runs it
	 * once.
	 */
	public void addWingCutoutSetRecursiveChangeListener(Runnable changeListener) {
		// add changelisteners to new wingcutoutsets
		wingCutoutSetProperty().addListener((observable, oldValue, newValue) -> {
			// This dereferences the new set without a null check, so the property must not be set
			// to null once this is registered.
			newValue.addRecursiveChangeListener(changeListener);
		});
		wingCutoutSetProperty().addListener((observable, oldValue, newValue) -> {
			changeListener.run();
		});
		// add changelistener to initial wingcutoutset
		getWingCutoutSet().addRecursiveChangeListener(changeListener);
	}
	
	/**
	 * Only overrides of a, b1, b2 and c produce entries. Each entry reports the difference between
	 * the override and the measured value, with the direction taken from the sign of that
	 * difference. A difference of exactly zero, or a null override, adds nothing.
	 */
	public void recalculateCorrections() {
		List<String> corrections = new LinkedList<>();
		
		if(getOverwriteA() != null) {
			// Example: overwriteA=120 and a=100 give a difference of 20. The text reads as the
			// displace message, then "20.0", then the radiator direction, because a double is
			// appended as written by Java.
			double differenceA = getOverwriteA() - getA();
			if(differenceA > 0) {
				corrections.add(LanguageBundle.getString("corrections.displaceRadiator")
						+ differenceA
						+ LanguageBundle.getString("corrections.directionRadiator"));
			} else if(differenceA < 0) {
				// A negative difference is reported as its absolute value, with the opposite
				// direction text.
				corrections.add(LanguageBundle.getString("corrections.displaceRadiator")
						+ Math.abs(differenceA)
						+ LanguageBundle.getString("corrections.directionEngine"));
			}
		}
		if(getOverwriteB1() != null) {
			double differenceB1 = getOverwriteB1() - getB1();
			if(differenceB1 > 0) {
				corrections.add(LanguageBundle.getString("corrections.displaceEngineSideObstacle")
						+ differenceB1
						+ LanguageBundle.getString("corrections.directionEngine"));
			} else if(differenceB1 < 0) {
				corrections.add(LanguageBundle.getString("corrections.displaceEngineSideObstacle")
						+ Math.abs(differenceB1)
						+ LanguageBundle.getString("corrections.directionRadiator"));
			}
		}
		if(getOverwriteB2() != null) {
			double differenceB2 = getOverwriteB2() - getB2();
			if(differenceB2 > 0) {
				corrections.add(LanguageBundle.getString("corrections.displaceEngineSideObstacle")
						+ differenceB2
						+ LanguageBundle.getString("corrections.directionShroud"));
			} else if(differenceB2 < 0) {
				corrections.add(LanguageBundle.getString("corrections.displaceEngineSideObstacle")
						+ Math.abs(differenceB2)
						+ LanguageBundle.getString("corrections.directionAxis"));
			}
		}
		if(getOverwriteC() != null) {
			double differenceC = getOverwriteC() - getC();
			if(differenceC > 0) {
				// Shroud changes are given in millimetres. A positive difference means lengthen, a
				// negative one means shorten.
				corrections.add(LanguageBundle.getString("corrections.lengthenShroud")
						+ differenceC
						+ " mm.");
			} else if(differenceC < 0) {
				corrections.add(LanguageBundle.getString("corrections.shortenShroud")
						+ Math.abs(differenceC)
						+ " mm.");
			}
		}

		// A new list is set on each call, so listeners on corrections fire even when the content
		// is unchanged.
		setCorrections(corrections);
	}
	
	/**
	 * Null and empty text both map to null. Non-numeric text throws NumberFormatException from
	 * Double.valueOf.
	 */
	private Double loadDouble(Object o) {
		if(o == null || o.equals("")) {
			return null;
		} else if(o instanceof Double) {
			return (Double)o;
		} else {
			return Double.valueOf(String.valueOf(o));
		}
	}
	
	/**
	 * Null and empty text map to null. Any other text is true only if it reads "true", ignoring
	 * case; everything else becomes false.
	 */
	private Boolean loadBoolean(Object o) {
		if(o == null || o.equals("")) {
			return null;
		} else if(o instanceof Boolean) {
			return (Boolean)o;
		} else {
			return Boolean.valueOf(String.valueOf(o));
		}
	}
	
	/**
	 * Null and empty text map to null. Non-integer text, including decimals such as "2.0", throws
	 * NumberFormatException.
	 */
	private Integer loadInteger(Object o) {
		if(o == null || o.equals("")) {
			return null;
		} else if(o instanceof Integer) {
			return (Integer)o;
		} else {
			return Integer.valueOf(String.valueOf(o));
		}
	}

	/**
	 * Unlike the numeric loaders, this keeps an empty string as it is instead of returning null.
	 */
	private String loadString(Object o) {
		if(o == null) {
			return null;
		} else if(o instanceof String) {
			return (String)o;
		} else {
			return String.valueOf(o);
		}
	}
	
	/**
	 * Takes the values of an older, serialized situation into the properties of the same meaning.
	 * Variables with no counterpart are left; a null or empty value leaves the property's default.
	 */
	public void loadLegacySituation(DordadexSituation legacySituation) {
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.A)), this::setA);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.B1)), this::setB1);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.B2)), this::setB2);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.C)), this::setC);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.D)), this::setD);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.E1)), this::setE1);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.E2)), this::setE2);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.F)), this::setF);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.G)), this::setG);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.S)), this::setS);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.Aoverwrite)), this::setOverwriteA);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.B1overwrite)), this::setOverwriteB1);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.B2overwrite)), this::setOverwriteB2);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.Coverwrite)), this::setOverwriteC);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.E1overwrite)), this::setOverwriteE1);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.E2overwrite)), this::setOverwriteE2);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.flangeDepthOverwrite)), this::setOverwriteFlangeDepth);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.dordadexDiameter)), this::setDordadexDiameter);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.radiatorICxPosition)), this::setRadiatorICxPosition);
		loadLegacyValue(loadString(legacySituation.getVariable(_F.company)), this::setCompany);
		loadLegacyValue(loadString(legacySituation.getVariable(_F.address)), this::setAddress);
		loadLegacyValue(loadString(legacySituation.getVariable(_F.zipcode)), this::setZipcode);
		loadLegacyValue(loadString(legacySituation.getVariable(_F.city)), this::setCity);
		loadLegacyValue(loadString(legacySituation.getVariable(_F.country)), this::setCountry);
		loadLegacyValue(loadString(legacySituation.getVariable(_F.email)), this::setEmail);
		loadLegacyValue(loadString(legacySituation.getVariable(_F.manufacturer)), this::setManufacturer);
		loadLegacyValue(loadString(legacySituation.getVariable(_F.model)), this::setModel);
		loadLegacyValue(loadString(legacySituation.getVariable(_F.engineModel)), this::setEngineModel);
		loadLegacyValue(loadDouble(legacySituation.getVariable(_F.engineRPM)), this::setEngineRPM);
		loadLegacyValue((Enum<?>) legacySituation.getVariable(_F.electrical), value -> setElectrical(ElectricalType.valueOf(value.name())));
		loadLegacyValue(loadBoolean(legacySituation.getVariable(_F.compressedAir)), this::setCompressedAir);
		loadLegacyValue((Enum<?>) legacySituation.getVariable(_F.rotationDirection), value -> setRotationDirection(RotationDirection.valueOf(value.name())));
		loadLegacyValue((Enum<?>) legacySituation.getVariable(_F.fanType), value -> setFanType(FanType.valueOf(value.name())));
		loadLegacyValue(loadInteger(legacySituation.getVariable(_F.numberOfBlades)), this::setNumberOfBlades);
		loadLegacyValue((Enum<?>) legacySituation.getVariable(_F.driveType), value -> setDriveType(DriveType.valueOf(value.name())));
		loadLegacyValue(loadString(legacySituation.getVariable(_F.articleNumFan)), this::setArticleNumFan);
		// the fan of the fan table with the same hub and blade
		loadLegacyValue((DordadexFan) legacySituation.getVariable(_F.dordadexFan), value -> setDordadexFan(FanManager.getInstance().getDordadexFan(value.getHubType(), value.getWingType())));
		loadLegacyValue(loadBoolean(legacySituation.getVariable(_F.flextips)), this::setFlextips);
		loadLegacyValue(loadString(legacySituation.getVariable(_F.notes)), this::setNotes);
		loadLegacyValue(loadString(legacySituation.getVariable(_F.completedBy)), this::setCompletedBy);
	}

	private static <T> void loadLegacyValue(T value, Consumer<T> setter) {
		if (value != null && !"".equals(value)) {
			setter.accept(value);
		}
	}
	
	/**
	 * A missing or zero fan diameter falls back to d, so the tip clearance then counts only s and
	 * the flextip term.
	 */
	public double getEffectiveDiameter() {
		if(getDordadexDiameter() == null || getDordadexDiameter().equals(0.0)) {
			return d.get();
		} else {
			return getDordadexDiameter();
		}
	}
	
	public boolean hasValidData() {
		return true;
	}
	
	/**
	 * Null or 0.0 means no override, so the calculated optimal depth is used. Any other value,
	 * including a negative one, is returned as it is.
	 */
	public Double getEffectiveFlangeDepth() {
		if(getOverwriteFlangeDepth() == null || getOverwriteFlangeDepth().equals(0.0)) {
			return getOptimalFlangeDepth();
		} else {
			return getOverwriteFlangeDepth();
		}
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		throw new NotImplementedException();
	}
	
	/**
	 * Returns value of property <code>type</code>.
	 * @return value of property <code>type</code>.
	 */
	public Type getType() { return type.get(); }
	
	/**
	 * Sets value of property <code>type</code>.
	 */
	public void setType(Type type) { this.type.set(type); }
	
	/**
	 * Returns the JavaFX property <code>type</code>.
	 * @return the JavaFX property <code>type</code>.
	 */
	public ObjectProperty<Type> typeProperty() { return type; }
	
	/**
	 * Returns value of property <code>completedBy</code>.
	 * @return value of property <code>completedBy</code>.
	 */
	public String getCompletedBy() { return completedBy.get(); }
	
	/**
	 * Sets value of property <code>completedBy</code>.
	 */
	public void setCompletedBy(String completedBy) { this.completedBy.set(completedBy); }
	
	/**
	 * Returns the JavaFX property <code>completedBy</code>.
	 * @return the JavaFX property <code>completedBy</code>.
	 */
	public StringProperty completedByProperty() { return completedBy; }
	
	/**
	 * Returns value of property <code>company</code>.
	 * @return value of property <code>company</code>.
	 */
	public String getCompany() { return company.get(); }
	
	/**
	 * Sets value of property <code>company</code>.
	 */
	public void setCompany(String company) { this.company.set(company); }
	
	/**
	 * Returns the JavaFX property <code>company</code>.
	 * @return the JavaFX property <code>company</code>.
	 */
	public StringProperty companyProperty() { return company; }
	
	/**
	 * Returns value of property <code>contactName</code>.
	 * @return value of property <code>contactName</code>.
	 */
	public String getContactName() { return contactName.get(); }
	
	/**
	 * Sets value of property <code>contactName</code>.
	 */
	public void setContactName(String contactName) { this.contactName.set(contactName); }
	
	/**
	 * Returns the JavaFX property <code>contactName</code>.
	 * @return the JavaFX property <code>contactName</code>.
	 */
	public StringProperty contactNameProperty() { return contactName; }
	
	/**
	 * Returns value of property <code>address</code>.
	 * @return value of property <code>address</code>.
	 */
	public String getAddress() { return address.get(); }
	
	/**
	 * Sets value of property <code>address</code>.
	 */
	public void setAddress(String address) { this.address.set(address); }
	
	/**
	 * Returns the JavaFX property <code>address</code>.
	 * @return the JavaFX property <code>address</code>.
	 */
	public StringProperty addressProperty() { return address; }
	
	/**
	 * Returns value of property <code>city</code>.
	 * @return value of property <code>city</code>.
	 */
	public String getCity() { return city.get(); }
	
	/**
	 * Sets value of property <code>city</code>.
	 */
	public void setCity(String city) { this.city.set(city); }
	
	/**
	 * Returns the JavaFX property <code>city</code>.
	 * @return the JavaFX property <code>city</code>.
	 */
	public StringProperty cityProperty() { return city; }
	
	/**
	 * Returns value of property <code>zipcode</code>.
	 * @return value of property <code>zipcode</code>.
	 */
	public String getZipcode() { return zipcode.get(); }
	
	/**
	 * Sets value of property <code>zipcode</code>.
	 */
	public void setZipcode(String zipcode) { this.zipcode.set(zipcode); }
	
	/**
	 * Returns the JavaFX property <code>zipcode</code>.
	 * @return the JavaFX property <code>zipcode</code>.
	 */
	public StringProperty zipcodeProperty() { return zipcode; }
	
	/**
	 * Returns value of property <code>country</code>.
	 * @return value of property <code>country</code>.
	 */
	public String getCountry() { return country.get(); }
	
	/**
	 * Sets value of property <code>country</code>.
	 */
	public void setCountry(String country) { this.country.set(country); }
	
	/**
	 * Returns the JavaFX property <code>country</code>.
	 * @return the JavaFX property <code>country</code>.
	 */
	public StringProperty countryProperty() { return country; }
	
	/**
	 * Returns value of property <code>phone</code>.
	 * @return value of property <code>phone</code>.
	 */
	public String getPhone() { return phone.get(); }
	
	/**
	 * Sets value of property <code>phone</code>.
	 */
	public void setPhone(String phone) { this.phone.set(phone); }
	
	/**
	 * Returns the JavaFX property <code>phone</code>.
	 * @return the JavaFX property <code>phone</code>.
	 */
	public StringProperty phoneProperty() { return phone; }
	
	/**
	 * Returns value of property <code>fax</code>.
	 * @return value of property <code>fax</code>.
	 */
	public String getFax() { return fax.get(); }
	
	/**
	 * Sets value of property <code>fax</code>.
	 */
	public void setFax(String fax) { this.fax.set(fax); }
	
	/**
	 * Returns the JavaFX property <code>fax</code>.
	 * @return the JavaFX property <code>fax</code>.
	 */
	public StringProperty faxProperty() { return fax; }
	
	/**
	 * Returns value of property <code>email</code>.
	 * @return value of property <code>email</code>.
	 */
	public String getEmail() { return email.get(); }
	
	/**
	 * Sets value of property <code>email</code>.
	 */
	public void setEmail(String email) { this.email.set(email); }
	
	/**
	 * Returns the JavaFX property <code>email</code>.
	 * @return the JavaFX property <code>email</code>.
	 */
	public StringProperty emailProperty() { return email; }
	
	/**
	 * Returns value of property <code>notes</code>.
	 * @return value of property <code>notes</code>.
	 */
	public String getNotes() { return notes.get(); }
	
	/**
	 * Sets value of property <code>notes</code>.
	 */
	public void setNotes(String notes) { this.notes.set(notes); }
	
	/**
	 * Returns the JavaFX property <code>notes</code>.
	 * @return the JavaFX property <code>notes</code>.
	 */
	public StringProperty notesProperty() { return notes; }
	
	/**
	 * Returns value of property <code>manufacturer</code>.
	 * @return value of property <code>manufacturer</code>.
	 */
	public String getManufacturer() { return manufacturer.get(); }
	
	/**
	 * Sets value of property <code>manufacturer</code>.
	 */
	public void setManufacturer(String manufacturer) { this.manufacturer.set(manufacturer); }
	
	/**
	 * Returns the JavaFX property <code>manufacturer</code>.
	 * @return the JavaFX property <code>manufacturer</code>.
	 */
	public StringProperty manufacturerProperty() { return manufacturer; }
	
	/**
	 * Returns value of property <code>model</code>.
	 * @return value of property <code>model</code>.
	 */
	public String getModel() { return model.get(); }
	
	/**
	 * Sets value of property <code>model</code>.
	 */
	public void setModel(String model) { this.model.set(model); }
	
	/**
	 * Returns the JavaFX property <code>model</code>.
	 * @return the JavaFX property <code>model</code>.
	 */
	public StringProperty modelProperty() { return model; }
	
	/**
	 * Returns value of property <code>engineModel</code>.
	 * @return value of property <code>engineModel</code>.
	 */
	public String getEngineModel() { return engineModel.get(); }
	
	/**
	 * Sets value of property <code>engineModel</code>.
	 */
	public void setEngineModel(String engineModel) { this.engineModel.set(engineModel); }
	
	/**
	 * Returns the JavaFX property <code>engineModel</code>.
	 * @return the JavaFX property <code>engineModel</code>.
	 */
	public StringProperty engineModelProperty() { return engineModel; }
	
	/**
	 * Returns value of property <code>machineSerialNumber</code>.
	 * @return value of property <code>machineSerialNumber</code>.
	 */
	public String getMachineSerialNumber() { return machineSerialNumber.get(); }
	
	/**
	 * Sets value of property <code>machineSerialNumber</code>.
	 */
	public void setMachineSerialNumber(String machineSerialNumber) { this.machineSerialNumber.set(machineSerialNumber); }
	
	/**
	 * Returns the JavaFX property <code>machineSerialNumber</code>.
	 * @return the JavaFX property <code>machineSerialNumber</code>.
	 */
	public StringProperty machineSerialNumberProperty() { return machineSerialNumber; }
	
	/**
	 * Returns value of property <code>emissionStage</code>.
	 * @return value of property <code>emissionStage</code>.
	 */
	public String getEmissionStage() { return emissionStage.get(); }
	
	/**
	 * Sets value of property <code>emissionStage</code>.
	 */
	public void setEmissionStage(String emissionStage) { this.emissionStage.set(emissionStage); }
	
	/**
	 * Returns the JavaFX property <code>emissionStage</code>.
	 * @return the JavaFX property <code>emissionStage</code>.
	 */
	public StringProperty emissionStageProperty() { return emissionStage; }
	
	/**
	 * Returns value of property <code>engineRPM</code>.
	 * @return value of property <code>engineRPM</code>.
	 */
	public double getEngineRPM() { return engineRPM.get(); }
	
	/**
	 * Sets value of property <code>engineRPM</code>.
	 */
	public void setEngineRPM(double engineRPM) { this.engineRPM.set(engineRPM); }
	
	/**
	 * Returns the JavaFX property <code>engineRPM</code>.
	 * @return the JavaFX property <code>engineRPM</code>.
	 */
	public DoubleProperty engineRPMProperty() { return engineRPM; }
	
	/**
	 * Returns value of property <code>fanRPM</code>.
	 * @return value of property <code>fanRPM</code>.
	 */
	public double getFanRPM() { return fanRPM.get(); }
	
	/**
	 * Sets value of property <code>fanRPM</code>.
	 */
	public void setFanRPM(double fanRPM) { this.fanRPM.set(fanRPM); }
	
	/**
	 * Returns the JavaFX property <code>fanRPM</code>.
	 * @return the JavaFX property <code>fanRPM</code>.
	 */
	public DoubleProperty fanRPMProperty() { return fanRPM; }
	
	/**
	 * Returns value of property <code>crankPulleyDiameter</code>.
	 * @return value of property <code>crankPulleyDiameter</code>.
	 */
	public double getCrankPulleyDiameter() { return crankPulleyDiameter.get(); }
	
	/**
	 * Sets value of property <code>crankPulleyDiameter</code>.
	 */
	public void setCrankPulleyDiameter(double crankPulleyDiameter) { this.crankPulleyDiameter.set(crankPulleyDiameter); }
	
	/**
	 * Returns the JavaFX property <code>crankPulleyDiameter</code>.
	 * @return the JavaFX property <code>crankPulleyDiameter</code>.
	 */
	public DoubleProperty crankPulleyDiameterProperty() { return crankPulleyDiameter; }
	
	/**
	 * Returns value of property <code>fanPulleyDiameter</code>.
	 * @return value of property <code>fanPulleyDiameter</code>.
	 */
	public double getFanPulleyDiameter() { return fanPulleyDiameter.get(); }
	
	/**
	 * Sets value of property <code>fanPulleyDiameter</code>.
	 */
	public void setFanPulleyDiameter(double fanPulleyDiameter) { this.fanPulleyDiameter.set(fanPulleyDiameter); }
	
	/**
	 * Returns the JavaFX property <code>fanPulleyDiameter</code>.
	 * @return the JavaFX property <code>fanPulleyDiameter</code>.
	 */
	public DoubleProperty fanPulleyDiameterProperty() { return fanPulleyDiameter; }
	
	/**
	 * Returns value of property <code>electrical</code>.
	 * @return value of property <code>electrical</code>.
	 */
	public ElectricalType getElectrical() { return electrical.get(); }
	
	/**
	 * Sets value of property <code>electrical</code>.
	 */
	public void setElectrical(ElectricalType electrical) { this.electrical.set(electrical); }
	
	/**
	 * Returns the JavaFX property <code>electrical</code>.
	 * @return the JavaFX property <code>electrical</code>.
	 */
	public ObjectProperty<ElectricalType> electricalProperty() { return electrical; }
	
	/**
	 * Returns value of property <code>compressedAir</code>.
	 * @return value of property <code>compressedAir</code>.
	 */
	public boolean isCompressedAir() { return compressedAir.get(); }
	
	/**
	 * Sets value of property <code>compressedAir</code>.
	 */
	public void setCompressedAir(boolean compressedAir) { this.compressedAir.set(compressedAir); }
	
	/**
	 * Returns the JavaFX property <code>compressedAir</code>.
	 * @return the JavaFX property <code>compressedAir</code>.
	 */
	public BooleanProperty compressedAirProperty() { return compressedAir; }
	
	/**
	 * Returns value of property <code>hydraulicAvailable</code>.
	 * @return value of property <code>hydraulicAvailable</code>.
	 */
	public boolean isHydraulicAvailable() { return hydraulicAvailable.get(); }
	
	/**
	 * Sets value of property <code>hydraulicAvailable</code>.
	 */
	public void setHydraulicAvailable(boolean hydraulicAvailable) { this.hydraulicAvailable.set(hydraulicAvailable); }
	
	/**
	 * Returns the JavaFX property <code>hydraulicAvailable</code>.
	 * @return the JavaFX property <code>hydraulicAvailable</code>.
	 */
	public BooleanProperty hydraulicAvailableProperty() { return hydraulicAvailable; }
	
	/**
	 * Returns value of property <code>pilotPressure</code>.
	 * @return value of property <code>pilotPressure</code>.
	 */
	public double getPilotPressure() { return pilotPressure.get(); }
	
	/**
	 * Sets value of property <code>pilotPressure</code>.
	 */
	public void setPilotPressure(double pilotPressure) { this.pilotPressure.set(pilotPressure); }
	
	/**
	 * Returns the JavaFX property <code>pilotPressure</code>.
	 * @return the JavaFX property <code>pilotPressure</code>.
	 */
	public DoubleProperty pilotPressureProperty() { return pilotPressure; }
	
	/**
	 * Returns value of property <code>workingPressure</code>.
	 * @return value of property <code>workingPressure</code>.
	 */
	public double getWorkingPressure() { return workingPressure.get(); }
	
	/**
	 * Sets value of property <code>workingPressure</code>.
	 */
	public void setWorkingPressure(double workingPressure) { this.workingPressure.set(workingPressure); }
	
	/**
	 * Returns the JavaFX property <code>workingPressure</code>.
	 * @return the JavaFX property <code>workingPressure</code>.
	 */
	public DoubleProperty workingPressureProperty() { return workingPressure; }
	
	/**
	 * Returns value of property <code>rotationDirection</code>.
	 * @return value of property <code>rotationDirection</code>.
	 */
	public RotationDirection getRotationDirection() { return rotationDirection.get(); }
	
	/**
	 * Sets value of property <code>rotationDirection</code>.
	 */
	public void setRotationDirection(RotationDirection rotationDirection) { this.rotationDirection.set(rotationDirection); }
	
	/**
	 * Returns the JavaFX property <code>rotationDirection</code>.
	 * @return the JavaFX property <code>rotationDirection</code>.
	 */
	public ObjectProperty<RotationDirection> rotationDirectionProperty() { return rotationDirection; }
	
	/**
	 * Returns value of property <code>fanType</code>.
	 * @return value of property <code>fanType</code>.
	 */
	public FanType getFanType() { return fanType.get(); }
	
	/**
	 * Sets value of property <code>fanType</code>.
	 */
	public void setFanType(FanType fanType) { this.fanType.set(fanType); }
	
	/**
	 * Returns the JavaFX property <code>fanType</code>.
	 * @return the JavaFX property <code>fanType</code>.
	 */
	public ObjectProperty<FanType> fanTypeProperty() { return fanType; }
	
	/**
	 * Returns value of property <code>driveType</code>.
	 * @return value of property <code>driveType</code>.
	 */
	public DriveType getDriveType() { return driveType.get(); }
	
	/**
	 * Sets value of property <code>driveType</code>.
	 */
	public void setDriveType(DriveType driveType) { this.driveType.set(driveType); }
	
	/**
	 * Returns the JavaFX property <code>driveType</code>.
	 * @return the JavaFX property <code>driveType</code>.
	 */
	public ObjectProperty<DriveType> driveTypeProperty() { return driveType; }
	
	/**
	 * Returns value of property <code>numberOfBlades</code>.
	 * @return value of property <code>numberOfBlades</code>.
	 */
	public int getNumberOfBlades() { return numberOfBlades.get(); }
	
	/**
	 * Sets value of property <code>numberOfBlades</code>.
	 */
	public void setNumberOfBlades(int numberOfBlades) { this.numberOfBlades.set(numberOfBlades); }
	
	/**
	 * Returns the JavaFX property <code>numberOfBlades</code>.
	 * @return the JavaFX property <code>numberOfBlades</code>.
	 */
	public IntegerProperty numberOfBladesProperty() { return numberOfBlades; }
	
	/**
	 * Returns value of property <code>clutchManufacturer</code>.
	 * @return value of property <code>clutchManufacturer</code>.
	 */
	public String getClutchManufacturer() { return clutchManufacturer.get(); }
	
	/**
	 * Sets value of property <code>clutchManufacturer</code>.
	 */
	public void setClutchManufacturer(String clutchManufacturer) { this.clutchManufacturer.set(clutchManufacturer); }
	
	/**
	 * Returns the JavaFX property <code>clutchManufacturer</code>.
	 * @return the JavaFX property <code>clutchManufacturer</code>.
	 */
	public StringProperty clutchManufacturerProperty() { return clutchManufacturer; }
	
	/**
	 * Returns value of property <code>clutchPartNumber</code>.
	 * @return value of property <code>clutchPartNumber</code>.
	 */
	public String getClutchPartNumber() { return clutchPartNumber.get(); }
	
	/**
	 * Sets value of property <code>clutchPartNumber</code>.
	 */
	public void setClutchPartNumber(String clutchPartNumber) { this.clutchPartNumber.set(clutchPartNumber); }
	
	/**
	 * Returns the JavaFX property <code>clutchPartNumber</code>.
	 * @return the JavaFX property <code>clutchPartNumber</code>.
	 */
	public StringProperty clutchPartNumberProperty() { return clutchPartNumber; }
	
	/**
	 * Returns value of property <code>machineHydraulicMotorHP</code>.
	 * @return value of property <code>machineHydraulicMotorHP</code>.
	 */
	public String getMachineHydraulicMotorHP() { return machineHydraulicMotorHP.get(); }
	
	/**
	 * Sets value of property <code>machineHydraulicMotorHP</code>.
	 */
	public void setMachineHydraulicMotorHP(String machineHydraulicMotorHP) { this.machineHydraulicMotorHP.set(machineHydraulicMotorHP); }
	
	/**
	 * Returns the JavaFX property <code>machineHydraulicMotorHP</code>.
	 * @return the JavaFX property <code>machineHydraulicMotorHP</code>.
	 */
	public StringProperty machineHydraulicMotorHPProperty() { return machineHydraulicMotorHP; }
	
	/**
	 * Returns value of property <code>machineHydraulicMotorRPM</code>.
	 * @return value of property <code>machineHydraulicMotorRPM</code>.
	 */
	public String getMachineHydraulicMotorRPM() { return machineHydraulicMotorRPM.get(); }
	
	/**
	 * Sets value of property <code>machineHydraulicMotorRPM</code>.
	 */
	public void setMachineHydraulicMotorRPM(String machineHydraulicMotorRPM) { this.machineHydraulicMotorRPM.set(machineHydraulicMotorRPM); }
	
	/**
	 * Returns the JavaFX property <code>machineHydraulicMotorRPM</code>.
	 * @return the JavaFX property <code>machineHydraulicMotorRPM</code>.
	 */
	public StringProperty machineHydraulicMotorRPMProperty() { return machineHydraulicMotorRPM; }
	
	/**
	 * Returns value of property <code>horsepower</code>.
	 * @return value of property <code>horsepower</code>.
	 */
	public String getHorsepower() { return horsepower.get(); }
	
	/**
	 * Sets value of property <code>horsepower</code>.
	 */
	public void setHorsepower(String horsepower) { this.horsepower.set(horsepower); }
	
	/**
	 * Returns the JavaFX property <code>horsepower</code>.
	 * @return the JavaFX property <code>horsepower</code>.
	 */
	public StringProperty horsepowerProperty() { return horsepower; }
	
	/**
	 * Returns value of property <code>a</code>.
	 * @return value of property <code>a</code>.
	 */
	public double getA() { return a.get(); }
	
	/**
	 * Sets value of property <code>a</code>.
	 */
	public void setA(double a) { this.a.set(a); }
	
	/**
	 * Returns the JavaFX property <code>a</code>.
	 * @return the JavaFX property <code>a</code>.
	 */
	public DoubleProperty aProperty() { return a; }
	
	/**
	 * Returns value of property <code>b1</code>.
	 * @return value of property <code>b1</code>.
	 */
	public double getB1() { return b1.get(); }
	
	/**
	 * Sets value of property <code>b1</code>.
	 */
	public void setB1(double b1) { this.b1.set(b1); }
	
	/**
	 * Returns the JavaFX property <code>b1</code>.
	 * @return the JavaFX property <code>b1</code>.
	 */
	public DoubleProperty b1Property() { return b1; }
	
	/**
	 * Returns value of property <code>b2</code>.
	 * @return value of property <code>b2</code>.
	 */
	public double getB2() { return b2.get(); }
	
	/**
	 * Sets value of property <code>b2</code>.
	 */
	public void setB2(double b2) { this.b2.set(b2); }
	
	/**
	 * Returns the JavaFX property <code>b2</code>.
	 * @return the JavaFX property <code>b2</code>.
	 */
	public DoubleProperty b2Property() { return b2; }
	
	/**
	 * Returns value of property <code>c</code>.
	 * @return value of property <code>c</code>.
	 */
	public double getC() { return c.get(); }
	
	/**
	 * Sets value of property <code>c</code>.
	 */
	public void setC(double c) { this.c.set(c); }
	
	/**
	 * Returns the JavaFX property <code>c</code>.
	 * @return the JavaFX property <code>c</code>.
	 */
	public DoubleProperty cProperty() { return c; }
	
	/**
	 * Returns value of property <code>d</code>.
	 * @return value of property <code>d</code>.
	 */
	public double getD() { return d.get(); }
	
	/**
	 * Sets value of property <code>d</code>.
	 */
	public void setD(double d) { this.d.set(d); }
	
	/**
	 * Returns the JavaFX property <code>d</code>.
	 * @return the JavaFX property <code>d</code>.
	 */
	public DoubleProperty dProperty() { return d; }
	
	/**
	 * Returns value of property <code>e1</code>.
	 * @return value of property <code>e1</code>.
	 */
	public double getE1() { return e1.get(); }
	
	/**
	 * Sets value of property <code>e1</code>.
	 */
	public void setE1(double e1) { this.e1.set(e1); }
	
	/**
	 * Returns the JavaFX property <code>e1</code>.
	 * @return the JavaFX property <code>e1</code>.
	 */
	public DoubleProperty e1Property() { return e1; }
	
	/**
	 * Returns value of property <code>e2</code>.
	 * @return value of property <code>e2</code>.
	 */
	public double getE2() { return e2.get(); }
	
	/**
	 * Sets value of property <code>e2</code>.
	 */
	public void setE2(double e2) { this.e2.set(e2); }
	
	/**
	 * Returns the JavaFX property <code>e2</code>.
	 * @return the JavaFX property <code>e2</code>.
	 */
	public DoubleProperty e2Property() { return e2; }
	
	/**
	 * Returns value of property <code>f</code>.
	 * @return value of property <code>f</code>.
	 */
	public double getF() { return f.get(); }
	
	/**
	 * Sets value of property <code>f</code>.
	 */
	public void setF(double f) { this.f.set(f); }
	
	/**
	 * Returns the JavaFX property <code>f</code>.
	 * @return the JavaFX property <code>f</code>.
	 */
	public DoubleProperty fProperty() { return f; }
	
	/**
	 * Returns value of property <code>g</code>.
	 * @return value of property <code>g</code>.
	 */
	public double getG() { return g.get(); }
	
	/**
	 * Sets value of property <code>g</code>.
	 */
	public void setG(double g) { this.g.set(g); }
	
	/**
	 * Returns the JavaFX property <code>g</code>.
	 * @return the JavaFX property <code>g</code>.
	 */
	public DoubleProperty gProperty() { return g; }
	
	/**
	 * Returns value of property <code>h</code>.
	 * @return value of property <code>h</code>.
	 */
	public double getH() { return h.get(); }
	
	/**
	 * Sets value of property <code>h</code>.
	 */
	public void setH(double h) { this.h.set(h); }
	
	/**
	 * Returns the JavaFX property <code>h</code>.
	 * @return the JavaFX property <code>h</code>.
	 */
	public DoubleProperty hProperty() { return h; }
	
	/**
	 * Returns value of property <code>i</code>.
	 * @return value of property <code>i</code>.
	 */
	public double getI() { return i.get(); }
	
	/**
	 * Sets value of property <code>i</code>.
	 */
	public void setI(double i) { this.i.set(i); }
	
	/**
	 * Returns the JavaFX property <code>i</code>.
	 * @return the JavaFX property <code>i</code>.
	 */
	public DoubleProperty iProperty() { return i; }
	
	/**
	 * Returns value of property <code>s</code>.
	 * @return value of property <code>s</code>.
	 */
	public double getS() { return s.get(); }
	
	/**
	 * Sets value of property <code>s</code>.
	 */
	public void setS(double s) { this.s.set(s); }
	
	/**
	 * Returns the JavaFX property <code>s</code>.
	 * @return the JavaFX property <code>s</code>.
	 */
	public DoubleProperty sProperty() { return s; }
	
	/**
	 * Returns value of property <code>w1</code>.
	 * @return value of property <code>w1</code>.
	 */
	public double getW1() { return w1.get(); }
	
	/**
	 * Sets value of property <code>w1</code>.
	 */
	public void setW1(double w1) { this.w1.set(w1); }
	
	/**
	 * Returns the JavaFX property <code>w1</code>.
	 * @return the JavaFX property <code>w1</code>.
	 */
	public DoubleProperty w1Property() { return w1; }
	
	/**
	 * Returns value of property <code>w2</code>.
	 * @return value of property <code>w2</code>.
	 */
	public double getW2() { return w2.get(); }
	
	/**
	 * Sets value of property <code>w2</code>.
	 */
	public void setW2(double w2) { this.w2.set(w2); }
	
	/**
	 * Returns the JavaFX property <code>w2</code>.
	 * @return the JavaFX property <code>w2</code>.
	 */
	public DoubleProperty w2Property() { return w2; }
	
	/**
	 * Returns value of property <code>w3</code>.
	 * @return value of property <code>w3</code>.
	 */
	public double getW3() { return w3.get(); }
	
	/**
	 * Sets value of property <code>w3</code>.
	 */
	public void setW3(double w3) { this.w3.set(w3); }
	
	/**
	 * Returns the JavaFX property <code>w3</code>.
	 * @return the JavaFX property <code>w3</code>.
	 */
	public DoubleProperty w3Property() { return w3; }
	
	/**
	 * Returns value of property <code>x1</code>.
	 * @return value of property <code>x1</code>.
	 */
	public double getX1() { return x1.get(); }
	
	/**
	 * Sets value of property <code>x1</code>.
	 */
	public void setX1(double x1) { this.x1.set(x1); }
	
	/**
	 * Returns the JavaFX property <code>x1</code>.
	 * @return the JavaFX property <code>x1</code>.
	 */
	public DoubleProperty x1Property() { return x1; }
	
	/**
	 * Returns value of property <code>x2</code>.
	 * @return value of property <code>x2</code>.
	 */
	public double getX2() { return x2.get(); }
	
	/**
	 * Sets value of property <code>x2</code>.
	 */
	public void setX2(double x2) { this.x2.set(x2); }
	
	/**
	 * Returns the JavaFX property <code>x2</code>.
	 * @return the JavaFX property <code>x2</code>.
	 */
	public DoubleProperty x2Property() { return x2; }
	
	/**
	 * Returns value of property <code>y</code>.
	 * @return value of property <code>y</code>.
	 */
	public double getY() { return y.get(); }
	
	/**
	 * Sets value of property <code>y</code>.
	 */
	public void setY(double y) { this.y.set(y); }
	
	/**
	 * Returns the JavaFX property <code>y</code>.
	 * @return the JavaFX property <code>y</code>.
	 */
	public DoubleProperty yProperty() { return y; }
	
	/**
	 * Returns value of property <code>overwriteA</code>.
	 * @return value of property <code>overwriteA</code>.
	 */
	public Double getOverwriteA() { return overwriteA.get(); }
	
	/**
	 * Sets value of property <code>overwriteA</code>.
	 */
	public void setOverwriteA(Double overwriteA) { this.overwriteA.set(overwriteA); }
	
	/**
	 * Returns the JavaFX property <code>overwriteA</code>.
	 * @return the JavaFX property <code>overwriteA</code>.
	 */
	public ObjectProperty<Double> overwriteAProperty() { return overwriteA; }
	
	/**
	 * Returns value of property <code>overwriteB1</code>.
	 * @return value of property <code>overwriteB1</code>.
	 */
	public Double getOverwriteB1() { return overwriteB1.get(); }
	
	/**
	 * Sets value of property <code>overwriteB1</code>.
	 */
	public void setOverwriteB1(Double overwriteB1) { this.overwriteB1.set(overwriteB1); }
	
	/**
	 * Returns the JavaFX property <code>overwriteB1</code>.
	 * @return the JavaFX property <code>overwriteB1</code>.
	 */
	public ObjectProperty<Double> overwriteB1Property() { return overwriteB1; }
	
	/**
	 * Returns value of property <code>overwriteB2</code>.
	 * @return value of property <code>overwriteB2</code>.
	 */
	public Double getOverwriteB2() { return overwriteB2.get(); }
	
	/**
	 * Sets value of property <code>overwriteB2</code>.
	 */
	public void setOverwriteB2(Double overwriteB2) { this.overwriteB2.set(overwriteB2); }
	
	/**
	 * Returns the JavaFX property <code>overwriteB2</code>.
	 * @return the JavaFX property <code>overwriteB2</code>.
	 */
	public ObjectProperty<Double> overwriteB2Property() { return overwriteB2; }
	
	/**
	 * Returns value of property <code>overwriteC</code>.
	 * @return value of property <code>overwriteC</code>.
	 */
	public Double getOverwriteC() { return overwriteC.get(); }
	
	/**
	 * Sets value of property <code>overwriteC</code>.
	 */
	public void setOverwriteC(Double overwriteC) { this.overwriteC.set(overwriteC); }
	
	/**
	 * Returns the JavaFX property <code>overwriteC</code>.
	 * @return the JavaFX property <code>overwriteC</code>.
	 */
	public ObjectProperty<Double> overwriteCProperty() { return overwriteC; }
	
	/**
	 * Returns value of property <code>overwriteE1</code>.
	 * @return value of property <code>overwriteE1</code>.
	 */
	public Double getOverwriteE1() { return overwriteE1.get(); }
	
	/**
	 * Sets value of property <code>overwriteE1</code>.
	 */
	public void setOverwriteE1(Double overwriteE1) { this.overwriteE1.set(overwriteE1); }
	
	/**
	 * Returns the JavaFX property <code>overwriteE1</code>.
	 * @return the JavaFX property <code>overwriteE1</code>.
	 */
	public ObjectProperty<Double> overwriteE1Property() { return overwriteE1; }
	
	/**
	 * Returns value of property <code>overwriteE2</code>.
	 * @return value of property <code>overwriteE2</code>.
	 */
	public Double getOverwriteE2() { return overwriteE2.get(); }
	
	/**
	 * Sets value of property <code>overwriteE2</code>.
	 */
	public void setOverwriteE2(Double overwriteE2) { this.overwriteE2.set(overwriteE2); }
	
	/**
	 * Returns the JavaFX property <code>overwriteE2</code>.
	 * @return the JavaFX property <code>overwriteE2</code>.
	 */
	public ObjectProperty<Double> overwriteE2Property() { return overwriteE2; }
	
	/**
	 * Returns value of property <code>overwriteFlangeDepth</code>.
	 * @return value of property <code>overwriteFlangeDepth</code>.
	 */
	public Double getOverwriteFlangeDepth() { return overwriteFlangeDepth.get(); }
	
	/**
	 * Sets value of property <code>overwriteFlangeDepth</code>.
	 */
	public void setOverwriteFlangeDepth(Double overwriteFlangeDepth) { this.overwriteFlangeDepth.set(overwriteFlangeDepth); }
	
	/**
	 * Returns the JavaFX property <code>overwriteFlangeDepth</code>.
	 * @return the JavaFX property <code>overwriteFlangeDepth</code>.
	 */
	public ObjectProperty<Double> overwriteFlangeDepthProperty() { return overwriteFlangeDepth; }
	
	/**
	 * Returns value of property <code>radiatorICxPosition</code>.
	 * @return value of property <code>radiatorICxPosition</code>.
	 */
	public Double getRadiatorICxPosition() { return radiatorICxPosition.get(); }
	
	/**
	 * Sets value of property <code>radiatorICxPosition</code>.
	 */
	public void setRadiatorICxPosition(Double radiatorICxPosition) { this.radiatorICxPosition.set(radiatorICxPosition); }
	
	/**
	 * Returns the JavaFX property <code>radiatorICxPosition</code>.
	 * @return the JavaFX property <code>radiatorICxPosition</code>.
	 */
	public ObjectProperty<Double> radiatorICxPositionProperty() { return radiatorICxPosition; }
	
	/**
	 * Returns value of property <code>fixationType</code>.
	 * @return value of property <code>fixationType</code>.
	 */
	public FixationType getFixationType() { return fixationType.get(); }
	
	/**
	 * Sets value of property <code>fixationType</code>.
	 */
	public void setFixationType(FixationType fixationType) { this.fixationType.set(fixationType); }
	
	/**
	 * Returns the JavaFX property <code>fixationType</code>.
	 * @return the JavaFX property <code>fixationType</code>.
	 */
	public ObjectProperty<FixationType> fixationTypeProperty() { return fixationType; }
	
	/**
	 * Returns value of property <code>flangePilot</code>.
	 * @return value of property <code>flangePilot</code>.
	 */
	public Gender getFlangePilot() { return flangePilot.get(); }
	
	/**
	 * Sets value of property <code>flangePilot</code>.
	 */
	public void setFlangePilot(Gender flangePilot) { this.flangePilot.set(flangePilot); }
	
	/**
	 * Returns the JavaFX property <code>flangePilot</code>.
	 * @return the JavaFX property <code>flangePilot</code>.
	 */
	public ObjectProperty<Gender> flangePilotProperty() { return flangePilot; }
	
	/**
	 * Returns value of property <code>flangePilotDiameter</code>.
	 * @return value of property <code>flangePilotDiameter</code>.
	 */
	public double getFlangePilotDiameter() { return flangePilotDiameter.get(); }
	
	/**
	 * Sets value of property <code>flangePilotDiameter</code>.
	 */
	public void setFlangePilotDiameter(double flangePilotDiameter) { this.flangePilotDiameter.set(flangePilotDiameter); }
	
	/**
	 * Returns the JavaFX property <code>flangePilotDiameter</code>.
	 * @return the JavaFX property <code>flangePilotDiameter</code>.
	 */
	public DoubleProperty flangePilotDiameterProperty() { return flangePilotDiameter; }
	
	/**
	 * Returns value of property <code>flangeBoltCircleDiameter</code>.
	 * @return value of property <code>flangeBoltCircleDiameter</code>.
	 */
	public double getFlangeBoltCircleDiameter() { return flangeBoltCircleDiameter.get(); }
	
	/**
	 * Sets value of property <code>flangeBoltCircleDiameter</code>.
	 */
	public void setFlangeBoltCircleDiameter(double flangeBoltCircleDiameter) { this.flangeBoltCircleDiameter.set(flangeBoltCircleDiameter); }
	
	/**
	 * Returns the JavaFX property <code>flangeBoltCircleDiameter</code>.
	 * @return the JavaFX property <code>flangeBoltCircleDiameter</code>.
	 */
	public DoubleProperty flangeBoltCircleDiameterProperty() { return flangeBoltCircleDiameter; }
	
	/**
	 * Returns value of property <code>flangeBoltDiameter</code>.
	 * @return value of property <code>flangeBoltDiameter</code>.
	 */
	public double getFlangeBoltDiameter() { return flangeBoltDiameter.get(); }
	
	/**
	 * Sets value of property <code>flangeBoltDiameter</code>.
	 */
	public void setFlangeBoltDiameter(double flangeBoltDiameter) { this.flangeBoltDiameter.set(flangeBoltDiameter); }
	
	/**
	 * Returns the JavaFX property <code>flangeBoltDiameter</code>.
	 * @return the JavaFX property <code>flangeBoltDiameter</code>.
	 */
	public DoubleProperty flangeBoltDiameterProperty() { return flangeBoltDiameter; }
	
	/**
	 * Returns value of property <code>numberOfMountingBolts</code>.
	 * @return value of property <code>numberOfMountingBolts</code>.
	 */
	public int getNumberOfMountingBolts() { return numberOfMountingBolts.get(); }
	
	/**
	 * Sets value of property <code>numberOfMountingBolts</code>.
	 */
	public void setNumberOfMountingBolts(int numberOfMountingBolts) { this.numberOfMountingBolts.set(numberOfMountingBolts); }
	
	/**
	 * Returns the JavaFX property <code>numberOfMountingBolts</code>.
	 * @return the JavaFX property <code>numberOfMountingBolts</code>.
	 */
	public IntegerProperty numberOfMountingBoltsProperty() { return numberOfMountingBolts; }
	
	/**
	 * Returns value of property <code>screwThreadDiameter</code>.
	 * @return value of property <code>screwThreadDiameter</code>.
	 */
	public String getScrewThreadDiameter() { return screwThreadDiameter.get(); }
	
	/**
	 * Sets value of property <code>screwThreadDiameter</code>.
	 */
	public void setScrewThreadDiameter(String screwThreadDiameter) { this.screwThreadDiameter.set(screwThreadDiameter); }
	
	/**
	 * Returns the JavaFX property <code>screwThreadDiameter</code>.
	 * @return the JavaFX property <code>screwThreadDiameter</code>.
	 */
	public StringProperty screwThreadDiameterProperty() { return screwThreadDiameter; }
	
	/**
	 * Returns value of property <code>dordadexFan</code>.
	 * @return value of property <code>dordadexFan</code>.
	 */
	public DordadexFan getDordadexFan() { return dordadexFan.get(); }
	
	/**
	 * Sets value of property <code>dordadexFan</code>.
	 */
	public void setDordadexFan(DordadexFan dordadexFan) { this.dordadexFan.set(dordadexFan); }
	
	/**
	 * Returns the JavaFX property <code>dordadexFan</code>.
	 * @return the JavaFX property <code>dordadexFan</code>.
	 */
	public ObjectProperty<DordadexFan> dordadexFanProperty() { return dordadexFan; }
	
	/**
	 * Returns value of property <code>wingCutoutSet</code>.
	 * @return value of property <code>wingCutoutSet</code>.
	 */
	public WingCutoutSet getWingCutoutSet() { return wingCutoutSet.get(); }
	
	/**
	 * Sets value of property <code>wingCutoutSet</code>.
	 */
	public void setWingCutoutSet(WingCutoutSet wingCutoutSet) { this.wingCutoutSet.set(wingCutoutSet); }
	
	/**
	 * Returns the JavaFX property <code>wingCutoutSet</code>.
	 * @return the JavaFX property <code>wingCutoutSet</code>.
	 */
	public ObjectProperty<WingCutoutSet> wingCutoutSetProperty() { return wingCutoutSet; }
	
	/**
	 * Returns value of property <code>articleNumFan</code>.
	 * @return value of property <code>articleNumFan</code>.
	 */
	public String getArticleNumFan() { return articleNumFan.get(); }
	
	/**
	 * Sets value of property <code>articleNumFan</code>.
	 */
	public void setArticleNumFan(String articleNumFan) { this.articleNumFan.set(articleNumFan); }
	
	/**
	 * Returns the JavaFX property <code>articleNumFan</code>.
	 * @return the JavaFX property <code>articleNumFan</code>.
	 */
	public StringProperty articleNumFanProperty() { return articleNumFan; }
	
	/**
	 * Returns value of property <code>dordadexDiameter</code>.
	 * @return value of property <code>dordadexDiameter</code>.
	 */
	public Double getDordadexDiameter() { return dordadexDiameter.get(); }
	
	/**
	 * Sets value of property <code>dordadexDiameter</code>.
	 */
	public void setDordadexDiameter(Double dordadexDiameter) { this.dordadexDiameter.set(dordadexDiameter); }
	
	/**
	 * Returns the JavaFX property <code>dordadexDiameter</code>.
	 * @return the JavaFX property <code>dordadexDiameter</code>.
	 */
	public ObjectProperty<Double> dordadexDiameterProperty() { return dordadexDiameter; }
	
	/**
	 * Returns value of property <code>dordadexFanThermocontrol</code>.
	 * @return value of property <code>dordadexFanThermocontrol</code>.
	 */
	public boolean isDordadexFanThermocontrol() { return dordadexFanThermocontrol.get(); }
	
	/**
	 * Sets value of property <code>dordadexFanThermocontrol</code>.
	 */
	public void setDordadexFanThermocontrol(boolean dordadexFanThermocontrol) { this.dordadexFanThermocontrol.set(dordadexFanThermocontrol); }
	
	/**
	 * Returns the JavaFX property <code>dordadexFanThermocontrol</code>.
	 * @return the JavaFX property <code>dordadexFanThermocontrol</code>.
	 */
	public BooleanProperty dordadexFanThermocontrolProperty() { return dordadexFanThermocontrol; }
	
	/**
	 * Returns value of property <code>flextips</code>.
	 * @return value of property <code>flextips</code>.
	 */
	public boolean isFlextips() { return flextips.get(); }
	
	/**
	 * Sets value of property <code>flextips</code>.
	 */
	public void setFlextips(boolean flextips) { this.flextips.set(flextips); }
	
	/**
	 * Returns the JavaFX property <code>flextips</code>.
	 * @return the JavaFX property <code>flextips</code>.
	 */
	public BooleanProperty flextipsProperty() { return flextips; }
	
	/**
	 * Returns value of property <code>optimalFlangeDepth</code>.
	 * @return value of property <code>optimalFlangeDepth</code>.
	 */
	public double getOptimalFlangeDepth() { return optimalFlangeDepth.get(); }
	
	/**
	 * Sets value of property <code>optimalFlangeDepth</code>.
	 */
	public void setOptimalFlangeDepth(double optimalFlangeDepth) { this.optimalFlangeDepth.set(optimalFlangeDepth); }
	
	/**
	 * Returns the JavaFX property <code>optimalFlangeDepth</code>.
	 * @return the JavaFX property <code>optimalFlangeDepth</code>.
	 */
	public DoubleProperty optimalFlangeDepthProperty() { return optimalFlangeDepth; }
	
	/**
	 * Optimal flange depth is a minus c minus the fan's L. Example: a=200, c=50, L=120 gives 30.
	 * Without a fan it is 0.
	 */
	private void recalculateOptimalFlangeDepth() {
		if(getDordadexFan() != null) {
			// The result is not clamped, so it can be negative when c plus L is greater than a.
			setOptimalFlangeDepth(getA() - getC() - getDordadexFan().getL());
		} else {
			setOptimalFlangeDepth(0d);
		}
	}
	
	/**
	 * Returns value of property <code>name</code>.
	 * @return value of property <code>name</code>.
	 */
	public String getName() {return name.get();}

	/**
	 * Returns the JavaFX property <code>name</code>.
	 * @return the JavaFX property <code>name</code>.
	 */
	public StringProperty nameProperty() {return name;}

	/**
	 * Sets value of property <code>name</code>.
	 */
	public void setName(String name) {this.name.set(name);}

	/**
	 * Returns value of property <code>file</code>.
	 * @return value of property <code>file</code>.
	 */
	public File getFile() { return file.get(); }

	/**
	 * Returns the JavaFX property <code>file</code>.
	 * @return the JavaFX property <code>file</code>.
	 */
	public ObjectProperty<File> fileProperty() { return file; }
	
	/**
	 * Sets value of property <code>file</code>.
	 */
	public void setFile(File file) { this.file.set(file); }

	/**
	 * Returns value of property <code>currentTipClearance</code>.
	 * @return value of property <code>currentTipClearance</code>.
	 */
	public double getCurrentTipClearance() { return currentTipClearance.get(); }
	
	/**
	 * Returns the JavaFX property <code>currentTipClearance</code>.
	 * @return the JavaFX property <code>currentTipClearance</code>.
	 */
	public DoubleProperty currentTipClearanceProperty() { return currentTipClearance; }
	
	/**
	 * Sets value of property <code>currentTipClearance</code>.
	 */
	public void setCurrentTipClearance(double currentTipClearance) { this.currentTipClearance.set(currentTipClearance); }
	
	/**
	 * Returns value of property <code>corrections</code>.
	 * @return value of property <code>corrections</code>.
	 */
	public List<String> getCorrections() { return corrections.get(); }
	
	/**
	 * Returns the JavaFX property <code>corrections</code>.
	 * @return the JavaFX property <code>corrections</code>.
	 */
	public ObjectProperty<List<String>> correctionsProperty() { return corrections; }
	
	/**
	 * Sets value of property <code>corrections</code>.
	 */
	public void setCorrections(List<String> corrections) { this.corrections.set(corrections); }
	
	/**
	 * returns the corrections of property <code>corrections</code>.
	 * @return the corrections of property <code>corrections</code>.
	 */
	public Object getCorrectionsAsString() {return getCorrections().stream().collect(Collectors.joining("\r\n"));}

	/**
	 * Returns value of property <code>date</code>.
	 * @return value of property <code>date</code>.
	 */
	public LocalDate getDate() { return date.get(); }

	/**
	 * Returns the JavaFX property <code>date</code>.
	 * @return the JavaFX property <code>date</code>.
	 */
	public ObjectProperty<LocalDate> dateProperty() { return date; }
	
	/**
	 * Sets value of property <code>date</code>.
	 */
	public void setDate(LocalDate date) { this.date.set(date); }

	/**
	 * Returns value of property <code>x3</code>.
	 * @return value of property <code>x3</code>.
	 */
	public double getX3() { return x3.get(); }

	/**
	 * Returns the JavaFX property <code>x3</code>.
	 * @return the JavaFX property <code>x3</code>.
	 */
	public DoubleProperty x3Property() { return x3; }
	
	/**
	 * Sets value of property <code>x3</code>.
	 */
	public void setX3(double x3) { this.x3.set(x3); }

	public String getItemNumberKit() { return itemNumberKit.get(); }
	public StringProperty itemNumberKitProperty() { return itemNumberKit; }
	public void setItemNumberKit(String itemNumberKit) { this.itemNumberKit.set(itemNumberKit); }

	public String getItemNumberFan() { return itemNumberFan.get(); }
	public StringProperty itemNumberFanProperty() { return itemNumberFan; }
	public void setItemNumberFan(String itemNumberFan) { this.itemNumberFan.set(itemNumberFan); }

	public String getItemNumberFlange() { return itemNumberFlange.get(); }
	public StringProperty itemNumberFlangeProperty() { return itemNumberFlange; }
	public void setItemNumberFlange(String itemNumberFlange) { this.itemNumberFlange.set(itemNumberFlange); }

	public String getItemNumberFlangeBolts() { return itemNumberFlangeBolts.get(); }
	public StringProperty itemNumberFlangeBoltsProperty() { return itemNumberFlangeBolts; }
	public void setItemNumberFlangeBolts(String itemNumberFlangeBolts) { this.itemNumberFlangeBolts.set(itemNumberFlangeBolts); }

	public String getCorrectionNotes() { return correctionNotes.get(); }
	public StringProperty correctionNotesProperty() { return correctionNotes; }
	public void setCorrectionNotes(String correctionNotes) { this.correctionNotes.set(correctionNotes); }

	public boolean isThermalActuators() { return thermalActuators.get(); }
	public BooleanProperty thermalActuatorsProperty() { return thermalActuators; }
	public void setThermalActuators(boolean thermalActuators) { this.thermalActuators.set(thermalActuators); }
}
