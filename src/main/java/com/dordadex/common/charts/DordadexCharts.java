/*
 * Renders a JavaFX XY chart into a Swing BufferedImage by queuing the work on the JavaFX
 * application thread and blocking the caller until it finishes. Inside the task the chart
 * optionally gets its tick marks adjusted, then becomes the root of a new white Scene of one of
 * two fixed sizes, with a matching stylesheet, and is snapshotted.
 */
package com.dordadex.common.charts;

import com.dordadex.kennlinien.FanCharacteristicsCharts;

import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.chart.XYChart;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

public class DordadexCharts {

	public static BufferedImage makeChartSnapshot(XYChart<Number, Number> chart, boolean large,
	                                              boolean adjustTickMarks) throws ExecutionException,
	                                                                              InterruptedException {
		// The FutureTask lets the calling thread wait for the result; an exception thrown in
		// call() comes back from get() wrapped in an ExecutionException.
		FutureTask<BufferedImage> task = new FutureTask<BufferedImage>(new Callable<BufferedImage>() {

			@Override
			public BufferedImage call() {
				if (adjustTickMarks) {
					FanCharacteristicsCharts.adjustTickMarks(chart);
				}
				// The scene is needed so the chart gets laid out and styled before the snapshot
				if (large) {
					// The large size is exactly double the normal one (2680 x 1560 against 1340 x
					// 780), each paired with its own stylesheet.
					Scene scene = new Scene(chart, 2680.0, 1560.0, Color.WHITE);
					scene.getStylesheets().add("/com/dordadex/common/charts/characteristics_chart_large.css");

				} else {
					Scene scene = new Scene(chart, 1340.0, 780.0, Color.WHITE);
					scene.getStylesheets().add("/com/dordadex/common/charts/characteristics_chart.css");

				}

				WritableImage image = chart.snapshot(new SnapshotParameters(), null);
				return SwingFXUtils.fromFXImage(image, null);
			}
		});
		// Callers must not be on the JavaFX application thread: the task only runs there, so get()
		// below would wait for it forever.
		Platform.runLater(task);
		return task.get();
	}
}
