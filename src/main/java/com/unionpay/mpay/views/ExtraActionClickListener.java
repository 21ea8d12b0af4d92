/*
 * Opens page 3, which PayActivity.showPage builds as a new PayPanel with the other-card form and
 * the agreement.
 */
package com.unionpay.mpay.views;

import android.view.View;

/* 更多选择里的另一种付款方式（extraAction）：使用其他银行卡付款的页面 */
final class ExtraActionClickListener
  implements View.OnClickListener
{
  final PayAuthView owner;

  ExtraActionClickListener(PayAuthView payAuthView)
  {
    owner = payAuthView;
  }

  public final void onClick(View view)
  {
    owner.showPage(3);
  }
}
