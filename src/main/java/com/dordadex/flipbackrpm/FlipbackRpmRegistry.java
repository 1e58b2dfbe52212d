/*
 * Loads every row of a semicolon-separated CSV resource next to this class into FlipbackRpmValue
 * beans on first use, then answers queries by filtering that in-memory list. A fan is named by
 * joining hub and wing with one space, and rows are matched on that name and, optionally, on the
 * spring count. A read failure surfaces from getInstance as an UncheckedIOException.
 */
package com.dordadex.flipbackrpm;

import com.opencsv.bean.CsvToBeanBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * A registry loading the reference flipback rpm values from a CSV
 */
public class FlipbackRpmRegistry {

    private List<FlipbackRpmValue> flipbackRpmValues;

    private static FlipbackRpmRegistry INSTANCE;

    public static FlipbackRpmRegistry getInstance() {
        // Created on first call, without locking; the CSV is read only once.
        if (INSTANCE == null) {
            INSTANCE = new FlipbackRpmRegistry();
        }
        return INSTANCE;
    }

    private FlipbackRpmRegistry() {
        // use CSV bean mapping
        try (InputStreamReader inputStreamReader = new InputStreamReader(getClass().getResourceAsStream("switchback_speeds.csv"))) {
            flipbackRpmValues = new CsvToBeanBuilder(inputStreamReader)
                    .withSeparator(';')
                    .withType(FlipbackRpmValue.class)
                    .build()
                    .parse();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A null fan matches no row; a null springs value matches rows with any spring count. Fan
     * "C162/8 Z20" matches hub "C162/8" with wing "Z20".
     */
    private List<FlipbackRpmValue> filterValues(String fan, Integer springs) {
        return flipbackRpmValues.stream().filter(flipbackRpmValue ->
                fan != null
                        && fan.equals(flipbackRpmValue.hub + " " + flipbackRpmValue.wing)
                        && (springs == null || springs.equals(flipbackRpmValue.springs))
        ).collect(Collectors.toList());
    }

    /**
     * Keeps first-seen CSV order with duplicates removed; FlipbackRpmInstance relies on index 0
     * for its default fan.
     */
    public List<String> getAvailableFans() {
        return flipbackRpmValues.stream()
                .map(flipbackRpmReference -> flipbackRpmReference.hub + " " + flipbackRpmReference.wing)
                .distinct()
                .collect(Collectors.toList());
    }

    /**
     * Rows whose springs cell is empty are dropped from the result.
     */
    public List<Integer> getAvailableSprings(String fan) {
        return filterValues(fan, null).stream()
                .map(flipbackRpmReference -> flipbackRpmReference.springs)
                .distinct()
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * Returns an empty map unless at least two rows match; with duplicate diameters the later row
     * wins.
     */
    Map<Double, Double> getValuesForFan(String fan, int springs) {
        List<FlipbackRpmValue> values = filterValues(fan, springs);
        Map<Double, Double> valuesMap = new HashMap<>();

        if (values.size() > 1) {
            values.forEach(o -> valuesMap.put(o.diameter, o.flipback_rpm));
        }
        return valuesMap;
    }

    Map<Double, Double> getMinPressuresForFan(String fan, int springs) {
        List<FlipbackRpmValue> values = filterValues(fan, springs);
        Map<Double, Double> valuesMap = new HashMap<>();

        if (values.size() > 1) {
            values.forEach(o -> valuesMap.put(o.diameter, o.minimum_pressure));
        }
        return valuesMap;
    }

    /**
     * True if any matching row has an rpm value, even when other rows for that fan and spring
     * count are empty.
     */
    public boolean isImplemented(String fan, int springs) {
        return filterValues(fan, springs).stream()
                .anyMatch(flipbackRpmValue -> flipbackRpmValue.flipback_rpm != null);
    }
}
