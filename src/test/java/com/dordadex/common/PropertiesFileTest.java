/*
 * Checks that PropertiesFile keeps key-value pairs in a file named by path. Values set and saved
 * are read back by a second instance built on the same name, and a name with no file behind it
 * gives an empty set.
 */
package com.dordadex.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Properties kept in a named file.
 */
class PropertiesFileTest {

    @TempDir
    Path tempDir;

    @Test
    void savedPropertiesAreLoadedAgain() throws Exception {
        String name = tempDir.resolve("preferences.properties").toString();
        PropertiesFile properties = new PropertiesFile(name);
        properties.setProperty("unit", "inch");
        properties.save();
        // A fresh instance is built here, so the value can only come from the saved file.
        assertEquals("inch", new PropertiesFile(name).getProperty("unit"));
    }

    @Test
    void missingFileStartsEmpty() throws Exception {
        assertTrue(new PropertiesFile(tempDir.resolve("missing.properties").toString()).isEmpty());
    }
}
