package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

final class ResendClickListener
  implements View.OnClickListener
{
  final AuthPanel owner;

  ResendClickListener(AuthPanel paramAuthPanel)
  {
    owner = paramAuthPanel;
  }

  public final void onClick(View paramView)
  {
    owner.hideKeyboard();
    owner.dialogs.showProgress(LanguageStrings.instance.loadingText);
    AuthPanel.sendAuth(owner, owner.cardView.getResult().value);
  }
}
