/*
 * Drives the flip-back RPM window through nodes looked up by their ids and checks what the user
 * sees: the opening state, the pressure-chart switch, changes of fan and springs in a pane, the
 * adding, copying, recolouring and removal of panes, and the PDF report. The model is a singleton
 * that every test shares, so each test resets it before a fresh application is started, and hides
 * the window afterwards. The charts() and panes() helpers read the current children of their
 * containers on every call, so they always reflect the latest redraw.
 */
package com.dordadex.flipbackrpm;

import static com.dordadex.Fx.call;
import static com.dordadex.Fx.lookup;
import static com.dordadex.Fx.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordadex.Fx;
import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.flipbackrpm.report.FlipbackRpmReport;
import com.dordadex.flipbackrpm.view.FlipBackRPMApplication;
import com.dordadex.flipbackrpm.view.FlipbackRPMPane;

import de.synoto.common.fx.SmoothLineChart;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import javafx.scene.Node;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.CubicCurveTo;
import javafx.scene.shape.Path;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The flip-back RPM module's jobs, through its MainLayout.fxml and switchback_speeds.csv.
 */
class FlipBackRPMTest {

    /**
     * JUnit creates a new directory for each test and deletes it afterwards, so report files
     * written by one test never meet another.
     */
    @TempDir
    java.nio.file.Path tempDir;

    /**
     * Set in openModule and hidden in closeModule, so each test has a window of its own.
     */
    private Stage stage;

    @BeforeAll
    static void startToolkit() {
        // The US locale and English texts make formatted numbers and labels match the English
        // strings that the assertions compare.
        Fx.startToolkit();
        Locale.setDefault(Locale.US);
        LanguageBundle.setLanguage("en");
    }

    @BeforeEach
    void openModule() throws Exception {
        // The model outlives each window, and the tests change it: one toggles the pressure chart
        // and the report test switches it off. Clearing the instances and showing the pressure
        // chart again here, before the application starts, makes each test open in the same state.
        run(() -> {
            FlipbackRpmModel.getInstance().getActiveFlipbackRpmInstances().clear();
            FlipbackRpmModel.getInstance().setShowMinPressureChart(true);
        });
        stage = Fx.start(new FlipBackRPMApplication());
    }

    @AfterEach
    void closeModule() throws Exception {
        run(() -> stage.hide());
    }

    /**
     * T is inferred from the caller's assignment or cast, so a node of a different type fails at
     * the caller with a ClassCastException.
     */
    private <T extends Node> T node(String id) {
        return lookup(stage.getScene().getRoot(), id);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<XYChart<Number, Number>> charts() throws Exception {
        // The raw List cast is needed because a list of the raw XYChart class cannot be converted
        // directly to a list of XYChart<Number, Number>.
        return (List) Fx.children(node("chartsContainer"), XYChart.class);
    }

    private List<FlipbackRPMPane> panes() throws Exception {
        return Fx.children(node("hboxFlipbackRpmInstances"), FlipbackRPMPane.class);
    }

    @Test
    void windowOpensWithOneInstanceASmoothValueChartAndTheSwitchablePressureChart() throws Exception {
        assertEquals(1, panes().size());
        // The instance that the window opens with uses 12 springs, which is also the value the PDF
        // test looks for.
        assertEquals(12, FlipbackRpmModel.getInstance().getActiveFlipbackRpmInstances().get(0).getSprings());
        List<XYChart<Number, Number>> charts = charts();
        // Two charts appear because openModule turned the pressure chart on: the value chart comes
        // first and the pressure chart second.
        assertEquals(2, charts.size());
        assertTrue(charts.get(0) instanceof SmoothLineChart);
        assertEquals(4, charts.get(0).getData().get(0).getData().size());
        // Four points give three cubic segments. If the count were four, the path would draw an
        // extra curve before the first point.
        assertEquals(3L, (long) call(() -> ((Path) charts.get(0).getData().get(0).getNode()).getElements().stream().filter(element -> element instanceof CubicCurveTo).count()),
                "the value line is drawn as one curve between each two points, with no spur before the first");
        assertFalse(panes().get(0).lookup("#lblNotImplemented").isVisible());

        // Each fire toggles the check box, so the chart count goes from 2 to 1 and back to 2, and
        // the pressure chart is rebuilt after being hidden.
        run(() -> ((CheckBox) node("cbShowMinPressure")).fire());
        assertEquals(1, charts().size());
        run(() -> ((CheckBox) node("cbShowMinPressure")).fire());
        assertEquals(2, charts().size());
    }

    @Test
    void fanAndSpringsRedrawInstancesAreAddedCopiedRecolouredAndRemoved() throws Exception {
        FlipbackRPMPane first = panes().get(0);
        // Choosing this fan replaces the spring choices with 16 and 20, which are the only counts
        // offered for it.
        run(() -> first.getCbFan().setValue("C200/10 Z25"));
        assertEquals(List.of(16, 20), first.getCbSprings().getItems());
        // With 20 springs the pane shows its not-implemented label, and the value chart holds no
        // series at all instead of an empty one.
        run(() -> first.getCbSprings().setValue(20));
        assertTrue(first.lookup("#lblNotImplemented").isVisible());
        assertEquals(0, charts().get(0).getData().size());
        run(() -> first.getCbSprings().setValue(16));
        assertFalse(first.lookup("#lblNotImplemented").isVisible());
        // Going back to 16 springs hides the label again and restores a series, which has three
        // points for this combination.
        assertEquals(3, charts().get(0).getData().get(0).getData().size());

        // The add button is the first Button among the children of the pane row, so it is found by
        // type rather than by id.
        run(() -> ((Button) ((HBox) node("hboxFlipbackRpmInstances")).getChildren().stream()
                .filter(child -> child instanceof Button).findFirst().get()).fire());
        List<FlipbackRPMPane> panes = panes();
        assertEquals(2, panes.size());
        // The value chart holds one series per pane, in pane order, so series 1 belongs to the new
        // pane.
        assertEquals(2, charts().get(0).getData().size());

        // The copy buttons on the first pane copy its fan and spring count into the other pane;
        // the test checks that on the second pane.
        run(() -> first.getbCopyFan().fire());
        assertEquals("C200/10 Z25", panes.get(1).getFlipbackRpmInstance().getFan());
        run(() -> first.getbCopySpring().fire());
        assertEquals(16, panes.get(1).getFlipbackRpmInstance().getSprings());

        run(() -> panes.get(1).getCpColor().setValue(Color.BLACK));
        // The colour appears as the hex colour in the style of the new pane's series in both
        // charts, so both charts follow the colour of the same pane.
        assertTrue(charts().get(0).getData().get(1).getNode().getStyle().contains("#000000"));
        assertTrue(charts().get(1).getData().get(1).getNode().getStyle().contains("#000000"));

        run(() -> panes.get(1).getbRemove().fire());
        // Removing a pane also removes its series, so the counts drop back from two to one.
        assertEquals(1, panes().size());
        assertEquals(1, charts().get(0).getData().size());
    }

    @Test
    void pdfReportHoldsTheInstancesAndBothCharts() throws Exception {
        File pdf = tempDir.resolve("flipback.pdf").toFile();
        // The report is built straight from the shared model. That model already holds the single
        // instance that the window opened with, which is why its fan and spring count appear in
        // the text.
        FlipbackRpmReport.makeReport(pdf, FlipbackRpmModel.getInstance());
        String text = Fx.pdfText(pdf);
        assertTrue(text.contains("C162/8 Z20 12"), text);
        int bothCharts = images(pdf);
        run(() -> FlipbackRpmModel.getInstance().setShowMinPressureChart(false));
        FlipbackRpmReport.makeReport(pdf, FlipbackRpmModel.getInstance());
        // Each chart adds the same number of image objects to the file, so leaving out the
        // pressure chart halves the count; for example, 2 images become 1.
        assertEquals(bothCharts / 2, images(pdf), "the pressure chart is left out when it is not shown");
    }

    private static int images(File pdf) throws Exception {
        // Decoding as ISO-8859-1 maps each byte to one character, so binary streams do not break
        // the search. Splitting on the marker gives one piece more than the number of matches: two
        // images give three pieces, and the method returns 2.
        return new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).split("/Subtype/Image").length - 1;
    }
}
