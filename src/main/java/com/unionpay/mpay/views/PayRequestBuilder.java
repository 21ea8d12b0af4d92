package com.unionpay.mpay.views;

import com.unionpay.mpay.utils.ResourceUtils;

import org.json.JSONObject;

/*
 * 付款请求的 JSON 成员（不带花括号），由 PayEngine 拼进请求
 */
final class PayRequestBuilder {
  /** cardFields：卡的成员，如 "pan":"…","mobile":"…" */
  static String buildCardParams(String paramCardMode, String paramCardFields, String paramVerifyMode, String paramVerifyFlag)
  {
    return "\"card_mode\":" + JSONObject.quote(paramCardMode) + ",\"card\":{" + paramCardFields + "},\"verify_mode\":"
        + JSONObject.quote(paramVerifyMode) + ",\"verify_flag\":" + JSONObject.quote(paramVerifyFlag);
  }

  /** 已绑定的卡：按编号 */
  static String buildBoundCardParams(String paramCardMode, String paramCardId, String paramVerifyMode, String paramVerifyFlag)
  {
    return buildCardParams(paramCardMode, "\"id\":" + JSONObject.quote(paramCardId), paramVerifyMode, paramVerifyFlag);
  }

  static String buildActionParams(JSONObject paramAction)
  {
    return "\"action\":" + JSONObject.quote(ResourceUtils.getString(paramAction, "action"));
  }
}
