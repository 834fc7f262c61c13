/*
 * Checks that MaskedEditText, built from a maskPattern attribute, inserts the pattern's dashes as
 * text is set or appended, stops at the pattern's length, and gives back from getRawText only the
 * typed characters.
 */
package com.meltarix.portal.ui.pgp.maskededittext;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;

import androidx.test.core.app.ApplicationProvider;

import de.melvovel.mobile.android.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The recovery code field lays what is typed into its mask and gives back only the typed code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskedEditTextTest {

    @Test
    public void typedCodeIsMaskedAndReadBackRaw() {
        // The pattern has three groups of five slots, so it takes 15 typed characters and places
        // dashes after the fifth and the tenth.
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maskPattern, "#####-#####-#####")
                .build();
        MaskedEditText field = new MaskedEditText(ApplicationProvider.getApplicationContext(), attributes);

        field.setText("abcde12");
        // Seven characters fill the first group and two slots of the second, so exactly one dash
        // is inserted.
        assertEquals("abcde-12", field.getText().toString());

        // Appending goes through the same mask: five more characters make twelve, which reaches
        // into the third group and adds the second dash.
        field.getText().append("345FG");
        assertEquals("abcde-12345-FG", field.getText().toString());
        assertEquals("abcde12345FG", field.getRawText());

        // a pasted code longer than the mask keeps what fits; separators typed along are dropped
        field.setText("ABCDE-12345-FGHIJ-67890");
        assertEquals("ABCDE-12345-FGHIJ", field.getText().toString());
        assertEquals("ABCDE12345FGHIJ", field.getRawText());
    }
}
