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

  public PayPanel(Context paramContext)
  {
    super(paramContext);
    viewId = 3;
    applyStyle(payInfo.style);
  }

  protected final void buildLayout()
  {
    LinearLayout localLinearLayout = addForm();
    cardView = new CardInputView(context, payInfo.cardForm, null);
    cardView.build();
    localLinearLayout.addView(cardView);
    final CheckableRow localCheckableRow = CheckableRow.create(context, UIConstants.agreementText);
    extraView = new BaseWidget(context)
    {
      public boolean isValid()
      {
        return localCheckableRow.isChecked();
      }

      public String getErrorMessage()
      {
        return UIConstants.agreementRequiredMessage;
      }
    };
    extraView.addView(localCheckableRow);
    localLinearLayout.addView(extraView);
    addButton(localLinearLayout, UIConstants.payText, new ConfirmClickListener(this));
  }

  /** 卡信息已提交：记下付款所用的卡，等待应答 */
  static void submitPay(PayPanel paramPayPanel)
  {
    paramPayPanel.backEnabled = false;
    paramPayPanel.payInfo.cardMode = "0";
    paramPayPanel.payInfo.pan = paramPayPanel.cardView.getFieldValue("pan");
  }
}
