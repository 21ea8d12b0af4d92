package com.unionpay.mpay.views;

import android.view.View;

final class ResetClickListener
  implements View.OnClickListener
{
  final AuthPanel owner;

  ResetClickListener(AuthPanel paramAuthPanel)
  {
    owner = paramAuthPanel;
  }

  public final void onClick(View paramView)
  {
    owner.hideKeyboard();
    AuthPanel.resetInput(owner);
  }
}
