/*
 * Checks that situations written by DordadexWriter read back through DordadexReader, that a file
 * with another version is refused, that an older serialized file is converted and that a file of
 * neither format fails. Each test writes its file into a temporary directory that JUnit removes
 * afterwards.
 */
package com.dordadex.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dordadex.common.legacy.DordadexSituation;
import com.dordadex.common.legacy.DordadexSituation._F;
import com.dordadex.dimensiontool.DordadexWriter;
import com.dordadex.dimensiontool.FanManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

/**
 * Situation files: what DordadexWriter writes and older, serialized files come back through
 * DordadexReader.
 */
class DordadexReaderTest {

    @TempDir
    Path tempDir;

    /**
     * The third entry of the fan table; assertSame in the tests expects the reader to return this
     * very object from the table, not a copy.
     */
    private final DordadexFan fan = FanManager.getInstance().getDordadexFans().get(2);

    @Test
    void writtenSituationIsReadBack() throws Exception {
        DordadexSituationFX situation = new DordadexSituationFX();
        // The type is set before x1 and the fixation type, so the values written are those left
        // after the type's listener has run.
        situation.setType(Type.TRUCK);
        situation.setX1(42.5);
        situation.setFixationType(FixationType.BOLT_CIRCLE);
        situation.setDate(LocalDate.of(2026, 3, 1));
        situation.setCompany("ACME");
        situation.setNumberOfBlades(9);
        situation.setFlextips(true);
        // Only B1 is overwritten, so overwriteA stays null and must read back as null.
        situation.setOverwriteB1(12.0);
        situation.setDordadexFan(fan);
        // The first cutout keeps its defaults, while the second differs in width, position and
        // type, so a mix-up of the two shows in the equals check.
        WingCutout first = new WingCutout();
        WingCutout second = new WingCutout();
        second.setWidth(15);
        second.setPosition(WingCutout.WingCutoutPosition.REAR_TOP);
        second.setType(WingCutout.WingCutoutType.RECTANGLE);
        situation.getWingCutoutSet().getWingCutouts().setAll(first, second);
        File file = tempDir.resolve("situation.dordadex").toFile();
        DordadexWriter.saveFile(situation, file);

        DordadexSituationFX read = DordadexReader.readFile(file);
        assertEquals(Type.TRUCK, read.getType());
        // Passes only because the reader applies "type" before x1; in the reverse order the type's
        // reset would overwrite 42.5.
        assertEquals(42.5, read.getX1(), "x1 survives the type's reset");
        assertEquals(LocalDate.of(2026, 3, 1), read.getDate());
        assertEquals("ACME", read.getCompany());
        assertNull(read.getContactName());
        assertEquals(9, read.getNumberOfBlades());
        assertEquals(true, read.isFlextips());
        assertNull(read.getOverwriteA());
        assertEquals(12.0, read.getOverwriteB1());
        assertSame(fan, read.getDordadexFan());
        assertEquals(2, read.getWingCutoutSet().getWingCutouts().size());
        assertEquals(true, read.getWingCutoutSet().getWingCutouts().get(1).equals(second));
        assertEquals(file, read.getFile());
    }

    @Test
    void anotherVersionIsRefused() throws Exception {
        File file = tempDir.resolve("future.dordadex").toFile();
        // A version the reader does not accept; the exception must carry the text "3" as written.
        Files.writeString(file.toPath(), "<dordadex version=\"3\"><properties/></dordadex>");
        UnsupportedVersionException refused = assertThrows(UnsupportedVersionException.class, () -> DordadexReader.readFile(file));
        assertEquals("3", refused.getVersion());
    }

    @Test
    void legacySituationFileIsConverted() throws Exception {
        DordadexSituation legacy = new DordadexSituation();
        legacy.setVariable(_F.A, 310.0);
        legacy.setVariable(_F.B1overwrite, 20.0);
        legacy.setVariable(_F.company, "ACME");
        // The engine RPM is stored as a string and must come back as the number 2100.0.
        legacy.setVariable(_F.engineRPM, "2100");
        legacy.setVariable(_F.numberOfBlades, 7);
        legacy.setVariable(_F.driveType, DordadexSituation._B.CRANK);
        legacy.setVariable(_F.fanType, DordadexSituation._A.BLOW);
        legacy.setVariable(_F.flextips, true);
        legacy.setVariable(_F.dordadexFan, fan);
        // A dimension left unset in the legacy class reads as 0.0, which the converted situation
        // keeps (C below).
        assertEquals(0.0, legacy.getFanDiameter(), "D's Integer zero where no fan diameter is set");
        File file = tempDir.resolve("old.dordadex").toFile();
        legacy.saveFile(file);

        DordadexSituationFX read = DordadexReader.readFile(file);
        assertEquals(310.0, read.getA());
        assertEquals(0.0, read.getC(), "the Integer zeros of the legacy class");
        assertEquals(20.0, read.getOverwriteB1());
        assertNull(read.getOverwriteA());
        assertEquals("ACME", read.getCompany());
        // Values never set in the legacy file leave the new situation's defaults, for example null
        // for the city and VOLTS_12 for the electrical type.
        assertNull(read.getCity(), "an empty legacy value leaves the default");
        assertEquals(2100.0, read.getEngineRPM());
        assertEquals(7, read.getNumberOfBlades());
        assertEquals(DriveType.CRANK, read.getDriveType());
        assertEquals(FanType.BLOW, read.getFanType());
        assertEquals(ElectricalType.VOLTS_12, read.getElectrical());
        assertEquals(true, read.isFlextips());
        assertSame(fan, read.getDordadexFan());
    }

    @Test
    void fileOfNeitherFormatFails() throws Exception {
        File file = tempDir.resolve("notes.txt").toFile();
        Files.writeString(file.toPath(), "just some notes");
        // Plain text is neither XML nor serialized, so the XML parser's SAXException reaches the
        // caller.
        assertThrows(SAXException.class, () -> DordadexReader.readFile(file));
    }
}
