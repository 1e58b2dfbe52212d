/*
 * Controller for the main layout, showing one FlipbackRPMPane per active instance in the shared
 * FlipbackRpmModel and the model's charts below them. Panes follow the model's active-instance
 * list through a list listener, so adding or removing instances goes through the model and the
 * view updates itself. Changes to any instance's fan, springs or color, to the list, or to the
 * min-pressure flag all lead to redrawCharts. The copy buttons push a pane's fan or springs to
 * every pane to its right, and createPDF renders the report on a background thread.
 */
package com.dordadex.flipbackrpm.view;

import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.flipbackrpm.FlipbackRpmInstance;
import com.dordadex.flipbackrpm.FlipbackRpmModel;
import com.dordadex.flipbackrpm.report.FlipbackRpmReport;
import com.lowagie.text.DocumentException;

import de.synoto.common.fx.StaticsFx;

import freemarker.template.TemplateException;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.HBox;
import javafx.stage.FileChooser;

public class MainLayout {
    @FXML
    HBox hboxFlipbackRpmInstances;
    @FXML
    HBox chartsContainer;
    @FXML
    CheckBox cbShowMinPressure;

    @FXML
    public void initialize() {
        // The checkbox and the model flag stay in step, and any change to the flag redraws the
        // charts.
        cbShowMinPressure.selectedProperty().bindBidirectional(FlipbackRpmModel.getInstance().showMinPressureChartProperty());
        FlipbackRpmModel.getInstance().showMinPressureChartProperty().addListener(observable -> redrawCharts());

        // Add present FlipbackRPM Instances
        FlipbackRpmModel.getInstance().getActiveFlipbackRpmInstances().forEach(this::addFlipbackRpmPane);

        // All sub-changes of one change event are applied to the panes before a single redraw.
        FlipbackRpmModel.getInstance().activeFlipbackRpmInstancesProperty().addListener((ListChangeListener<FlipbackRpmInstance>) c -> {
            while (c.next()) {
                if (c.wasAdded()) {
                    c.getAddedSubList().forEach(this::addFlipbackRpmPane);
                } else if (c.wasRemoved()) {
                    c.getRemoved().forEach(this::removeFlipbackRpmPane);
                }
            }
            redrawCharts();
        });

        // Guarantees at least one instance; adding it goes through the model, so the list listener
        // above creates its pane.
        if (FlipbackRpmModel.getInstance().getActiveFlipbackRpmInstances().size() == 0) {
            addFlipbackRpmInstance();
        }

        redrawCharts();
    }

    /**
     * Matches panes by equals on the instance; the matches are collected into a list first so the
     * children are not changed while being streamed.
     */
    private void removeFlipbackRpmPane(FlipbackRpmInstance flipbackRpmInstance) {
        hboxFlipbackRpmInstances.getChildren().removeAll(hboxFlipbackRpmInstances.getChildren().stream().filter(node -> {
            if (node instanceof FlipbackRPMPane) {
                FlipbackRPMPane pane = (FlipbackRPMPane) node;
                return pane.getFlipbackRpmInstance().equals(flipbackRpmInstance);
            }
            return false;
        }).collect(Collectors.toList()));
    }

    private void addFlipbackRpmPane(FlipbackRpmInstance flipbackRpmInstance) {
        FlipbackRPMPane flipbackRPMPane = new FlipbackRPMPane(flipbackRpmInstance);
        flipbackRPMPane.getbRemove().setOnAction(event -> FlipbackRpmModel.getInstance().getActiveFlipbackRpmInstances().remove(flipbackRpmInstance));
        // Inserting at size minus one keeps the HBox's last child at the end, so the box must
        // already hold at least one child.
        hboxFlipbackRpmInstances.getChildren().add(hboxFlipbackRpmInstances.getChildren().size() - 1, flipbackRPMPane);

        // Redraw chart
        flipbackRpmInstance.fanProperty().addListener((observable, oldValue, newValue) -> redrawCharts());
        flipbackRpmInstance.springsProperty().addListener((observable, oldValue, newValue) -> redrawCharts());
        flipbackRpmInstance.colorProperty().addListener((observable, oldValue, newValue) -> redrawCharts());

        // Copy Fan Button
        flipbackRPMPane.getbCopyFan().setOnAction(event -> getFlipbackRPMPanesRightOf(flipbackRPMPane).forEach(pane -> pane.getFlipbackRpmInstance().setFan(flipbackRPMPane.getFlipbackRpmInstance().getFan())));

        // Copy Spring Button
        flipbackRPMPane.getbCopySpring().setOnAction(event -> {
            // Read once, so every target gets the same count.
            int springs = flipbackRPMPane.getCbSprings().getValue();

            getFlipbackRPMPanesRightOf(flipbackRPMPane).forEach(pane -> {
                // A pane is updated only if its list for its own fan offers that count; for
                // example, copying 3 leaves a pane unchanged when its fan allows only 2 and 4.
                if (pane.getCbSprings().getItems().contains(springs)) {
                    pane.getCbSprings().setValue(springs);
                }
            });
        });
    }

    /**
     * Walks the HBox children in order and collects every FlipbackRPMPane after the given one,
     * matched by identity; with panes A, B, C and B given, the result is [C], and a pane not in
     * the box gives an empty list.
     */
    private List<FlipbackRPMPane> getFlipbackRPMPanesRightOf(FlipbackRPMPane flipbackRPMPane) {
        boolean found = false;
        List<FlipbackRPMPane> panes = new LinkedList<>();

        for (Node n : hboxFlipbackRpmInstances.getChildren()) {
            if (n instanceof FlipbackRPMPane) {
                FlipbackRPMPane pane = (FlipbackRPMPane) n;

                if (flipbackRPMPane == pane) {
                    found = true;
                } else if (found) {
                    panes.add(pane);
                }
            }
        }
        return panes;
    }

    /**
     * Rebuilds the container from scratch: the value chart always, then the pressure chart only
     * while the flag is set.
     */
    private void redrawCharts() {
        chartsContainer.getChildren().clear();
        chartsContainer.getChildren().add(FlipbackRpmModel.getInstance().getValueChart());

        if (FlipbackRpmModel.getInstance().isShowMinPressureChart()) {
            chartsContainer.getChildren().add(FlipbackRpmModel.getInstance().getPressureChart());
        }
    }

    public void addFlipbackRpmInstance() {
        FlipbackRpmModel.getInstance().addFlipbackRpm();
    }

    /**
     * Asks for a target file, returning at once if the dialog is cancelled.
     */
    public void createPDF(ActionEvent actionEvent) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(LanguageBundle.getString("FlipbackRPM.choosePDFFileLocation"));
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("PDF files (*.pdf)", "*.pdf"));
        File file = fileChooser.showSaveDialog(chartsContainer.getScene().getWindow());
        if (file == null) {
            return;
        }

        // Report generation runs off the FX thread; makeReport is synchronized, so overlapping
        // requests run one after another.
        new Thread(() -> {
            try {
                FlipbackRpmReport.makeReport(file, FlipbackRpmModel.getInstance());
                // The finished PDF is opened with the system viewer only where the desktop API is
                // available; otherwise it is just written.
                if (Desktop.isDesktopSupported()) {
                    Desktop.getDesktop().open(file);
                }
            } catch (IOException | TemplateException | InterruptedException | ExecutionException | DocumentException | URISyntaxException e) {
                // Any failure from generating or opening the file is passed to the shared error
                // handler at SEVERE level.
                StaticsFx.error(e, "PDF file could not be generated", "Fan Characterisitcs", Level.SEVERE);
            }
        }).start();
    }
}
