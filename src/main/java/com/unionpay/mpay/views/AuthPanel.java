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

  public AuthPanel(Context paramContext)
  {
    super(paramContext);
    viewId = 6;
    applyStyle(payInfo.style);
  }

  protected final void buildLayout()
  {
    JSONObject localJSONObject = payInfo.verifyInfo;
    LinearLayout localLinearLayout = addForm();
    cardView = new CardInputView(context, localJSONObject.optJSONArray("form"), null);
    cardView.build();
    localLinearLayout.addView(cardView);
    if (localJSONObject.optBoolean("sms"))
    {
      codeView = new InputWidget(context, UIConstants.verifyCodeHint, 6, InputType.TYPE_CLASS_NUMBER,
          UIConstants.invalidVerifyCodeMessage);
      localLinearLayout.addView(codeView);
      addButton(localLinearLayout, UIConstants.getVerifyCodeText, new ResendClickListener(this));
    }
    if (localJSONObject.optBoolean("pin"))
    {
      pinView = new InputWidget(context, UIConstants.passwordHint, 6,
          InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, LanguageStrings.instance.invalidPinMessage);
      localLinearLayout.addView(pinView);
    }
    if ((payInfo.bindInfo != null) && (payInfo.bindInfo.length() > 0))
    {
      TextView localTextView = new TextView(context);
      localTextView.setText(payInfo.bindInfo);
      localLinearLayout.addView(localTextView);
      bindData = localJSONObject.optJSONObject("bind_action");
    }
    addButton(localLinearLayout, UIConstants.payText, new AuthClickListener(this));
    addButton(localLinearLayout, LanguageStrings.instance.resetText, new ResetClickListener(this));
  }

  /** 以绑卡动作付款 */
  static void sendBind(AuthPanel paramAuthPanel, JSONObject paramBindData, String paramString)
  {
    paramAuthPanel.send(paramBindData, paramString);
  }

  static void sendAuth(AuthPanel paramAuthPanel, String paramString)
  {
    paramAuthPanel.send(paramAuthPanel.payInfo.payAction, paramString);
  }

  /** 再次请求付款，卡的成员是表单的成员加上验证码和密码 */
  private void send(JSONObject paramAction, String paramString)
  {
    backEnabled = false;
    StringBuilder localStringBuilder = new StringBuilder(paramString);
    addMember(localStringBuilder, "sms", codeView);
    addMember(localStringBuilder, "pin", pinView);
    engine.pay(PayRequestBuilder.buildActionParams(paramAction), PayRequestBuilder.buildCardParams(payInfo.cardMode,
        localStringBuilder.toString(), payInfo.verifyMode, payInfo.verifyFlag));
  }

  private static void addMember(StringBuilder paramStringBuilder, String paramName, InputWidget paramInputWidget)
  {
    if (paramInputWidget != null)
      paramStringBuilder.append(paramStringBuilder.length() > 0 ? "," : "").append(JSONObject.quote(paramName))
          .append(':').append(JSONObject.quote(paramInputWidget.getText()));
  }

  /** 清空表单、验证码和密码 */
  static void resetInput(AuthPanel paramAuthPanel)
  {
    paramAuthPanel.cardView.build();
    if (paramAuthPanel.codeView != null)
      paramAuthPanel.codeView.clear();
    if (paramAuthPanel.pinView != null)
      paramAuthPanel.pinView.clear();
  }
}
