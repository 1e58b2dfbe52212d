/*
 * Builds JavaFX line charts that plot each fan characteristic's computed result against air flow,
 * with one chart each for static pressure, power and efficiency. Each public chart method
 * assembles a localized title and axis labels from the model's current unit symbols. It then hands
 * off to getChart, which walks the model's characteristics, picks the named arrays out of each
 * result and lets drawLine turn them into a colored series. The charts are snapshots: they read
 * the model once when built and do not follow later changes. The static adjustTickMarks methods
 * can be applied afterwards to give an axis fixed bounds and a rounded tick step.
 */
package com.dordadex.kennlinien;

import com.dordadex.common.lang.LanguageBundle;

import de.synoto.common.fx.StaticsFx;
import de.synoto.common.fx.Unit;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javafx.scene.chart.Axis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;

public class FanCharacteristicsCharts {

	/**
	 * Read each time a chart is built, for its units and for its package-visible characteristic
	 * list.
	 */
	FanCharacteristicsModel model = null;
	
	public FanCharacteristicsCharts(FanCharacteristicsModel model) {
		this.model = model;
	}

	public LineChart<Number, Number> getChartPressure() {
		String title = LanguageBundle.getString("FanCharacteristics.staticPressure")
				+ " " + LanguageBundle.getString("FanCharacteristics.vs") + " "
				+ LanguageBundle.getString("FanCharacteristics.airFlow");
		String xAxisLabel = LanguageBundle.getString("FanCharacteristics.airFlow") + " ["
				+ model.getUnitAirFlow().getUnitSymbol() + "]";
		String yAxisLabel = LanguageBundle.getString("FanCharacteristics.staticPressure") + " ["
				+ model.getUnitPressure().getUnitSymbol() + "]";
		return getChart(title, xAxisLabel, yAxisLabel, "airFlow", "staticPressure", model.getUnitAirFlow(), model.getUnitPressure());
	}

	public LineChart<Number, Number> getChartPower() {
		String title = LanguageBundle.getString("FanCharacteristics.power") + " "
				+ LanguageBundle.getString("FanCharacteristics.vs") + " "
				+ LanguageBundle.getString("FanCharacteristics.airFlow");
		String xAxisLabel = LanguageBundle.getString("FanCharacteristics.airFlow") + " ["
				+ model.getUnitAirFlow().getUnitSymbol() + "]";
		String yAxisLabel = LanguageBundle.getString("FanCharacteristics.power") + " ["
				+ model.getUnitPower().getUnitSymbol() + "]";
		return getChart(title, xAxisLabel, yAxisLabel, "airFlow", "power", model.getUnitAirFlow(), model.getUnitPower());
		
	}

	public LineChart<Number, Number> getChartEfficiency() {
		String title = LanguageBundle.getString("FanCharacteristics.efficiency") + " "
				+ LanguageBundle.getString("FanCharacteristics.vs") + " "
				+ LanguageBundle.getString("FanCharacteristics.airFlow");
		String xAxisLabel = LanguageBundle.getString("FanCharacteristics.airFlow") + " ["
				+ model.getUnitAirFlow().getUnitSymbol() + "]";
		String yAxisLabel = LanguageBundle.getString("FanCharacteristics.efficiency") + " [%]";
		// Efficiency has no selectable unit, so a fixed percent unit with factor 100 is built here
		// for the y values.
		return getChart(title, xAxisLabel, yAxisLabel, "airFlow", "efficiency", model.getUnitAirFlow(), new Unit("Prozent", "%", 100));
	}

	private LineChart<Number, Number> getChart(String title, String xAxisLabel,
			String yAxisLabel, String xDataSet, String yDataSet, Unit xUnit, Unit yUnit) {
		final NumberAxis xAxis = new NumberAxis();

		final NumberAxis yAxis = new NumberAxis();

		final LineChart<Number, Number> chart = new LineChart<Number, Number>(xAxis, yAxis);
		chart.setAnimated(false);
		chart.setLegendVisible(false);
		chart.setTitle(title);
		chart.getXAxis().setLabel(xAxisLabel);
		chart.getYAxis().setLabel(yAxisLabel);
		// With symbols off no point nodes are created, so drawLine usually finds none to style.
		chart.setCreateSymbols(false);

		// Lets the chart take extra width when it is placed in an HBox.
		HBox.setHgrow(chart, Priority.ALWAYS);

		int i = 1;
		for (FanCharacteristic fanCharacteristic: model.fanCharacteristics) {
			
			
			
			// A characteristic whose result has not been computed is left out of the chart
			// entirely.
			if (fanCharacteristic.getResult() != null) {
				Double[] xData = getChartDataFromCharacteristic(xDataSet, fanCharacteristic.getResult());
				Double[] yData = getChartDataFromCharacteristic(yDataSet, fanCharacteristic.getResult());
								
				Color color = fanCharacteristic.getColor();
				
				drawLine(chart, "Line " + i++, xData, yData, color, xUnit, yUnit);
			}
		}

		return chart;
	}

	/**
	 * Maps one of four fixed dataset names to the matching result array. Any other name yields
	 * null, which drawLine dereferences, so callers must pass one of these four names.
	 */
	private Double[] getChartDataFromCharacteristic(String dataSetName, FanCharacteristicResult r) {
		switch (dataSetName) {
		case "airFlow":
			return r.getAirFlow();
		case "staticPressure":
			return r.getStaticPressure();
		case "power":
			return r.getPower();
		case "efficiency":
			return r.getEfficiency();
		}
		return null;
	}

	private void drawLine(LineChart<Number, Number> chart, String name,
			Double[] xData, Double[] yData, Color color, Unit xUnit, Unit yUnit) {

		XYChart.Series<Number, Number> series = new XYChart.Series<Number, Number>();
		series.setName(name);
		// The x array drives the loop. A point is kept only if y has an entry at the same index
		// and neither value is null; an x array of length 4 with a y array of length 3 gives at
		// most three points.
		for (int i = 0; i < xData.length; i++) {
			if (yData.length > i && xData[i] != null && yData[i] != null)
				series.getData().add(new XYChart.Data<Number, Number>(xUnit.convertToUnit(xData[i]), yUnit.convertToUnit(yData[i])));
		}

		// The series must be added before styling, because the chart creates the series line node
		// when the series is added; until then getNode is null.
		chart.getData().add(series);
		series.getNode().setStyle("-fx-stroke: " + StaticsFx.colorToHexCode(color));

		// Point nodes exist only when symbols are created, which the null check allows for; any
		// that exist get the line color with a white fill.
		Iterator<XYChart.Data<Number, Number>> symbols = series.getData().iterator();
		while (symbols.hasNext()) {
			XYChart.Data<Number, Number> nextSymbol = symbols.next();
			if (nextSymbol.getNode() != null)
				nextSymbol.getNode().setStyle("-fx-background-color: " + StaticsFx.colorToHexCode(color) + ", white");

		}

	}

	/**
	 * Builds three new charts on every call, in the order power, pressure, efficiency.
	 */
	public List<LineChart<Number, Number>> getChartList() {
		List<LineChart<Number, Number>> chartsList = new LinkedList<LineChart<Number,Number>>();
		chartsList.add(getChartPower());
		chartsList.add(getChartPressure());
		chartsList.add(getChartEfficiency());
		return chartsList;
	}
	
	/**
	 * Scans every point of every series for the x and y extremes, then fixes each axis that is a
	 * NumberAxis; other axis types keep their own ranging.
	 */
	public static void adjustTickMarks(XYChart<Number, Number> chart) {
	    double minX = Double.MAX_VALUE;
	    double minY = Double.MAX_VALUE;
	    double maxX = -Double.MAX_VALUE;
	    double maxY = -Double.MAX_VALUE;
	    for (XYChart.Series<Number, Number> series : chart.getData()) {
	        for (XYChart.Data<Number, Number> data : series.getData()) {
	            minX = Math.min(minX, data.getXValue().doubleValue());
	            minY = Math.min(minY, data.getYValue().doubleValue());
	            maxX = Math.max(maxX, data.getXValue().doubleValue());
	            maxY = Math.max(maxY, data.getYValue().doubleValue());
	        }
	    }
	    Axis<Number> xAxis = chart.getXAxis();
	    if (xAxis instanceof NumberAxis) {
	        adjustTickMarks((NumberAxis) xAxis, minX, maxX);
	    }
	    Axis<Number> yAxis = chart.getYAxis();
	    if (yAxis instanceof NumberAxis) {
	        adjustTickMarks((NumberAxis) yAxis, minY, maxY);
	    }
	}

	public static void adjustTickMarks(NumberAxis axis, double lowerBound, double upperBound) {
	    // A range of zero (all values equal) or below it (no values) has no leading digits, so
	    // the axis ranges itself.
	    double range = upperBound - lowerBound;
	    // The negated comparison also sends a NaN range to auto-ranging.
	    if (!(range > 0)) {
	        axis.setAutoRanging(true);
	        return;
	    }
	    // Splits the range into a leading value n in [1, 10) and a power of ten; a range of 37
	    // gives log 1 and n 3.7.
	    double log = Math.floor(Math.log10(range));
	    double n = range / Math.pow(10, log);
	    // The step, as a fraction of that power of ten, is 0.05 below 1.5, 0.1 below 3, 0.2 below
	    // 6 and 0.5 otherwise; n of 3.7 picks 0.2, so tickUnit is 2.
	    double tickUnitLog = 0.5 ;
	    if (n < 1.5) 
	        tickUnitLog = 0.05 ;
	    else if (n < 3)
	        tickUnitLog = 0.1;
	    else if (n < 6)
	        tickUnitLog = 0.2;
	    double tickUnit = tickUnitLog * Math.pow(10, log);
	    axis.setAutoRanging(false);
	    // Bounds are widened outward to whole multiples of the step; with data from 3 to 40 and a
	    // step of 2, the axis runs from 2 to 40.
	    axis.setUpperBound(Math.ceil(upperBound / tickUnit) * tickUnit);
	    axis.setLowerBound(Math.floor(lowerBound / tickUnit) * tickUnit);
	    axis.setTickUnit(tickUnit);
	}

}
