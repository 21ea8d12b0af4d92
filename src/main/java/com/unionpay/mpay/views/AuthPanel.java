/*
 * Builds the verification page shown when a pay answer carries verify_info. The page holds a card
 * form built from the answer's form array, optional SMS-code and PIN inputs, and an optional bind
 * notice. The static helpers take the panel as an argument and route through send, which adds the
 * code and PIN to the form's card members. send then issues a pay request through PayEngine, and
 * the answer reaches BaseView.onResponse.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay_2.upview.CardInputView;
import com.unionpay.mpay_2.upwidget.InputWidget;
import com.unionpay.uppay.util.UIConstants;

import org.json.JSONObject;

/*
 * 验证页（页 6，付款应答要求验证时）：verifyInfo 的表单（如手机号）、短信验证码（可重发）和密码；
 * 有绑卡说明（bindInfo）时以绑卡动作付款，付款后卡即绑定到用户
 */
public final class AuthPanel extends BaseView
{
  CardInputView cardView = null;
  InputWidget codeView = null;
  InputWidget pinView = null;
  JSONObject bindData = null;

  public AuthPanel(Context context)
  {
    super(context);
    viewId = 6;
    // Must come last, because it runs buildLayout, which fills the fields above. Their null
    // initialisers have already run by this point, so they cannot overwrite what buildLayout
    // assigns.
    applyStyle(payInfo.style);
  }

  protected final void buildLayout()
  {
    JSONObject verifyInfo = payInfo.verifyInfo;
    LinearLayout form = addForm();
    cardView = new CardInputView(context, verifyInfo.optJSONArray("form"), null);
    cardView.build();
    form.addView(cardView);
    // optBoolean answers false when the key is absent. In that case codeView stays null and send
    // leaves out the sms member.
    if (verifyInfo.optBoolean("sms"))
    {
      codeView = new InputWidget(context, UIConstants.verifyCodeHint, 6, InputType.TYPE_CLASS_NUMBER,
          UIConstants.invalidVerifyCodeMessage);
      form.addView(codeView);
      addButton(form, UIConstants.getVerifyCodeText, new ResendClickListener(this));
    }
    if (verifyInfo.optBoolean("pin"))
    {
      pinView = new InputWidget(context, UIConstants.passwordHint, 6,
          InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, LanguageStrings.instance.invalidPinMessage);
      form.addView(pinView);
    }
    // When bind_info is missing, ResponseParser stores an empty string, not null, so the length
    // check is what hides the notice.
    if ((payInfo.bindInfo != null) && (payInfo.bindInfo.length() > 0))
    {
      TextView bindText = new TextView(context);
      bindText.setText(payInfo.bindInfo);
      form.addView(bindText);
      // optJSONObject gives null when bind_action is missing or is not an object.
      bindData = verifyInfo.optJSONObject("bind_action");
    }
    addButton(form, UIConstants.payText, new AuthClickListener(this));
    addButton(form, LanguageStrings.instance.resetText, new ResetClickListener(this));
  }

  /** 以绑卡动作付款 */
  static void sendBind(AuthPanel panel, JSONObject bindData, String cardFields)
  {
    panel.send(bindData, cardFields);
  }

  static void sendAuth(AuthPanel panel, String cardFields)
  {
    // Uses the pay_action received with the page data.
    panel.send(panel.payInfo.payAction, cardFields);
  }

  /** 再次请求付款，卡的成员是表单的成员加上验证码和密码 */
  private void send(JSONObject action, String cardFields)
  {
    // Marks a request as pending so the back key is ignored. PayEngine.onAnswer sets the flag back
    // to true.
    backEnabled = false;
    StringBuilder card = new StringBuilder(cardFields);
    addMember(card, "sms", codeView);
    addMember(card, "pin", pinView);
    engine.pay(PayRequestBuilder.buildActionParams(action), PayRequestBuilder.buildCardParams(payInfo.cardMode,
        card.toString(), payInfo.verifyMode, payInfo.verifyFlag));
  }

  private static void addMember(StringBuilder card, String name, InputWidget input)
  {
    // Example: "pan":"6222" with code 123456 becomes "pan":"6222","sms":"123456". The comma is
    // added only after existing content, so an empty form gives just "sms":"123456".
    if (input != null)
      card.append(card.length() > 0 ? "," : "").append(JSONObject.quote(name))
          .append(':').append(JSONObject.quote(input.getText()));
  }

  /** 清空表单、验证码和密码 */
  static void resetInput(AuthPanel panel)
  {
    // Rebuilding the card view is what clears the form. codeView and pinView are null when the
    // verify info had no sms or pin.
    panel.cardView.build();
    if (panel.codeView != null)
      panel.codeView.clear();
    if (panel.pinView != null)
      panel.pinView.clear();
  }
}
