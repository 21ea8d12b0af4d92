/*
 * Checks PopupDialog's four message layouts, its loading dialog and its deferred showing, with
 * each dialog hosted by a plain Robolectric Activity. setUp turns the static persistent flag on so
 * a dialog shows as soon as it is asked to. tearDown clears both persistent and currentDialog;
 * they are static, so a value left set would carry into the next test. The static helpers texts
 * and find let PayRun and UppayWidgetsTest read and press any view tree.
 */
package com.unionpay.uppay.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unionpay.uppay.util.UiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plug-in's dialogs, hosted by an Activity in the foreground (persistent) or the background. */
@RunWith(RobolectricTestRunner.class)
public class PopupDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupDialog.persistent = true;
    }

    @After
    public void tearDown() {
        PopupDialog.persistent = false;
        PopupDialog.currentDialog = null;
    }

    /** The non-empty texts under v, in order, joined by spaces. */
    public static String texts(View v) {
        // A TextView, including a Button, answers its own text whole, so its label comes out as
        // one piece.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                // Empty texts are dropped so no doubled spaces appear: children "卡号有误", "" and
                // "确定" give "卡号有误 确定".
                if (t.length() > 0) {
                    sb.append(sb.length() > 0 ? " " : "").append(t);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Searches depth first, parent before children, and returns the first TextView whose text
     * equals text exactly, or null when none does.
     */
    public static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void showsMessageChoiceLoadingAndTitledDialogs() {
        // One counter for positive and one for negative clicks; an array lets the lambdas change
        // them.
        final int[] clicks = new int[2];
        PopupDialog message = new PopupDialog(activity);
        message.showMessage("卡号有误");
        message.setPositiveListener(v -> clicks[0]++);
        assertTrue(message.isShowing());
        assertEquals("卡号有误 确定", texts(message.getWindow().getDecorView()));
        message.findViewById(10010).performClick();

        // a choice whose positive button is not the bold one swaps the buttons' colours
        PopupDialog choice = new PopupDialog(activity);
        choice.showChoice("继续支付？", "继续", "放弃", false);
        choice.setNegativeListener(v -> clicks[1]++);
        View root = choice.getWindow().getDecorView();
        assertEquals(UiConfig.secondaryTextColor, find(root, "继续").getCurrentTextColor());
        assertEquals(UiConfig.primaryTextColor, find(root, "放弃").getCurrentTextColor());
        // Pressing the negative button must reach only the negative listener, so each counter ends
        // at 1.
        find(root, "放弃").performClick();
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);

        PopupDialog loading = new PopupDialog(activity);
        loading.showLoading("正在支付");
        assertTrue(loading.isShowing());
        assertTrue(loading.findViewById(10047) instanceof ProgressBar);
        assertEquals("正在支付", texts(loading.getWindow().getDecorView()));

        PopupDialog titled = new PopupDialog(activity);
        titled.showTitledMessage("某商户");
        // A titled message reads head, merchant name, tail and the confirm button, in that order.
        assertEquals(UiConfig.titledMessageHead + " 某商户 " + UiConfig.titledMessageTail + " 确定",
                texts(titled.getWindow().getDecorView()));
        PopupDialog twoLine = new PopupDialog(activity);
        twoLine.showTwoLineMessage("某商户");
        assertEquals(UiConfig.inlineMessageHead + " 某商户 " + UiConfig.inlineMessageTail + " 确定",
                texts(twoLine.getWindow().getDecorView()));
    }

    @Test
    public void dialogWaitsWhileHostIsInBackground() {
        // With persistent off, showMessage keeps the dialog pending instead of showing it.
        PopupDialog.persistent = false;
        PopupDialog dialog = new PopupDialog(activity);
        dialog.showMessage("网络超时");
        assertFalse(dialog.isShowing());

        PopupDialog.persistent = true;
        // Once persistent is back on, showPendingDialog shows the held dialog, and dismissing it
        // clears currentDialog.
        PopupDialog.showPendingDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertEquals(null, PopupDialog.currentDialog);
    }
}
