/*
 * Reads server answers into the shared PaymentInfo. Both methods treat a missing code as 1 and
 * copy fields only when the code is 0. A failed answer therefore leaves earlier values untouched,
 * and its code is returned for BaseView.handleError or PayEngine.
 */
package com.unionpay.mpay_2.uputils;

import com.unionpay.mpay_v2.model.BankCard;
import com.unionpay.uppay.PaymentInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/*
 * 服务器应答：code 为 0 时把内容填进 PaymentInfo；返回 code（不是 0 即错误码）
 */
public final class ResponseParser {
    /** 付款的应答：要验证时的 verify_info（及绑卡说明 bind_info），或付款结果 result_info */
    public static int parsePayResult(PaymentInfo info, JSONObject answer) {
        int code = answer.optInt("code", 1);
        if (code == 0) {
            // On success these fields are overwritten, and they become null when absent, so values
            // from an earlier answer do not linger. bindInfo becomes an empty string instead.
            info.verifyInfo = answer.optJSONObject("verify_info");
            info.resultInfo = answer.optJSONObject("result_info");
            info.bindInfo = answer.optString("bind_info");
        }
        return code;
    }

    /** 用户的支付页面数据：标题、样式、动作、卡信息表单、说明、用户编号和卡 */
    public static int parseUserInfo(PaymentInfo info, JSONObject answer) {
        int code = answer.optInt("code", 1);
        if (code == 0) {
            info.title = answer.optString("title");
            info.style = answer.optJSONObject("style");
            info.payAction = answer.optJSONObject("pay_action");
            info.loginAction = answer.optJSONObject("login_action");
            info.extraAction = answer.optJSONObject("extra_action");
            info.cardForm = answer.optJSONArray("card_form");
            info.notice = answer.optString("notice");
            // The null default keeps a missing user id null rather than empty.
            info.userId = answer.optString("user_id", null);
            JSONArray cards = answer.optJSONArray("cards");
            // The list is replaced, not added to. A missing cards array gives an empty list.
            info.items = new ArrayList<Object>();
            for (int i = 0; cards != null && i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                // Each cards entry is expected to be a JSON object. Its missing fields become
                // empty strings or 0.
                info.items.add(new BankCard(card.optString("id"), card.optInt("type"), card.optString("bank"),
                        card.optString("holder"), card.optString("pan")));
            }
            // Selection resets to the first card even for an empty list. In that case
            // isCardInputMode still chooses the card form.
            info.selectedIndex = 0;
        }
        return code;
    }
}
