/*
 * Checks the situation model and its drawing without any window. Setters on DordadexSituationFX
 * are followed by checks of the values it derives, and a DordadexSituationDrawing built from a
 * situation is checked for the warning texts it reports. The drawing tests start from
 * fittingSituation, which gives no warnings, and change one or two measures to bring out a single
 * kind of warning. Language and locale are fixed once, since the assertions compare English
 * message texts and numbers printed with a decimal point.
 */
package com.dordadex.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.dimensiontool.DordadexSituationDrawing;
import com.dordadex.dimensiontool.DordadexWarning;
import com.dordadex.dimensiontool.FanManager;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules the dimension tool's jobs rest on: derived values of the situation and the drawing's
 * warnings.
 */
class SituationRulesTest {

    /**
     * Runs once before all tests, so every message and every number such as 10.0 is formatted in
     * English with a decimal point.
     */
    @BeforeAll
    static void english() {
        Locale.setDefault(Locale.US);
        LanguageBundle.setLanguage("en");
    }

    /**
     * A type change must leave only choices that are valid for the new type. Switching to truck
     * sets x1 back to 0, replaces the variator with belt and replaces the screw-thread fixation
     * with the bolt circle, while a drive type allowed for both types is kept.
     */
    @Test
    void typeChangeResetsXAndKeepsDriveAndFixationValid() {
        DordadexSituationFX situation = new DordadexSituationFX();
        situation.setDriveType(DriveType.VARIATOR);
        situation.setFixationType(FixationType.SCREW_THREAD);
        situation.setX1(5);
        situation.setType(Type.TRUCK);
        assertEquals(0.0, situation.getX1());
        assertEquals(DriveType.BELT, situation.getDriveType());
        assertEquals(FixationType.BOLT_CIRCLE, situation.getFixationType());

        situation.setDriveType(DriveType.OTHER);
        situation.setType(Type.HYDRAULIC_ELECTRIC);
        assertEquals(DriveType.OTHER, situation.getDriveType(), "a drive type valid for both stays");
    }

    @Test
    void overridesGiveCorrectionsInBothDirections() {
        DordadexSituationFX situation = new DordadexSituationFX();
        situation.setB1(40);
        situation.setC(100);
        // Overrides give 40 − 30 = 10 mm of obstacle displacement and 120 − 100 = 20 mm of shroud
        // lengthening, listed in that order.
        situation.setOverwriteB1(30.0);
        situation.setOverwriteC(120.0);
        assertEquals(List.of("Displace the engine-side obstacle by 10.0 mm towards the radiator.", "Lengthen the shroud by 20.0 mm."),
                situation.getCorrections());
        // With C's override equal to C, only the B1 correction is left.
        situation.setOverwriteC(100.0);
        assertEquals(1, situation.getCorrections().size(), "no difference, no correction");
    }

    @Test
    void tipClearanceAndFlangeDepthFollowFanAndOverrides() {
        DordadexSituationFX situation = new DordadexSituationFX();
        situation.setD(600);
        situation.setS(15);
        situation.setDordadexDiameter(580.0);
        // With flextips the reported clearance is 15.0, the value of S, not the (600 − 580) / 2 =
        // 10 that the diameter alone would leave.
        situation.setFlextips(true);
        assertEquals(15.0, situation.getCurrentTipClearance());

        situation.setA(300);
        situation.setC(100);
        // Fan 2 with A 300 and C 100 gives an optimal flange depth of 100. The effective depth
        // follows it until an override of 90 takes its place.
        situation.setDordadexFan(FanManager.getInstance().getDordadexFans().get(2));
        assertEquals(100.0, situation.getOptimalFlangeDepth());
        assertEquals(100.0, situation.getEffectiveFlangeDepth());
        situation.setOverwriteFlangeDepth(90.0);
        assertEquals(90.0, situation.getEffectiveFlangeDepth());
    }

    /**
     * A new drawing is built from the situation on each call, so every call reports the warnings
     * for the situation's current values.
     */
    private static List<String> warnings(DordadexSituationFX situation) {
        DordadexSituationDrawing drawing = new DordadexSituationDrawing(situation);
        return drawing.getWarnings().stream().map(DordadexWarning::getText).collect(Collectors.toList());
    }

    /**
     * D 600 with S 10 gives a shroud of 620 around fan 2. With its flange depth of 100 and
     * obstacles at 200 and 300, this drawing has no warnings.
     */
    private static DordadexSituationFX fittingSituation() {
        DordadexSituationFX situation = new DordadexSituationFX();
        situation.setA(300);
        situation.setC(100);
        situation.setD(600);
        situation.setS(10);
        situation.setB1(200);
        situation.setB2(300);
        situation.setDordadexFan(FanManager.getInstance().getDordadexFans().get(2));
        return situation;
    }

    @Test
    void drawingWarnsOfCollisionsAndCriticalDistances() {
        assertEquals(List.of(), warnings(fittingSituation()));

        DordadexSituationFX hub = fittingSituation();
        // A flange depth of 180, 80 mm past the optimal 100, brings the hub into the radiator.
        hub.setOverwriteFlangeDepth(180.0);
        assertTrue(warnings(hub).contains("The fan hub collides with the radiator."), warnings(hub).toString());

        DordadexSituationFX close = fittingSituation();
        // At a depth of 137 the feed-through stays 3 mm short of the radiator, and the fan sits
        // 137 − 100 = 37 mm from its optimal position.
        close.setOverwriteFlangeDepth(137.0);
        List<String> closeWarnings = warnings(close);
        assertTrue(closeWarnings.contains("The feed-through is only 3 mm away from the radiator."), closeWarnings.toString());
        assertTrue(closeWarnings.contains("The fan is 37 mm away from its optimal position. The flange is too deep."), closeWarnings.toString());

        DordadexSituationFX obstacle = fittingSituation();
        // Obstacles at 150 and 250 instead of 200 and 300 move into the blades' path.
        obstacle.setB1(150);
        obstacle.setB2(250);
        assertTrue(warnings(obstacle).contains("The fan blades collide with the engine-side obstacle."), warnings(obstacle).toString());
    }

    @Test
    void drawingWarnsOfDiametersOutsideFanAndShroud() {
        DordadexSituationFX large = fittingSituation();
        // 700 exceeds both the shroud's 620 and the fan's maximum of 650, so both warnings appear
        // together.
        large.setDordadexDiameter(700.0);
        assertTrue(warnings(large).containsAll(List.of("The fan diameter is larger than the shroud.",
                "The fan diameter is larger than the maximum of this fan, 650 mm.")), warnings(large).toString());

        DordadexSituationFX small = fittingSituation();
        // 450 lies below this fan's minimum of 500.
        small.setDordadexDiameter(450.0);
        assertTrue(warnings(small).contains("The fan diameter is smaller than the minimum of this fan, 500 mm."), warnings(small).toString());

        DordadexSituationFX flextips = fittingSituation();
        // 610 fits inside the 620 shroud, but the flextips still reach it. Without flextips the
        // fitting situation gives no such warning.
        flextips.setDordadexDiameter(610.0);
        flextips.setFlextips(true);
        assertTrue(warnings(flextips).contains("The flextips collide with the shroud."), warnings(flextips).toString());
        assertFalse(warnings(fittingSituation()).contains("The flextips collide with the shroud."));
    }
}
