/*
 * Drives the fan characteristics window and its reports. On the window it checks the computed
 * curves in three charts, the recalculation when inputs change, the adding, copying, recolouring
 * and removal of panes, the air density derived from temperature, unit conversions, and range
 * errors on blade angle and speed. The PDF and XLS tests build a new model of their own instead of
 * using the window's model. The last test starts the application's main method in a separate JVM
 * against a local HTTP server and reads that JVM's output. Each test opens a new application, but
 * the application preferences are shared, so the unit test restores them itself.
 */
package com.dordadex.kennlinien;

import static com.dordadex.Fx.lookup;
import static com.dordadex.Fx.run;
import static com.dordadex.Fx.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordadex.Fx;
import com.dordadex.common.DordadexToolFX;
import com.dordadex.common.DordadexToolPreferences;
import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.kennlinien.report.CharacteristicsReport;
import com.dordadex.kennlinien.report.CharacteristicsReportExcel;
import com.dordadex.kennlinien.view.FanCharacteristicsApplication;
import com.dordadex.kennlinien.view.FanCharacteristicsPane;
import com.sun.net.httpserver.HttpServer;

import de.synoto.common.fx.DoubleNumberTextField;
import de.synoto.common.fx.Unit;
import de.synoto.common.fx.UnitManager;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.chart.LineChart;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The fan characteristics module's jobs, through its MainLayout.fxml and the calculation workbook.
 */
class FanCharacteristicsTest {

    /**
     * Holds the PDF, XLS and log files of one test and is removed after it.
     */
    @TempDir
    Path tempDir;

    private Stage stage;

    @BeforeAll
    static void startToolkit() {
        Fx.startToolkit();
        // The US locale gives "." decimals and "," grouping. The assertions depend on this, for
        // example "17.72" and "1,500".
        Locale.setDefault(Locale.US);
        LanguageBundle.setLanguage("en");
    }

    @BeforeEach
    void openModule() throws Exception {
        // A new application, and with it a new window and model, for each test.
        stage = Fx.start(new FanCharacteristicsApplication());
    }

    @AfterEach
    void closeModule() throws Exception {
        run(() -> stage.hide());
    }

    private <T extends Node> T node(String id) {
        return lookup(stage.getScene().getRoot(), id);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<LineChart<Number, Number>> charts() throws Exception {
        // Casts through the raw List for the same reason as in the flip-back test: a list of the
        // raw LineChart class does not convert to the parameterised type.
        return (List) Fx.children(node("chartsContainer"), LineChart.class);
    }

    private List<FanCharacteristicsPane> panes() throws Exception {
        return Fx.children(node("hboxFanCharacteristics"), FanCharacteristicsPane.class);
    }

    /** The highest static pressure of the first line. */
    private double maxPressure() throws Exception {
        // Takes the largest y value over all points of the first series in the first chart, in
        // whatever pressure unit is currently chosen. getAsDouble throws NoSuchElementException if
        // that series has no points.
        return charts().get(0).getData().get(0).getData().stream().mapToDouble(point -> point.getYValue().doubleValue()).max().getAsDouble();
    }

    @Test
    void windowOpensWithOneComputedCharacteristicInThreeCharts() throws Exception {
        assertEquals(1, panes().size());
        List<LineChart<Number, Number>> charts = charts();
        assertEquals(3, charts.size());
        for (LineChart<Number, Number> chart : charts) {
            assertEquals(1, chart.getData().size());
            // Each of the three charts shows the same characteristic as one series of 14 points.
            assertEquals(14, chart.getData().get(0).getData().size());
        }
        assertTrue(maxPressure() > 100, "a fan of 450 mm at 1500 1/min builds up pressure");
    }

    @Test
    void inputsRecomputeAndPanesAreAddedCopiedRecolouredAndRemoved() throws Exception {
        FanCharacteristicsPane first = panes().get(0);
        double pressure = maxPressure();
        // The blade angle starts at 18 degrees, as the inch check further down shows, so typing 30
        // steepens the blade and the peak pressure rises.
        type(first.getTxtBladeAngle(), "30");
        assertTrue(maxPressure() > pressure);

        pressure = maxPressure();
        // Index 16 is the fan reference that the copy check below expects to find on the second
        // pane.
        FanCharacteristicReference largest = VentilatorManager.getInstance().getFanCharacteristicReferenceByIndex(16);
        run(() -> first.getFanSelector().setFan(largest));
        // Selecting a fan fills in its hub diameter from the reference, here 200.
        assertEquals(200.0, first.getTxtHubDiameter().getNumber(), 1e-6);
        // The diameter is typed in millimetres but stored in metres: 750 becomes 0.75, which the
        // copy check below confirms.
        type(first.getTxtFanDiameter(), "750");
        assertNotEquals(pressure, maxPressure());

        run(() -> ((Button) ((HBox) node("hboxFanCharacteristics")).getChildren().stream()
                .filter(child -> child instanceof Button).findFirst().get()).fire());
        List<FanCharacteristicsPane> panes = panes();
        assertEquals(2, panes.size());
        assertEquals(2, charts().get(0).getData().size());

        // All five copy buttons are fired in one block. Speed and tip clearance are copied as well
        // but are not checked afterwards.
        run(() -> {
            first.getbCopyFan().fire();
            first.getbCopyBladeAngle().fire();
            first.getbCopyDiameterFan().fire();
            first.getbCopySpeedOfRotation().fire();
            first.getbCopyTipClearance().fire();
        });
        // Read after the block, so it reflects all five copies.
        FanCharacteristic second = panes.get(1).getFanCharacteristic();
        assertEquals(16, second.getFan().referenceIndex);
        assertEquals(30.0, second.getBladeAngle());
        assertEquals(0.75, second.getFanDiameter(), 1e-9);

        run(() -> panes.get(1).getCpColor().setValue(Color.BLACK));
        // The new pane's series is the second one, and its style carries the chosen colour in hex.
        assertTrue(charts().get(0).getData().get(1).getNode().getStyle().contains("#000000"));

        run(() -> panes.get(1).getbRemove().fire());
        assertEquals(1, panes().size());
        // Removing the pane takes its series out of the chart again.
        assertEquals(1, charts().get(0).getData().size());
    }

    @Test
    void airTemperatureSetsDensityAndUnitsChangeTheCharts() throws Exception {
        double pressure = maxPressure();
        type(node("txtAirTemperature"), "40");
        // Density follows p/(R·T) with 101325 Pa, 287.05 J/(kg·K) and 40 °C = 313.15 K, which
        // gives about 1.1272 kg/m³.
        assertEquals(101325 / (287.05 * 313.15), ((DoubleNumberTextField) node("txtAirDensity")).getNumber(), 1e-9);
        // The pressure scales with density, so the warmer, lighter air lowers the peak.
        assertTrue(maxPressure() < pressure, "warm air is thinner");

        // Point 13 is the last of the 14 points, read in the flow unit shown when the window
        // opens.
        double lastFlow = charts().get(0).getData().get(0).getData().get(13).getXValue().doubleValue();
        ChoiceBox<Unit> airFlowUnit = node("cbUnitAirFlow");
        run(() -> airFlowUnit.setValue(airFlowUnit.getItems().stream().filter(unit -> unit.getUnitSymbol().equals("m³/h")).findFirst().get()));
        assertEquals("Air flow [m³/h]", charts().get(0).getXAxis().getLabel());
        // Switching to m³/h relabels the x axis and multiplies every flow by 3600, which shows
        // that the shown flows started as per-second values.
        assertEquals(lastFlow * 3600, charts().get(0).getData().get(0).getData().get(13).getXValue().doubleValue(), 1e-6);

        // 133.3 Pa make 1 mmHg
        double pascal = maxPressure();
        ChoiceBox<Unit> pressureUnit = node("cbUnitPressure");
        run(() -> pressureUnit.setValue(pressureUnit.getItems().stream().filter(unit -> unit.getUnitSymbol().equals("mmHg")).findFirst().get()));
        // The tolerance is one thousandth of the expected value, which covers the gap between the
        // rounded 133.3 and the factor of 133.322 used here.
        assertEquals(pascal / 133.322, maxPressure(), pascal / 133.322 * 1e-3);

        // the length unit of the preferences is for lengths only
        FanCharacteristicsPane pane = panes().get(0);
        // The preferences belong to the application singleton and outlive this window, so the
        // finally block sets millimetres back for the tests that follow.
        DordadexToolPreferences preferences = DordadexToolFX.getInstance().getApplicationPreferences();
        try {
            run(() -> preferences.setUnit(UnitManager.getUnitByUnitSymbol("inch")));
            // 450 mm / 25.4 = 17.716 inches, shown with two decimals as 17.72.
            assertEquals("17.72", pane.getTxtFanDiameter().getText());
            // The blade angle and speed keep their own units when the length unit changes; the
            // speed is shown with US grouping.
            assertEquals(List.of("18", "1,500"), List.of(pane.getTxtBladeAngle().getText(), pane.getTxtSpeedRotation().getText()));
        } finally {
            run(() -> preferences.setUnit(UnitManager.getUnitByUnitSymbol("mm")));
        }
    }

    @Test
    void bladeAngleAndSpeedOutsideTheWorkbookRangeAreMarked() throws Exception {
        FanCharacteristicsPane pane = panes().get(0);
        // 60 degrees lies above the blade-angle range and 5 lies below it. The error text says
        // which side was crossed, and a value inside the range, 20, clears the error.
        type(pane.getTxtBladeAngle(), "60");
        assertTrue(pane.getTxtBladeAngle().isErrorState());
        assertEquals("This value is too high.", pane.getTxtBladeAngle().getErrorText());
        type(pane.getTxtBladeAngle(), "5");
        assertEquals("This value is too low.", pane.getTxtBladeAngle().getErrorText());
        type(pane.getTxtBladeAngle(), "20");
        assertFalse(pane.getTxtBladeAngle().isErrorState());
        assertFalse(pane.getTxtSpeedRotation().isErrorState());
        // The speed field marks an error only after an out-of-range value is typed; 5000 1/min is
        // above its range.
        type(pane.getTxtSpeedRotation(), "5000");
        assertTrue(pane.getTxtSpeedRotation().isErrorState());
        assertEquals("This value is too high.", pane.getTxtSpeedRotation().getErrorText());
    }

    @Test
    void pdfReportHoldsChartsCommentAndValueTableWhenAsked() throws Exception {
        // A model of its own with one characteristic, so the report does not depend on the
        // window's state.
        FanCharacteristicsModel model = new FanCharacteristicsModel();
        model.addCharacteristic();
        model.setCompany("ACME");
        File withTable = tempDir.resolve("with.pdf").toFile();
        // The final true asks for the value table, whose column heading "Static pressure [Pa]"
        // marks it in the text.
        CharacteristicsReport.makeReport(withTable, model, "Quiet at night", true);
        String text = Fx.pdfText(withTable);
        assertTrue(text.contains("ACME"), text);
        assertTrue(text.contains("Quiet at night"), text);
        assertTrue(text.contains("Static pressure [Pa]"), text);
        // The raw bytes are searched because the charts are embedded as images, which text
        // extraction does not show.
        assertTrue(new String(java.nio.file.Files.readAllBytes(withTable.toPath()), StandardCharsets.ISO_8859_1).contains("/Image"));

        File withoutTable = tempDir.resolve("without.pdf").toFile();
        // With an empty comment and false, the value table is left out of the report.
        CharacteristicsReport.makeReport(withoutTable, model, "", false);
        assertFalse(Fx.pdfText(withoutTable).contains("Static pressure [Pa]"));
    }

    @Test
    void xlsExportHasASheetPerCharacteristicInTheChosenUnits() throws Exception {
        FanCharacteristicsModel model = new FanCharacteristicsModel();
        model.addCharacteristic();
        model.addCharacteristic();
        // Index 6 of the model's flow units is the one whose sheet heading reads m³/h.
        model.setUnitAirFlow(FanCharacteristicsModel.airFlowUnits.get(6));
        // a point the workbook gave no number for
        model.getFanCharacteristics().get(1).getResult().getStaticPressure()[13] = null;
        File file = tempDir.resolve("characteristics.xls").toFile();
        CharacteristicsReportExcel.exportToExcel(model, file);

        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file))) {
            assertEquals(2, workbook.getNumberOfSheets());
            // Sheet "1" belongs to the second characteristic, whose flow is compared below, so
            // sheets are named by zero-based index.
            Sheet sheet = workbook.getSheet("1");
            // The point table's heading is in row 15. Its 14 points follow in rows 16 to 29, so
            // row 29 holds point 13.
            assertEquals("Flow Rate [m³/h]", sheet.getRow(15).getCell(2).getStringCellValue());
            // The fan diameter goes into the sheet in millimetres: 450, not 0.45.
            assertEquals(450.0, sheet.getRow(5).getCell(2).getNumericCellValue(), 1e-9);
            assertEquals("23.0°", sheet.getRow(9).getCell(2).getStringCellValue());
            // The flow is written in the chosen unit: the per-second value times 3600.
            assertEquals(model.getFanCharacteristics().get(1).getResult().getAirFlow()[13] * 3600,
                    sheet.getRow(29).getCell(2).getNumericCellValue(), 1e-6);
            // The nulled pressure point gives a blank cell instead of a zero.
            assertEquals(CellType.BLANK, sheet.getRow(29).getCell(3).getCellTypeEnum(), "no value of the first characteristic's sheet");
        }
    }

    @Test
    void standaloneMainChecksForUpdatesAndEndsWhenActivationIsRefused() throws Exception {
        // Binds a fixed local port and serves the path from which the application reads its newest
        // version. The body is a different version from the running one, so an update notice is
        // expected.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
        server.createContext("/dordadex/kennlinien/version.txt", exchange -> {
            byte[] body = "2027-01-15".getBytes(StandardCharsets.UTF_8);
            // The header declares the exact body length before the body is written, and close ends
            // the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // the start in a JVM of its own, as the README's start command runs it
        String classPath = System.getProperty("java.class.path");
        // Only the JavaFX jars, picked out by "openjfx" in their paths, go on the module path. The
        // full class path is still passed with -cp so the application classes are found.
        String modulePath = Arrays.stream(classPath.split(File.pathSeparator)).filter(entry -> entry.contains("openjfx"))
                .collect(Collectors.joining(File.pathSeparator));
        File output = tempDir.resolve("main.log").toFile();
        // Starts the java executable of the running JVM.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "--module-path", modulePath, "--add-modules", "javafx.controls,javafx.fxml,javafx.swing,javafx.web",
                "-cp", classPath, FanCharacteristicsApplication.class.getName())
                .redirectErrorStream(true).redirectOutput(output).start();
        // The child is killed and the server stopped even if waiting times out or fails, so no JVM
        // is left running and the port is freed.
        try {
            assertTrue(process.waitFor(60, TimeUnit.SECONDS), "main did not end");
        } finally {
            process.destroyForcibly();
            server.stop(0);
        }
        String printed = Files.readString(output.toPath());
        // Exit status 1 is the refused activation. The log is passed as the failure message so its
        // contents show up when a check fails.
        assertEquals(1, process.exitValue(), printed);
        assertTrue(printed.contains("Update check: version 2027-01-15 is available, running 2026-12-01."), printed);
        // The refusal line includes the product id and running version, and it comes after the
        // update notice because the update check finishes before the program exits.
        assertTrue(printed.contains("Activation of com.dordadex.kennlinien 2026-12-01 was refused."), printed);
    }
}
