/*
 * On tap, hides the keyboard and then has AuthPanel reset its input.
 */
package com.unionpay.mpay.views;

import android.view.View;

final class ResetClickListener
  implements View.OnClickListener
{
  final AuthPanel owner;

  ResetClickListener(AuthPanel authPanel)
  {
    owner = authPanel;
  }

  public final void onClick(View view)
  {
    owner.hideKeyboard();
    AuthPanel.resetInput(owner);
  }
}
