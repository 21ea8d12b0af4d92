/*
 * Handles the confirm tap on a PayPanel. When not busy, it validates the card input and then the
 * optional extra view, and shows the first error. If both pass, it shows progress, passes the card
 * value to the engine and only then calls submitPay.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay_2.upview.InputResult;

final class ConfirmClickListener implements View.OnClickListener
{
  final PayPanel owner;

  ConfirmClickListener(PayPanel payPanel)
  {
    owner = payPanel;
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
      else if ((owner.extraView != null) && (!owner.extraView.isValid()))
      {
        owner.showError(owner.extraView.getErrorMessage());
      }
      else
      {
        owner.dialogs.showProgress(LanguageStrings.instance.loadingText);
        owner.engine.submitCard(result.value);
        PayPanel.submitPay(owner);
      }
    }
  }
}
