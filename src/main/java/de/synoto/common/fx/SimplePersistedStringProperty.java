/*
 * Keeps a String setting in the properties file unchanged: the stored text and the property value
 * are the same string, so loading and saving need no conversion.
 */
package de.synoto.common.fx;

import com.dordadex.common.PropertiesFile;

/**
 * For String based values
 */
public class SimplePersistedStringProperty extends SimplePersistedProperty<String> {
    public SimplePersistedStringProperty(PropertiesFile properties, String persistedKey, String defaultValue) {
        super(properties, persistedKey, defaultValue);
    }

    @Override
    public String toPersistedString() {
        return this.get();
    }

    @Override
    public String fromPersistedString(String value) {
        return value;
    }
}
