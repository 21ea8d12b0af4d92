/*
 * On tap, hides the keyboard, shows progress and resends the auth request with the card view's
 * current result value; no validity check is made here.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

final class ResendClickListener
  implements View.OnClickListener
{
  final AuthPanel owner;

  ResendClickListener(AuthPanel authPanel)
  {
    owner = authPanel;
  }

  public final void onClick(View view)
  {
    owner.hideKeyboard();
    owner.dialogs.showProgress(LanguageStrings.instance.loadingText);
    AuthPanel.sendAuth(owner, owner.cardView.getResult().value);
  }
}
