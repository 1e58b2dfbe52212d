package de.synoto.common.fx;

import com.dordadex.common.PropertiesFile;

import java.io.IOException;
import java.util.logging.Level;

import javafx.beans.property.SimpleObjectProperty;

/**
 * ConveniencePropertyObject which is persisted into a {@link PropertiesFile}
 *
 * @param <T> Desired Type of the property
 */
public abstract class SimplePersistedProperty<T> extends SimpleObjectProperty<T> {

    private PropertiesFile properties;
    private String peristedKey;
    private T defaultValue;

    public SimplePersistedProperty(PropertiesFile properties, String persistedKey, T defaultValue) {
        this.properties = properties;
        this.peristedKey = persistedKey;
        this.defaultValue = defaultValue;

        // A stored value wins over the default; the default is only used when the key is absent
        // from the file.
        String loadedString = properties.getProperty(persistedKey, null);

        if (loadedString == null) {
            this.set(defaultValue);
        } else {
            this.set(fromPersistedString(loadedString));
        }

        // Registered after the initial set, so loading never writes back to the file; every later
        // change rewrites the key and saves the whole file.
        this.addListener((observable, oldValue, newValue) -> {
            properties.setProperty(persistedKey, toPersistedString());
            try {
                properties.save();
            } catch (IOException e) {
                // A failed save is reported to the user, but the in-memory value keeps the new
                // value.
                StaticsFx.error(e, "Could not save preferences.", this.getClass().getName(), Level.SEVERE);
            }
        });
    }

    /**
     * Reset the Property to default value
     */
    public void resetToDefault() {
        this.set(defaultValue);
    }

    /**
     * Method which describes how this object should be persisted as string
     * @return String representation of the object
     */
    public abstract String toPersistedString();

    /**
     * Method which describes how the object should be deserialized from string
     * @param value String representation of the object
     * @return Deserialized object
     */
    public abstract T fromPersistedString(String value);
}
