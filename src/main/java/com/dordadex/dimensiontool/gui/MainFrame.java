/*
 * JavaFX controller for the main window of the dimensioning tool. It binds FXML controls to the
 * DordadexSituationFX held by the DordadexToolFX singleton, so edits in the form reach the model
 * and model values fill the form. initialize wires everything in a fixed order: close handling,
 * toggle groups, number formatting, model bindings, visibility rules, canvas, wing cutouts, fan
 * table, warnings, corrections and tab navigation. The situation type and the fixation type decide
 * which rows, panes, radio buttons and SVG dimension sheets are shown. Menu handlers read, write
 * or replace the situation and then call reload on the singleton, and one DordadexSituationDrawing
 * is shared by the canvas, the warning list and the PDF report.
 */
package com.dordadex.dimensiontool.gui;

import com.dordadex.common.DordadexFan;
import com.dordadex.common.DordadexReader;
import com.dordadex.common.DordadexSituationFX;
import com.dordadex.common.DordadexToolFX;
import com.dordadex.common.DriveType;
import com.dordadex.common.ElectricalType;
import com.dordadex.common.FanType;
import com.dordadex.common.FixationType;
import com.dordadex.common.Gender;
import com.dordadex.common.RotationDirection;
import com.dordadex.common.Type;
import com.dordadex.common.UnsupportedVersionException;
import com.dordadex.common.WingCutout;
import com.dordadex.common.WingCutoutSet;
import com.dordadex.common.gui.PreferencesFrame;
import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.dimensiontool.DordadexSituationDrawing;
import com.dordadex.dimensiontool.DordadexWriter;
import com.dordadex.dimensiontool.FanManager;
import com.dordadex.dimensiontool.report.DordadexReport;
import com.dordadex.flipbackrpm.view.FlipBackRPMApplication;
import com.dordadex.kennlinien.view.FanCharacteristicsApplication;
import com.lowagie.text.DocumentException;

import de.synoto.common.fx.DoubleNumberTextField;
import de.synoto.common.fx.ExtendedTableView;
import de.synoto.common.fx.IntegerNumberTextField;
import de.synoto.common.fx.NullableDoubleNumberTextField;
import de.synoto.common.fx.NumberTextField;
import de.synoto.common.fx.StaticsFx;
import de.synoto.common.fx.Unit;

import freemarker.template.TemplateException;

import java.awt.Desktop;
import java.beans.IntrospectionException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import jfxtras.scene.control.ToggleGroupValue;

import org.apache.poi.util.IOUtils;
import org.xml.sax.SAXException;

public class MainFrame implements Initializable {

    /**
     * Root of the window. Its scene's window owns the file dialogs and is the Stage that close()
     * shuts; the tab key filter is attached here.
     */
    @FXML
    private BorderPane bpRoot;

    /**
     * Rows in this grid are shown or hidden per situation type by initializeControlHiding, using
     * the row index of a control in each row.
     */
    @FXML
    private GridPane gpVehicle;
    @FXML
    private Label lblCrankPulleyDiameter;

    /**
     * The rows of tbF, tbG and tbH in this grid are only visible for the truck type.
     */
    @FXML
    private GridPane gpMeasurements;

    /**
     * Lists every fan from FanManager. Its selected item is bound both ways to the situation's
     * fan, so selecting a row sets the model and loading a model selects the row.
     */
    @FXML
    private ExtendedTableView<DordadexFan> tvDordadexFan;

    /**
     * The correction fields are nullable: null means "no override". resetCorrections sets every
     * backing property to null, which empties these fields through their bindings.
     */
    @FXML
    private NullableDoubleNumberTextField tbFanDiameterCorrection;
    @FXML
    private NullableDoubleNumberTextField tbFlangeThicknessCorrection;
    @FXML
    private NullableDoubleNumberTextField tbACorrection;
    @FXML
    private NullableDoubleNumberTextField tbB1Correction;
    @FXML
    private NullableDoubleNumberTextField tbB2Correction;
    @FXML
    private NullableDoubleNumberTextField tbCCorrection;
    @FXML
    private NullableDoubleNumberTextField tbE1Correction;
    @FXML
    private NullableDoubleNumberTextField tbE2Correction;

    /**
     * The "original" labels are bound one way to the model and show the raw property value through
     * asString, without the unit conversion or decimal format that the number fields apply.
     */
    @FXML
    private Label lblFanDiameterOriginal;
    @FXML
    private Label lblFlangeThicknessOriginal;
    @FXML
    private Label lblAOriginal;
    @FXML
    private Label lblB1Original;
    @FXML
    private Label lblB2Original;
    @FXML
    private Label lblCOriginal;
    @FXML
    private Label lblE1Original;
    @FXML
    private Label lblE2Original;

    /**
     * Bound both ways to the flextips flag; resetCorrections sets it back to false.
     */
    @FXML
    private CheckBox cbFlextips;
    /**
     * Shows the situation's current tip clearance as plain text through asString.
     */
    @FXML
    private Label lblCurrentTipClearance;

    @FXML
    private Button bResetCorrections;

    /**
     * Editor for the wing cutout set, bound both ways to the situation's set.
     */
    @FXML
    private WingCutoutSetPane vbWingCutouts;

    @FXML
    private MenuItem mniClose;

    /**
     * Warning list that shares the drawing with the canvas; initializeWarnings hands it over.
     */
    @FXML
    private DordadexWarningList vbWarnings;

    /**
     * Item 0 is always an empty WingCutoutSet added in initializePredefinedWingCutouts; it is the
     * fallback choice when the model's set matches no predefined one.
     */
    @FXML
    private ChoiceBox<WingCutoutSet> cbPredefinedWingCutouts;

    @FXML
    private Label lblExistingMeasurementsUnit;

    @FXML
    private Label lblFanPulleyDiameter;

    @FXML
    private Label lblBoltCirclePilotDiameter;
    @FXML
    private Label lblBoltCircleDiameter;
    @FXML
    private Label lblBoltHoleDiameter;

    @FXML
    private Label lblScrewThreadDiameter;
    /**
     * Bound both ways to the situation's date.
     */
    @FXML
    public DatePicker dpDate;
    @FXML
    private Menu mnuUnits;
    /**
     * Used by the tab key filter to cycle through tabs and by createPdf to jump to the first tab.
     */
    @FXML
    private TabPane tpTabs;
    /**
     * Refilled by reloadCorrections with one wrapping label per correction string.
     */
    @FXML
    private VBox vbCorrections;
    @FXML
    public TextArea taCorrectionNotes;

    @FXML
    private SplitPane spBottom;

    /**
     * The canvas takes its width and height from this pane, so it resizes with it.
     */
    @FXML
    private Pane pCanvas;
    /**
     * The three situation type buttons map to PULLEY, HYDRAULIC_ELECTRIC and TRUCK in
     * situationTypeToggleGroupValue.
     */
    @FXML
    private RadioButton rbSituationTypePulley;
    @FXML
    private RadioButton rbSituationTypeHydraulic;
    @FXML
    private RadioButton rbSituationTypeTruck;
    @FXML
    private TextField tfCompletedBy;

    @FXML
    private TextField tbCompany;
    @FXML
    private TextField tbContactName;
    @FXML
    private TextField tbAddress;
    @FXML
    private TextField tbCity;
    @FXML
    private TextField tbZipCode;
    @FXML
    private TextField tbCountry;
    @FXML
    private TextField tbPhone;
    @FXML
    private TextField tbEmail;
    @FXML
    private TextArea taNotes;

    /**
     * The voltage buttons map to VOLTS_12 and VOLTS_24 through electricalTypeToggleGroupValue.
     */
    @FXML
    private RadioButton rbElectricSystem12V;
    @FXML
    private RadioButton rbElectricSystem24V;
    @FXML
    private CheckBox cbCompressedAir;
    @FXML
    private CheckBox cbHydraulicAvailable;

    @FXML
    private RadioButton rbRotationDirectionClockwise;
    @FXML
    private RadioButton rbRotationDirectionCounterClockwise;

    @FXML
    private RadioButton rbFanTypeSuction;
    @FXML
    private RadioButton rbFanTypeBlower;

    /**
     * Its item list is rebuilt from DriveType.getValidDriveTypesForType each time the situation
     * type changes; its value is bound both ways to the drive type.
     */
    @FXML
    private ComboBox<DriveType> cobDriveType;

    @FXML
    private TextField tbManufacturer;
    @FXML
    private TextField tbModel;
    @FXML
    private TextField tbEngineModel;
    @FXML
    private TextField tbMachineSerialNumber;
    @FXML
    private TextField tbEmissionStage;
    /**
     * The RPM fields are not in the configureNumberTextFields list, so unit and format preferences
     * do not reach them.
     */
    @FXML
    private DoubleNumberTextField tbEngineRPM;
    @FXML
    private DoubleNumberTextField tbFanRPM;

    @FXML
    private DoubleNumberTextField tbCrankPulleyDiameter;
    @FXML
    private DoubleNumberTextField tbFanPulleyDiameter;

    @FXML
    private DoubleNumberTextField tbPilotPressure;
    @FXML
    private DoubleNumberTextField tbWorkingPressure;
    @FXML
    private IntegerNumberTextField tbNumberOfBlades;
    @FXML
    private TextField tbClutchManufacturer;
    @FXML
    private TextField tbClutchPartNumber;

    /**
     * Measurement fields bound both ways to the matching model properties; they follow the unit
     * and decimal format preferences.
     */
    @FXML
    private DoubleNumberTextField tbA;
    @FXML
    private DoubleNumberTextField tbB1;
    @FXML
    private DoubleNumberTextField tbB2;
    @FXML
    private DoubleNumberTextField tbC;
    @FXML
    private DoubleNumberTextField tbD;
    @FXML
    private DoubleNumberTextField tbE1;
    @FXML
    private DoubleNumberTextField tbE2;
    @FXML
    private DoubleNumberTextField tbF;
    @FXML
    private DoubleNumberTextField tbG;
    @FXML
    private DoubleNumberTextField tbH;
    @FXML
    private DoubleNumberTextField tbS;
    @FXML
    private WebView wvMeasurements;

    /**
     * The fixation buttons map to BOLT_CIRCLE, SCREW_THREAD and CONE. The screw thread and cone
     * buttons are hidden and unmanaged for the situation types that do not offer them.
     */
    @FXML
    private RadioButton rbFixationTypeBoltCircle;
    @FXML
    private RadioButton rbFixationTypeScrewThread;
    @FXML
    private RadioButton rbFixationTypeCone;

    /**
     * Only one of the bolt circle, screw thread and cone panes is visible at a time, chosen by the
     * fixation type; with no fixation type all three are hidden.
     */
    @FXML
    private TitledPane tpBoltCircle;
    @FXML
    private DoubleNumberTextField tbFlangePilotDiameter;
    @FXML
    private DoubleNumberTextField tbFlangeBoltCircleDiameter;
    @FXML
    private DoubleNumberTextField tbFlangeBoltDiameter;
    @FXML
    private IntegerNumberTextField tbNumberOfMountingBolts;
    @FXML
    private RadioButton rbFlangePilotMale;
    @FXML
    private RadioButton rbFlangePilotFemale;

    @FXML
    private TitledPane tpScrewThread;
    @FXML
    private TextField tbScrewThreadDiameter;

    @FXML
    private TitledPane tpCone;

    @FXML
    private GridPane tbTaperConeRatio;
    @FXML
    private DoubleNumberTextField tbI;
    @FXML
    private DoubleNumberTextField tbY;

    /**
     * tbX1 and tbX2 feed the x1 and x2 properties that lblX1X2Ratio divides.
     */
    @FXML
    private DoubleNumberTextField tbX1;
    @FXML
    private DoubleNumberTextField tbX2;
    /**
     * Bound to the same x1 property as tbX1 and tbX1BoltCircle, so typing in any one of the three
     * updates the other two. Only its own row's visibility differs.
     */
    @FXML
    public DoubleNumberTextField tbX;
    @FXML
    public DoubleNumberTextField tbX1BoltCircle;
    @FXML
    public DoubleNumberTextField tbX2BoltCircle;
    @FXML
    public DoubleNumberTextField tbX3BoltCircle;

    /**
     * Bound both ways to the w1, w2 and w3 properties of the cone fixation.
     */
    @FXML
    private DoubleNumberTextField tbW1;
    @FXML
    private DoubleNumberTextField tbW2;
    @FXML
    private DoubleNumberTextField tbW3;

    @FXML
    private Label lblIExt;
    @FXML
    private Label lblYExt;
    @FXML
    private Label lblX1X2Ratio;
    @FXML
    private Label lblX1Ext;
    @FXML
    private Label lblX2Ext;

    @FXML
    private Label lblW1Ext;
    @FXML
    private Label lblW2Ext;
    @FXML
    private Label lblW3Ext;

    /**
     * Shows the SVG sheet for the current type and fixation combination, or a blank page when
     * there is none.
     */
    @FXML
    private WebView wvFanDrive;
    /**
     * Canvas that renders the shared drawing; its size follows pCanvas.
     */
    @FXML
    private DordadexCanvasFX ccfxCanvas;

    /**
     * Created when the controller is constructed, before injection and initialize, with the
     * situation the singleton holds at that moment. The same instance goes to the canvas, the
     * warning list and the PDF report.
     */
    private DordadexSituationDrawing drawing = new DordadexSituationDrawing(getDordadexSituationFX());

    /**
     * Each ToggleGroupValue maps radio buttons to enum constants. The buttons are registered in
     * initializeToggleGroups, and the value properties are bound to the model in
     * initializeModelBinding.
     */
    private ToggleGroupValue<Type> situationTypeToggleGroupValue = new ToggleGroupValue<>();
    private ToggleGroupValue<ElectricalType> electricalTypeToggleGroupValue = new ToggleGroupValue<>();
    private ToggleGroupValue<RotationDirection> rotationDirectionToggleGroupValue = new ToggleGroupValue<>();
    private ToggleGroupValue<FanType> fanTypeToggleGroupValue = new ToggleGroupValue<>();
    private ToggleGroupValue<FixationType> fixationTypeToggleGroupValue = new ToggleGroupValue<>();
    private ToggleGroupValue<Gender> flangePilotToggleGroupValue = new ToggleGroupValue<>();

    /**
     * Toggle groups are filled before initializeModelBinding binds their values, so the enum that
     * comes from the model has a registered button to select. Visibility rules and images run
     * after the bindings so they see the model's current type.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Registers the window close handler; it is deferred internally because the scene does not
        // exist yet.
        initializeSaveOnClose();

        initializeToggleGroups();
        initializeUnitSystemToggle();

        initializeModelBinding();

        initializeControlHiding();

        initializeCanvas();

        initializePredefinedWingCutouts();
        initializeTvDordadexFan();
        initializeWarnings();
        initializeCorrections();

        // Installed last; it only reads the tab contents when a key is pressed.
        initializeTabbing();
    }

    /**
     * The event filter on the root sees TAB before any control does. When the last useful control
     * of the current tab already has focus, it selects the next tab, or the first tab after the
     * last one, and focuses that tab's first useful control. The event is not consumed, so normal
     * traversal still runs as well.
     */
    private void initializeTabbing() {
        bpRoot.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.TAB) {
                Tab tab = tpTabs.getSelectionModel().getSelectedItem();
                // Pre-order list of the visible nodes in the selected tab, skipping hidden
                // subtrees such as unselected fixation panes.
                ArrayList<Node> nodes = getAllVisibleDescendants(tab.getContent());

                //find last input entity
                Collections.reverse(nodes);
                Stream<Node> nodeStream = filterUsefulControls(nodes.stream());
                nodeStream.findFirst().ifPresent(node -> {
                    // Only switches when focus is already on that last control; a TAB from any
                    // earlier control moves through the tab as usual.
                    if (node.isFocused()) {
                        //change tab
                        if (tpTabs.getSelectionModel().isSelected(tpTabs.getTabs().size() - 1)) {
                            tpTabs.getSelectionModel().selectFirst();
                        } else {
                            tpTabs.getSelectionModel().selectNext();
                        }

                        //focus first input entity in next tab
                        Platform.runLater(() -> {
                            ArrayList<Node> allVisibleDescendants = getAllVisibleDescendants(tpTabs.getSelectionModel().getSelectedItem().getContent());
                            filterUsefulControls(allVisibleDescendants.stream()).findFirst().ifPresent(Node::requestFocus);
                            // Scrolls every scroll pane in the new tab back to the top so the
                            // focused first control is in view.
                            allVisibleDescendants.stream().filter(o -> o instanceof ScrollPane).forEach(o -> ((ScrollPane) o).setVvalue(0));
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns the node itself followed by all visible descendants in depth-first order; an
     * invisible node contributes nothing, not even its children.
     */
    private static ArrayList<Node> getAllVisibleDescendants(Node node) {
        ArrayList<Node> nodes = new ArrayList<>();
        addAllVisibleDescendants(node, nodes);
        return nodes;
    }

    /**
     * Keeps only focus-traversable text fields, text areas, check boxes, radio buttons, combo and
     * choice boxes, buttons and date pickers. Labels, panes and web views are never tab targets.
     */
    private static Stream<Node> filterUsefulControls(Stream<Node> stream) {
        return stream.filter(node -> {
            return node.isFocusTraversable() && (
                    node instanceof TextField
                            || node instanceof TextArea
                            || node instanceof CheckBox
                            || node instanceof RadioButton
                            || node instanceof ComboBox
                            || node instanceof ChoiceBox
                            || node instanceof Button
                            || node instanceof DatePicker
            );
        });
    }

    /**
     * ScrollPane and TitledPane are followed through getContent because their children list holds
     * skin nodes rather than the content directly. Every other Parent is walked through its
     * unmodifiable children.
     */
    private static void addAllVisibleDescendants(Node node, ArrayList<Node> nodes) {
        if (!node.isVisible()) return;

        nodes.add(node);
        if (node instanceof ScrollPane) {
            addAllVisibleDescendants(((ScrollPane) node).getContent(), nodes);
        } else if (node instanceof TitledPane) {
            addAllVisibleDescendants(((TitledPane) node).getContent(), nodes);
        } else if (node instanceof Parent) {
            ((Parent) node).getChildrenUnmodifiable().forEach(n -> addAllVisibleDescendants(n, nodes));
        }
    }

    /**
     * Builds three columns: the fan's toString, and its minimum and maximum diameter converted to
     * the preferred unit and formatted with the preferred DecimalFormat. The cell bindings depend
     * on the unit and decimalFormat properties, so the cells re-render when preferences change.
     * The items are loaded once from FanManager.
     */
    private void initializeTvDordadexFan() {
        TableColumn<DordadexFan, String> tvDordadexFanColumnName = new TableColumn<>("");
        TableColumn<DordadexFan, String> tvDordadexFanColumnMin = new TableColumn<>(LanguageBundle.getString("MainFrame.tvDordadexFan.columns.min"));
        TableColumn<DordadexFan, String> tvDordadexFanColumnMax = new TableColumn<>(LanguageBundle.getString("MainFrame.tvDordadexFan.columns.max"));

        // A plain property computed once per cell value; the name column does not react to later
        // changes.
        tvDordadexFanColumnName.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().toString()));

        tvDordadexFanColumnMin.setCellValueFactory(cellData -> {
            StringProperty stringProperty = new SimpleStringProperty();
            // Reads the unit and format again on every evaluation, so the binding always uses the
            // preference values current at that time.
            stringProperty.bind(Bindings.createStringBinding(() -> DordadexToolFX.getInstance().getApplicationPreferences().getDecimalFormat().format(DordadexToolFX.getInstance().getApplicationPreferences().getUnit().convertToUnit(cellData.getValue().getMinDiameter())),
                    DordadexToolFX.getInstance().getApplicationPreferences().unitProperty(),
                    DordadexToolFX.getInstance().getApplicationPreferences().decimalFormatProperty()));
            return stringProperty;
        });
        tvDordadexFanColumnMax.setCellValueFactory(cellData -> {
            StringProperty stringProperty = new SimpleStringProperty();
            stringProperty.bind(Bindings.createStringBinding(() -> DordadexToolFX.getInstance().getApplicationPreferences().getDecimalFormat().format(DordadexToolFX.getInstance().getApplicationPreferences().getUnit().convertToUnit(cellData.getValue().getMaxDiameter())),
                    DordadexToolFX.getInstance().getApplicationPreferences().unitProperty(),
                    DordadexToolFX.getInstance().getApplicationPreferences().decimalFormatProperty()));
            return stringProperty;
        });

        tvDordadexFan.getColumns().addAll(tvDordadexFanColumnName, tvDordadexFanColumnMin, tvDordadexFanColumnMax);
        tvDordadexFan.setItems(FXCollections.observableArrayList(FanManager.getInstance().getDordadexFans()));
    }

    /**
     * The root has no scene while initialize runs, so the handler is attached one pulse later.
     * Consuming the close request keeps the window open; close() then decides whether it shuts.
     */
    private void initializeSaveOnClose() {
        Platform.runLater(() -> bpRoot.getScene().getWindow().setOnCloseRequest(event -> {
            event.consume();
            close();
        }));
    }

    /**
     * Visibility rules per situation type. Pulley shows the crank and fan pulley rows. Pulley and
     * hydraulic-electric show the hydraulic and pressure rows. Truck shows the clutch rows and the
     * F, G and H rows. With no type chosen every comparison is false, so all of these rows stay
     * hidden.
     */
    private void initializeControlHiding() {
        //vehicle
        StaticsFx.bindGridPaneRowVisibility(gpVehicle, GridPane.getRowIndex(tbCrankPulleyDiameter), Bindings.createBooleanBinding(() -> getDordadexSituationFX().getType() == Type.PULLEY, getDordadexSituationFX().typeProperty()));
        StaticsFx.bindGridPaneRowVisibility(gpVehicle, GridPane.getRowIndex(tbFanPulleyDiameter), Bindings.createBooleanBinding(() -> getDordadexSituationFX().getType() == Type.PULLEY, getDordadexSituationFX().typeProperty()));

        StaticsFx.bindGridPaneRowVisibility(gpVehicle, GridPane.getRowIndex(cbHydraulicAvailable), Bindings.createBooleanBinding(() -> getDordadexSituationFX().getType() == Type.PULLEY || getDordadexSituationFX().getType() == Type.HYDRAULIC_ELECTRIC, getDordadexSituationFX().typeProperty()));
        StaticsFx.bindGridPaneRowVisibility(gpVehicle, GridPane.getRowIndex(tbPilotPressure), Bindings.createBooleanBinding(() -> getDordadexSituationFX().getType() == Type.PULLEY || getDordadexSituationFX().getType() == Type.HYDRAULIC_ELECTRIC, getDordadexSituationFX().typeProperty()));
        StaticsFx.bindGridPaneRowVisibility(gpVehicle, GridPane.getRowIndex(tbWorkingPressure), Bindings.createBooleanBinding(() -> getDordadexSituationFX().getType() == Type.PULLEY || getDordadexSituationFX().getType() == Type.HYDRAULIC_ELECTRIC, getDordadexSituationFX().typeProperty()));

        StaticsFx.bindGridPaneRowVisibility(gpVehicle, GridPane.getRowIndex(tbClutchManufacturer), Bindings.createBooleanBinding(() -> getDordadexSituationFX().getType() == Type.TRUCK, getDordadexSituationFX().typeProperty()));
        StaticsFx.bindGridPaneRowVisibility(gpVehicle, GridPane.getRowIndex(tbClutchPartNumber), Bindings.createBooleanBinding(() -> getDordadexSituationFX().getType() == Type.TRUCK, getDordadexSituationFX().typeProperty()));

        // A new item list is built on each type change, so the drive type choices always match the
        // current type.
        cobDriveType.itemsProperty().bind(Bindings.createObjectBinding(() -> FXCollections.observableArrayList(DriveType.getValidDriveTypesForType(getDordadexSituationFX().getType())), getDordadexSituationFX().typeProperty()));

        //fan
        tpBoltCircle.managedProperty().bind(tpBoltCircle.visibleProperty());
        tpBoltCircle.visibleProperty().bind(Bindings.createBooleanBinding(() -> getDordadexSituationFX().getFixationType() == FixationType.BOLT_CIRCLE, getDordadexSituationFX().fixationTypeProperty()));
        tpScrewThread.managedProperty().bind(tpScrewThread.visibleProperty());
        tpScrewThread.visibleProperty().bind(Bindings.createBooleanBinding(() -> getDordadexSituationFX().getFixationType() == FixationType.SCREW_THREAD, getDordadexSituationFX().fixationTypeProperty()));
        tpCone.managedProperty().bind(tpCone.visibleProperty());
        tpCone.visibleProperty().bind(Bindings.createBooleanBinding(() -> getDordadexSituationFX().getFixationType() == FixationType.CONE, getDordadexSituationFX().fixationTypeProperty()));

        StaticsFx.bindGridPaneRowVisibility(gpMeasurements, GridPane.getRowIndex(tbF), Bindings.createBooleanBinding(() -> getDordadexSituationFX().getType() == Type.TRUCK, getDordadexSituationFX().typeProperty()));
        StaticsFx.bindGridPaneRowVisibility(gpMeasurements, GridPane.getRowIndex(tbG), Bindings.createBooleanBinding(() -> getDordadexSituationFX().getType() == Type.TRUCK, getDordadexSituationFX().typeProperty()));
        StaticsFx.bindGridPaneRowVisibility(gpMeasurements, GridPane.getRowIndex(tbH), Bindings.createBooleanBinding(() -> getDordadexSituationFX().getType() == Type.TRUCK, getDordadexSituationFX().typeProperty()));

        //fixations
        getDordadexSituationFX().typeProperty().addListener((observable, oldValue, newValue) -> reloadSituationTypeImages());
        reloadSituationTypeImages();
        // With no type chosen, the screw thread and cone choices are still shown so every fixation
        // option is offered; once a type is set, only pulley keeps screw thread and only
        // hydraulic-electric keeps cone.
        rbFixationTypeScrewThread.visibleProperty().bind(Bindings.createBooleanBinding(() -> getDordadexSituationFX().getType() == null || getDordadexSituationFX().getType() == Type.PULLEY, getDordadexSituationFX().typeProperty()));
        rbFixationTypeCone.visibleProperty().bind(Bindings.createBooleanBinding(() -> getDordadexSituationFX().getType() == null || getDordadexSituationFX().getType() == Type.HYDRAULIC_ELECTRIC, getDordadexSituationFX().typeProperty()));
        rbFixationTypeScrewThread.managedProperty().bind(rbFixationTypeScrewThread.visibleProperty());
        rbFixationTypeCone.managedProperty().bind(rbFixationTypeCone.visibleProperty());
        // The fixation sheet depends on both the fixation type and the situation type, so it is
        // reloaded when either changes.
        getDordadexSituationFX().fixationTypeProperty().addListener((observable, oldValue, newValue) -> reloadFixationTypeImages());
        getDordadexSituationFX().typeProperty().addListener((observable, oldValue, newValue) -> reloadFixationTypeImages());
        reloadFixationTypeImages();
        // Shows x1 divided by x2 in the preferred decimal format, or "--" when x2 is 0 so that no
        // division by zero is shown. It recomputes on changes to x1, x2 or the format.
        lblX1X2Ratio.textProperty().bind(Bindings.createStringBinding(() -> {
                    if (getDordadexSituationFX().getX2() == 0) return "--";
                    else return DordadexToolFX.getInstance().getApplicationPreferences().getDecimalFormat().format(getDordadexSituationFX().getX1() / getDordadexSituationFX().getX2());
                },
                getDordadexSituationFX().x1Property(),
                getDordadexSituationFX().x2Property(),
                DordadexToolFX.getInstance().getApplicationPreferences().decimalFormatProperty()
        ));

        // In the bolt circle grid, the flange pilot gender row is for truck and pulley, the tbX
        // row is for truck only, the X1 and X2 rows are for hydraulic-electric and pulley, and the
        // X3 row is for pulley only.
        StaticsFx.bindGridPaneRowVisibility(gpBoltCircle, GridPane.getRowIndex(rbFlangePilotMale), Bindings.createBooleanBinding(
                () -> getDordadexSituationFX().getType() == Type.TRUCK
                        || getDordadexSituationFX().getType() == Type.PULLEY,
                getDordadexSituationFX().typeProperty()
        ));
        StaticsFx.bindGridPaneRowVisibility(gpBoltCircle, GridPane.getRowIndex(tbX), Bindings.createBooleanBinding(
                () -> getDordadexSituationFX().getType() == Type.TRUCK,
                getDordadexSituationFX().typeProperty()
        ));
        StaticsFx.bindGridPaneRowVisibility(gpBoltCircle, GridPane.getRowIndex(tbX1BoltCircle), Bindings.createBooleanBinding(
                () -> getDordadexSituationFX().getType() == Type.HYDRAULIC_ELECTRIC
                        || getDordadexSituationFX().getType() == Type.PULLEY,
                getDordadexSituationFX().typeProperty()
        ));
        StaticsFx.bindGridPaneRowVisibility(gpBoltCircle, GridPane.getRowIndex(tbX2BoltCircle), Bindings.createBooleanBinding(
                () -> getDordadexSituationFX().getType() == Type.HYDRAULIC_ELECTRIC
                        || getDordadexSituationFX().getType() == Type.PULLEY,
                getDordadexSituationFX().typeProperty()
        ));
        StaticsFx.bindGridPaneRowVisibility(gpBoltCircle, GridPane.getRowIndex(tbX3BoltCircle), Bindings.createBooleanBinding(
                () -> getDordadexSituationFX().getType() == Type.PULLEY,
                getDordadexSituationFX().typeProperty()
        ));
    }

    /**
     * With no type set the url stays null, so the view shows an empty page; every type other
     * than pulley and hydraulic-electric falls through to the truck sheet.
     */
    private void reloadSituationTypeImages() {
        String url = null;

        if (getDordadexSituationFX().getType() != null) {
            switch (getDordadexSituationFX().getType()) {
                case PULLEY:
                    url = "images/dimension-sheet_pulley-crank-shaft.svg";
                    break;
                case HYDRAULIC_ELECTRIC:
                    url = "images/dimension-sheet_hydraulic-electric.svg";
                    break;
                default:
                    url = "images/dimension-sheet_truck.svg";
                    break;
            }
        }
        // A null url produces the blank placeholder page instead of an image.
        loadSVGIntoWebView(wvMeasurements, url);
    }

    /**
     * Picks the fixation sheet. The url stays null, which gives a blank page, when the type or
     * fixation is missing, for pulley or truck with anything but a bolt circle, and for
     * hydraulic-electric with a screw thread.
     */
    private void reloadFixationTypeImages() {
        String url = null;

        if (getDordadexSituationFX().getType() != null && getDordadexSituationFX().getFixationType() != null) {
            switch (getDordadexSituationFX().getType()) {
                case PULLEY:
                    if (getDordadexSituationFX().getFixationType() == FixationType.BOLT_CIRCLE) {
                        url = "images/dimension-sheet_pulley-crank-shaft_bolt-circle.svg";
                    }
                    break;

                case HYDRAULIC_ELECTRIC:
                    switch (getDordadexSituationFX().getFixationType()) {
                        case BOLT_CIRCLE:
                            url = "images/dimension-sheet_hydraulic-electric_bolt-cirle.svg";
                            break;
                        case CONE:
                            url = "images/dimension-sheet_hydraulic-electric_cone-cylindrical-shaft.svg";
                            break;
                    }
                    break;
                default:
                    if (getDordadexSituationFX().getFixationType() == FixationType.BOLT_CIRCLE) {
                        url = "images/dimension-sheet_truck_bolt-circle.svg";
                    }
                    break;
            }
        }
        loadSVGIntoWebView(wvFanDrive, url);
    }

    /**
     * A null url loads an empty page with the same margin and background. Otherwise the SVG is
     * read as a classpath resource relative to this class's package, Base64-encoded into a data
     * URI and shown as an img at 100% width. A non-null minWidth adds a body min-width, for
     * example 450 gives "min-width:450px;". An IOException is only printed, and the view keeps its
     * previous content.
     */
    private void loadSVGIntoWebView(WebView wv, String url, Integer minWidth) {
        if (url == null) wv.getEngine().loadContent("<html><head></head><body style=\"margin:10px;padding:0;background:#F4F4F4;\"></body></html>");
        else {
            // try-with-resources closes the resource stream once the bytes are read.
            try (InputStream svgInputStream = this.getClass().getResourceAsStream(url)) {
                String svgString = new String(IOUtils.toByteArray(svgInputStream));
                String base64 = Base64.getEncoder().encodeToString(svgString.getBytes());
                String bodyStyle = minWidth != null ? "min-width:" + minWidth + "px;" : "";
                // The page load is queued on the FX thread. The blank-page branch, by contrast,
                // loads immediately.
                Platform.runLater(() -> wv.getEngine().loadContent("<html><head></head><body style=\"margin:10px;padding:0;background:#F4F4F4;" + bodyStyle + "\"><img width=\"100%\" src=\"data:image/svg+xml;base64," + base64 + "\"></body></html>"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the three-argument form with no minimum width.
     */
    private void loadSVGIntoWebView(WebView wv, String url) {
        loadSVGIntoWebView(wv, url, null);
    }

    /**
     * Two-way bindings for every editable control and one-way bindings for read-only labels.
     * bindBidirectional first copies the model's value into the control, so the form starts out
     * showing the model rather than overwriting it.
     */
    private void initializeModelBinding() {
        // The situation type controls the visibility rules and images set up later in initialize.
        situationTypeToggleGroupValue.valueProperty().bindBidirectional(getDordadexSituationFX().typeProperty());

        tfCompletedBy.textProperty().bindBidirectional(getDordadexSituationFX().completedByProperty());
        dpDate.valueProperty().bindBidirectional(getDordadexSituationFX().dateProperty());

        tbCompany.textProperty().bindBidirectional(getDordadexSituationFX().companyProperty());
        tbContactName.textProperty().bindBidirectional(getDordadexSituationFX().contactNameProperty());
        tbAddress.textProperty().bindBidirectional(getDordadexSituationFX().addressProperty());
        tbCity.textProperty().bindBidirectional(getDordadexSituationFX().cityProperty());
        tbZipCode.textProperty().bindBidirectional(getDordadexSituationFX().zipcodeProperty());
        tbCountry.textProperty().bindBidirectional(getDordadexSituationFX().countryProperty());
        tbPhone.textProperty().bindBidirectional(getDordadexSituationFX().phoneProperty());
        tbEmail.textProperty().bindBidirectional(getDordadexSituationFX().emailProperty());
        taNotes.textProperty().bindBidirectional(getDordadexSituationFX().notesProperty());

        tbManufacturer.textProperty().bindBidirectional(getDordadexSituationFX().manufacturerProperty());
        tbModel.textProperty().bindBidirectional(getDordadexSituationFX().modelProperty());
        tbEngineModel.textProperty().bindBidirectional(getDordadexSituationFX().engineModelProperty());
        tbMachineSerialNumber.textProperty().bindBidirectional(getDordadexSituationFX().machineSerialNumberProperty());
        tbEmissionStage.textProperty().bindBidirectional(getDordadexSituationFX().emissionStageProperty());
        tbEngineRPM.numberProperty().bindBidirectional(getDordadexSituationFX().engineRPMProperty());
        tbFanRPM.numberProperty().bindBidirectional(getDordadexSituationFX().fanRPMProperty());
        tbCrankPulleyDiameter.numberProperty().bindBidirectional(getDordadexSituationFX().crankPulleyDiameterProperty());
        tbFanPulleyDiameter.numberProperty().bindBidirectional(getDordadexSituationFX().fanPulleyDiameterProperty());
        // The electrical, rotation, fan type, fixation and flange pilot values go through the
        // ToggleGroupValue objects, not through the radio buttons themselves.
        electricalTypeToggleGroupValue.valueProperty().bindBidirectional(getDordadexSituationFX().electricalProperty());
        cbCompressedAir.selectedProperty().bindBidirectional(getDordadexSituationFX().compressedAirProperty());
        cbHydraulicAvailable.selectedProperty().bindBidirectional(getDordadexSituationFX().hydraulicAvailableProperty());
        tbPilotPressure.numberProperty().bindBidirectional(getDordadexSituationFX().pilotPressureProperty());
        tbWorkingPressure.numberProperty().bindBidirectional(getDordadexSituationFX().workingPressureProperty());

        rotationDirectionToggleGroupValue.valueProperty().bindBidirectional(getDordadexSituationFX().rotationDirectionProperty());
        fanTypeToggleGroupValue.valueProperty().bindBidirectional(getDordadexSituationFX().fanTypeProperty());
        cobDriveType.valueProperty().bindBidirectional(getDordadexSituationFX().driveTypeProperty());
        tbNumberOfBlades.numberProperty().bindBidirectional(getDordadexSituationFX().numberOfBladesProperty());
        tbClutchManufacturer.textProperty().bindBidirectional(getDordadexSituationFX().clutchManufacturerProperty());
        tbClutchPartNumber.textProperty().bindBidirectional(getDordadexSituationFX().clutchPartNumberProperty());


        tbA.numberProperty().bindBidirectional(getDordadexSituationFX().aProperty());
        tbB1.numberProperty().bindBidirectional(getDordadexSituationFX().b1Property());
        tbB2.numberProperty().bindBidirectional(getDordadexSituationFX().b2Property());
        tbC.numberProperty().bindBidirectional(getDordadexSituationFX().cProperty());
        tbD.numberProperty().bindBidirectional(getDordadexSituationFX().dProperty());
        tbE1.numberProperty().bindBidirectional(getDordadexSituationFX().e1Property());
        tbE2.numberProperty().bindBidirectional(getDordadexSituationFX().e2Property());
        tbF.numberProperty().bindBidirectional(getDordadexSituationFX().fProperty());
        tbG.numberProperty().bindBidirectional(getDordadexSituationFX().gProperty());
        tbH.numberProperty().bindBidirectional(getDordadexSituationFX().hProperty());
        tbS.numberProperty().bindBidirectional(getDordadexSituationFX().sProperty());

        fixationTypeToggleGroupValue.valueProperty().bindBidirectional(getDordadexSituationFX().fixationTypeProperty());
        flangePilotToggleGroupValue.valueProperty().bindBidirectional(getDordadexSituationFX().flangePilotProperty());
        tbFlangePilotDiameter.numberProperty().bindBidirectional(getDordadexSituationFX().flangePilotDiameterProperty());
        tbFlangeBoltCircleDiameter.numberProperty().bindBidirectional(getDordadexSituationFX().flangeBoltCircleDiameterProperty());
        tbFlangeBoltDiameter.numberProperty().bindBidirectional(getDordadexSituationFX().flangeBoltDiameterProperty());
        tbNumberOfMountingBolts.numberProperty().bindBidirectional(getDordadexSituationFX().numberOfMountingBoltsProperty());

        tbScrewThreadDiameter.textProperty().bindBidirectional(getDordadexSituationFX().screwThreadDiameterProperty());


        tbI.numberProperty().bindBidirectional(getDordadexSituationFX().iProperty());
        tbY.numberProperty().bindBidirectional(getDordadexSituationFX().yProperty());
        // tbX, tbX1 and tbX1BoltCircle all share x1, and tbX2 and tbX2BoltCircle share x2, so the
        // cone and bolt circle panes edit the same two numbers.
        tbX.numberProperty().bindBidirectional(getDordadexSituationFX().x1Property());
        tbX1.numberProperty().bindBidirectional(getDordadexSituationFX().x1Property());
        tbX1BoltCircle.numberProperty().bindBidirectional(getDordadexSituationFX().x1Property());
        tbX2.numberProperty().bindBidirectional(getDordadexSituationFX().x2Property());
        tbX2BoltCircle.numberProperty().bindBidirectional(getDordadexSituationFX().x2Property());
        tbX3BoltCircle.numberProperty().bindBidirectional(getDordadexSituationFX().x3Property());
        tbW1.numberProperty().bindBidirectional(getDordadexSituationFX().w1Property());
        tbW2.numberProperty().bindBidirectional(getDordadexSituationFX().w2Property());
        tbW3.numberProperty().bindBidirectional(getDordadexSituationFX().w3Property());

        // The fan diameter correction writes dordadexDiameter, and the others write the overwrite
        // properties; a null value in any of them means the measured value applies.
        tbFanDiameterCorrection.numberProperty().bindBidirectional(getDordadexSituationFX().dordadexDiameterProperty());
        tbFlangeThicknessCorrection.numberProperty().bindBidirectional(getDordadexSituationFX().overwriteFlangeDepthProperty());
        tbACorrection.numberProperty().bindBidirectional(getDordadexSituationFX().overwriteAProperty());
        tbB1Correction.numberProperty().bindBidirectional(getDordadexSituationFX().overwriteB1Property());
        tbB2Correction.numberProperty().bindBidirectional(getDordadexSituationFX().overwriteB2Property());
        tbCCorrection.numberProperty().bindBidirectional(getDordadexSituationFX().overwriteCProperty());
        tbE1Correction.numberProperty().bindBidirectional(getDordadexSituationFX().overwriteE1Property());
        tbE2Correction.numberProperty().bindBidirectional(getDordadexSituationFX().overwriteE2Property());
        cbFlextips.selectedProperty().bindBidirectional(getDordadexSituationFX().flextipsProperty());
        cbThermalActuators.selectedProperty().bindBidirectional(getDordadexSituationFX().thermalActuatorsProperty());
        tbItemNumberKit.textProperty().bindBidirectional(getDordadexSituationFX().itemNumberKitProperty());
        tbItemNumberFan.textProperty().bindBidirectional(getDordadexSituationFX().itemNumberFanProperty());
        tbItemNumberFlange.textProperty().bindBidirectional(getDordadexSituationFX().itemNumberFlangeProperty());
        tbItemNumberFlangeBolts.textProperty().bindBidirectional(getDordadexSituationFX().itemNumberFlangeBoltsProperty());
        taCorrectionNotes.textProperty().bindBidirectional(getDordadexSituationFX().correctionNotesProperty());

        vbWingCutouts.wingCutoutSetProperty().bindBidirectional(getDordadexSituationFX().wingCutoutSetProperty());

        // The flange thickness "original" label shows the optimal flange depth, while the other
        // original labels mirror the measured values A, B1, B2, D, C, E1 and E2.
        lblFlangeThicknessOriginal.textProperty().bind(getDordadexSituationFX().optimalFlangeDepthProperty().asString());
        lblAOriginal.textProperty().bind(getDordadexSituationFX().aProperty().asString());
        lblB1Original.textProperty().bind(getDordadexSituationFX().b1Property().asString());
        lblB2Original.textProperty().bind(getDordadexSituationFX().b2Property().asString());
        lblFanDiameterOriginal.textProperty().bind(getDordadexSituationFX().dProperty().asString());
        lblCOriginal.textProperty().bind(getDordadexSituationFX().cProperty().asString());
        lblE1Original.textProperty().bind(getDordadexSituationFX().e1Property().asString());
        lblE2Original.textProperty().bind(getDordadexSituationFX().e2Property().asString());
        // Two-way binding between the table selection and the situation's fan.
        tvDordadexFan.selectedItemProperty().bindBidirectional(getDordadexSituationFX().dordadexFanProperty());

        lblCurrentTipClearance.textProperty().bind(getDordadexSituationFX().currentTipClearanceProperty().asString());
    }

    /**
     * Registers one radio button per enum constant. Selecting a button sets the group value to
     * that constant, and setting the value selects the button.
     */
    private void initializeToggleGroups() {
        situationTypeToggleGroupValue.add(rbSituationTypePulley, Type.PULLEY);
        situationTypeToggleGroupValue.add(rbSituationTypeHydraulic, Type.HYDRAULIC_ELECTRIC);
        situationTypeToggleGroupValue.add(rbSituationTypeTruck, Type.TRUCK);

        electricalTypeToggleGroupValue.add(rbElectricSystem12V, ElectricalType.VOLTS_12);
        electricalTypeToggleGroupValue.add(rbElectricSystem24V, ElectricalType.VOLTS_24);

        rotationDirectionToggleGroupValue.add(rbRotationDirectionClockwise, RotationDirection.CLOCKWISE);
        rotationDirectionToggleGroupValue.add(rbRotationDirectionCounterClockwise, RotationDirection.COUNTER_CLOCKWISE);

        fanTypeToggleGroupValue.add(rbFanTypeBlower, FanType.BLOW);
        fanTypeToggleGroupValue.add(rbFanTypeSuction, FanType.SUCTION);

        fixationTypeToggleGroupValue.add(rbFixationTypeBoltCircle, FixationType.BOLT_CIRCLE);
        fixationTypeToggleGroupValue.add(rbFixationTypeCone, FixationType.CONE);
        fixationTypeToggleGroupValue.add(rbFixationTypeScrewThread, FixationType.SCREW_THREAD);

        flangePilotToggleGroupValue.add(rbFlangePilotFemale, Gender.FEMALE);
        flangePilotToggleGroupValue.add(rbFlangePilotMale, Gender.MALE);
    }

    /**
     * Listeners on the unit and decimal format preferences reapply both to every listed number
     * field. The direct call applies the preferences present at startup.
     */
    private void initializeUnitSystemToggle() {
        DordadexToolFX.getInstance().getApplicationPreferences().unitProperty().addListener((observable, oldValue, newValue) -> configureNumberTextFields());
        DordadexToolFX.getInstance().getApplicationPreferences().decimalFormatProperty().addListener((observable, oldValue, newValue) -> configureNumberTextFields());

        configureNumberTextFields();
    }

    /**
     * Only the fields in this list follow the unit and format preferences. tbEngineRPM, tbFanRPM,
     * the pressures, the mounting bolt count and the number of blades are not in it, so they keep
     * whatever defaults they were built with.
     */
    private void configureNumberTextFields() {
        List<NumberTextField> numberTextFields = Arrays.asList(
                tbFanDiameterCorrection,
                tbFlangeThicknessCorrection,
                tbACorrection,
                tbB1Correction,
                tbB2Correction,
                tbCCorrection,
                tbE1Correction,
                tbE2Correction,

                tbCrankPulleyDiameter,
                tbFanPulleyDiameter,

                tbA,
                tbB1,
                tbB2,
                tbC,
                tbD,
                tbE1,
                tbE2,
                tbF,
                tbG,
                tbH,
                tbS,

                tbFlangePilotDiameter,
                tbFlangeBoltCircleDiameter,
                tbFlangeBoltDiameter,

                tbI,
                tbY,
                tbX,
                tbX1,
                tbX1BoltCircle,
                tbX2,
                tbX2BoltCircle,
                tbX3BoltCircle,
                tbW1,
                tbW2,
                tbW3
        );

        // Both values are read once per call and the same Unit and DecimalFormat objects are
        // handed to every field.
        Unit unit = DordadexToolFX.getInstance().getApplicationPreferences().getUnit();
        DecimalFormat decimalFormat = DordadexToolFX.getInstance().getApplicationPreferences().getDecimalFormat();

        numberTextFields.forEach(numberTextField -> {
            numberTextField.setDisplayUnit(unit);
            numberTextField.setNumberFormat(decimalFormat);
        });
    }

    /**
     * The warning list gets the same drawing instance as the canvas and the PDF report.
     */
    private void initializeWarnings() {
        vbWarnings.setDrawing(drawing);
    }

    /**
     * The listener handles later corrections lists, and the direct call shows the current one. The
     * corrections image gets a 450 px minimum width so it is not squeezed below that size.
     */
    private void initializeCorrections() {
        getDordadexSituationFX().correctionsProperty().addListener((observable, oldValue, newValue) -> reloadCorrections(newValue));
        reloadCorrections(getDordadexSituationFX().getCorrections());

        loadSVGIntoWebView(wvCorrectionsImage, "images/corrections.svg", 450);
    }

    /**
     * Clears the box and adds one wrapping label per correction string, in list order. An empty
     * list gives a single label with the localized "corrections.empty" text. The work is queued on
     * the FX thread and uses the list passed in.
     */
    private void reloadCorrections(List<String> corrections) {
        Platform.runLater(() -> {
            vbCorrections.getChildren().clear();

            corrections.forEach(correction -> {
                Label text = new Label();
                text.setWrapText(true);
                text.setText(correction);
                vbCorrections.getChildren().add(text);
            });

            if (corrections.isEmpty()) {
                Label text = new Label();
                text.setWrapText(true);
                text.setText(LanguageBundle.getString("corrections.empty"));
                vbCorrections.getChildren().add(text);
            }
        });
    }

    /**
     * Keeps the choice box and the model's wing cutout set in step in both directions. Picking a
     * set whose isCustom is false puts a clone into the model, so later edits never change the
     * list entry. Any change inside the model's set selects the first entry equal to it, or entry
     * 0 when none matches.
     */
    private void initializePredefinedWingCutouts() {
        //Load predefined cutouts
        cbPredefinedWingCutouts.setItems(FXCollections.observableArrayList(WingCutoutSet.loadPredefinedCutouts()));
        // Inserted at index 0 and selected, so the box starts on the empty set and has a fallback
        // for unmatched models.
        cbPredefinedWingCutouts.getItems().add(0, new WingCutoutSet());
        cbPredefinedWingCutouts.getSelectionModel().selectFirst();

        cbPredefinedWingCutouts.valueProperty().addListener((observable, oldValue, newValue) -> {
            // Sets whose isCustom is true are not copied into the model, so picking one leaves the
            // model's cutouts untouched.
            if (!newValue.isCustom()) {
                getDordadexSituationFX().setWingCutoutSet(newValue.clone());
            }
        });

        // A recursive listener, so edits to single cutouts also update the choice box, not only a
        // replacement of the whole set.
        getDordadexSituationFX().addWingCutoutSetRecursiveChangeListener(() -> {
            Stream<WingCutoutSet> found = cbPredefinedWingCutouts.getItems().stream().filter(wingCutoutSet -> wingCutoutSet.equals(getDordadexSituationFX().getWingCutoutSet()));
            cbPredefinedWingCutouts.setValue(found.findFirst().orElse(cbPredefinedWingCutouts.getItems().get(0)));
        });
    }

    /**
     * Binding the canvas size to pCanvas makes the drawing follow window resizes; the canvas
     * renders the shared drawing.
     */
    private void initializeCanvas() {
        ccfxCanvas.widthProperty().bind(pCanvas.widthProperty());
        ccfxCanvas.heightProperty().bind(pCanvas.heightProperty());

        ccfxCanvas.setDrawing(drawing);
    }

    /**
     * Appends an empty WingCutout to the model's current set, and the change listeners on the set
     * react to it.
     */
    @FXML
    public void addWingCutout(ActionEvent actionEvent) {
        getDordadexSituationFX().getWingCutoutSet().getWingCutouts().add(new WingCutout());
    }

    /**
     * The situation is read from the singleton on every call, so after open or newFile replace it,
     * later calls see the new object. The bindings made in initialize stay attached to the
     * property objects that existed at that time.
     */
    private DordadexSituationFX getDordadexSituationFX() {
        return DordadexToolFX.getInstance().getDordadexSituationFX();
    }

    //******************************************
    //************** Menu: File ****************
    //******************************************

    @FXML
    public void open() {
        // Offers only *.dordadex files. A cancelled dialog returns null and nothing happens.
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(LanguageBundle.getString("MainFrame.open.title"));
        fileChooser.getExtensionFilters().setAll(new FileChooser.ExtensionFilter(LanguageBundle.getString("MainFrame.fileType.dordadex"), "*.dordadex"));

        File file = fileChooser.showOpenDialog(bpRoot.getScene().getWindow());
        if (file != null) {
            // The singleton's situation is only replaced after readFile returns, so a read error
            // leaves the current situation as it was and shows an error dialog instead.
            try {
                DordadexToolFX.getInstance().setDordadexSituationFX(DordadexReader.readFile(file));
                DordadexToolFX.getInstance().reload();
            } catch (SAXException | IOException | ParserConfigurationException | IntrospectionException | UnsupportedVersionException e) {
                StaticsFx.error(e, LanguageBundle.getString("MainFrame.open.error"), DordadexReader.class.getName(), Level.SEVERE);
            }
        }
    }

    /**
     * Save saves first and starts a new situation once the old one was written; discard starts one
     * straight away; cancel or closing the dialog keeps everything as it is.
     */
    @FXML
    public void newFile() {
        //check if need to save

        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        // The dialog blocks in showAndWait until a button is chosen or it is closed.
        alert.setTitle(LanguageBundle.getString("MainFrame.new.title"));
        alert.setHeaderText(LanguageBundle.getString("MainFrame.new.question"));

        ButtonType buttonTypeSave = new ButtonType(LanguageBundle.getString("MainFrame.new.save"));
        ButtonType buttonTypeDiscard = new ButtonType(LanguageBundle.getString("MainFrame.new.discard"));
        ButtonType buttonTypeCancel = new ButtonType("Cancel", ButtonBar.ButtonData.CANCEL_CLOSE);

        alert.getButtonTypes().setAll(buttonTypeSave, buttonTypeDiscard, buttonTypeCancel);
        Optional<ButtonType> result = alert.showAndWait();
        // An empty result means the dialog was closed and nothing changes. When save is chosen but
        // save() returns false, for example because saveAs was cancelled, the method returns and
        // keeps the current situation.
        if (result.isPresent()) {
            if (result.get() == buttonTypeSave && !save()) {
                return;
            }
            if (result.get() != buttonTypeCancel) {
                DordadexToolFX.getInstance().setDordadexSituationFX(new DordadexSituationFX());
                DordadexToolFX.getInstance().reload();
            }
        }
    }

    /**
     * A situation with no file yet goes to saveAs so the user can pick a location.
     * @return true if the situation was written
     */
    @FXML
    public boolean save() {
        // A situation without a file goes through saveAs, so its result decides the return value.
        if (getDordadexSituationFX().getFile() == null) {
            return saveAs();
        } else {
            try {
                // Overwrites the file the situation was loaded from or last saved to. Any listed
                // exception is shown in a dialog and reported as false.
                DordadexWriter.saveFile(getDordadexSituationFX(), getDordadexSituationFX().getFile());
                return true;
            } catch (ParserConfigurationException | IntrospectionException | IOException | TransformerException e) {
                StaticsFx.error(e, LanguageBundle.getString("MainFrame.save.error"), DordadexWriter.class.getName(), Level.SEVERE);
                return false;
            }
        }
    }

    /**
     * @return true if the situation was written
     */
    @FXML
    public boolean saveAs() {
        // Same *.dordadex filter as open. A cancelled dialog falls through to return false.
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(LanguageBundle.getString("MainFrame.saveas.title"));
        fileChooser.getExtensionFilters().setAll(new FileChooser.ExtensionFilter(LanguageBundle.getString("MainFrame.fileType.dordadex"), "*.dordadex"));

        File file = fileChooser.showSaveDialog(bpRoot.getScene().getWindow());
        if (file != null) {
            // The file is stored on the situation before writing, so later save() calls target it
            // even if this write fails.
            getDordadexSituationFX().setFile(file);
            try {
                DordadexWriter.saveFile(getDordadexSituationFX(), file);
                return true;
            } catch (Exception e) {
                StaticsFx.error(e, LanguageBundle.getString("MainFrame.save.error"), DordadexWriter.class.getName(), Level.SEVERE);
            }
        }
        return false;
    }

    /**
     * Refuses to build a report without a situation type. It shows a warning without waiting,
     * switches to the first tab and focuses the pulley button so the user can pick a type.
     * Otherwise it asks for a PDF path and builds the report from the situation and the shared
     * drawing.
     */
    public void createPdf(ActionEvent actionEvent) {
        if (getDordadexSituationFX().getType() == null) {
            Alert alert = new Alert(Alert.AlertType.WARNING);
            alert.setContentText(LanguageBundle.getString("MainFrame.pdf.error.select_situation_type"));
            alert.show();

            tpTabs.getSelectionModel().selectFirst();
            rbSituationTypePulley.requestFocus();
            return;
        }

        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(LanguageBundle.getString("MainFrame.pdf.title"));
        fileChooser.getExtensionFilters().setAll(new FileChooser.ExtensionFilter(LanguageBundle.getString("MainFrame.fileType.pdf"), "*.pdf"));

        // A cancelled dialog returns null, and no report is made.
        File file = fileChooser.showSaveDialog(bpRoot.getScene().getWindow());
        if (file != null) {
            // Opening the desktop's default program blocks the FX thread under GTK, so the report
            // is written and opened on its own thread, as the modules do.
            new Thread(() -> {
                try {
                    // makePDF opens the finished PDF in the system's default program.
                    DordadexReport.makePDF(getDordadexSituationFX(), drawing, file.getAbsolutePath());
                } catch (IOException | TemplateException | URISyntaxException | DocumentException e) {
                    StaticsFx.error(e, LanguageBundle.getString("MainFrame.pdf.error"), DordadexReport.class.getName(), Level.SEVERE);
                }
            }).start();
        }
    }

    /**
     * Save saves and closes the window once the situation was written, discard closes without
     * saving, and cancel or dismissing the dialog keeps the window open.
     */
    public void close() {
        // Same three-button pattern as newFile, but with all labels localized.
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setTitle(LanguageBundle.getString("MainFrame.close.title"));
        alert.setHeaderText(LanguageBundle.getString("MainFrame.close.question"));

        ButtonType buttonTypeSave = new ButtonType(LanguageBundle.getString("MainFrame.close.save"));
        ButtonType buttonTypeDiscard = new ButtonType(LanguageBundle.getString("MainFrame.close.discard"));
        ButtonType buttonTypeCancel = new ButtonType(LanguageBundle.getString("MainFrame.close.cancel"), ButtonBar.ButtonData.CANCEL_CLOSE);

        alert.getButtonTypes().setAll(buttonTypeSave, buttonTypeDiscard, buttonTypeCancel);
        Optional<ButtonType> result = alert.showAndWait();
        if (result.isPresent()) {
            // The root's window is the main Stage; it is closed directly, which does not fire the
            // close request handler again.
            Stage stage = (Stage) bpRoot.getScene().getWindow();

            if (result.get() == buttonTypeSave) {
                // If save() fails or saveAs is cancelled, the window stays open so no data is
                // lost.
                if (save()) {
                    stage.close();
                }
            } else if (result.get() == buttonTypeDiscard) {
                stage.close();
            }
        }
    }

    //******************************************
    //************* Menu: Extras ***************
    //******************************************

    public void openFanCharacteristics(ActionEvent actionEvent) {
        try {
            new FanCharacteristicsApplication().start(new Stage());
        } catch (IOException e) {
            StaticsFx.error(e, "Fan Characteristic module could not be started.", FanCharacteristicsApplication.class.getName(), Level.SEVERE);
        }
    }

    /**
     * Works like openFanCharacteristics for the flip back RPM module, again with a new Stage on
     * each call.
     */
    public void openFlipbackRpm(ActionEvent actionEvent) {
        try {
            new FlipBackRPMApplication().start(new Stage());
        } catch (IOException e) {
            StaticsFx.error(e, "Flip back RPM module could not be started.", FlipBackRPMApplication.class.getName(), Level.SEVERE);
        }
    }

    //******************************************
    //************* Menu: Help ***************
    //******************************************

    public void contactUs(ActionEvent actionEvent) {
        // The browser is started on its own thread, because the desktop call blocks the FX thread
        // under GTK.
        new Thread(() -> {
            try {
                Desktop.getDesktop().browse(new URI("https://fan-vendor.example/de/kontakt/anfrage"));
            } catch (IOException | URISyntaxException e) {
                StaticsFx.error(e, LanguageBundle.getString("MainFrame.contact_us.error"), MainFrame.class.getName(), Level.SEVERE);
            }
        }).start();
    }

    //******************************************
    //*************** Menu: Info ***************
    //******************************************

    public void aboutThisSoftware(ActionEvent actionEvent) {
        // Shows the about dialog; this controller keeps no reference to it.
        AboutThisSoftware.show();
    }

    //******************************************
    //************** Measurements **************
    //******************************************

    public void resetCorrections(ActionEvent actionEvent) {
        getDordadexSituationFX().setOverwriteA(null);
        getDordadexSituationFX().setOverwriteB1(null);
        getDordadexSituationFX().setOverwriteB2(null);
        getDordadexSituationFX().setOverwriteC(null);
        getDordadexSituationFX().setOverwriteE1(null);
        getDordadexSituationFX().setOverwriteE2(null);
        getDordadexSituationFX().setOverwriteFlangeDepth(null);
        getDordadexSituationFX().setDordadexDiameter(null);
        getDordadexSituationFX().setFlextips(false);
    }

    /**
     * Handles Up and Down on key release and moves the selection by one entry without wrapping:
     * with four entries at index 3, Down stays on 3, and at index 0 Up stays on 0. Both keys are
     * consumed, and each selection change runs the value listener, which copies non-custom sets
     * into the model.
     */
    public void cbPredefinedWingCutouts_keyReleased(KeyEvent keyEvent) {
        int selectedIndex = cbPredefinedWingCutouts.getSelectionModel().getSelectedIndex();
        if (keyEvent.getCode() == KeyCode.DOWN) {
            if (selectedIndex < cbPredefinedWingCutouts.getItems().size() - 1) {
                cbPredefinedWingCutouts.getSelectionModel().select(selectedIndex + 1);
            }
            keyEvent.consume();
        } else if (keyEvent.getCode() == KeyCode.UP) {
            if (selectedIndex > 0) {
                cbPredefinedWingCutouts.getSelectionModel().select(selectedIndex - 1);
            }
            keyEvent.consume();
        }
    }

    /**
     * The unit and format listeners registered in initializeUnitSystemToggle pass preference
     * changes made there on to the fields and the fan table.
     */
    public void openPreferences(ActionEvent actionEvent) {
        PreferencesFrame.show();
    }

    /**
     * Bound both ways to the situation's thermal actuators flag.
     */
    @FXML
    public CheckBox cbThermalActuators;

    /**
     * Shows the corrections SVG with a 450 px minimum width.
     */
    @FXML
    public WebView wvCorrectionsImage;

    /**
     * The four item number fields are bound both ways to the kit, fan, flange and flange bolts
     * item numbers.
     */
    @FXML
    public TextField tbItemNumberKit;

    @FXML
    public TextField tbItemNumberFan;

    @FXML
    public TextField tbItemNumberFlange;

    @FXML
    public TextField tbItemNumberFlangeBolts;

    /**
     * Grid inside the bolt circle pane; its flange pilot, X, X1, X2 and X3 rows are shown per
     * situation type.
     */
    @FXML
    public GridPane gpBoltCircle;
}
