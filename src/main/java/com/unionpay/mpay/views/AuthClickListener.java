package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay_2.upview.InputResult;

final class AuthClickListener
  implements View.OnClickListener
{
  final AuthPanel owner;

  AuthClickListener(AuthPanel paramAuthPanel)
  {
    owner = paramAuthPanel;
  }

  public final void onClick(View paramView)
  {
    if (!owner.isBusy())
    {
      owner.cardView.finishInput();
      InputResult localResult = owner.cardView.getResult();
      if (!localResult.isValid())
      {
        owner.showError(localResult.value);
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
          AuthPanel.sendBind(owner, owner.bindData, localResult.value);
        else
          AuthPanel.sendAuth(owner, localResult.value);
      }
    }
  }
}
