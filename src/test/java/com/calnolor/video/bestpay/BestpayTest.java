/*
 * Runs an engine payment order through Bestpay and the plug-in's pay screen on Robolectric. pay
 * starts the order, lets the pay screen build and return its result to Venus, and returns the
 * order table the plug-in received. The engine's final answer is read from the last "engine" log
 * entry, which has the form "nativeSendResult 7 3 <result>". A full order is signed and comes back
 * 0 unpaid or -1 once approved; a short order is padded with empty fields and comes back 1.
 */
package com.calnolor.video.bestpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bestpay.plugin.PayActivity;
import com.bestpay.plugin.Plugin;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.VenusActivityStarter;
import com.calnolor.video.VenusApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The engine orders a BestPay payment; the plug-in's answer goes back to the engine. */
@RunWith(RobolectricTestRunner.class)
public class BestpayTest {

    /**
     * Eighteen comma-separated fields; by position, index 4 (R1) becomes ORDERREQTRANSEQ, 13
     * USERIP, 14 PRODUCTID and 17 (01) BUSITYPE in the plug-in's table.
     */
    private static final String ORDER = "M1,S1,pwd,O1,R1,20130315120000,20130316120000,film,u1,100,100,0,"
            + "http://127.0.0.1/back,127.0.0.1,P1,KEY1,A1,01";

    private VenusActivity venus;

    /** Venus starts and, as the engine does for its plug-ins, installs the BestPay library into lib2/. */
    @Before
    public void startVenus() throws Exception {
        venus = VenusActivityStarter.start();
        File lib = new File(VenusApplication.appAbsPath + "lib2/bestpay/libbestpay.so");
        // The library is copied only when absent, so later tests reuse the copy made by the first
        // one.
        if (!lib.exists()) {
            lib.getParentFile().mkdirs();
            Files.copy(new File(System.getProperty("java.library.path"), "libbestpay.so").toPath(), lib.toPath());
        }
    }

    /** The engine's order; the device runs the pay screen and hands its result to Venus. Returns the plug-in's table. */
    private Hashtable<?, ?> pay(String data) {
        // 7 and 3 are the engine's identifiers for the order, and they are echoed back in
        // nativeSendResult.
        Bestpay.javaPayOrder(7, 3, data);
        ShadowActivity.IntentForResult started = shadowOf(venus).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(PayActivity.class, started.intent).create().get();
        // Hands the pay screen's result code and intent back to Venus as onActivityResult would
        // receive them; idling the looper then delivers the answer to the engine.
        shadowOf(venus).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The table the plug-in worked from travels as the Plugin.ORDER extra of the intent Venus
        // started.
        return (Hashtable<?, ?>) started.intent.getSerializableExtra(Plugin.ORDER);
    }

    private static String engine() {
        return ShadowLog.getLogsForTag("engine").get(ShadowLog.getLogsForTag("engine").size() - 1).msg;
    }

    @Test
    public void orderReachesThePluginSignedAndItsAnswerReachesTheEngine() {
        Hashtable<?, ?> order = pay(ORDER);
        assertEquals("CE2769AC7BD2742624790D0EDDFFAF9A", order.get("MAC"));
        assertEquals("R1", order.get("ORDERREQTRANSEQ"));
        assertEquals("127.0.0.1", order.get("USERIP"));
        assertEquals("P1", order.get("PRODUCTID"));
        assertEquals("01", order.get("BUSITYPE"));
        // Without approval the pay screen ends unpaid, which reaches the engine as result 0.
        assertEquals("nativeSendResult 7 3 0", engine()); // unpaid: cancelled

        Plugin.approveNext();
        pay(ORDER);
        // approveNext makes the next payment succeed, which reaches the engine as result -1.
        assertEquals("nativeSendResult 7 3 -1", engine());
    }

    @Test
    public void shortOrderIsPaddedWithEmptyFieldsAndFails() {
        // Only four fields are given, so O1 at index 3 maps to ORDERSEQ and every later key, such
        // as ORDERREQTRANSEQ or BUSITYPE, holds an empty string.
        Hashtable<?, ?> order = pay("M1,S1,pwd,O1");
        assertEquals("O1", order.get("ORDERSEQ"));
        assertEquals("", order.get("ORDERREQTRANSEQ"));
        assertEquals("", order.get("BUSITYPE"));
        assertEquals("nativeSendResult 7 3 1", engine());
    }
}
