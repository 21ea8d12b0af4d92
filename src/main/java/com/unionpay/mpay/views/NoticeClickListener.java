/*
 * Shows the notice from the page data in a message dialog. ResponseParser stores an empty string
 * when the answer has no notice.
 */
package com.unionpay.mpay.views;

import android.view.View;

/* “交易说明”：提示本次支付的说明 */
final class NoticeClickListener
  implements View.OnClickListener
{
  final PayAuthView owner;

  NoticeClickListener(PayAuthView payAuthView)
  {
    owner = payAuthView;
  }

  public final void onClick(View view)
  {
    owner.dialogs.showMessage(owner.payInfo.notice);
  }
}
