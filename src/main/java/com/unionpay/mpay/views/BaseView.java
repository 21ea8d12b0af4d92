/*
 * Base of every mobile-payment page. The constructor gathers the shared PaymentInfo, the
 * drawables, a PageDialogs and a PayEngine bound to this page. Each subclass then calls
 * applyStyle, which builds the title bar and the content area and then calls addTitleLabel and
 * buildLayout. Answers to this page's requests arrive at onResponse, which parses the pay result
 * and moves on through PayActivity.showPage. backEnabled is the busy flag: send clears it and
 * PayEngine sets it again.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.mpay_2.uputils.ResponseParser;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.PaymentInfo;
import com.unionpay.uppay.util.ModelProvider;

import org.json.JSONObject;

/*
 * 移动支付的一页（由 PayActivity.showPage 显示）：本次支付的数据、对话框和请求。
 * 构造时不建布局（子类的字段此时还没初始化）：子类构造的最后调用 applyStyle。
 */
abstract class BaseView extends RelativeLayout implements PayActivity.BackHandler {
  /**
   * Page number as used by PayActivity.showPage. Each subclass sets it.
   */
  int viewId = 0;
  PaymentInfo payInfo = null;
  Context context = null;
  ResourceManager drawables = null;
  ViewGroup contentLayout = null;
  ViewGroup titleLayout = null;
  PageDialogs dialogs = null;
  PayEngine engine = null;
  // 没有等待应答的请求（返回键可用）
  boolean backEnabled = true;

  BaseView(Context context)
  {
    super(context);
    this.context = context;
    payInfo = ModelProvider.getModel(context).payInfo;
    drawables = ResourceManager.getInstance(context);
    dialogs = new PageDialogs(context);
    // Passing this page makes answers to its requests come back to its own onResponse.
    engine = new PayEngine(this);
  }

  /** 建立标题栏（样式的 title_color，默认同 uppay 的标题栏）和内容区，再放入标题和内容 */
  void applyStyle(JSONObject style)
  {
    titleLayout = new RelativeLayout(context);
    // Id 1 is what the content area's BELOW rule points to, so the two must change together.
    titleLayout.setId(1);
    titleLayout.setBackgroundDrawable(drawables.getDrawable(1026));
    if ((style != null) && style.has("title_color"))
      titleLayout.setBackgroundColor(style.optInt("title_color"));
    addView(titleLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.headerHeight));
    contentLayout = new RelativeLayout(context);
    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    contentParams.addRule(BELOW, 1);
    addView(contentLayout, contentParams);
    addTitleLabel();
    // Runs last, so subclasses can add views to contentLayout, which exists only from here on.
    buildLayout();
  }

  /** 用卡信息表单付款：没有卡，或所选的卡已删除 */
  boolean isCardInputMode()
  {
    // selectedIndex -1 marks a deleted selection. ResponseParser resets it to 0 on every
    // successful user-info answer.
    return (payInfo.items == null) || payInfo.items.isEmpty() || (payInfo.selectedIndex == -1);
  }

  protected abstract void buildLayout();

  /** 标题栏里的标题；默认没有 */
  protected void addTitleLabel()
  {
  }

  /** 内容区里竖排的一栏 */
  final LinearLayout addForm()
  {
    LinearLayout form = new LinearLayout(context);
    form.setOrientation(LinearLayout.VERTICAL);
    form.setPadding(Dimens.sidePadding, 0, Dimens.sidePadding, 0);
    contentLayout.addView(form, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    return form;
  }

  final Button addButton(LinearLayout form, String text, OnClickListener listener)
  {
    Button button = new Button(context);
    button.setText(text);
    button.setOnClickListener(listener);
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.buttonHeight);
    buttonParams.topMargin = Dimens.itemMargin;
    form.addView(button, buttonParams);
    return button;
  }

  /** 提示错误码对应的错误 */
  void handleError(int code)
  {
    String[] messages = LanguageStrings.instance.errorMessages;
    // Codes outside the table fall back to message 1. Example: code 4 shows entry 4, while 0, a
    // negative code, or 7 and above show entry 1.
    showError(messages[((code > 0) && (code < messages.length)) ? code : 1]);
  }

  void showPage(int page)
  {
    ((PayActivity)context).showPage(page);
  }

  /** 返回键：回到付款页（付款页自己提示是否退出） */
  public void showCancelDialog()
  {
    // Page 2 builds a new PayAuthView, so by default back returns to the pay page.
    showPage(2);
  }

  public final void onBack()
  {
    // While a request waits for its answer, the back key does nothing.
    if (backEnabled)
      showCancelDialog();
  }

  /** 付款的应答：出错时提示，要验证时转到验证页，有结果时转到结果 */
  public void onResponse(JSONObject response)
  {
    // Closes any progress dialog before acting on the answer.
    dialogs.dismiss();
    int code = ResponseParser.parsePayResult(payInfo, response);
    // verify_info takes priority when an answer carries both it and result_info. A successful
    // answer with neither leaves the page unchanged.
    if (code != 0)
      handleError(code);
    else if (payInfo.verifyInfo != null)
      showPage(6);
    else if (payInfo.resultInfo != null)
      showPage(5);
  }

  /** 有请求在等待应答 */
  boolean isBusy()
  {
    return !backEnabled;
  }

  void showError(String message)
  {
    dialogs.showMessage(message);
  }

  void hideKeyboard()
  {
    ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
  }
}
