/*
 * Connects a fan characteristics model to the input form, the unit choice boxes, a row of
 * characteristic panes and three charts, and exports the model as a PDF or XLS report. initialize
 * binds the units, the air values and the project text fields to the model, fills the text from
 * the tool's current situation when one exists, and then adds the first characteristic. Each added
 * pane rebuilds the charts when its result or colour changes and shows an error when its
 * calculation fails; its copy buttons push values into the panes to its right. The charts helper
 * reads the same model instance, so redrawing needs no arguments.
 */
package com.dordadex.kennlinien.view;

import com.dordadex.common.DordadexToolFX;
import com.dordadex.common.gui.PreferencesFrame;
import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.kennlinien.FanCharacteristic;
import com.dordadex.kennlinien.FanCharacteristicsCharts;
import com.dordadex.kennlinien.FanCharacteristicsModel;
import com.dordadex.kennlinien.report.CharacteristicsReport;
import com.dordadex.kennlinien.report.CharacteristicsReportExcel;
import com.lowagie.text.DocumentException;

import de.synoto.common.fx.DoubleNumberTextField;
import de.synoto.common.fx.StaticsFx;
import de.synoto.common.fx.Unit;

import freemarker.template.TemplateException;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.chart.LineChart;
import javafx.scene.control.Accordion;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.HBox;
import javafx.stage.FileChooser;

public class FanCharacteristicsController
{
    public Accordion accLeft;
    public TitledPane tpEnvironmentalConditions;
    @FXML
    public TextField txtCompany;
    @FXML
    public TextField txtContactName;
    @FXML
    public TextField txtModel;
    @FXML
    public TextField txtEngineModel;


    @FXML
    private TextArea taComment;

    @FXML
    private HBox hboxFanCharacteristics;

    @FXML
    private LineChart<Number, Number> chartPressure;
    @FXML
    private LineChart<Number, Number> chartPower;
    @FXML
    private LineChart<Number, Number> chartEfficiency;

    @FXML
    private DoubleNumberTextField txtAirTemperature;
    @FXML
    private DoubleNumberTextField txtAirDensity;
    @FXML
    private ChoiceBox<Unit> cbUnitPressure;
    @FXML
    private ChoiceBox<Unit> cbUnitAirFlow;
    @FXML
    private ChoiceBox<Unit> cbUnitPower;

    @FXML
    private HBox chartsContainer;

    @FXML
    private CheckBox cbInsertValueTable;

    private FanCharacteristicsModel model = new FanCharacteristicsModel();
    /**
     * Field initializers run in textual order, so model is already set when the charts helper is
     * built around it; both then share one model for the controller's lifetime.
     */
    private FanCharacteristicsCharts charts = new FanCharacteristicsCharts(model);

    public FanCharacteristicsModel getModel()
    {
        return model;
    }

    public FanCharacteristicsController() throws IOException
    {
        
    }

    @FXML
    public void initialize()
    {
        // All three boxes show the static unit lists held by the model class, so every controller
        // offers the same choices.
        cbUnitAirFlow.setItems(FanCharacteristicsModel.airFlowUnits);
        cbUnitPower.setItems(FanCharacteristicsModel.powerUnits);
        cbUnitPressure.setItems(FanCharacteristicsModel.pressureUnits);
        
        // Each box is given the model's current unit before binding, because bind copies the box's
        // value into the model at once; binding first would replace the model's default with the
        // empty selection. After binding, the model's unit properties are bound and cannot be set
        // directly.
        cbUnitAirFlow.setValue(model.getUnitAirFlow());
        cbUnitPower.setValue(model.getUnitPower());
        cbUnitPressure.setValue(model.getUnitPressure());
        model.unitAirFlowProperty().bind(cbUnitAirFlow.valueProperty());
        model.unitPowerProperty().bind(cbUnitPower.valueProperty());
        model.unitPressureProperty().bind(cbUnitPressure.valueProperty());
        
        // One listener serves all three unit properties, so changing any one unit rebuilds all
        // three charts.
        ChangeListener<Unit> unitChangeListener = (observable, oldValue, newValue) -> redrawLines();
        model.unitAirFlowProperty().addListener(unitChangeListener);
        model.unitPowerProperty().addListener(unitChangeListener);
        model.unitPressureProperty().addListener(unitChangeListener);

        
        // Temperature flows from the field into the model, while density flows the other way: the
        // field only shows the model's density and cannot push edits back into it.
        txtAirTemperature.setNumber(model.getAirTemperature());
        model.airTemperatureProperty().bind(txtAirTemperature.numberProperty());
        txtAirDensity.numberProperty().bind(model.airDensityProperty());
        // The model's text is filled before the bidirectional bindings below, because
        // bindBidirectional first copies the model property into the text field; this way the
        // situation's values show up in the form. The model text joins manufacturer and model with
        // one space.
        if(DordadexToolFX.getInstance().getDordadexSituationFX()!=null)
        {
        	model.setCompany(DordadexToolFX.getInstance().getDordadexSituationFX().getCompany());
        	model.setContactName(DordadexToolFX.getInstance().getDordadexSituationFX().getContactName());
        	model.setModel(DordadexToolFX.getInstance().getDordadexSituationFX().getManufacturer() + " " + DordadexToolFX.getInstance().getDordadexSituationFX().getModel());
        	model.setEngineModel(DordadexToolFX.getInstance().getDordadexSituationFX().getEngineModel());
        }
        txtCompany.textProperty().bindBidirectional(model.companyProperty());
        txtContactName.textProperty().bindBidirectional(model.contactNameProperty());
        txtModel.textProperty().bindBidirectional(model.modelProperty());
        txtEngineModel.textProperty().bindBidirectional(model.engineModelProperty());
        // Each title reads "<quantity> vs <air flow>" from the language bundle. redrawLines later
        // points these fields at the helper's charts.
        chartPressure.setTitle(LanguageBundle.getString("FanCharacteristics.staticPressure") + " " + LanguageBundle.getString("FanCharacteristics.vs") + " " + LanguageBundle.getString("FanCharacteristics.airFlow"));
        chartPower.setTitle(LanguageBundle.getString("FanCharacteristics.power") + " " + LanguageBundle.getString("FanCharacteristics.vs") + " " + LanguageBundle.getString("FanCharacteristics.airFlow"));
        chartEfficiency.setTitle(LanguageBundle.getString("FanCharacteristics.efficiency") + " " + LanguageBundle.getString("FanCharacteristics.vs") + " " + LanguageBundle.getString("FanCharacteristics.airFlow"));

        accLeft.setExpandedPane(tpEnvironmentalConditions);

        // A failure to create the first characteristic is shown as a dialog instead of escaping
        // from initialize.
        try
        {
            addCharacteristic();
        }
        catch (IOException e)
        {
            StaticsFx.error(e, "Could not create the fan characteristic.", "Fan Characteristics", Level.SEVERE);
        }
    }

    @FXML
    private void addCharacteristic() throws IOException
    {
        // The model creates and stores the characteristic first, and the pane is then built to
        // edit that same object.
        FanCharacteristic characteristic = model.addCharacteristic();
        FanCharacteristicsPane fcp = new FanCharacteristicsPane(characteristic);
        // The number in the message is the characteristic's current list index plus one, so a
        // failure of the third entry reads "#3". It is worked out when the failure happens, so it
        // stays correct after earlier entries have been removed.
        characteristic.exceptionProperty()
                      .addListener((observable, oldValue, newValue) ->
                      {
                          if (newValue != null)
                              StaticsFx.error(newValue, "The calculation of characteristic #" + (model.getFanCharacteristics()
                                                                                                      .indexOf(characteristic) + 1) + " failed.", "Fan Characteristics", Level.SEVERE);
                      });
        // A new result or a colour change alters what the charts draw, so both rebuild them.
        characteristic.resultProperty()
                      .addListener((observable, oldValue, newValue) -> redrawLines());
        characteristic.colorProperty()
                      .addListener((observable, oldValue, newValue) -> redrawLines());
        
        // Each copy button passes this pane's value only to the panes to its right and leaves the
        // panes to its left alone; with panes 1 to 4, copying from pane 2 sets panes 3 and 4.
        fcp.getbCopyFan().setOnAction(event -> {
        	List<FanCharacteristicsPane> fcps = getFanCharacteristicPanesRightOf(fcp);
        	for (FanCharacteristicsPane fcp2 : fcps)
		        fcp2.getFanSelector().setFan(fcp.getFanSelector().getFan());
        });
        
        fcp.getbCopyBladeAngle().setOnAction(event -> {
        	List<FanCharacteristicsPane> fcps = getFanCharacteristicPanesRightOf(fcp);
        	for (FanCharacteristicsPane fcp2 : fcps)
                fcp2.getTxtBladeAngle().setNumber(fcp.getTxtBladeAngle().getNumber());
        });
        
        fcp.getbCopyDiameterFan().setOnAction(event -> {
        	List<FanCharacteristicsPane> fcps = getFanCharacteristicPanesRightOf(fcp);
        	for (FanCharacteristicsPane fcp2 : fcps)
                fcp2.getTxtFanDiameter().setNumber(fcp.getTxtFanDiameter().getNumber());
        });
        
        fcp.getbCopySpeedOfRotation().setOnAction(event -> {
        	List<FanCharacteristicsPane> fcps = getFanCharacteristicPanesRightOf(fcp);
        	for (FanCharacteristicsPane fcp2 : fcps)
                fcp2.getTxtSpeedRotation().setNumber(fcp.getTxtSpeedRotation().getNumber());
        });
        
        fcp.getbCopyTipClearance().setOnAction(event -> {
        	List<FanCharacteristicsPane> fcps = getFanCharacteristicPanesRightOf(fcp);
        	for (FanCharacteristicsPane fcp2 : fcps)
                fcp2.getTxtTipClearance().setNumber(fcp.getTxtTipClearance().getNumber());
        });
     
        // the new pane goes in front of the box's last child
        hboxFanCharacteristics.getChildren()
                              .add(hboxFanCharacteristics.getChildren()
                                                         .size() - 1, fcp);
        // Titles are renumbered over the whole row, because the new pane's number depends on its
        // position.
        setLineLabels();
        redrawLines();

        // Removal takes the characteristic out of the model and the pane out of the row before
        // renumbering and redrawing, so the remaining panes stay numbered 1 to n and the charts
        // drop the removed line.
        fcp.getbRemove()
           .setOnAction(event ->
                        {
                            model.removeCharacteristic(characteristic);
                            hboxFanCharacteristics.getChildren()
                                                  .remove(fcp);
                            setLineLabels();
                            redrawLines();
                        });
    }

    /**
     * The children are walked in their on-screen order. Nodes that are not panes are skipped, and
     * panes count only once the given pane has been met by identity. The result keeps
     * left-to-right order and is empty when the pane is the last one or is not in the row.
     */
    private List<FanCharacteristicsPane> getFanCharacteristicPanesRightOf(FanCharacteristicsPane fcp)
    {
    	 boolean found = false;
         List<FanCharacteristicsPane> fcps = new LinkedList<>();
         for (Node n : hboxFanCharacteristics.getChildren())
         {
             if (n instanceof FanCharacteristicsPane)
             {
            	 FanCharacteristicsPane fcp2 = (FanCharacteristicsPane) n;
            	 if (fcp == fcp2)
            	 {
            		 found = true;
            		 continue;
            	 }
            	 else if (found)
            		 fcps.add(fcp2);
             }
         }
         return fcps;
	}

	private void setLineLabels()
    {
        // The counter grows only for panes, so other children leave no gaps: a row of [pane, pane,
        // button] gets titles 1 and 2.
        int i = 1;
        for (Node n : hboxFanCharacteristics.getChildren())
        {
            if (n instanceof FanCharacteristicsPane)
                ((FanCharacteristicsPane) n).setTitle(LanguageBundle.getString("FanCharacteristics.characteristic") + " " + i++);
        }
    }

    /**
     * The container is emptied and refilled with the three charts from the helper, in the order
     * pressure, power, efficiency. The chart fields are reassigned so that they point at the
     * charts now on screen. This runs after every unit, result or colour change and after each add
     * or remove.
     */
    private void redrawLines()
    {
        chartsContainer.getChildren()
                  .clear();
        
        chartPressure = charts.getChartPressure();
        chartPower = charts.getChartPower();
        chartEfficiency = charts.getChartEfficiency();
        
        chartsContainer.getChildren().add(chartPressure);
        chartsContainer.getChildren().add(chartPower);
        chartsContainer.getChildren().add(chartEfficiency);
    }

    /**
     * The save dialog runs on the calling thread, and a null file means it was cancelled. Writing
     * the report and opening it run on a new thread; the comment text and the value-table checkbox
     * are passed to the report. The file opens in the system's default application only where
     * Desktop is supported, and any listed exception is shown as an error.
     */
    @FXML
    private void createPDF()
    {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(LanguageBundle.getString("FanCharacteristics.choosePDFFileLocation"));
        fileChooser.getExtensionFilters()
                   .add(new FileChooser.ExtensionFilter("PDF files (*.pdf)", "*.pdf"));

        File file = fileChooser.showSaveDialog(chartsContainer.getScene()
                                                .getWindow());
        if (file == null)
            return;
        
        new Thread(() ->
        {
            try
            {
                CharacteristicsReport.makeReport(file, model, taComment.getText(), cbInsertValueTable.isSelected());
                if (Desktop.isDesktopSupported())
                    Desktop.getDesktop()
                           .open(file);
            }
            catch (IOException | TemplateException | InterruptedException | ExecutionException | DocumentException | URISyntaxException e)
            {
                StaticsFx.error(e, "PDF file could not be generated", "Fan Characterisitcs", Level.SEVERE);
            }
        }).start();
    }

    /**
     * Works like createPDF but writes an Excel 2003 file from the model alone, and only an
     * IOException is caught and reported.
     */
    @FXML
    private void createXLS()
    {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(LanguageBundle.getString("FanCharacteristics.chooseXLSLocation"));
        fileChooser.getExtensionFilters()
                   .add(new FileChooser.ExtensionFilter("Excel 2003 files (*.xls)", "*.xls"));

        File file = fileChooser.showSaveDialog(chartsContainer.getScene()
                                                .getWindow());
        if (file == null)
            return;

        new Thread(() ->
        {
            try
            {
                CharacteristicsReportExcel.exportToExcel(model, file);
                if (Desktop.isDesktopSupported())
                    Desktop.getDesktop()
                           .open(file);
            }
            catch (IOException e)
            {
                StaticsFx.error(e, "XLS file could not be generated", "Fan Characterisitcs", Level.SEVERE);
            }
        }).start();
    }

	/**
	 * Opens the shared preferences frame; the event is not used.
	 */
	public void preferences(ActionEvent actionEvent) {

		PreferencesFrame.show();
		
	}

}
