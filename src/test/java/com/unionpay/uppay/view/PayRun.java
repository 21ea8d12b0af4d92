package com.unionpay.uppay.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.server.PayServer;
import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.widget.PopupDialog;
import com.unionpay.uppay.widget.PopupDialogTest;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Starts PayActivity with the intent UPPayAssistEx.startPay sends, and plays the user. */
public final class PayRun {
    public final ActivityController<PayActivity> controller;
    public final PayActivity activity;
    public Activity caller;
    public ShadowActivity.IntentForResult started;

    /**
     * Builds the intent a caller's UPPayAssistEx.startPay sends, with the tn as "paydata" and
     * "ex_mode" "00".
     */
    public PayRun(String tn) {
        this(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("paydata", tn).putExtra("ex_mode", "00"));
    }

    /** Starts PayActivity with the intent a caller's UPPayAssistEx.startPay sent. */
    public PayRun(Intent intent) {
        // a task's request runs at once; its answer comes back on the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static server state is reset before the activity is built, so a setting from an earlier
        // test does not carry over into this run.
        PayServer.setApprove(false);
        // a fresh process: no dialog left over from an earlier payment
        PopupDialog.persistent = false;
        // This is cleared before setup(), because onCreate may already show a dialog and must not
        // find a stale one.
        ReflectionHelpers.setStaticField(PopupDialog.class, "currentDialog", null);
        // setup() runs create, start and resume, so the screen is built by the time the
        // constructor returns.
        controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        activity = controller.get();
    }

    /** The payment the caller's UPPayAssistEx.startPay asked for; hands its result back (returnResult). */
    public static PayRun startedBy(Activity caller) {
        // This takes the caller's next start-for-result off its queue, so a second call sees the
        // one after it. It is null, and this line throws, if the caller started nothing.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        PayRun run = new PayRun(started.intent);
        run.caller = caller;
        run.started = started;
        return run;
    }

    public void returnResult() {
        // The caller's request code is found by matching started.intent. idle() then runs whatever
        // the caller's result handling posted.
        shadowOf(caller).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
    }

    /** The last thing the caller's engine was told (log tag engine). */
    public static String engineHeard() {
        List<ShadowLog.LogItem> told = ShadowLog.getLogsForTag("engine");
        // This throws if nothing was logged under "engine".
        return told.get(told.size() - 1).msg;
    }

    public static void idle() {
        // This runs only tasks that are already due; it never advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public View screen() {
        // This is the view given to setContentView. It is null if none was set.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The texts of the dialog on screen, "" when none is showing. */
    public static String dialog() {
        // Only the latest dialog is seen, so an older dialog still showing behind a dismissed
        // newer one reads as "".
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? PopupDialogTest.texts(d.getWindow().getDecorView()) : "";
    }

    /** Presses the button labelled text, in the dialog on screen or else on the screen. */
    public void press(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A showing dialog wins over the screen, because it covers it.
        View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : screen();
        // Throws NullPointerException when no view carries exactly this text.
        PopupDialogTest.find(root, text).performClick();
        idle();
    }

    /** The screen's inputs, in order. */
    public List<EditText> inputs() {
        List<EditText> edits = new ArrayList<EditText>();
        collect(screen(), edits);
        return edits;
    }

    /** Types the texts into the screen's inputs, in order. */
    public void type(String... texts) {
        // This throws if there are more texts than inputs; inputs past the last text keep their
        // contents.
        for (int i = 0; i < texts.length; i++) {
            // The inputs are collected again for each text.
            inputs().get(i).setText(texts[i]);
        }
    }

    /** Pastes the text into the input from the clipboard, as its context menu's "paste" does. */
    public static void paste(EditText input, String text) {
        ((ClipboardManager) input.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
        // The text goes through the paste path and its handling, which a plain setText would skip.
        input.onTextContextMenuItem(android.R.id.paste);
    }

    /** What the screen's inputs hold, e.g. "[6222, 138, ]". */
    public String texts() {
        List<String> texts = new ArrayList<String>();
        for (EditText e : inputs()) {
            texts.add(e.getText().toString());
        }
        return texts.toString();
    }

    /**
     * This walks depth-first with a parent before its children, so the inputs come in layout
     * order.
     */
    private static void collect(View v, List<EditText> edits) {
        if (v instanceof EditText) {
            edits.add((EditText) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), edits);
        }
    }

    /** Asks for an SMS code on the card screen and answers the code the phone got. */
    public String getCode(CardInputView card) throws InterruptedException {
        card.sendCodeButton.performClick();
        // Runs the server's answer to the click before the countdown is stopped.
        idle();
        stopCountdown(card);
        // Looks up the code that was sent to the number now in the phone input.
        return PayServer.lastSmsCode(card.phoneInput.getEditText().getText().toString());
    }

    /** Fills the card screen with a fresh SMS code, agrees and presses "next". */
    public PayRun enterCard(String number, boolean rightCode) throws InterruptedException {
        CardInputView card = (CardInputView) screen();
        // Assumes the card number and the phone number are the first two inputs on the screen.
        type(number, "13800138000");
        String code = getCode(card);
        // The wrong code always differs from the right one: a right code of "000000" gives
        // "111111", any other gives "000000".
        String other = "000000".equals(code) ? "111111" : "000000";
        card.verifyCodeInput.getEditText().setText(rightCode ? code : other);
        card.agreementBox.setChecked(true);
        press(UIConstants.nextText);
        return this;
    }

    /** Ends the button's countdown: its thread would run 60 s while the clock stands still. */
    public static void stopCountdown(CardInputView card) throws InterruptedException {
        // This is null until a countdown has started.
        Thread countdown = ReflectionHelpers.getField(card.sendCodeButton, "thread");
        if (countdown != null) {
            countdown.interrupt();
            // join() waits until the thread has posted its end, and idle() then runs that end,
            // which re-enables the button.
            countdown.join();
            idle();
        }
    }

    public String result() {
        // Throws NullPointerException if the activity has set no result yet.
        return shadowOf(activity).getResultIntent().getStringExtra("pay_result");
    }
}
