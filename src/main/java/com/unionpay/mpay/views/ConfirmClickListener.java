package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay_2.upview.InputResult;

final class ConfirmClickListener implements View.OnClickListener
{
  final PayPanel owner;

  ConfirmClickListener(PayPanel paramPayPanel)
  {
    owner = paramPayPanel;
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
      else if ((owner.extraView != null) && (!owner.extraView.isValid()))
      {
        owner.showError(owner.extraView.getErrorMessage());
      }
      else
      {
        owner.dialogs.showProgress(LanguageStrings.instance.loadingText);
        owner.engine.submitCard(localResult.value);
        PayPanel.submitPay(owner);
      }
    }
  }
}
