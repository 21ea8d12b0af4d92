/*
 * Read-only text page. Page 12 lists each login rule on its own line, followed by the registration
 * URL. Any other page shows the user id, then each item's title rendered from HTML.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.unionpay.mpay_v2.model.ItemModel;

/*
 * 应答放进 payInfo 的内容，返回键回到付款页：页 12 登录规则和注册地址，页 13 用户编号和用户的卡
 */
public final class InfoView extends BaseView
{
  public InfoView(Context context, int page)
  {
    super(context);
    viewId = page;
    applyStyle(payInfo.style);
  }

  protected final void buildLayout()
  {
    StringBuilder text = new StringBuilder();
    if (viewId == 12)
    {
      for (int i = 0; i < payInfo.loginRules.length(); i++)
        text.append(payInfo.loginRules.optString(i)).append('\n');
      text.append(payInfo.registerUrl);
    }
    else
    {
      text.append(payInfo.userId);
      // items must not be null here. ResponseParser always sets the list on a successful user-info
      // answer.
      for (Object item : payInfo.items)
        text.append('\n').append(Html.fromHtml(((ItemModel)item).getTitle()));
    }
    TextView textView = new TextView(context);
    textView.setText(text);
    addForm().addView(textView);
  }
}
