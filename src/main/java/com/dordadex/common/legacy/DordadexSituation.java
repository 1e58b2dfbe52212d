/*
 * Holds one situation as a map from each _F key to a serializable value, with change events fired
 * through the ValueChangeSupport base class keyed by _F. The constructor gives every _F key an
 * initial value: numbers, empty strings, enum defaults, false or null. setVariable() stores a
 * value and fires an event unless an equal non-null value was already stored. readFile() replaces
 * the whole map with one read through CustomInputStream and then fires an event for every key;
 * saveFile() writes only the map with a plain ObjectOutputStream.
 */
package com.dordadex.common.legacy;

import de.synoto.common.ValueChangeSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DordadexSituation extends ValueChangeSupport<DordadexSituation._F> implements Serializable {

	/**
	 * CustomInputStream substitutes the local class descriptor when a stream carries a different
	 * value.
	 */
	private static final long serialVersionUID = 3816472910308364449L;

	public enum _A {
		SUCTION(), BLOW();
	}

	public enum _B {
		BELT(), HYDRAULIC(), ELECTRIC(), CRANK(), VARIATOR(), OTHER();
	}

	public enum _C {
		VOLTS_12, VOLTS_24;
	}

	public enum _D {
		CLOCKWISE, COUNTER_CLOCKWISE;
	}

	public enum _E {
		M5, M6, M8, M10, M12, M14
	}

	public enum _F {
		A, B1, B2, C, D, E1, E2, F, G, S, Aoverwrite, B1overwrite, B2overwrite, Coverwrite, E1overwrite, E2overwrite, flangeDepth, flangeDepthOverwrite,
		dordadexDiameter, currentTipClearance, radiatorICxPosition, holderDiameter, boltCircleDiameter, numberOfDrills, drillDiameter,
		company, address, zipcode, city, country, phonefax, email, manufacturer, model, engineModel, engineRPM, fanRatio,
		electrical, compressedAir, rotationDirection, fanType, numberOfBlades, driveType, bladeWidth, articleNumFan, dordadexFan,
		flextips, drawingNum, notes, completedBy
	}

	/**
	 * Replaced wholesale by readFile(), so keys absent from a file read back as null.
	 */
	private Map<_F, Serializable> variables = new HashMap<_F, Serializable>();

	public void setVariable(_F variable, Serializable newValue) {
		Object oldValue = variables.get(variable);
		variables.put(variable, newValue);

		// Events fire when the old value was null, even if the new one is also null, and when the
		// values differ; an equal non-null value fires nothing.
		if (oldValue == null || !oldValue.equals(newValue)) {
			fireValueChangedEvent(variable, oldValue, newValue);
		}
	}

	public Object getVariable(_F variable) {
		return variables.get(variable);
	}

	public Double getFanDiameter() {
		// The cast assumes dordadexDiameter holds a Double or null. D is initialised with the
		// Integer 0, so it is read as any number.
		Double fanDiameter = (Double) getVariable(_F.dordadexDiameter); // We prefer this to the secondary diameter.
		// Example: dordadexDiameter null and D holding the Integer 450 give 450.0; both null give
		// null.
		if (fanDiameter == null && getVariable(_F.D) != null) {
			fanDiameter = ((Number) getVariable(_F.D)).doubleValue();
		}
		return fanDiameter;
	}
	
	/**
	 * Each event carries the same object as old and new value, so listeners re-read every key.
	 */
	public void fireAsIfAllWereChanged() {
		for (_F variable : _F.values()) {
			fireValueChangedEvent(variable, getVariable(variable), getVariable(variable));
		}
	}

	public DordadexSituation() {

		// Fires one event per key as it is set, all with a null old value.
		setVariable(_F.A, 0);
		setVariable(_F.B1, 0);
		setVariable(_F.B2, 0);
		setVariable(_F.C, 0);
		setVariable(_F.D, 0);
		setVariable(_F.E1, 0);
		setVariable(_F.E2, 0);
		setVariable(_F.S, 0);
		setVariable(_F.F, 0);
		setVariable(_F.G, 0);
		setVariable(_F.Aoverwrite, null); // these values are null as long as they are not yet overwritten.
		setVariable(_F.B1overwrite, null);
		setVariable(_F.B2overwrite, null);
		setVariable(_F.Coverwrite, null);
		setVariable(_F.E1overwrite, null);
		setVariable(_F.E2overwrite, null);
		// flangeDepth starts as the Double 0.0, unlike the Integer 0 used for the lettered
		// dimensions.
		setVariable(_F.flangeDepth, 0.0);
		setVariable(_F.flangeDepthOverwrite, null);
		setVariable(_F.dordadexDiameter, null);
		setVariable(_F.currentTipClearance, 0); // radiator to fan clearance
		setVariable(_F.radiatorICxPosition, 0);
		setVariable(_F.holderDiameter, "");
		setVariable(_F.boltCircleDiameter, "");
		setVariable(_F.numberOfDrills, "");
		setVariable(_F.drillDiameter, _E.M5);
		setVariable(_F.company, "");
		setVariable(_F.address, "");
		setVariable(_F.zipcode, "");
		setVariable(_F.city, "");
		setVariable(_F.country, "");
		setVariable(_F.phonefax, "");
		setVariable(_F.email, "");
		setVariable(_F.manufacturer, "");
		setVariable(_F.model, "");
		setVariable(_F.engineModel, "");
		setVariable(_F.engineRPM, "");
		setVariable(_F.fanRatio, "");
		setVariable(_F.electrical, _C.VOLTS_12);
		setVariable(_F.compressedAir, false);
		setVariable(_F.rotationDirection, _D.CLOCKWISE);
		setVariable(_F.fanType, _A.SUCTION);
		setVariable(_F.numberOfBlades, "");
		setVariable(_F.driveType, _B.BELT);
		setVariable(_F.bladeWidth, "");
		setVariable(_F.articleNumFan, "");
		setVariable(_F.dordadexFan, null);
		setVariable(_F.flextips, false);
		setVariable(_F.drawingNum, "");
		setVariable(_F.notes, "");
		setVariable(_F.completedBy, "");
	}
	
	@SuppressWarnings("unchecked")
    public void readFile(File serializedFile) throws FileNotFoundException,
															 IOException,
															 ClassNotFoundException {
		try (FileInputStream fileInput = new FileInputStream(serializedFile);
				CustomInputStream input = new CustomInputStream(fileInput)) {
			// If reading or the cast fails, the old map stays and no events fire; on success every
			// key is announced to listeners.
			variables = (Map<_F, Serializable>) input.readObject();
		}
		fireAsIfAllWereChanged();

	}

	public void saveFile(File serializedFile) throws IOException {

		try (FileOutputStream fileOutput = new FileOutputStream(serializedFile);
				ObjectOutputStream output = new ObjectOutputStream(fileOutput)) {
			// Only the map is written, not the listeners held by the base class.
			output.writeObject(variables);
		}

	}

}
