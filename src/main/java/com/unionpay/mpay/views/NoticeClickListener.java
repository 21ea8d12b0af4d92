package com.unionpay.mpay.views;

import android.view.View;

/* “交易说明”：提示本次支付的说明 */
final class NoticeClickListener
  implements View.OnClickListener
{
  final PayAuthView owner;

  NoticeClickListener(PayAuthView paramPayAuthView)
  {
    owner = paramPayAuthView;
  }

  public final void onClick(View paramView)
  {
    owner.dialogs.showMessage(owner.payInfo.notice);
  }
}
