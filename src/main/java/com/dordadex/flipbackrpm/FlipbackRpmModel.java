/*
 * Single shared model holding the list of fan configurations being compared and a flag for the
 * pressure chart. Each chart getter builds a new chart from the registry on every call, adding one
 * series per implemented configuration and colouring it with that configuration's colour through a
 * CSS stroke. Line numbers count every configuration, including skipped ones, so a series name
 * matches the configuration's list position.
 */
package com.dordadex.flipbackrpm;

import com.dordadex.common.lang.LanguageBundle;

import de.synoto.common.fx.SmoothLineChart;
import de.synoto.common.fx.StaticsFx;

import java.text.MessageFormat;
import java.util.Map;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;

/**
 * Model containing the flipback rpm values as well as chart creation logic
 */
public class FlipbackRpmModel {

    /**
     * Colours cycle by position: the sixth configuration gets BLUE again.
     */
    private Color[] colorDefaults = {Color.BLUE, Color.RED, Color.GREEN, Color.GOLD, Color.CYAN};

    private ListProperty<FlipbackRpmInstance> activeFlipbackRpmInstances = new SimpleListProperty<>(
            FXCollections.observableArrayList()
    );
    private BooleanProperty showMinPressureChart = new SimpleBooleanProperty(true);

    /**
     * Created on first getInstance call, without locking.
     */
    private static FlipbackRpmModel INSTANCE;

    public static FlipbackRpmModel getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FlipbackRpmModel();
        }

        return INSTANCE;
    }

    public void addFlipbackRpm() {
        FlipbackRpmInstance flipbackRpmInstance = new FlipbackRpmInstance();

        // The colour comes from the list size before adding, so the first gets BLUE and the second
        // RED; after removals, a new entry can repeat a colour already in use.
        int numberOfFlipbackRpmInstances = getActiveFlipbackRpmInstances().size();
        flipbackRpmInstance.setColor(colorDefaults[numberOfFlipbackRpmInstances % colorDefaults.length]);

        getActiveFlipbackRpmInstances().add(flipbackRpmInstance);
    }

    public ObservableList<FlipbackRpmInstance> getActiveFlipbackRpmInstances() {
        return activeFlipbackRpmInstances.get();
    }

    /**
     * Turning off forceZeroInRange lets both axes fit the data instead of stretching to zero; the
     * legend is hidden because lines are told apart by colour.
     */
    private void setDefaultChartSettings(XYChart<Number, Number> chart) {
        ((NumberAxis) chart.getXAxis()).setForceZeroInRange(false);
        ((NumberAxis) chart.getYAxis()).setForceZeroInRange(false);

        chart.setAnimated(false);
        chart.setLegendVisible(false);

        HBox.setHgrow(chart, Priority.ALWAYS);
    }

    public XYChart<Number, Number> getValueChart() {
        // Uses the smoothed chart type, while the pressure chart uses a plain LineChart.
        LineChart<Number, Number> chart = new SmoothLineChart<>(new NumberAxis(), new NumberAxis());
        setDefaultChartSettings(chart);

        chart.setTitle(LanguageBundle.getString("FlipbackRPM.chart.title"));
        chart.getXAxis().setLabel(LanguageBundle.getString("FlipbackRPM.chart.xAxisLabel"));
        chart.getYAxis().setLabel(LanguageBundle.getString("FlipbackRPM.chart.yAxisLabel"));
        chart.setCreateSymbols(false);

        // add a series for each line
        int lineNumber = 0;
        // lineNumber goes up for every configuration, even unimplemented ones, so numbering
        // follows list position.
        for (FlipbackRpmInstance flipbackRpmInstance : getActiveFlipbackRpmInstances()) {
            // Skips combinations with no rpm value at all; an implemented one with only one
            // matching CSV row still gets an empty map and an empty series.
            if (FlipbackRpmRegistry.getInstance().isImplemented(flipbackRpmInstance.getFan(), flipbackRpmInstance.getSprings())) {
                Map<Double, Double> values = FlipbackRpmRegistry.getInstance().getValuesForFan(
                        flipbackRpmInstance.getFan(),
                        flipbackRpmInstance.getSprings());

                XYChart.Series<Number, Number> series = new XYChart.Series<>();
                // HashMap order is arbitrary, but LineChart's default sorting along the X axis
                // puts the points in order; null rpm cells are left out so the line has gaps, not
                // zeros.
                values.forEach((diameter, flipbackRpmValue) -> {
                    if (flipbackRpmValue != null) {
                        series.getData().add(new XYChart.Data<>(diameter, flipbackRpmValue));
                    }
                });

                // lineNumber fills the {0} slot of the localized pattern.
                series.setName(MessageFormat.format(LanguageBundle.getString("FlipbackRPM.chart.line"), lineNumber));
                chart.getData().add(series);

                // The series node is only created once the series is added to a chart, so this
                // style must come after the add.
                series.getNode().setStyle("-fx-stroke: " + StaticsFx.colorToHexCode(flipbackRpmInstance.getColor()));
            }

            lineNumber++;
        }

        return chart;
    }

    public XYChart<Number, Number> getPressureChart() {
        LineChart<Number, Number> chart = new LineChart<>(new NumberAxis(), new NumberAxis());
        setDefaultChartSettings(chart);

        chart.setCreateSymbols(false);

        chart.setTitle(LanguageBundle.getString("FlipbackRPM.pressureChart.title"));
        chart.getXAxis().setLabel(LanguageBundle.getString("FlipbackRPM.pressureChart.xAxisLabel"));
        chart.getYAxis().setLabel(LanguageBundle.getString("FlipbackRPM.pressureChart.yAxisLabel"));

        // add a series for each line
        int lineNumber = 0;
        for (FlipbackRpmInstance flipbackRpmInstance : getActiveFlipbackRpmInstances()) {
            // Same filter as the value chart, so both charts show the same configurations with the
            // same numbers and colours.
            if (FlipbackRpmRegistry.getInstance().isImplemented(flipbackRpmInstance.getFan(), flipbackRpmInstance.getSprings())) {
                Map<Double, Double> minPressures = FlipbackRpmRegistry.getInstance().getMinPressuresForFan(
                        flipbackRpmInstance.getFan(),
                        flipbackRpmInstance.getSprings());

                XYChart.Series<Number, Number> series = new XYChart.Series<>();
                // Null minimum pressures are dropped, like null rpm values in the value chart.
                minPressures.forEach((diameter, minPressure) -> {
                    if (minPressure != null) {
                        series.getData().add(new XYChart.Data<>(diameter, minPressure));
                    }
                });

                series.setName(MessageFormat.format(LanguageBundle.getString("FlipbackRPM.chart.line"), lineNumber));
                chart.getData().add(series);

                series.getNode().setStyle("-fx-stroke: " + StaticsFx.colorToHexCode(flipbackRpmInstance.getColor()));
            }

            lineNumber++;
        }

        return chart;
    }

    public ListProperty<FlipbackRpmInstance> activeFlipbackRpmInstancesProperty() {
        return activeFlipbackRpmInstances;
    }

    public boolean isShowMinPressureChart() {
        return showMinPressureChart.get();
    }

    public BooleanProperty showMinPressureChartProperty() {
        return showMinPressureChart;
    }

    public void setShowMinPressureChart(boolean showMinPressureChart) {
        this.showMinPressureChart.set(showMinPressureChart);
    }
}
