/*
 * Listener for the exit prompt's positive button. It closes the dialog and ends PayActivity, so
 * the caller receives pay_result cancel.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.uppay.PayActivity;

/* 退出提示的“确定”：取消支付 */
final class ConfirmCallback
  implements View.OnClickListener
{
  final PayAuthView owner;

  ConfirmCallback(PayAuthView payAuthView)
  {
    owner = payAuthView;
  }

  public final void onClick(View view)
  {
    owner.dialogs.dismiss();
    ((PayActivity)owner.context).finishWithResult("cancel");
  }
}
