/*
 * Builds comma-separated JSON member strings for pay requests. Each single value is escaped with
 * JSONObject.quote, while cardFields is inserted as raw members.
 */
package com.unionpay.mpay.views;

import com.unionpay.mpay.utils.ResourceUtils;

import org.json.JSONObject;

/*
 * 付款请求的 JSON 成员（不带花括号），由 PayEngine 拼进请求
 */
final class PayRequestBuilder {
  /** cardFields：卡的成员，如 "pan":"…","mobile":"…" */
  static String buildCardParams(String cardMode, String cardFields, String verifyMode, String verifyFlag)
  {
    // Example: mode "0", fields "pan":"6222", verify "1" and "x" give
    // "card_mode":"0","card":{"pan":"6222"},"verify_mode":"1","verify_flag":"x".
    return "\"card_mode\":" + JSONObject.quote(cardMode) + ",\"card\":{" + cardFields + "},\"verify_mode\":"
        + JSONObject.quote(verifyMode) + ",\"verify_flag\":" + JSONObject.quote(verifyFlag);
  }

  /** 已绑定的卡：按编号 */
  static String buildBoundCardParams(String cardMode, String cardId, String verifyMode, String verifyFlag)
  {
    return buildCardParams(cardMode, "\"id\":" + JSONObject.quote(cardId), verifyMode, verifyFlag);
  }

  static String buildActionParams(JSONObject action)
  {
    return "\"action\":" + JSONObject.quote(ResourceUtils.getString(action, "action"));
  }
}
