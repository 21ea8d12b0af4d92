/*
 * Runs the plug-in twice from a launcher activity through UPPayAssistEx.startPay: once cancelled
 * with the back button, once paid with an approved credit card. After each payment, PayRun hands
 * the activity's result back to the caller. The test then checks the text the engine recorded, and
 * tearDown clears PayServer's approval flag so the next test starts unpaid.
 */
package com.unionpay;

import static org.junit.Assert.assertEquals;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;
import com.unionpay.uppay.server.PayServer;
import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.view.PayRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The xface engine's payment: startPay opens the plug-in, and its result reaches the engine. */
@RunWith(RobolectricTestRunner.class)
public class UPPayAssistExTest {
    @After
    public void tearDown() {
        PayServer.setApprove(false);
    }

    @Test
    public void paymentResultReachesTheXfaceEngine() throws Exception {
        LaunchActivity launch = LaunchActivityStarter.start();
        assertEquals(0, UPPayAssistEx.startPay(launch, null, null, "tn-xface-back", "00"));
        PayRun run = PayRun.startedBy(launch);
        run.press(UIConstants.backText);
        run.returnResult();
        assertEquals("payResultCallBack cancel", PayRun.engineHeard());

        // The same launcher starts a second payment, so run is taken again from it instead of
        // reusing the finished one.
        UPPayAssistEx.startPay(launch, null, null, "tn-xface-paid", "00");
        run = PayRun.startedBy(launch).enterCard("6225881234567898", true);
        // Approval is switched on after the card step and before pay is pressed; tearDown turns it
        // off again.
        PayServer.setApprove(true);
        run.type("0528", "123");
        run.press(UIConstants.payText);
        run.returnResult();
        assertEquals("payResultCallBack success", PayRun.engineHeard());
    }
}
