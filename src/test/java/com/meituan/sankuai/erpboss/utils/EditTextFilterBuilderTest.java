/*
 * Feeds an EditText one key at a time through its Editable, so that each character passes the
 * range and length filters as typed input would, then checks the text that is left.
 */
package com.meituan.sankuai.erpboss.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditTextFilterBuilderTest {

    private static void type(EditText editText, String keys) {
        for (char c : keys.toCharArray()) {
            editText.getText().append(String.valueOf(c));
        }
    }

    @Test
    public void priceInputKeepsThreeWholeAndTwoFractionDigits() {
        EditText price = new EditText(RuntimeEnvironment.getApplication());
        price.setFilters(new EditTextFilterBuilder(price).addRangeFilter(3, 2).addMaxLengthFilter(6).build());

        // Each key is filtered on its own: 1, 2 and 3 are kept, 4 is refused, then ".56" is kept
        // and 7 and 8 are refused, which gives 123.56.
        type(price, "1234.5678");
        assertEquals("123.56", price.getText().toString());

        price.setText("");
        // A leading point gets a 0 placed before it and the second point is refused, so ".5."
        // leaves 0.5.
        type(price, ".5.");
        assertEquals("0.5", price.getText().toString());
    }
}
