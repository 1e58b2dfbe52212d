/*
 * Drives the whole dimension tool window. Each test builds a fresh DordadexToolFX and shows it on
 * a stage, then works it only through node ids, typed text, fired buttons and menu items, and
 * synthetic mouse and scroll events. It then checks labels, the situation behind the window, the
 * canvas's pixels or the files written. The situation is read through the tool's singleton on each
 * call, because New and Open replace it. Canvas checks count pixels near a colour, with red
 * standing for the fan blades and blue for a warning's marker.
 */
package com.dordadex.dimensiontool;

import static com.dordadex.Fx.call;
import static com.dordadex.Fx.lookup;
import static com.dordadex.Fx.run;
import static com.dordadex.Fx.settle;
import static com.dordadex.Fx.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordadex.Fx;
import com.dordadex.common.DordadexFan;
import com.dordadex.common.DordadexReader;
import com.dordadex.common.DordadexSituationFX;
import com.dordadex.common.DordadexToolFX;
import com.dordadex.common.DordadexToolPreferences;
import com.dordadex.common.DriveType;
import com.dordadex.common.FixationType;
import com.dordadex.common.Type;
import com.dordadex.common.WingCutoutSet;
import com.dordadex.common.gui.PreferencesFrame;
import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.dimensiontool.gui.DordadexCanvasFX;
import com.dordadex.dimensiontool.gui.WingCutoutSetPane;

import de.synoto.common.fx.ExtendedTableView;
import de.synoto.common.fx.NumberTextField;
import de.synoto.common.fx.UnitManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.scene.transform.Affine;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The dimension tool's jobs, each through MainFrame.fxml as DordadexToolFX loads it.
 */
class DimensionToolTest {

    /**
     * Holds the situation files and the PDF that the tests write.
     */
    @TempDir
    Path tempDir;

    /**
     * The tool under test; its application preferences are read and reset through it.
     */
    private DordadexToolFX tool;
    /**
     * Stage that Fx.start shows the tool on. Hiding it ends each test, and the save-and-close test
     * checks whether it still shows.
     */
    private Stage stage;

    @BeforeAll
    static void startToolkit() {
        // The JavaFX toolkit is started once for all tests, before any stage is built.
        Fx.startToolkit();
    }

    @BeforeEach
    void startTool() throws Exception {
        // Deletes preferences.properties from the working directory before the tool is built, so
        // each test starts without preferences stored by another.
        Files.deleteIfExists(Path.of("preferences.properties"));
        // Locale and language are set before the tool exists, so the labels and number formats it
        // builds are English with a decimal point.
        Locale.setDefault(Locale.US);
        LanguageBundle.setLanguage("en");
        tool = new DordadexToolFX();
        stage = Fx.start(tool);
    }

    @AfterEach
    void closeTool() throws Exception {
        // Language and locale are set back after the hide, since a test may switch the language
        // during its run.
        run(() -> stage.hide());
        LanguageBundle.setLanguage("en");
        Locale.setDefault(Locale.US);
    }

    private Scene scene() {
        return stage.getScene();
    }

    /**
     * Looks a node up by id under the scene root. The result is cast to whatever type the caller
     * assigns it to, so a wrong type fails there with a ClassCastException.
     */
    private <T extends Node> T node(String id) {
        return lookup(scene().getRoot(), id);
    }

    /**
     * Read from the singleton on each call instead of being kept, because New and Open put a
     * different situation object into the tool.
     */
    private DordadexSituationFX situation() {
        return DordadexToolFX.getInstance().getDordadexSituationFX();
    }

    private List<String> labelTexts(String boxId) throws Exception {
        // Settles first so that labels rebuilt after the last input are the ones read. Every child
        // of the box must be a Label.
        settle();
        return call(() -> ((VBox) node(boxId)).getChildren().stream().map(label -> ((Label) label).getText()).collect(Collectors.toList()));
    }

    private MenuBar menuBar() {
        // Expects the scene root to be a BorderPane with the menu bar as its top node.
        return (MenuBar) ((BorderPane) scene().getRoot()).getTop();
    }

    /** Fan C162 Z20 in a situation where it fits: optimal flange depth 100, tip clearance 10. */
    private void chooseFittingFan() throws Exception {
        ExtendedTableView<DordadexFan> fans = node("tvDordadexFan");
        // Row 2 is the third fan. The model tests use the same index and expect an optimal flange
        // depth of 100 with A 300 and C 100.
        run(() -> fans.getSelectionModel().select(2));
        type(node("tbA"), "300");
        type(node("tbC"), "100");
        type(node("tbD"), "600");
        type(node("tbS"), "10");
        // Settles after the last field, so the labels, warnings and canvas reflect all four values
        // before the caller reads them.
        settle();
    }

    private long canvasPixels(int red, int green, int blue) throws Exception {
        DordadexCanvasFX canvas = node("ccfxCanvas");
        // The canvas snapshot is converted to an AWT image so that each pixel's RGB value can be
        // read.
        java.awt.image.BufferedImage image = call(() -> SwingFXUtils.fromFXImage(canvas.snapshot(null, null), null));
        long count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                java.awt.Color color = new java.awt.Color(image.getRGB(x, y));
                // Each channel may differ by up to 39. For red (255, 0, 0) a pixel of (230, 20,
                // 10) counts and one of (200, 0, 0) does not, so slightly blended edge pixels of a
                // shape still count.
                if (Math.abs(color.getRed() - red) < 40 && Math.abs(color.getGreen() - green) < 40 && Math.abs(color.getBlue() - blue) < 40) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * With no fan chosen, the window already has six tabs, five fans, a drawing, and a single
     * warning saying that no fan is set.
     */
    @Test
    void windowOpensWithTabsFanTableDrawingAndWarning() throws Exception {
        assertEquals(6, call(() -> ((TabPane) node("tpTabs")).getTabs().size()));
        ExtendedTableView<DordadexFan> fans = node("tvDordadexFan");
        assertEquals(5, fans.getItems().size());
        assertEquals("C120 Z16", call(() -> fans.getColumns().get(0).getCellData(0)));
        assertEquals("380", call(() -> fans.getColumns().get(1).getCellData(0)));
        assertEquals("500", call(() -> fans.getColumns().get(2).getCellData(0)));
        // The same cell text after a refresh shows that the cells are rebuilt from the fan data.
        run(fans::refresh);
        assertEquals("C120 Z16", call(() -> fans.getColumns().get(0).getCellData(0)));
        assertTrue(((DordadexCanvasFX) node("ccfxCanvas")).getDrawing() != null);
        assertEquals(List.of("No fan is set."), labelTexts("vbWarnings"));
    }

    /**
     * The default type shows the crank pulley row and offers belt, variator and other drives.
     * Truck swaps these rows, offers a crank instead of the variator and hides the screw-thread
     * and cone fixations. Hydraulic brings the cone back.
     */
    @Test
    void situationTypeSwitchesRowsDriveAndFixationChoices() throws Exception {
        assertTrue(node("tbCrankPulleyDiameter").isVisible());
        assertFalse(node("tbClutchManufacturer").isVisible());
        assertEquals(Arrays.asList(DriveType.BELT, DriveType.VARIATOR, DriveType.OTHER), ((ComboBox<?>) node("cobDriveType")).getItems());

        run(() -> ((RadioButton) node("rbSituationTypeTruck")).fire());
        assertEquals(Type.TRUCK, situation().getType());
        assertFalse(node("tbCrankPulleyDiameter").isVisible());
        assertTrue(node("tbClutchManufacturer").isVisible());
        assertTrue(node("tbF").isVisible());
        assertEquals(Arrays.asList(DriveType.BELT, DriveType.CRANK, DriveType.OTHER), ((ComboBox<?>) node("cobDriveType")).getItems());
        assertFalse(node("rbFixationTypeScrewThread").isVisible());
        assertFalse(node("rbFixationTypeCone").isVisible());

        run(() -> ((RadioButton) node("rbSituationTypeHydraulic")).fire());
        assertFalse(node("rbFlangePilotMale").isVisible());
        assertTrue(node("rbFixationTypeCone").isVisible());
        // Choosing the cone fixation swaps the bolt-circle pane for the cone pane, and F, shown
        // for trucks, is hidden again for this type.
        run(() -> ((RadioButton) node("rbFixationTypeCone")).fire());
        assertEquals(FixationType.CONE, situation().getFixationType());
        assertTrue(node("tpCone").isVisible());
        assertFalse(node("tpBoltCircle").isVisible());
        assertFalse(node("tbF").isVisible());
    }

    @Test
    void chosenFanIsDrawnAndWarnedAboutAndHoverMarksTheWarning() throws Exception {
        chooseFittingFan();
        // With the fitting fan, the flange depth label shows 100.0 and the tip clearance shows
        // 10.0, the value typed for S.
        assertEquals("100.0", ((Label) node("lblFlangeThicknessOriginal")).getText());
        assertEquals("10.0", ((Label) node("lblCurrentTipClearance")).getText());
        assertTrue(canvasPixels(255, 0, 0) > 0, "the blades are drawn in red");
        assertFalse(labelTexts("vbWarnings").contains("The feed-through collides with the radiator."));

        // a shallower shroud moves the fan towards the radiator, so its feed-through reaches it
        type(node("tbC"), "50");
        // Lowering C from 100 to 50 raises the shown flange depth by the same 50 mm, from 100.0 to
        // 150.0.
        assertEquals("150.0", ((Label) node("lblFlangeThicknessOriginal")).getText());
        assertTrue(labelTexts("vbWarnings").contains("The feed-through collides with the radiator."));

        // zoomed out, as the radiator lies at the canvas's edge
        DordadexCanvasFX canvas = node("ccfxCanvas");
        // Five scroll events with a vertical delta of −40, the opposite direction of the zoom-in
        // step that the pan test measures.
        for (int i = 0; i < 5; i++) {
            run(() -> canvas.fireEvent(new ScrollEvent(ScrollEvent.SCROLL, 10, 10, 10, 10, false, false, false, false, false, false,
                    0, -40, 0, -40, ScrollEvent.HorizontalTextScrollUnits.NONE, 0, ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null)));
        }
        // No blue is present before the hover, so any blue found afterwards comes from the marker.
        assertEquals(0, canvasPixels(0, 0, 255));
        Label warning = call(() -> (Label) ((VBox) node("vbWarnings")).getChildren().stream()
                .filter(label -> ((Label) label).getText().equals("The feed-through collides with the radiator.")).findFirst().get());
        // A synthetic mouse-entered event on the warning's label, like the one a pointer moving
        // onto it would send.
        run(() -> warning.fireEvent(new MouseEvent(MouseEvent.MOUSE_ENTERED, 1, 1, 1, 1, MouseButton.NONE, 0,
                false, false, false, false, false, false, false, false, false, false, null)));
        settle();
        assertTrue(canvasPixels(0, 0, 255) > 0, "the marker is drawn in blue");

        // a fan wider than the shroud (D + 2 S = 620) is marked at the shroud's radius
        type(node("tbFanDiameterCorrection"), "640");
        assertTrue(labelTexts("vbWarnings").contains("The fan diameter is larger than the shroud."));
        // Reads the marker shape stored with the warning instead of counting pixels, and expects
        // its centre at y 310.
        assertEquals(310.0, canvas.getDrawing().getWarnings().stream()
                .filter(shroud -> shroud.getText().equals("The fan diameter is larger than the shroud.")).findFirst().get()
                .getMarker().getBounds2D().getCenterY());
    }

    /**
     * Cutout sets remove blade area, seen as fewer red pixels. Adding a cutout turns the chosen
     * set custom, and removing it again returns the choice to the predefined set object.
     */
    @Test
    void wingCutoutSetsAndEditsChangeTheBlades() throws Exception {
        chooseFittingFan();
        // The red pixel count of the blades without cutouts is the baseline for the later
        // comparisons.
        long bladePixels = canvasPixels(255, 0, 0);
        ChoiceBox<WingCutoutSet> sets = node("cbPredefinedWingCutouts");
        WingCutoutSetPane cutoutPanes = node("vbWingCutouts");
        assertEquals(5, sets.getItems().size());

        // Set 4, the last of the five, holds two cutouts, and one pane appears for each cutout.
        run(() -> sets.getSelectionModel().select(4));
        settle();
        assertEquals(2, situation().getWingCutoutSet().getWingCutouts().size());
        assertEquals(2, cutoutPanes.getChildren().size());
        long withCutouts = canvasPixels(255, 0, 0);
        assertTrue(withCutouts < bladePixels);

        run(() -> ((Button) node("bAddWingCutout")).fire());
        settle();
        assertEquals(3, cutoutPanes.getChildren().size());
        // An added cutout marks the chosen set custom, and a clone keeps that mark.
        assertTrue(sets.getValue().isCustom());
        assertTrue(sets.getValue().clone().isCustom());

        // Each cutout pane has its own tbWidth, so the lookup is limited to the third pane.
        NumberTextField width = lookup((javafx.scene.Parent) cutoutPanes.getChildren().get(2), "tbWidth");
        type(width, "40");
        assertEquals(40.0, situation().getWingCutoutSet().getWingCutouts().get(2).getWidth());
        // A 40 mm wide third cutout takes away more blade than the two cutouts alone.
        assertTrue(canvasPixels(255, 0, 0) < withCutouts);

        run(() -> ((Button) lookup((javafx.scene.Parent) cutoutPanes.getChildren().get(2), "bRemove")).fire());
        settle();
        assertEquals(2, cutoutPanes.getChildren().size());
        // With the extra cutout gone, the choice box holds the very instance at index 4 again, not
        // a custom copy.
        assertSame(sets.getItems().get(4), sets.getValue());
    }

    /**
     * A 300 with an override of 320 gives one correction of 320 − 300 = 20 mm. Reset sets the
     * override back to null and empties its field.
     */
    @Test
    void overridesGiveCorrectionsAndResetClearsThem() throws Exception {
        type(node("tbA"), "300");
        assertEquals(List.of("No corrections."), labelTexts("vbCorrections"));
        type(node("tbACorrection"), "320");
        assertEquals(List.of("Displace the radiator by 20.0 mm towards the radiator."), labelTexts("vbCorrections"));

        run(() -> ((Button) node("bResetCorrections")).fire());
        assertNull(situation().getOverwriteA());
        assertEquals("", ((TextField) node("tbACorrection")).getText());
        assertEquals(List.of("No corrections."), labelTexts("vbCorrections"));
    }

    @Test
    void drawingPansWithADragAndZoomsWithTheWheel() throws Exception {
        DordadexCanvasFX canvas = node("ccfxCanvas");
        Affine before = call(() -> canvas.getGraphicsContext2D().getTransform());
        run(() -> canvas.fireEvent(new ScrollEvent(ScrollEvent.SCROLL, 10, 10, 10, 10, false, false, false, false, false, false,
                0, 40, 0, 40, ScrollEvent.HorizontalTextScrollUnits.NONE, 0, ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null)));
        Affine zoomed = call(() -> canvas.getGraphicsContext2D().getTransform());
        // One scroll step with a delta of +40 multiplies the x scale by 1.05.
        assertEquals(before.getMxx() * 1.05, zoomed.getMxx(), 1e-9);

        // A press at (100, 100) and a drag to (150, 120) with the primary button held move the
        // translation by (50, 20).
        run(() -> {
            canvas.fireEvent(new MouseEvent(MouseEvent.MOUSE_PRESSED, 100, 100, 100, 100, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            canvas.fireEvent(new MouseEvent(MouseEvent.MOUSE_DRAGGED, 150, 120, 150, 120, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
        });
        Affine panned = call(() -> canvas.getGraphicsContext2D().getTransform());
        assertEquals(zoomed.getTx() + 50, panned.getTx(), 1e-9);
        assertEquals(zoomed.getTy() + 20, panned.getTy(), 1e-9);

        // zoomed far out, the drawing's own background is smaller than the canvas; a pan leaves
        // no second drawing behind
        chooseFittingFan();
        // Ninety zoom-out steps shrink the drawing until its white background no longer covers the
        // whole canvas.
        for (int i = 0; i < 90; i++) {
            run(() -> canvas.fireEvent(new ScrollEvent(ScrollEvent.SCROLL, 10, 10, 10, 10, false, false, false, false, false, false,
                    0, -40, 0, -40, ScrollEvent.HorizontalTextScrollUnits.NONE, 0, ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null)));
        }
        long white = canvasPixels(255, 255, 255);
        assertTrue(white < canvas.getWidth() * canvas.getHeight());
        run(() -> {
            canvas.fireEvent(new MouseEvent(MouseEvent.MOUSE_PRESSED, 100, 100, 100, 100, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            canvas.fireEvent(new MouseEvent(MouseEvent.MOUSE_DRAGGED, 350, 120, 350, 120, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
        });
        // An equal white count after the 250 by 20 pixel drag shows that the picture moved as a
        // whole.
        assertEquals(white, canvasPixels(255, 255, 255));
    }

    /**
     * New and Close ask whether to save. Cancel keeps everything, a failed save keeps the
     * situation and the window, and Discard replaces the situation or closes the window.
     */
    @Test
    void newSaveOpenAndCloseAskAndKeepTheData() throws Exception {
        // A company name is typed so that the situation holds data for the later save and open to
        // keep.
        type(node("tbCompany"), "ACME");
        DordadexSituationFX first = situation();

        // The menu item is fired through Fx.fireLater while the test waits for the question dialog
        // with Fx.waitForDialog.
        Fx.fireLater(() -> Fx.menuItem(menuBar(), "New").fire());
        Stage question = Fx.waitForDialog();
        // The ternary yields null when the dialog's root is not a DialogPane, which makes the
        // comparison fail instead of throwing a cast error.
        assertEquals(List.of("Save", "Discard", "Cancel"), question.getScene().getRoot() instanceof javafx.scene.control.DialogPane
                ? Fx.dialogPane(question).getButtonTypes().stream().map(buttonType -> buttonType.getText()).collect(Collectors.toList()) : null);
        Fx.press(question, "Cancel");
        assertSame(first, situation());

        // a save that fails keeps the situation and the window
        first.setFile(tempDir.resolve("missing/situation.dordadex").toFile());
        Fx.fireLater(() -> Fx.menuItem(menuBar(), "New").fire());
        Fx.press(Fx.waitForDialog(), "Save");
        // The dialog that follows the failed save is closed, and the original situation object is
        // still in place.
        run(Fx.waitForDialog()::close);
        assertSame(first, situation());
        Fx.fireLater(() -> Fx.menuItem(menuBar(), "Close").fire());
        Fx.press(Fx.waitForDialog(), "Save");
        run(Fx.waitForDialog()::close);
        assertTrue(stage.isShowing());

        File file = tempDir.resolve("situation.dordadex").toFile();
        first.setFile(file);
        // Save is fired directly, with no dialog awaited, since a file is set, and the reader gets
        // the company back from that file.
        run(() -> Fx.menuItem(menuBar(), "Save").fire());
        assertEquals("ACME", DordadexReader.readFile(file).getCompany());

        Fx.fireLater(() -> Fx.menuItem(menuBar(), "New").fire());
        Fx.press(Fx.waitForDialog(), "Discard");
        // Discard installs a new situation, whose company field has null text.
        assertNotSame(first, situation());
        assertTrue(((TextField) node("tbCompany")).getText() == null);

        // what File, Open does with the chosen file
        run(() -> {
            try {
                DordadexToolFX.getInstance().setDordadexSituationFX(DordadexReader.readFile(file));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // reload refreshes the window from the newly set situation, so the company field shows
            // the saved name again.
            DordadexToolFX.getInstance().reload();
        });
        settle();
        assertEquals("ACME", ((TextField) node("tbCompany")).getText());

        Fx.fireLater(() -> Fx.menuItem(menuBar(), "Close").fire());
        // Close followed by Cancel keeps the window; only Discard hides it.
        Fx.press(Fx.waitForDialog(), "Cancel");
        assertTrue(stage.isShowing());
        Fx.fireLater(() -> Fx.menuItem(menuBar(), "Close").fire());
        Fx.press(Fx.waitForDialog(), "Discard");
        assertFalse(stage.isShowing());
    }

    /**
     * The report needs a situation type. Without one, the dimension sheet shows no image and
     * Create PDF warns. With one, it writes a PDF holding the typed data, the fan, the warnings,
     * the corrections and the embedded drawing.
     */
    @Test
    void pdfReportNeedsATypeAndHoldsDataDrawingWarningsAndCorrections() throws Exception {
        run(() -> situation().setType(null));
        javafx.scene.web.WebEngine sheet = call(() -> ((javafx.scene.web.WebView) node("wvMeasurements")).getEngine());
        // Polls up to 50 times, 100 ms apart and so for at most about five seconds, until the
        // sheet has a document with no img elements.
        for (int i = 0; i < 50 && call(() -> sheet.getDocument() == null || sheet.getDocument().getElementsByTagName("img").getLength() > 0); i++) {
            Thread.sleep(100);
        }
        assertEquals(0, call(() -> sheet.getDocument().getElementsByTagName("img").getLength()), "with no type the dimension sheet is a blank page");
        Fx.fireLater(() -> Fx.menuItem(menuBar(), "Create PDF...").fire());
        Stage warning = Fx.waitForDialog();
        assertEquals("Please select a situation type first.", Fx.dialogPane(warning).getContentText());
        run(warning::close);

        run(() -> ((RadioButton) node("rbSituationTypeTruck")).fire());
        type(node("tbCompany"), "ACME");
        chooseFittingFan();
        type(node("tbC"), "50");
        // C 50 causes the feed-through warning, and an override of 305 against A 300 gives a 305 −
        // 300 = 5.0 mm radiator correction.
        type(node("tbACorrection"), "305");
        type(node("tbH"), "33");
        File pdf = tempDir.resolve("report.pdf").toFile();
        Fx.fireLater(() -> Fx.menuItem(menuBar(), "Create PDF...").fire());
        Fx.saveInFileDialog("Create PDF", pdf);
        // Waits until the PDF path is handed over for opening, then two seconds more so that a
        // second opening would also be recorded before the count.
        Fx.waitForOpened(pdf.getAbsolutePath());
        Thread.sleep(2000);
        assertEquals(1, Fx.waitForOpened(pdf.getAbsolutePath()).lines().filter(pdf.getAbsolutePath()::equals).count(), "the PDF is opened once");

        String text = Fx.pdfText(pdf);
        assertTrue(text.contains("ACME"), text);
        assertTrue(text.contains("Truck"), text);
        assertTrue(text.contains("C162 Z20"), text);
        assertTrue(text.contains("The feed-through collides with the radiator."), text);
        assertTrue(text.contains("Displace the radiator by 5.0 mm"), text);
        assertTrue(text.contains("H 33 mm"), "the truck's own measurements");
        // The bytes are decoded as ISO-8859-1, which maps every byte to one character, so the
        // binary PDF can be searched for the /Image name.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1).contains("/Image"), "the drawing is embedded");
    }

    /**
     * The unit, the decimal separator, the address and the language change what the window shows
     * and are kept for a new preferences object or a restarted tool.
     */
    @Test
    void preferencesChangeUnitSeparatorAddressAndLanguageAndAreKept() throws Exception {
        type(node("tbA"), "254");
        run(PreferencesFrame::show);
        Scene preferences = PreferencesFrame.stage.getScene();
        ChoiceBox<de.synoto.common.fx.Unit> unit = lookup(preferences.getRoot(), "cbUnit");
        run(() -> {
            situation().setNumberOfBlades(8);
            situation().setX1(50.8);
            unit.setValue(UnitManager.getUnitByUnitSymbol("inch"));
        });
        // 254 mm shown in inches is 254 / 25.4 = 10.
        assertEquals("10", ((TextField) node("tbA")).getText());
        assertEquals("8", ((TextField) node("tbNumberOfBlades")).getText(), "a count is no length");
        // An x1 of 50.8 mm gives 50.8 / 25.4 = 2 in each of its three fields.
        assertEquals(List.of("2", "2", "2"), Arrays.asList(((TextField) node("tbX")).getText(), ((TextField) node("tbX1")).getText(),
                ((TextField) node("tbX1BoltCircle")).getText()), "x1 in the same unit in all its fields");
        assertTrue(call(() -> scene().getRoot().lookupAll(".label").stream()
                .anyMatch(label -> ((Label) label).getText().startsWith("A (flange to radiator) [inch]"))));

        ChoiceBox<Character> separator = lookup(preferences.getRoot(), "cbDecimalSeparator");
        run(() -> {
            separator.setValue(',');
            situation().setA(300);
        });
        // 300 mm is 300 / 25.4 = 11.81 inches, printed with the comma just chosen as the
        // separator.
        assertEquals("11,81", ((TextField) node("tbA")).getText());

        // Setting the address text is enough for it to be stored: a new preferences object reads
        // back the address, the inch unit and the comma.
        run(() -> ((javafx.scene.control.TextInputControl) lookup(preferences.getRoot(), "taCompanyBranchAddress")).setText("Branch North"));
        DordadexToolPreferences restarted = new DordadexToolPreferences();
        assertEquals("Branch North", restarted.getCompanyBranchAddress());
        assertEquals("inch", restarted.getUnit().getUnitSymbol());
        assertEquals(',', restarted.getDecimalSeparator());

        // Reset sets the unit back to millimetres.
        run(() -> preferences.getRoot().lookupAll(".button").stream()
                .filter(button -> ((Button) button).getText().equals("Reset")).findFirst().map(button -> (Button) button).get().fire());
        settle();
        assertEquals("mm", tool.getApplicationPreferences().getUnit().getUnitSymbol());

        ChoiceBox<com.dordadex.common.lang.Language> language = lookup(preferences.getRoot(), "cbLanguage");
        // Choosing German and closing the dialog retitles the tabs, so tab 1 reads Fahrzeug.
        run(() -> {
            language.setValue(LanguageBundle.getLanguageByString("de"));
            preferences.getRoot().lookupAll(".button").stream()
                    .filter(button -> ((Button) button).getText().equals("Close")).findFirst().map(button -> (Button) button).get().fire();
        });
        settle();
        assertEquals("Fahrzeug", call(() -> ((TabPane) node("tpTabs")).getTabs().get(1).getText()));

        // a restart comes up in the saved language
        LanguageBundle.setLanguage("en");
        // The bundle is set back to English first, so German on the new tool can only come from
        // the saved preferences.
        Stage restartedStage = Fx.start(new DordadexToolFX());
        assertEquals("Fahrzeug", call(() -> ((TabPane) lookup(restartedStage.getScene().getRoot(), "tpTabs")).getTabs().get(1).getText()));
        run(restartedStage::hide);
        // Stores English again so that the saved language does not stay German after this test.
        run(() -> tool.getApplicationPreferences().setApplicationLanguage(LanguageBundle.getLanguageByString("en")));
    }

    @Test
    void helpShowsTheVersionAndHandsAddressesToTheBrowser() throws Exception {
        run(() -> Fx.menuItem(menuBar(), "About this software").fire());
        // The About window is found among all showing windows by the version label it contains.
        Stage about = call(() -> javafx.stage.Window.getWindows().stream()
                .filter(window -> window.isShowing() && window.getScene().getRoot().lookup("#lblVersion") != null)
                .map(window -> (Stage) window).findFirst().get());
        assertEquals("Version 1.0.0", ((Label) about.getScene().getRoot().lookup("#lblVersion")).getText());

        // The About window's first button hands a web address over for opening, and
        // Fx.waitForOpened returns what was handed over.
        run(() -> ((Button) about.getScene().getRoot().lookup(".button")).fire());
        assertTrue(Fx.waitForOpened("https://fan-vendor.example").contains("https://fan-vendor.example"));
        run(about::close);

        run(() -> Fx.menuItem(menuBar(), "Contact us").fire());
        // Contact us hands over the address of a contact page.
        assertTrue(Fx.waitForOpened("/kontakt/anfrage").contains("https://fan-vendor.example/de/kontakt/anfrage"));
    }
}
