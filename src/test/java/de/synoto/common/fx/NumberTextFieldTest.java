/*
 * Checks the number fields of the shared FX library on their own, without a window. It covers
 * marking values outside their bounds, including when a bound changes later, a BigDecimal value
 * equal to its bound, conversion in both directions through a display unit, reformatting of typed
 * text, keeping the value when text does not parse, and the null value of an empty nullable field.
 */
package de.synoto.common.fx;

import static com.dordadex.Fx.run;
import static com.dordadex.Fx.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordadex.Fx;
import com.dordadex.common.lang.LanguageBundle;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Number fields: bounds, display unit, parsing and the empty value of nullable fields.
 */
class NumberTextFieldTest {

    @BeforeAll
    static void startToolkit() {
        Fx.startToolkit();
        Locale.setDefault(Locale.US);
        LanguageBundle.setLanguage("en");
    }

    @Test
    void valueOutsideItsBoundsIsMarked() throws Exception {
        // The lower bound is 0 and the upper bound is 10.
        DoubleNumberTextField field = Fx.call(() -> new DoubleNumberTextField(0.0, 10.0));
        type(field, "12");
        assertTrue(field.isErrorState());
        // A field in error shows this exact inline red background style.
        assertEquals("-fx-control-inner-background: #F00", field.getStyle());
        type(field, "7");
        assertFalse(field.isErrorState());
        // Lowering the maximum below the held 7 marks the field at once, with nothing typed.
        run(() -> field.setMax(5.0));
        assertTrue(field.isErrorState());

        // A null lower bound and an upper bound of 0.1; typing exactly 0.1 stays within the bound.
        BigDecimalNumberTextField decimal = Fx.call(() -> new BigDecimalNumberTextField(null, new BigDecimal("0.1")));
        type(decimal, "0.1");
        assertFalse(decimal.isErrorState(), "a typed value equal to the bound is within it");
    }

    @Test
    void displayUnitConvertsShownAndTypedValues() throws Exception {
        DoubleNumberTextField field = Fx.call(() -> new DoubleNumberTextField(null, null));
        run(() -> {
            field.setDisplayUnit(UnitManager.getUnitByUnitSymbol("inch"));
            // The number is kept in millimetres but shown in inches: 25.4 mm appears as 1.
            field.setNumber(25.4);
        });
        assertEquals("1", field.getText());
        type(field, "2");
        // Typed text is read in the display unit: 2 inches × 25.4 = 50.8 mm.
        assertEquals(50.8, field.getNumber(), 1e-3);
        type(field, "2.00");
        // Even when the number stays the same, the typed "2.00" is replaced by its formatted form
        // "2".
        assertEquals("2", field.getText(), "an unchanged value is formatted too");
        type(field, "two");
        assertEquals("2", field.getText(), "text that does not parse keeps the value");
    }

    @Test
    void emptyNullableFieldHoldsNoValue() throws Exception {
        NullableDoubleNumberTextField field = Fx.call(NullableDoubleNumberTextField::new);
        type(field, "3.5");
        assertEquals(3.5, field.getNumber());
        type(field, "");
        // Clearing the text gives a null number and leaves the text empty.
        assertNull(field.getNumber());
        assertEquals("", field.getText());
    }
}
