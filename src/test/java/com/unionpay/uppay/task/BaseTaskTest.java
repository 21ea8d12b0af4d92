/*
 * Feeds hand-made TaskResults to a CardCheckTask bound to a running PayActivity and checks which
 * screen each operation code brings up. answer builds a result from an Operation's code and a
 * message. handleOperation switches screens, while showErrorDialog shows the message with buttons
 * whose effect depends on the code. The tests read the screen, the inputs and the activity's
 * result through PayRun.
 */
package com.unionpay.uppay.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.unionpay.uppay.util.Operation;
import com.unionpay.uppay.util.UIStrings;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.CreditCardInfoView;
import com.unionpay.uppay.view.PasswordView;
import com.unionpay.uppay.view.PayRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's answers drive the payment: each operation code names the next screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {
    /**
     * A server answer with only a code and a message set.
     */
    private static TaskResult answer(Operation next, String message) {
        TaskResult result = new TaskResult();
        result.setCode(next.code);
        result.setMessage(message);
        return result;
    }

    @Test
    public void eachOperationOpensItsScreen() {
        PayRun run = new PayRun("tn-steps");
        // The task is made on the activity but not executed; the test calls its handlers directly.
        BaseTask task = new CardCheckTask(run.activity);
        CardInputView first = (CardInputView) run.screen();

        task.handleOperation(answer(Operation.OPERATION_INPUT_PASSWORD, null));
        assertTrue(run.screen() instanceof PasswordView);
        task.handleOperation(answer(Operation.OPERATION_INPUT_CREDITCARD_INFO, null));
        assertTrue(run.screen() instanceof CreditCardInfoView);
        task.handleOperation(answer(Operation.OPERATION_INPUT_PHONENUM, null));
        // The phone-number step goes back to the card screen PayActivity opened with, the same
        // instance and not a new one.
        assertSame(first, run.screen());

        // the card screen PayActivity opened with is set up: the server asking for the card number
        // clears it
        run.type("6222021234567890128", "13800138000", "123456");
        task.handleOperation(answer(Operation.OPERATION_INPUT_CARD_NUMBER, null));
        assertSame(first, run.screen());
        // Each of the three fields is empty afterwards.
        assertEquals("[, , ]", run.texts());

        task.handleOperation(answer(Operation.OPERATION_EXIT, null));
        // Exit ends the payment with fail and finishes the activity.
        assertEquals("fail", run.result());
        assertTrue(run.activity.isFinishing());
    }

    @Test
    public void errorAnswersShowTheirDialog() {
        // a refused card: OK goes back to the card number
        PayRun run = new PayRun("tn-errors");
        run.type("4111111111111111", "13800138000", "123456");
        ((CardInputView) run.screen()).focusInput(2);
        // This task runs for real; the server refuses the card, and idling delivers the answer.
        new CardCheckTask(run.activity).execute(new TaskParam("4111111111111111"));
        PayRun.idle();
        assertEquals("暂不支持该卡，请换一张银联卡 确定", PayRun.dialog());
        run.press(UIStrings.LABEL_CONFIRM);
        // OK clears all three fields and moves focus from the third field back to the card number.
        assertEquals("[, , ]", run.texts());
        assertTrue(run.inputs().get(0).isFocused());

        // amount limited: OK stays, cancel ends the payment
        BaseTask task = new CardCheckTask(run.activity);
        task.showErrorDialog(answer(Operation.OPERATION_PAYAMOUNT_LIMITED, "超过单笔支付限额"));
        assertEquals("超过单笔支付限额 确定 取消", PayRun.dialog());
        run.press(UIStrings.LABEL_CONFIRM);
        // OK on the limit dialog sets no result, so the payment goes on.
        assertEquals(null, shadowOf(run.activity).getResultIntent());
        task.showErrorDialog(answer(Operation.OPERATION_PAYAMOUNT_LIMITED, "超过单笔支付限额"));
        run.press(UIStrings.LABEL_CANCEL);
        assertEquals("fail", run.result());

        // upgrade: OK opens the upgrade page and ends the payment
        run = new PayRun("tn-upgrade");
        task = new CardCheckTask(run.activity);
        // The upgrade address is read from the task's model when OK is pressed.
        task.model.payResponse.upgradeURL = "http://upgrade.example/uppay.apk";
        task.showErrorDialog(answer(Operation.OPERATION_UPGRADE_EXIT, "请升级支付控件"));
        run.press(UIStrings.LABEL_CONFIRM);
        // OK starts a VIEW intent for that address, then ends the payment with fail.
        Intent view = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://upgrade.example/uppay.apk", view.getDataString());
        assertEquals("fail", run.result());
    }
}
