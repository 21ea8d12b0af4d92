/*
 * Builds and sends the pay request when the confirm button of a PayAuthView is tapped, using
 * either the typed card details or the selected saved card.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay_2.upview.InputResult;
import com.unionpay.mpay_v2.model.CardItem;

final class PayClickListener
  implements View.OnClickListener
{
  final PayAuthView owner;

  PayClickListener(PayAuthView payAuthView)
  {
    owner = payAuthView;
  }

  public final void onClick(View view)
  {
    // Does nothing when there is neither a card view nor a card list.
    if ((owner.cardView != null) || (owner.payInfo.items != null))
    {
      String cardParams;
      if (owner.isCardInputMode())
      {
        InputResult result = owner.cardView.getResult();
        if (!result.isValid())
        {
          owner.showError(result.value);
          return;
        }
        // Step 2 makes PayAuthView.onResponse treat the reply as a pay result; back stays disabled
        // while the request runs.
        owner.backEnabled = false;
        owner.step = 2;
        owner.payInfo.pan = owner.cardView.getFieldValue("pan");
        owner.dialogs.showProgress(LanguageStrings.instance.loadingText);
        owner.payInfo.cardMode = "0";
        cardParams = PayRequestBuilder.buildCardParams(owner.payInfo.cardMode, result.value, "1", "1");
      }
      else
      {
        owner.backEnabled = false;
        owner.step = 2;
        owner.dialogs.showProgress(LanguageStrings.instance.loadingText);
        // A saved card of type 1 is sent by id in card mode "1". Any other saved card uses mode
        // "0", verify mode "2", and a field built from its pan; for example, pan 1234 gives
        // "pan":"1234".
        if (((CardItem)owner.payInfo.items.get(owner.payInfo.selectedIndex)).getType() == 1)
        {
          String cardId = ((CardItem)owner.payInfo.items.get(owner.payInfo.selectedIndex)).getId();
          owner.payInfo.cardMode = "1";
          cardParams = PayRequestBuilder.buildBoundCardParams(owner.payInfo.cardMode, cardId, "1", "1");
        }
        else
        {
          owner.payInfo.cardMode = "0";
          owner.payInfo.verifyFlag = "1";
          owner.payInfo.verifyMode = "2";
          String pan = ((CardItem)owner.payInfo.items.get(owner.payInfo.selectedIndex)).getPan();
          String cardFields = "\"pan\":\"" + pan + "\"";
          cardParams = PayRequestBuilder.buildCardParams(owner.payInfo.cardMode, cardFields, owner.payInfo.verifyMode, owner.payInfo.verifyFlag);
        }
      }
      owner.engine.pay(PayRequestBuilder.buildActionParams(owner.payInfo.payAction), cardParams);
    }
  }
}
