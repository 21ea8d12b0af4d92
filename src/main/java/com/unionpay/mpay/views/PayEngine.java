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

  PayEngine(BaseView paramBaseView)
  {
    host = (PayActivity)paramBaseView.context;
    page = paramBaseView;
  }

  public PayEngine(PayActivity paramPayActivity)
  {
    host = paramPayActivity;
    page = null;
  }

  /** 本次支付的页面数据：标题、动作、卡信息表单、说明、用户和卡 */
  public void init()
  {
    send("init", null);
  }

  void pay(String paramActionParams, String paramCardParams)
  {
    send("pay", paramActionParams + "," + paramCardParams);
  }

  void deleteCard(String paramId)
  {
    send("delete_card", "\"card_id\":" + JSONObject.quote(paramId));
  }

  void queryUser(String paramUserParams)
  {
    send("query_user", paramUserParams);
  }

  void requestLoginRules()
  {
    send("login_rules", null);
  }

  /** 使用其他银行卡：卡信息表单的成员 */
  void submitCard(String paramCardFields)
  {
    send("submit_card", "\"card\":{" + paramCardFields + "}");
  }

  private void send(String paramCmd, String paramMembers)
  {
    final String str = "{\"cmd\":\"" + paramCmd + "\",\"tn\":" + JSONObject.quote(ModelProvider.getModel(host).tn)
        + (paramMembers == null ? "" : "," + paramMembers) + "}";
    new AsyncTask<Void, Void, String>() {
      protected String doInBackground(Void... paramArrayOfVoid)
      {
        return PayServer.request(str);
      }

      protected void onPostExecute(String paramString)
      {
        onAnswer(paramString);
      }
    }.execute();
  }

  private void onAnswer(String paramString)
  {
    JSONObject localJSONObject;
    try
    {
      localJSONObject = new JSONObject(paramString);
    }
    catch (JSONException localJSONException)
    {
      localJSONObject = new JSONObject();
    }
    if (page != null)
    {
      page.backEnabled = true;
      page.onResponse(localJSONObject);
    }
    else if (ResponseParser.parseUserInfo(ModelProvider.getModel(host).payInfo, localJSONObject) == 0)
    {
      host.showPage(2);
    }
    else
    {
      host.finishWithResult("fail");
    }
  }
}
