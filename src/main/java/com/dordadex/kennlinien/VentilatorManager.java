/*
 * Loads the fan reference table from the semicolon-separated resource ventilator_references.csv,
 * found beside this class, once on first access through the lazily created singleton. Its methods
 * then answer lookups over the loaded list. Lookups filter the list by reference index, by
 * combined hub name or by the reference's string form. Hub type choices are built as
 * hubType/numberOfBlades strings.
 */
package com.dordadex.kennlinien;

import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class VentilatorManager {

	private List<FanCharacteristicReference> ventilatorReferences = new LinkedList<>();
	private static VentilatorManager instance = null;

	private VentilatorManager() throws IOException {
		readVentilatorReferences();
	}

	/**
	 * If loading fails, the IOException propagates and instance stays null, so the next call
	 * retries the load.
	 */
	public static VentilatorManager getInstance() throws IOException {
		if (instance == null) {
			instance = new VentilatorManager();
		}
		return instance;
	}

	private void readVentilatorReferences() throws IOException {
		CSVReader csvReader = new CSVReader(
				new InputStreamReader(VentilatorManager.class.getResourceAsStream("ventilator_references.csv")), ';');
		csvReader.readNext(); // this is to skip the header line
		List<String[]> csvData = csvReader.readAll();
		csvReader.close();

		// Columns are read by position 0 to 7; a short row or a non-numeric value in a numeric
		// column aborts loading with a runtime exception.
		for (String[] v : csvData) {
			FanCharacteristicReference reference = new FanCharacteristicReference();
			reference.hubType = v[0];
			reference.numberOfBlades = Integer.valueOf(v[1]);
			reference.bladeType = v[2];
			reference.excelFileName = v[3];
			reference.referenceIndex = Integer.valueOf(v[4]);
			reference.hubDiameter = Double.valueOf(v[5]);
			reference.fanDiameterMin = Double.valueOf(v[6]);
			reference.fanDiameterMax = Double.valueOf(v[7]);
			ventilatorReferences.add(reference);
		}
	}

	public List<FanCharacteristicReference> getVentilatorReferences() {
		return ventilatorReferences;
	}

	/**
	 * Matches the referenceIndex column, not the list position; returns null when no row has that
	 * index.
	 */
	FanCharacteristicReference getFanCharacteristicReferenceByIndex(int index) {
		return ventilatorReferences
				.stream()
				.filter((FanCharacteristicReference fanCharacteristicReference) -> fanCharacteristicReference.referenceIndex == index)
				.findFirst().orElse(null);
	}

	/**
	 * distinct keeps the first-seen order, so the choices follow CSV row order.
	 */
	public List<String> getAvailableHubTypes() {
		return ventilatorReferences.stream()
				.map(v -> v.hubType + "/" + v.numberOfBlades)
				.distinct()
				.collect(Collectors.toList());
	}

	/**
	 * Collects every blade type whose reference has the given combined hub name, duplicates
	 * included.
	 */
	public List<String> getAvailableBladeTypesForCombinedHubName(String combinedHubName) {
		return ventilatorReferences.stream()
				.filter(v -> v.getCombinedHubName().equals(combinedHubName))
				.map(v -> v.bladeType)
				.collect(Collectors.toList());
	}

	/**
	 * Returns the first reference whose toString equals the name, or null; a null name throws
	 * NullPointerException.
	 */
	public FanCharacteristicReference getFanCharacteristicReferenceByCombinedName(String name) {
		return ventilatorReferences.stream()
				.filter(v -> name.equals(v.toString()))
				.findFirst()
				.orElse(null);
	}

}
