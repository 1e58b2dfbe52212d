/*
 * Holds the tool's user settings (interface language, company branch address, length unit and
 * decimal separator), each as a JavaFX property keyed into one shared PropertiesFile loaded from
 * preferences.properties. Each typed property supplies its own conversion to and from a string. A
 * DecimalFormat property is derived from the decimal separator and is rebuilt whenever the
 * separator changes. The language property pushes its language code to LanguageBundle once at
 * construction and again on every later change.
 */
package com.dordadex.common;

import com.dordadex.common.lang.Language;
import com.dordadex.common.lang.LanguageBundle;

import de.synoto.common.fx.SimplePersistedProperty;
import de.synoto.common.fx.SimplePersistedStringProperty;
import de.synoto.common.fx.StaticsFx;
import de.synoto.common.fx.Unit;
import de.synoto.common.fx.UnitManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * Preferences persisted in <code>preferences.properties</code>
 */
public class DordadexToolPreferences {

    private static final Logger LOGGER = Logger.getLogger(DordadexToolPreferences.class.getName());
    private static final String PROPERTIES_FILENAME = "preferences.properties";
    

    /**
     * Shared store for every property below; each is constructed against this one instance, so it
     * must be assigned first.
     */
    private PropertiesFile properties;
    
    private SimplePersistedProperty<Language> applicationLanguage;

    private SimplePersistedStringProperty companyBranchAddress;

    private SimplePersistedProperty<Unit> unit;
    
    private SimplePersistedProperty<Character> decimalSeparator;
    
    private ObjectProperty<DecimalFormat> decimalFormat;
    
    public DordadexToolPreferences() {
        try {
            properties = new PropertiesFile(PROPERTIES_FILENAME);
        } catch (IOException e) {
            // A load failure is reported at SEVERE and construction continues with an empty store,
            // so every property starts from its default instead of the constructor throwing.
            StaticsFx.error(e, "Could not load pereferences.", getClass().getName(), Level.SEVERE);
            
            // incase the properties file could not be loaded, use an empty one
            properties = new PropertiesFile();
        }
        
        // The default is the language looked up in LanguageBundle from the system locale's
        // language code, for example "de" for a German locale; the value is written back as its
        // language code.
        applicationLanguage = new SimplePersistedProperty<Language>(
                properties
                , "applicationLanguage"
                , LanguageBundle.getLanguageByString(Locale.getDefault().getLanguage())
        ) {
            @Override
            public String toPersistedString() {
                return get().getLanguageCode();
            }

            @Override
            public Language fromPersistedString(String persistedString) {
                return LanguageBundle.getLanguageByString(persistedString);
            }
        };
        
        companyBranchAddress = new SimplePersistedStringProperty(
                properties
                , "companyBranchAddress"
                , "Example Company GmbH / E-Mail: sales@company.example / Fax: +49 000 00000-80 / Tel: +49 000 00000-0"
        );
        
        // The unit is written as its symbol and read back through UnitManager; "mm" gives the
        // default.
        unit = new SimplePersistedProperty<Unit>(
                properties
                , "unit"
                , UnitManager.getUnitByUnitSymbol("mm")
        ) {
            @Override
            public String toPersistedString() {
                return get().getUnitSymbol();
            }

            @Override
            public Unit fromPersistedString(String persistedString) {
                return UnitManager.getUnitByUnitSymbol(persistedString);
            }
        };
        
        // The default is the separator of the JVM's default locale, for example ',' for German or
        // '.' for US English.
        decimalSeparator = new SimplePersistedProperty<Character>(
                properties
                , "decimalSeparator"
                , DecimalFormatSymbols.getInstance().getDecimalSeparator()
        ) {
            @Override
            public String toPersistedString() {
                return String.valueOf(get());
            }

            @Override
            public Character fromPersistedString(String persistedString) {
                // Only the first character is read back, so "," yields ','; an empty string yields
                // null instead of throwing.
                return (persistedString.length() < 1) ? null : persistedString.toCharArray()[0];
            }
        };
        
        decimalFormat = new SimpleObjectProperty<DecimalFormat>();

        // Bound to the separator property, so the lambda reruns on each separator change and
        // getDecimalFormat always matches it; because it is bound, setting decimalFormat directly
        // throws.
        decimalFormatProperty().bind(
                Bindings.createObjectBinding(
                        () -> {
                            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.getDefault());
                            otherSymbols.setDecimalSeparator(getDecimalSeparator());
                            // Grouping takes the other of '.' and ',', so the two never coincide:
                            // with ',' as decimal separator 1234.5 formats as "1.234,5", with '.'
                            // as "1,234.5".
                            otherSymbols.setGroupingSeparator((getDecimalSeparator() == '.') ? ',' : '.');

                            // The pattern keeps at least one integer digit and at most two
                            // fraction digits, so with '.' as separator 3.456 becomes "3.46" and
                            // 2.0 becomes "2".
                            return new DecimalFormat("#,##0.##", otherSymbols);
                        }
                        , decimalSeparatorProperty()
                )
        );

        
        // when applicationLanguageProperty changes, then change language of LanguageBundle
        applicationLanguageProperty().addListener((observable, oldValue, newValue) -> {
            LanguageBundle.setLanguage(newValue.getLanguageCode());
        });

        // Listeners fire only on later changes, so the loaded or default language is pushed to
        // LanguageBundle here once.
        LanguageBundle.setLanguage(getApplicationLanguage().getLanguageCode());
    }

    /**
     * Reset language, company branch address and unit to their default values.
     */
    public void resetToDefaults() {
        // The decimal separator is not reset, so it and the derived decimal format keep their
        // current values.
        applicationLanguageProperty().resetToDefault();
        companyBranchAddressProperty().resetToDefault();
        unitProperty().resetToDefault();
    }
    
    
    
    /* Getters and Setters ******************************************************/

    /* Unit */
    public Unit getUnit() {
        return unit.get();
    }

    public SimplePersistedProperty<Unit> unitProperty() {
        return unit;
    }
    
    public void setUnit(Unit unit) {
        this.unit.set(unit);
    }

    /* CompanyBranch */
    public String getCompanyBranchAddress() {
        return companyBranchAddress.get();
    }

    public SimplePersistedStringProperty companyBranchAddressProperty() {
        return companyBranchAddress;
    }

    public void setCompanyBranchAddress(String companyBranchAddress) {
        this.companyBranchAddress.set(companyBranchAddress);
    }

    /* Application Language */
    public Language getApplicationLanguage() {
        return applicationLanguage.get();
    }

    public SimplePersistedProperty<Language> applicationLanguageProperty() {
        return applicationLanguage;
    }

    public void setApplicationLanguage(Language applicationLanguage) {
        this.applicationLanguage.set(applicationLanguage);
    }

    /* Decimal Separator */
    public Character getDecimalSeparator() {
        return decimalSeparator.get();
    }

    public SimplePersistedProperty<Character> decimalSeparatorProperty() {
        return decimalSeparator;
    }

    public void setDecimalSeparator(Character decimalSeparator) {
        this.decimalSeparator.set(decimalSeparator);
    }

    /* Decimal Format */
    public DecimalFormat getDecimalFormat() {
        return decimalFormat.get();
    }

    public ObjectProperty<DecimalFormat> decimalFormatProperty() {
        return decimalFormat;
    }
}
