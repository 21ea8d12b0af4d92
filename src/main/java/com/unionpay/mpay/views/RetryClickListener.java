/*
 * Starts login from the saved-card list. With a non-empty user id, it sets step 4 and queries the
 * user with a field such as "user_id":"abc" for id abc. Otherwise it sets step 1 and requests
 * login rules. Back is disabled and progress shown either way.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

final class RetryClickListener
  implements View.OnClickListener
{
  final PayAuthView owner;

  RetryClickListener(PayAuthView payAuthView)
  {
    owner = payAuthView;
  }

  public final void onClick(View view)
  {
    if ((owner.payInfo.userId != null) && (owner.payInfo.userId.length() > 0))
    {
      owner.step = 4;
      owner.backEnabled = false;
      owner.dialogs.showProgress(LanguageStrings.instance.loadingText);
      owner.engine.queryUser(String.format("\"user_id\":\"%s\"", new Object[] { owner.payInfo.userId }));
    }
    else
    {
      owner.step = 1;
      owner.backEnabled = false;
      owner.dialogs.showProgress(LanguageStrings.instance.loadingText);
      owner.engine.requestLoginRules();
    }
  }
}
