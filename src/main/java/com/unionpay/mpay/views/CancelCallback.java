/*
 * Listener for the exit prompt's negative button. It only closes the page's current dialog, so the
 * payment stays open.
 */
package com.unionpay.mpay.views;

import android.view.View;

/* 退出提示的“取消”：留在付款页 */
final class CancelCallback
  implements View.OnClickListener
{
  final PayAuthView owner;

  CancelCallback(PayAuthView payAuthView)
  {
    owner = payAuthView;
  }

  public final void onClick(View view)
  {
    owner.dialogs.dismiss();
  }
}
