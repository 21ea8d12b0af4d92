/*
 * Builds the card form from a JSON array of fields and checks how it reports progress and its
 * result. Each entry becomes an InputBox child whose hint is the label. Every edit calls
 * setConfirmEnabled: the last value is true while the mobile field is empty and false once it is
 * filled. After finishInput, getResult gives either the fields as JSON members or the error for
 * the first bad field.
 */
package com.unionpay.mpay_2.upview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.unionpay.uppay.widget.InputBox;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The mobile-pay card form that the server's cardForm JSON describes. */
@RunWith(RobolectricTestRunner.class)
public class CardFormTest {
    /**
     * Children follow the array's order, and each is an InputBox whose text field this returns.
     */
    private static EditText field(CardInputView form, int i) {
        return ((InputBox) form.getChildAt(i)).getEditText();
    }

    @Test
    public void cardFormGivesJsonMembersOrTheFirstError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> incomplete = new ArrayList<Boolean>();
        CardInputView form = new CardInputView(activity, new JSONArray("[{\"name\":\"pan\",\"label\":\"银行卡号\"},"
                + "{\"name\":\"expire\",\"label\":\"有效期\"},{\"name\":\"mobile\",\"label\":\"手机号\"}]"),
                new CardInputCallback() {
                    public void setConfirmEnabled(boolean b) {
                        incomplete.add(b);
                    }
                });
        // build creates one child per JSON entry.
        form.build();
        assertEquals(3, form.getChildCount());
        assertEquals("手机号", field(form, 2).getHint().toString());
        assertFalse(form.isFilled());

        field(form, 0).setText("6222020200112233446");
        // The card number is shown in groups of four, while the result and getFieldValue use the
        // bare digits.
        assertEquals("6222 0202 0011 2233 446", field(form, 0).getText().toString());
        field(form, 1).setText("1228");
        assertEquals(Boolean.TRUE, incomplete.get(incomplete.size() - 1));
        field(form, 2).setText("13800138000");
        assertEquals(Boolean.FALSE, incomplete.get(incomplete.size() - 1));
        form.finishInput();
        InputResult result = form.getResult();
        assertTrue(result.isValid());
        // Members in the array's order, without the enclosing braces.
        assertEquals("\"pan\":\"6222020200112233446\",\"expire\":\"1228\",\"mobile\":\"13800138000\"", result.value);
        assertEquals("6222020200112233446", form.getFieldValue("pan"));

        // a number that fails the Luhn check, then an empty field
        field(form, 0).setText("6222020200112233445");
        result = form.getResult();
        assertFalse(result.isValid());
        assertEquals("请输入正确的银行卡号", result.value);
        field(form, 0).setText("6222020200112233446");
        field(form, 2).setText("");
        // An empty field's error names it by its label.
        assertEquals("请输入手机号", form.getResult().value);
    }
}
