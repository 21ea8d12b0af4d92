/*
 * Page 3 form for paying with another card. It holds a card form built from cardForm and an
 * agreement checkbox wrapped in a BaseWidget. submitPay stores card mode 0 and the entered pan in
 * payInfo and marks the page busy, but sends nothing itself.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.unionpay.mpay_2.upview.CardInputView;
import com.unionpay.mpay_2.upwidget.BaseWidget;
import com.unionpay.mpay_2.upwidget.CheckableRow;
import com.unionpay.uppay.util.UIConstants;

/*
 * 使用其他银行卡付款（页 3，更多选择里的 extraAction）：卡信息表单和用户协议，确认后提交卡信息
 */
public final class PayPanel extends BaseView
{
  CardInputView cardView = null;
  BaseWidget extraView = null;

  public PayPanel(Context context)
  {
    super(context);
    viewId = 3;
    applyStyle(payInfo.style);
  }

  protected final void buildLayout()
  {
    LinearLayout form = addForm();
    cardView = new CardInputView(context, payInfo.cardForm, null);
    cardView.build();
    form.addView(cardView);
    final CheckableRow agreementRow = CheckableRow.create(context, UIConstants.agreementText);
    // The anonymous widget lets the agreement be validated like any input. It is valid only when
    // the box is checked and otherwise reports agreementRequiredMessage.
    extraView = new BaseWidget(context)
    {
      public boolean isValid()
      {
        return agreementRow.isChecked();
      }

      public String getErrorMessage()
      {
        return UIConstants.agreementRequiredMessage;
      }
    };
    extraView.addView(agreementRow);
    form.addView(extraView);
    addButton(form, UIConstants.payText, new ConfirmClickListener(this));
  }

  /** 卡信息已提交：记下付款所用的卡，等待应答 */
  static void submitPay(PayPanel panel)
  {
    // PayEngine.onAnswer later sets this back to true.
    panel.backEnabled = false;
    panel.payInfo.cardMode = "0";
    panel.payInfo.pan = panel.cardView.getFieldValue("pan");
  }
}
