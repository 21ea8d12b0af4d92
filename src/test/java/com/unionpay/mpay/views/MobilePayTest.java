/*
 * Drives the mobile-pay pages end to end against PayServer, whose payer, cards and approval are
 * set through static calls and reset after each test. start opens PayActivity with a SpId extra
 * and runs the main looper. The tests then read the shown view, type into its inputs and press
 * labelled buttons through PayRun. The flows lead from the card-entry page (PayAuthView) to the
 * code-and-PIN page (AuthPanel) and cover the card list, card deletion, the account and notice
 * pages, the back confirmation and the other-card page (PayPanel). One test also sends raw JSON
 * requests straight to the server.
 */
package com.unionpay.mpay.views;

import static com.unionpay.uppay.widget.PopupDialogTest.find;
import static com.unionpay.uppay.widget.PopupDialogTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.unionpay.UPPayAssistEx;
import com.unionpay.mpay_2.upview.listview.SingleSelectView;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.server.PayServer;
import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.view.PayRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mobile-pay pages PayActivity shows when the start data names a service provider (SpId). */
@RunWith(RobolectricTestRunner.class)
public class MobilePayTest {
    /**
     * The card number the pages accept; several tests also register it on the server under
     * different users.
     */
    private static final String CARD = "6222021234567890128";

    @After
    public void tearDown() {
        // Both settings outlive a test, so they are cleared before the next one.
        PayServer.setPayer(null);
        PayServer.setApprove(false);
    }

    /** A mobile payment for the user the server knows the device by (null: none). */
    private static PayRun start(String tn, String payer) {
        // Set before the activity is built so the first page already reflects this user's cards; a
        // null payer gives a page with no card list.
        PayServer.setPayer(payer);
        // paydata carries the transaction number and ex_mode the same "00" that startPay is given
        // in the first test.
        PayRun run = new PayRun(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("paydata", tn).putExtra("ex_mode", "00").putExtra("SpId", "sp"));
        // Runs posted work so the first page is on screen before the caller inspects it.
        PayRun.idle();
        return run;
    }

    /** Clicks the link row (or other widget) holding the text. */
    private static void click(PayRun run, String text) {
        ((View) find(run.screen(), text).getParent()).performClick();
        // find returns the text view, and its parent is the row that takes the click; idling lets
        // the page that click opens appear.
        PayRun.idle();
    }

    @Test
    public void newCardPaysThroughTheVerifyPage() {
        // A bare activity acts as the merchant app; startPay with SpId "sp" starts the mobile-pay
        // flow, and 0 is its accepted return.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, UPPayAssistEx.startPay(caller, "sp", null, "mp-new", "00"));
        PayRun run = PayRun.startedBy(caller);
        PayRun.idle();
        PayAuthView page = (PayAuthView) run.screen();
        assertEquals("银联手机支付", texts(page.titleLayout));
        // With no payer there is no card list: the content holds the notice link, the confirm
        // button, a more-options label and the account link.
        assertEquals("交易说明 确认付款 更多选择 使用银联账户付款", texts(page.contentLayout));
        assertEquals(2, run.inputs().size());
        // The first of the two inputs is the card number; a pasted 20-digit value is cut to 19
        // digits and grouped in fours, and the phone field stays empty.
        PayRun.paste(run.inputs().get(0), "62220212345678901234");
        assertEquals("[6222 0212 3456 7890 123, ]", run.texts());

        // This number ends in 0 where the accepted one ends in 8, so it fails the check digit and
        // the page shows the invalid-card message.
        run.type("6222021234567890120", "13800138000");
        run.press("确认付款");
        assertEquals(UIConstants.invalidCardMessage + " 确定", PayRun.dialog());
        run.press("确定");
        // a good number of another card scheme: the server's error
        run.type("4111111111111111", "13800138000");
        run.press("确认付款");
        assertEquals("暂不支持该卡，请换一张银联卡 确定", PayRun.dialog());
        run.press("确定");
        run.type(CARD, "13800138000");
        run.press("确认付款");

        // the server sent a code to the phone; the verify page checks the code, then the PIN
        assertTrue(run.screen() instanceof AuthPanel);
        // Pressing pay with the code field empty gives the invalid-code message.
        run.press(UIConstants.payText);
        assertEquals(UIConstants.invalidVerifyCodeMessage + " 确定", PayRun.dialog());
        run.press("确定");
        // A correct code with a 5-digit PIN: the page asks for six digits.
        run.type(PayServer.lastSmsCode("13800138000"), "12345");
        run.press(UIConstants.payText);
        assertEquals("请输入6位密码 确定", PayRun.dialog());
        run.press("确定");
        // Read again and kept, because the end of the test reuses this code.
        String code = PayServer.lastSmsCode("13800138000");
        run.type(code, "123456");
        run.press(UIConstants.payText);
        // Approval is off, so the payment ends with result fail.
        assertEquals("fail", run.result());

        // the code is used up: a listed card's payment, which sends none, does not take it
        PayServer.addCard("u1", 0, CARD);
        run = start("mp-again", "u1");
        run.press("确认付款");
        run.type("13800138000", code, "123456");
        run.press(UIConstants.payText);
        // The server refuses the spent code and says it has sent a new one.
        assertEquals("短信验证码有误，已重新发送 确定", PayRun.dialog());
    }

    @Test
    public void listedCardPaysByIdWhenBoundAndByNumberOtherwise() {
        PayServer.addCard("u2", 1, CARD);
        PayServer.addCard("u2", 0, "6225881234567898");
        PayRun run = start("mp-bound", "u2");
        // The list's second child holds one row per card in the order added; only the bound card
        // (flag 1) has the delete label, and each row shows the user and the last four digits.
        assertEquals("删除 u2 0128 u2 7898", texts(((PayAuthView) run.screen()).listView.getChildAt(1)));
        // a bound card needs no verify step: the result ends the payment, unpaid
        run.press("确认付款");
        assertEquals("fail", run.result());

        run = start("mp-unbound", "u2");
        SingleSelectView list = ((PayAuthView) run.screen()).listView;
        // The header click opens the list, and the second row's click then selects the unbound
        // card.
        list.getChildAt(0).performClick();
        ((ViewGroup) list.getChildAt(1)).getChildAt(1).performClick();
        run.press("确认付款");
        // paid by the number alone: the verify page asks for the phone too
        assertTrue(run.screen() instanceof AuthPanel);
        // The phone input comes first, and with code and PIN the page has three inputs, the same
        // three typed at the end of the first test.
        assertEquals("手机号", run.inputs().get(0).getHint());
        assertEquals(3, run.inputs().size());
    }

    @Test
    public void serverVerifiesAnUnboundCardByIdAndRefusesABadPhoneAndAnotherUsersCard() throws Exception {
        // requests the pages never send
        PayServer.setPayer("u8");
        // addCard returns the new card's id, which the raw requests below name.
        String unbound = PayServer.addCard("u8", 0, CARD);
        String others = PayServer.addCard("u9", 1, CARD);
        // card_mode 1 with an unbound card's id: the answer asks for verification.
        assertTrue(new JSONObject(PayServer.request("{\"cmd\":\"pay\",\"tn\":\"mp-id\",\"card_mode\":\"1\","
                + "\"card\":{\"id\":\"" + unbound + "\"}}")).has("verify_info"));
        // A 10-digit phone is refused with code 1.
        assertEquals("{\"code\":1}", PayServer.request("{\"cmd\":\"pay\",\"tn\":\"mp-id\","
                + "\"card\":{\"mobile\":\"1380013800\",\"sms\":\"\"}}"));
        // u8 may not delete a card registered to u9, so the answer is code 1 again.
        assertEquals("{\"code\":1}", PayServer.request("{\"cmd\":\"delete_card\",\"card_id\":\"" + others + "\"}"));
    }

    @Test
    public void deletingTheLastBoundCardSwitchesToCardInput() {
        PayServer.addCard("u3", 1, CARD);
        PayServer.addCard("u3", 1, "6225881234567898");
        PayRun run = start("mp-delete", "u3");
        PayAuthView page = (PayAuthView) run.screen();
        // The rows container is kept because its children change as cards are deleted.
        ViewGroup rows = (ViewGroup) page.listView.getChildAt(1);
        // The header click opens the list; each row's first child groups its icons, and that
        // group's first child is the delete control.
        page.listView.getChildAt(0).performClick();
        ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        PayRun.idle();
        // The first card's row is gone, and the remaining card, also bound, now shows the delete
        // label.
        assertEquals("删除 u3 7898", texts(rows));
        ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        PayRun.idle();
        // With no card left, the page switches back to card input with its two fields.
        assertEquals(2, run.inputs().size());
        // the server forgot both cards
        assertEquals("交易说明 确认付款 更多选择 使用银联账户付款", texts(((PayAuthView) start("mp-deleted", "u3").screen()).contentLayout));
    }

    @Test
    public void accountLinkShowsTheUserOrTheLoginRules() {
        PayRun run = start("mp-guest", null);
        // With no payer, the account page shows the login fields and a registration address.
        click(run, "使用银联账户付款");
        assertEquals("用户名或手机号 + 登录密码\nhttp://localhost/register", texts(run.screen()));
        // Back on the account page returns to the card page.
        run.activity.onBackPressed();
        assertTrue(run.screen() instanceof PayAuthView);

        PayServer.addCard("u4", 1, CARD);
        run = start("mp-user", "u4");
        click(run, "使用银联账户付款");
        // A known payer sees the user name and the bound card instead.
        assertEquals("u4\nu4 0128", texts(run.screen()));
    }

    @Test
    public void backAsksBeforeCancellingAndTheNoticeShows() {
        PayRun run = start("mp-cancel", null);
        run.press("交易说明");
        assertEquals("付款须验证银行预留手机号收到的短信验证码和银行卡密码 确定", PayRun.dialog());
        run.press("确定");
        run.activity.onBackPressed();
        assertEquals("提示\n确定要退出本次支付吗？ 确定 取消", PayRun.dialog());
        run.press("取消");
        // Cancel closes the popup, leaves no dialog text and keeps the payment running.
        assertEquals("", PayRun.dialog());
        assertFalse(run.activity.isFinishing());
        run.activity.onBackPressed();
        run.press("确定");
        // Confirming the popup ends the payment as cancel.
        assertEquals("cancel", run.result());
    }

    @Test
    public void verifyPageResendsResetsAndBindsTheCard() {
        PayRun run = start("mp-bind", "u6");
        run.type(CARD, "13900139000");
        run.press("确认付款");
        // u6 has no cards on the server, yet the verify page says the card will be bound to u6.
        assertEquals("付款后此卡将绑定到账户 u6", texts(find(run.screen(), "付款后此卡将绑定到账户 u6")));
        // The send-code button shows a popup saying the code was sent.
        run.press(UIConstants.getVerifyCodeText);
        assertEquals("短信验证码已发送 确定", PayRun.dialog());
        run.press("确定");
        run.type("123456", "654321");
        // Resetting clears both the code and the PIN fields.
        run.press("重新填写");
        assertEquals("[, ]", run.texts());

        run.type(PayServer.lastSmsCode("13900139000"), "123456");
        run.press(UIConstants.payText);
        assertEquals("fail", run.result());
        // A new payment for u6 lists the card first: paying bound it even though the result was
        // fail.
        assertEquals("u6 0128", texts(((PayAuthView) start("mp-bound-now", "u6").screen()).listView.getChildAt(0)));
    }

    @Test
    public void otherCardPageChecksTheFormAndAgreementThenSubmits() {
        PayServer.addCard("u7", 1, CARD);
        PayRun run = start("mp-other", "u7");
        // u7 has a bound card, so the other-card link opens PayPanel for a new number.
        click(run, "使用其他银行卡");
        PayPanel panel = (PayPanel) run.screen();
        // An empty form gives the card-number prompt.
        run.press(UIConstants.payText);
        assertEquals("请输入银行卡号 确定", PayRun.dialog());
        run.press("确定");
        run.type("6225881234567898", "13700137000");
        // The agreement starts checked; this click unchecks it, so pay is refused.
        find(panel, UIConstants.agreementText).performClick();
        run.press(UIConstants.payText);
        assertEquals(UIConstants.agreementRequiredMessage + " 确定", PayRun.dialog());
        run.press("确定");
        // Checked again, the form submits and the verify page follows.
        find(panel, UIConstants.agreementText).performClick();
        run.press(UIConstants.payText);
        assertTrue(run.screen() instanceof AuthPanel);
        // The panel kept the typed number in its payInfo.
        assertEquals("6225881234567898", panel.payInfo.pan);
    }
}
