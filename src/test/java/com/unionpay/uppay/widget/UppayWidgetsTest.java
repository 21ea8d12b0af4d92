/*
 * Drives the plug-in's widgets one at a time, each built on a fresh Activity. setUp takes the
 * PayModel that ModelProvider holds for that Activity. Tests write its card, order and mode
 * fields, then check what a widget shows from them. The countdown test runs the button's own
 * thread in real time and drains the main looper by hand so its posted updates reach the label.
 */
package com.unionpay.uppay.widget;

import static com.unionpay.uppay.widget.PopupDialogTest.find;
import static com.unionpay.uppay.widget.PopupDialogTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unionpay.uppay.model.AppInfo;
import com.unionpay.uppay.model.PayModel;
import com.unionpay.uppay.util.ModelProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The plug-in's widgets, each in an Activity that holds one payment session. */
@RunWith(RobolectricTestRunner.class)
public class UppayWidgetsTest {
    private Activity activity;
    private PayModel model;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        model = ModelProvider.getModel(activity);
    }

    @Test
    public void countdownDisablesCountsDownAndRestores() throws Exception {
        CountdownButton button = new CountdownButton(activity, "获取验证码", null);
        button.setLabelColor(Color.BLUE);
        button.startCountdown("%d秒后重发");
        assertFalse(button.isEnabled());
        // Polls up to 200 times at 10 ms, about two seconds, until the thread has posted its first
        // countdown label.
        for (int i = 0; i < 200 && !button.textView.getText().toString().endsWith("重发"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Accepts any count from 50 to 69, so ticks that pass during the polling do not fail the
        // test.
        assertTrue(button.textView.getText().toString().matches("[56]\\d秒后重发"));
        assertEquals(0xFF6A6A6A, button.textView.getCurrentTextColor());

        // the thread ends early when interrupted and reports the end like a finished countdown
        Thread thread = button.thread;
        thread.interrupt();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        // After the interrupt the label, the colour set by setLabelColor and the enabled state all
        // return.
        assertEquals("获取验证码", button.textView.getText().toString());
        assertEquals(Color.BLUE, button.textView.getCurrentTextColor());
        assertTrue(button.isEnabled());
    }

    /** "+" for a done step, "-" for one to do. */
    private String steps(StepIndicator indicator) {
        // The colour of drawable 1038 marks a done step; every other background counts as to do,
        // and a background that is not a ColorDrawable throws.
        int done = ((ColorDrawable) model.drawables.get(1038)).getColor();
        ViewGroup row = (ViewGroup) indicator.getChildAt(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            sb.append(((ColorDrawable) row.getChildAt(i).getBackground()).getColor() == done ? '+' : '-');
        }
        return sb.toString();
    }

    @Test
    public void stepIndicatorMarksStepsByTheSessionsFlow() {
        StepIndicator indicator = new StepIndicator(activity, 20001);
        assertEquals("++-", steps(indicator));
        indicator.refresh(20005);
        assertEquals("+++", steps(indicator));

        model.mode.extendedFlow = true;
        indicator.refresh(20008);
        // With extendedFlow set the row has four cells, so the same refresh values mark different
        // steps than the three-cell row.
        assertEquals("++--", steps(indicator));
        indicator.refresh(20005);
        assertEquals("++++", steps(indicator));
    }

    @Test
    public void headerShowsTitleAndItsBackIconGoesBack() {
        HeaderLayout logoHeader = new HeaderLayout(activity, "银联手机支付", (byte) 0);
        logoHeader.setTitle("输入卡号");
        // The header built with the byte argument has two children, and its first child has no
        // click listener.
        assertEquals(2, logoHeader.getChildCount());
        assertEquals("输入卡号", ((TextView) logoHeader.findViewById(1000)).getText().toString());
        assertFalse(logoHeader.getChildAt(0).hasOnClickListeners());

        HeaderLayout header = new HeaderLayout(activity, "输入密码");
        // The header is attached as the content so that clicking its first child can finish this
        // Activity.
        activity.setContentView(header);
        header.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardDetailShowsTheSessionsCard() {
        model.card = new AppInfo.Card("招商银行", "6225880112345678", "CreditCard");
        model.orderInfo.merchantRemainingAmount = "100.00";
        CardDetailView detail = new CardDetailView(activity);
        detail.updateViewText();
        // Only the first and last four digits show: "6225880112345678" becomes "6225 **** ****
        // 5678", followed by the remaining amount.
        assertEquals("招商银行 信用卡 6225 **** **** 5678 剩余额度：100.00 更换", texts(detail));
        View arrow = ReflectionHelpers.getField(detail, "toggleButton");
        assertEquals(View.VISIBLE, arrow.getVisibility());
        detail.setToggleVisible(false);
        assertEquals(View.INVISIBLE, arrow.getVisibility());

        // a flow that shows the whole number, for an order without a remaining amount
        model.mode.showFullCardNumber = true;
        model.orderInfo.merchantRemainingAmount = null;
        CardDetailView full = new CardDetailView(activity);
        full.updateViewText();
        // A null remaining amount drops that part, and showFullCardNumber groups all sixteen
        // digits by four.
        assertEquals("招商银行 信用卡 6225 8801 1234 5678 更换", texts(full));
        // the log keeps the last four digits only
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("uppay")) {
            // The message is the log line itself, so a failure shows which line held the first
            // eight digits.
            assertFalse(item.msg, item.msg.contains("62258801"));
        }
    }

    @Test
    public void textListShowsFiveItemsAndAllAfterMore() {
        String[] banks = { "工商银行", "农业银行", "中国银行", "建设银行", "交通银行", "招商银行", "民生银行" };
        TextListLayout list = new TextListLayout(activity, "支持的银行", banks);
        // Seven banks show as the first five plus a "更多" entry.
        assertEquals("支持的银行 工商银行 农业银行 中国银行 建设银行 交通银行 更多", texts(list));

        find(list, "更多").performClick();
        // After "更多" is clicked, all seven banks are listed and the entry itself is gone, so find
        // returns null.
        assertEquals("支持的银行 工商银行 农业银行 中国银行 建设银行 交通银行 招商银行 民生银行", texts(list));
        assertNull(find(list, "更多"));
    }

    @Test
    public void touchingToggleOptionFlipsIt() {
        ToggleOption option = new ToggleOption(activity, "记住此卡");
        View text = option.getChildAt(0);
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A press alone flips nothing; each release flips the option, so two releases bring it
        // back to unchecked.
        assertFalse(option.checked);
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(option.checked);
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(option.checked);
    }
}
