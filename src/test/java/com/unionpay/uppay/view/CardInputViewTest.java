/*
 * Drives the card screen of a PayActivity started for one transaction: it types into the number,
 * phone and code fields, presses next and reads the popup each press raises. submit returns the
 * popup's text, or an empty string when none showed, and closes it. Fields are checked in screen
 * order, and an error moves focus to the field at fault. The send-code button starts a countdown
 * thread, which tearDown stops so it does not run past the test.
 */
package com.unionpay.uppay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.server.PayServer;
import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.widget.PopupDialogTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The card screen PayActivity opens with: card number, phone, SMS code and agreement. */
@RunWith(RobolectricTestRunner.class)
public class CardInputViewTest {
    private PayRun run;
    private CardInputView card;
    private EditText number;
    private EditText phone;
    private EditText code;

    @Before
    public void setUp() {
        run = new PayRun("tn-card");
        card = (CardInputView) run.screen();
        // The three EditTexts are taken once from the screen's input boxes, and the tests type
        // into them directly.
        number = card.cardNumberInput.getEditText();
        phone = card.phoneInput.getEditText();
        code = card.verifyCodeInput.getEditText();
    }

    @After
    public void tearDown() throws InterruptedException {
        PayRun.stopCountdown(card);
    }

    /** Presses "next" and answers the popup's text, then closes it. */
    private String submit() {
        run.press(UIConstants.nextText);
        String shown = PayRun.dialog();
        // An empty text means no popup was shown, so there is nothing to close.
        if (shown.length() > 0) {
            run.press("确定");
        }
        return shown;
    }

    @Test
    public void typingGroupsTheNumberAndSubmitChecksEachFieldInTurn() throws Exception {
        // Typed one digit at a time, the number is regrouped after each digit and the cursor stays
        // at the end.
        for (char c : "6222021234567890127".toCharArray()) {
            number.append(String.valueOf(c));
        }
        assertEquals("6222 0212 3456 7890 127", number.getText().toString());
        assertEquals(number.length(), number.getSelectionEnd());
        // a pasted number too long for the field is cut to it
        number.setText("");
        // The field holds at most 19 digits, so the 20-digit paste keeps the first 19.
        PayRun.paste(number, "62220212345678901234");
        assertEquals("6222 0212 3456 7890 123", number.getText().toString());

        // the side button clears the number
        View clear = ReflectionHelpers.getField(card, "cardNumberButton");
        clear.performClick();
        assertEquals("", number.getText().toString());
        phone.requestFocus();
        // an empty field only takes the focus
        assertEquals("", submit());
        // Focus moves from the phone to the empty number field, and no popup appears.
        assertTrue(number.isFocused());

        // Ending in 7 fails the check digit; the same number ending in 8 passes below.
        number.setText("6222021234567890127");
        assertEquals(UIConstants.invalidCardMessage + " 确定", submit());
        assertTrue(number.isFocused());
        number.setText("6222021234567890128");
        // This 10-digit phone is refused, and the focus moves to it.
        phone.setText("2380013800");
        assertEquals(UIConstants.invalidPhoneMessage + " 确定", submit());
        assertTrue(phone.isFocused());
        phone.setText("13800138000");
        // A 3-digit code is refused.
        code.setText("123");
        assertEquals(UIConstants.invalidVerifyCodeMessage + " 确定", submit());
        assertTrue(code.isFocused());
        // getCode yields a code the check accepts, so only the unchecked agreement is left to
        // refuse.
        code.setText(run.getCode(card));
        assertEquals(UIConstants.agreementRequiredMessage + " 确定", submit());

        // a valid form runs CardCheckTask: the server takes the debit card and asks for its PIN
        card.agreementBox.setChecked(true);
        // Releasing Enter on the card screen submits just as next does.
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        PayRun.idle();
        assertEquals("", PayRun.dialog());
        assertTrue(run.screen() instanceof PasswordView);
        // The checked phone number is stored in the shared model's user info.
        assertEquals("13800138000", card.payModel.userInfo.getPhoneNumber());
    }

    @Test
    public void getCodeSendsTheRequestAndCountsDown() throws InterruptedException {
        // A 10-digit phone: the send-code button checks it and shows the invalid-phone popup.
        phone.setText("1380013800");
        card.sendCodeButton.performClick();
        PayRun.idle();
        assertEquals(UIConstants.invalidPhoneMessage + " 确定", PayRun.dialog());
        run.press("确定");
        assertTrue(phone.isFocused());

        phone.setText("13800138000");
        card.sendCodeButton.performClick();
        PayRun.idle();
        // With a valid phone, the server records a six-digit code for it, and the button stays
        // disabled while the countdown runs.
        assertTrue(PayServer.lastSmsCode("13800138000").matches("\\d{6}"));
        assertFalse(card.sendCodeButton.isEnabled());
        // the countdown thread posts its first second
        for (int i = 0; i < 200 && !PopupDialogTest.texts(card.sendCodeButton).endsWith("重发"); i++) {
            // Waits up to 200 rounds of 10 ms for the thread's first post, idling the looper each
            // round so the post runs.
            Thread.sleep(10);
            PayRun.idle();
        }
        // Either 60 or 59, depending on whether a tick passed before the check.
        assertTrue(PopupDialogTest.texts(card.sendCodeButton).matches("(60|59)秒后重发"));
    }
}
