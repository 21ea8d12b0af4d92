/*
 * Runs whole payments on PayActivity against PayServer, each starting from the card screen PayRun
 * opens for a transaction number. enterCard fills that screen and submits, and the server's answer
 * picks the next step: a PIN screen for a debit card, an expiry and CVN2 screen for a credit card,
 * or a wrong-code popup. Payments end unpaid unless setApprove(true) is called, which tearDown
 * undoes for the next test.
 */
package com.unionpay.uppay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.unionpay.uppay.model.PayModel;
import com.unionpay.uppay.server.PayServer;
import com.unionpay.uppay.util.ModelProvider;
import com.unionpay.uppay.util.UIConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Whole payments, from the card screen to the result PayActivity hands back. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    @After
    public void tearDown() {
        PayServer.setApprove(false);
    }

    @Test
    public void paymentFailsUnlessTheServerApproves() throws Exception {
        // debit card: PIN; unpaid by default, the error's OK ends the payment
        PayRun run = new PayRun("tn-debit").enterCard("6222021234567890128", true);
        assertTrue(run.screen() instanceof PasswordView);
        // Six digits on the PIN screen.
        run.type("123456");
        run.press(UIConstants.payText);
        // Approval is off, so the server answers with an unpaid error.
        assertEquals("支付未成功 确定", PayRun.dialog());
        run.press("确定");
        assertEquals("fail", run.result());
        // The popup's OK sets fail as the result and finishes the activity.
        assertTrue(run.activity.isFinishing());

        // credit card: expiry and CVN2; approved
        run = new PayRun("tn-credit").enterCard("6225881234567898", true);
        assertTrue(run.screen() instanceof CreditCardInfoView);
        // The expiry field comes first and takes the focus.
        assertTrue(run.inputs().get(0).isFocused());
        PayServer.setApprove(true);
        run.type("0528", "123");
        run.press(UIConstants.payText);
        assertEquals("success", run.result());
    }

    @Test
    public void backOnTheCardScreenCancels() {
        PayRun run = new PayRun("tn-back");
        // The page's model is taken before it finishes, so it can be compared after destroy.
        PayModel model = ModelProvider.getModel(run.activity);
        run.press(UIConstants.backText);
        assertEquals("cancel", run.result());
        assertTrue(run.activity.isFinishing());
        // the finished page's session, which holds its views, goes with it
        run.controller.pause().stop().destroy();
        // After destroy, getModel for the same activity gives a new model, because the old one
        // went with the page.
        assertNotSame(model, ModelProvider.getModel(run.activity));
    }

    @Test
    public void wrongCodeAsksAgainOnTheCardScreenAndACodeVerifiesOnce() throws Exception {
        // With false, enterCard ends on the server's wrong-code popup.
        PayRun run = new PayRun("tn-verify").enterCard("6222021234567890128", false);
        CardInputView card = (CardInputView) run.screen();
        assertEquals("短信验证码有误，已重新发送 确定", PayRun.dialog());
        run.press("确定");
        assertSame(card, run.screen());
        // Number and phone stay, the number still grouped; only the code field is emptied and
        // focused.
        assertEquals("[6222 0212 3456 7890 128, 13800138000, ]", run.texts());
        assertTrue(card.verifyCodeInput.getEditText().isFocused());

        // the code the server sent again passes, once: a later payment on the phone needs a new one
        String code = PayServer.lastSmsCode("13800138000");
        card.verifyCodeInput.getEditText().setText(code);
        run.press(UIConstants.nextText);
        // The resent code is accepted, and the PIN screen follows.
        assertTrue(run.screen() instanceof PasswordView);
        run = new PayRun("tn-reuse");
        // The same phone and code on a new payment: the server has spent the code and sends
        // another.
        run.type("6222021234567890128", "13800138000", code);
        ((CardInputView) run.screen()).agreementBox.setChecked(true);
        run.press(UIConstants.nextText);
        assertEquals("短信验证码有误，已重新发送 确定", PayRun.dialog());
    }

    @Test
    public void wrongCodeBeforeAnyCardScreenAsksAgainOnThePhoneVerifyScreen() throws Exception {
        // a flow whose first server answer asked for a code: no card screen was set up
        PayRun run = new PayRun("tn-verify");
        // Marking the card screen as never shown sends the wrong-code answer to the phone verify
        // screen instead.
        ModelProvider.getModel(run.activity).state.cardInputShown = false;
        run.enterCard("6222021234567890128", false);
        assertEquals("短信验证码有误，已重新发送 确定", PayRun.dialog());
        run.press("确定");
        VerifyCodeView verify = (VerifyCodeView) run.screen();
        // The verify screen has a phone field and a code field, and the phone number is kept.
        assertEquals("[13800138000, ]", run.texts());
        assertTrue(verify.verifyCodeInput.getEditText().isFocused());

        run.type("1380013800", "123456");
        run.press(UIConstants.nextText);
        // The phone is checked first: 10 digits are refused, and focus goes to the phone.
        assertEquals(UIConstants.invalidPhoneMessage + " 确定", PayRun.dialog());
        run.press("确定");
        assertTrue(verify.phoneInput.getEditText().isFocused());
        run.type("13800138000", "12345");
        run.press(UIConstants.nextText);
        // Then a 5-digit code is refused.
        assertEquals(UIConstants.invalidVerifyCodeMessage + " 确定", PayRun.dialog());
        run.press("确定");
        assertTrue(verify.verifyCodeInput.getEditText().isFocused());

        // the code the server sent again passes SmsVerifyTask
        run.type("13800138000", PayServer.lastSmsCode("13800138000"));
        run.press(UIConstants.nextText);
        assertTrue(run.screen() instanceof PasswordView);
    }

    @Test
    public void answerWaitsWhileThePaymentIsInTheBackground() throws Exception {
        PayRun run = new PayRun("tn-pause");
        run.type("4111111111111111", "13800138000", "123456");
        ((CardInputView) run.screen()).agreementBox.setChecked(true);
        // the server's answer is on its way when the user switches away
        com.unionpay.uppay.widget.PopupDialogTest.find(run.screen(), UIConstants.nextText).performClick();
        // The pause comes before idling, so the answer arrives while the page is in the
        // background.
        run.controller.pause();
        PayRun.idle();
        // No popup appears while the activity is paused.
        assertEquals("", PayRun.dialog());
        run.controller.resume();
        // Resuming shows the held error.
        assertEquals("暂不支持该卡，请换一张银联卡 确定", PayRun.dialog());
    }
}
