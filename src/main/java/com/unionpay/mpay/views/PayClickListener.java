package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay_2.upview.InputResult;
import com.unionpay.mpay_v2.model.CardItem;

final class PayClickListener
  implements View.OnClickListener
{
  final PayAuthView owner;

  PayClickListener(PayAuthView paramPayAuthView)
  {
    owner = paramPayAuthView;
  }

  public final void onClick(View paramView)
  {
    if ((owner.cardView != null) || (owner.payInfo.items != null))
    {
      String str;
      if (owner.isCardInputMode())
      {
        InputResult localResult = owner.cardView.getResult();
        if (!localResult.isValid())
        {
          owner.showError(localResult.value);
          return;
        }
        owner.backEnabled = false;
        owner.step = 2;
        owner.payInfo.pan = owner.cardView.getFieldValue("pan");
        owner.dialogs.showProgress(LanguageStrings.instance.loadingText);
        owner.payInfo.cardMode = "0";
        str = PayRequestBuilder.buildCardParams(owner.payInfo.cardMode, localResult.value, "1", "1");
      }
      else
      {
        owner.backEnabled = false;
        owner.step = 2;
        owner.dialogs.showProgress(LanguageStrings.instance.loadingText);
        if (((CardItem)owner.payInfo.items.get(owner.payInfo.selectedIndex)).getType() == 1)
        {
          String str3 = ((CardItem)owner.payInfo.items.get(owner.payInfo.selectedIndex)).getId();
          owner.payInfo.cardMode = "1";
          str = PayRequestBuilder.buildBoundCardParams(owner.payInfo.cardMode, str3, "1", "1");
        }
        else
        {
          owner.payInfo.cardMode = "0";
          owner.payInfo.verifyFlag = "1";
          owner.payInfo.verifyMode = "2";
          String str1 = ((CardItem)owner.payInfo.items.get(owner.payInfo.selectedIndex)).getPan();
          String str2 = "\"pan\":\"" + str1 + "\"";
          str = PayRequestBuilder.buildCardParams(owner.payInfo.cardMode, str2, owner.payInfo.verifyMode, owner.payInfo.verifyFlag);
        }
      }
      owner.engine.pay(PayRequestBuilder.buildActionParams(owner.payInfo.payAction), str);
    }
  }
}
