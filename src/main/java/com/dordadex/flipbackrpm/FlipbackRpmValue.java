package com.dordadex.flipbackrpm;

import com.opencsv.bean.CsvBindByName;

/**
 * Data model for a CSV record of wing values from CSV file
 */
public class FlipbackRpmValue {
    /**
     * Bound by field name, so the CSV header must match these names, including the underscored
     * ones.
     */
    @CsvBindByName
    public String hub;
    @CsvBindByName
    public String wing;
    @CsvBindByName
    public Integer springs;
    @CsvBindByName
    public Double diameter;
    @CsvBindByName
    public Double minimum_pressure;
    @CsvBindByName
    public Double flipback_rpm;
}
