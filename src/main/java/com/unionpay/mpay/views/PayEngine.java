/*
 * Sends one JSON command per call to PayServer in an AsyncTask and handles the answer on the UI
 * thread. With a page, the answer clears that page's busy flag and goes to its onResponse. Without
 * a page, as for init from PayActivity, the answer is parsed as user info. The activity then shows
 * page 2 or ends with fail.
 */
package com.unionpay.mpay.views;

import android.os.AsyncTask;

import com.unionpay.mpay_2.uputils.ResponseParser;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.server.PayServer;
import com.unionpay.uppay.util.ModelProvider;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 移动支付的请求：{"cmd":…,"tn":…,其他成员} 发给银联服务器，应答（JSON）交给发出请求的页面的 onResponse。
 * 没有页面时（PayActivity 刚启动）取本次支付的页面数据，然后显示付款页。
 */
public final class PayEngine {
  private final PayActivity host;
  private final BaseView page;

  PayEngine(BaseView page)
  {
    host = (PayActivity)page.context;
    this.page = page;
  }

  public PayEngine(PayActivity host)
  {
    this.host = host;
    page = null;
  }

  /** 本次支付的页面数据：标题、动作、卡信息表单、说明、用户和卡 */
  public void init()
  {
    send("init", null);
  }

  void pay(String actionParams, String cardParams)
  {
    send("pay", actionParams + "," + cardParams);
  }

  void deleteCard(String cardId)
  {
    send("delete_card", "\"card_id\":" + JSONObject.quote(cardId));
  }

  void queryUser(String userParams)
  {
    send("query_user", userParams);
  }

  void requestLoginRules()
  {
    send("login_rules", null);
  }

  /** 使用其他银行卡：卡信息表单的成员 */
  void submitCard(String cardFields)
  {
    send("submit_card", "\"card\":{" + cardFields + "}");
  }

  private void send(String cmd, String members)
  {
    // Example: deleteCard("c1") with tn "T" sends {"cmd":"delete_card","tn":"T","card_id":"c1"}.
    // members is inserted as given, so it must already be valid JSON members.
    final String request = "{\"cmd\":\"" + cmd + "\",\"tn\":" + JSONObject.quote(ModelProvider.getModel(host).tn)
        + (members == null ? "" : "," + members) + "}";
    new AsyncTask<Void, Void, String>() {
      protected String doInBackground(Void... params)
      {
        // Blocking network call, kept off the UI thread.
        return PayServer.request(request);
      }

      protected void onPostExecute(String answer)
      {
        onAnswer(answer);
      }
    }.execute();
  }

  private void onAnswer(String answer)
  {
    JSONObject response;
    try
    {
      response = new JSONObject(answer);
    }
    catch (JSONException e)
    {
      // An answer that is not valid JSON becomes an empty object. Its missing code reads as 1 in
      // ResponseParser, so it takes the error path.
      response = new JSONObject();
    }
    if (page != null)
    {
      // Set before onResponse, so the back key works again on whatever page or error follows.
      page.backEnabled = true;
      page.onResponse(response);
    }
    else if (ResponseParser.parseUserInfo(ModelProvider.getModel(host).payInfo, response) == 0)
    {
      host.showPage(2);
    }
    else
    {
      // Any non-zero code from the first request ends the payment.
      host.finishWithResult("fail");
    }
  }
}
