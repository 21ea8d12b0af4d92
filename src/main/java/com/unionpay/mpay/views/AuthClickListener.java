/*
 * Handles the submit tap on an AuthPanel. Unless the panel is busy, it closes card input, checks
 * the card result, then the optional code view, then the optional PIN view, and shows the first
 * error found. Only when all of these pass does it show progress and send a bind request (when
 * bind info is non-empty) or an auth request.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay_2.upview.InputResult;

final class AuthClickListener
  implements View.OnClickListener
{
  final AuthPanel owner;

  AuthClickListener(AuthPanel authPanel)
  {
    owner = authPanel;
  }

  public final void onClick(View view)
  {
    if (!owner.isBusy())
    {
      owner.cardView.finishInput();
      InputResult result = owner.cardView.getResult();
      if (!result.isValid())
      {
        owner.showError(result.value);
      }
      else if ((owner.codeView != null) && (!owner.codeView.isValid()))
      {
        owner.showError(owner.codeView.getErrorMessage());
      }
      else if ((owner.pinView != null) && (!owner.pinView.isValid()))
      {
        owner.showError(owner.pinView.getErrorMessage());
      }
      else
      {
        owner.dialogs.showProgress(LanguageStrings.instance.loadingText);
        if ((owner.payInfo.bindInfo != null) && (owner.payInfo.bindInfo.length() > 0))
          AuthPanel.sendBind(owner, owner.bindData, result.value);
        else
          AuthPanel.sendAuth(owner, result.value);
      }
    }
  }
}
