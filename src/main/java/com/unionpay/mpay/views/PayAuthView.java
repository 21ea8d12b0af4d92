/*
 * Builds a payment screen that shows either a card entry form or a list of saved cards, as chosen
 * by isCardInputMode. Click listeners in this package set step, disable back and show progress
 * before starting an engine request. onResponse then dismisses progress and branches on step to
 * store results in payInfo, move to another page or report an error. Card list callbacks either
 * toggle the list or start a card deletion; a deletion that leaves no items rebuilds the layout.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.ResourceUtils;
import com.unionpay.mpay.widgets.TitleView;
import com.unionpay.mpay_2.upview.CardInputCallback;
import com.unionpay.mpay_2.upview.CardInputView;
import com.unionpay.mpay_2.upview.InputResult;
import com.unionpay.mpay_2.upview.listview.CardSelectCallback;
import com.unionpay.mpay_2.upview.listview.SingleSelectView;
import com.unionpay.mpay_2.uputils.ResponseParser;
import com.unionpay.mpay_2.upwidget.IconTextRow;
import com.unionpay.mpay_2.upwidget.LinkRow;
import com.unionpay.mpay_v2.model.CardItem;

import org.json.JSONObject;

public final class PayAuthView extends BaseView
  implements CardInputCallback, CardSelectCallback
{
  // pending request: 1 login rules, 2 pay, 3 delete card, 4 user info
  int step = 0;
  /**
   * Position last passed to onSelectCard; the delete branch of onResponse removes the list row at
   * this position.
   */
  private int selectedIndex = -1;
  private Button confirmButton = null;
  /**
   * Assigned only in card input mode when payInfo has a card form; PayClickListener reads its
   * result.
   */
  CardInputView cardView = null;
  SingleSelectView listView = null;

  public PayAuthView(Context context)
  {
    super(context);
    viewId = 2;
    setBackgroundColor(-66566);
    // payInfo is read here, so it must already be non-null once the base constructor returns.
    applyStyle(payInfo.style);
  }

  /**
   * Both layouts use this button: its text is the "label" entry of payAction, and a tap runs
   * PayClickListener, which builds the request for whichever mode is showing.
   */
  private Button createConfirmButton()
  {
    Button button = new Button(context);
    button.setText(ResourceUtils.getString(payInfo.payAction, "label"));
    button.setTextSize(22.0F);
    button.setTextColor(Color.WHITE);
    button.setGravity(Gravity.CENTER);
    button.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
    button.setBackgroundDrawable(drawables.getDrawable(2009));
    button.setOnClickListener(new PayClickListener(this));
    return button;
  }

  /**
   * Card input mode shows optional card fields, an optional notice row, the confirm button and,
   * unless the user came from login, a login link. List mode shows a title and hint, the
   * saved-card list, the confirm button and links for the extra action and login when their labels
   * are non-empty.
   */
  protected final void buildLayout()
  {
    // Clearing first lets a rebuild, such as the one after the last saved card is deleted, replace
    // the old form instead of adding a second one.
    contentLayout.removeAllViews();
    RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    formParams.leftMargin = (formParams.rightMargin = Dimens.sidePadding);
    LinearLayout form;
    if (isCardInputMode())
    {
      boolean fromLogin = payInfo.fromLogin;
      form = new LinearLayout(context);
      form.setOrientation(LinearLayout.VERTICAL);
      if (payInfo.cardForm != null)
      {
        this.cardView = new CardInputView(context, payInfo.cardForm, this);
        this.cardView.build();
        form.addView(this.cardView);
      }
      // The row shows the fixed notice text from LanguageStrings; payInfo.notice only decides
      // whether the row appears.
      if ((payInfo.notice != null) && (payInfo.notice.length() > 0))
      {
        IconTextRow noticeRow = IconTextRow.create(context, null);
        noticeRow.setHtmlText(LanguageStrings.instance.noticeText);
        noticeRow.setOnClickListener(new NoticeClickListener(this));
        LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        noticeParams.leftMargin = Dimens.itemMargin;
        noticeParams.topMargin = Dimens.itemMargin;
        form.addView(noticeRow, noticeParams);
      }
      this.confirmButton = createConfirmButton();
      // Starts enabled when there is no card view or all its fields are filled; setConfirmEnabled
      // changes it later.
      this.confirmButton.setEnabled((this.cardView == null) || (this.cardView.isFilled()));
      LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.buttonHeight);
      confirmParams.topMargin = Dimens.itemMargin;
      form.addView(this.confirmButton, confirmParams);
      if (!fromLogin)
      {
        String loginLabel = ResourceUtils.getString(payInfo.loginAction, "label");
        if ((payInfo.loginAction != null) && (loginLabel.length() > 0))
        {
          TextView moreText = new TextView(context);
          moreText.setText(LanguageStrings.instance.moreOptionsText);
          moreText.setTextSize(14.0F);
          moreText.setTextColor(-6710887);
          LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
          moreParams.topMargin = Dimens.itemMargin;
          moreParams.leftMargin = Dimens.itemMargin;
          form.addView(moreText, moreParams);
          LinkRow loginRow = LinkRow.create(this.context, this.drawables.getDrawable(1012), this.drawables.getDrawable(1001));
          loginRow.setLabel(loginLabel);
          loginRow.setLabelSize(20.0F);
          loginRow.setOnClickListener(new SendAuthClickListener(this));
          LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
          loginParams.topMargin = Dimens.itemMargin;
          form.addView(loginRow, loginParams);
        }
      }
    }
    else
    {
      form = new LinearLayout(this.context);
      form.setOrientation(LinearLayout.VERTICAL);
      TextView titleText = new TextView(this.context);
      titleText.setText(LanguageStrings.instance.cardListTitle);
      titleText.setTextSize(17.0F);
      titleText.setTextColor(-15365480);
      titleText.getPaint().setFakeBoldText(true);
      LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      textParams.topMargin = Dimens.titleMargin;
      textParams.leftMargin = Dimens.itemMargin;
      form.addView(titleText, textParams);
      TextView hintText = new TextView(this.context);
      hintText.setText(LanguageStrings.instance.cardListHint);
      hintText.setTextSize(14.0F);
      hintText.setTextColor(-6710887);
      // The hint reuses the title's layout params, so both get the same top and left margins.
      form.addView(hintText, textParams);
      this.listView = new SingleSelectView(this.context, this.payInfo, this);
      LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      listParams.topMargin = Dimens.itemMargin;
      form.addView(this.listView, listParams);
      this.confirmButton = createConfirmButton();
      LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.buttonHeight);
      confirmParams.topMargin = Dimens.itemMargin;
      form.addView(this.confirmButton, confirmParams);
      String extraLabel = ResourceUtils.getString(payInfo.extraAction, "label");
      String loginLabel = ResourceUtils.getString(payInfo.loginAction, "label");
      // The "more options" heading appears when at least one label is non-empty; each link below
      // also requires its action to be non-null.
      if (((extraLabel != null) && (extraLabel.length() > 0)) || ((loginLabel != null) && (loginLabel.length() > 0)))
      {
        TextView moreText = new TextView(this.context);
        moreText.setText(LanguageStrings.instance.moreOptionsText);
        moreText.setTextSize(14.0F);
        moreText.setTextColor(-6710887);
        LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        moreParams.topMargin = Dimens.itemMargin;
        moreParams.leftMargin = Dimens.itemMargin;
        form.addView(moreText, moreParams);
        Drawable linkBackground = this.drawables.getDrawable(1012);
        Drawable arrow = this.drawables.getDrawable(1001);
        if ((payInfo.extraAction != null) && (extraLabel.length() > 0))
        {
          LinkRow extraRow = LinkRow.create(this.context, linkBackground, arrow);
          extraRow.setLabel(extraLabel);
          extraRow.setOnClickListener(new ExtraActionClickListener(this));
          extraRow.setLabelSize(20.0F);
          LinearLayout.LayoutParams extraParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
          extraParams.topMargin = Dimens.itemMargin;
          form.addView(extraRow, extraParams);
        }
        if ((payInfo.loginAction != null) && (loginLabel.length() > 0))
        {
          LinkRow loginRow = LinkRow.create(this.context, linkBackground, arrow);
          loginRow.setLabel(loginLabel);
          loginRow.setLabelSize(20.0F);
          // In list mode the login link uses RetryClickListener, which follows the same
          // lookup-or-login-rules path as SendAuthClickListener.
          loginRow.setOnClickListener(new RetryClickListener(this));
          LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
          loginParams.topMargin = Dimens.itemMargin;
          form.addView(loginRow, loginParams);
        }
      }
    }
    this.contentLayout.addView(form, formParams);
  }

  public final void onCardInfo(InputResult result)
  {
  }

  public final void onInputText(String text)
  {
  }

  /**
   * The progress dialog is dismissed first. Then step selects how the response is read, and each
   * branch resets step to 0 when it finishes normally.
   */
  public final void onResponse(JSONObject response)
  {
    this.dialogs.dismiss();
    switch (this.step)
    {
    case 1:
    {
      this.payInfo.loginRules = ResourceUtils.readArray(response, "login_rules");
      this.payInfo.registerUrl = ResourceUtils.readString(response, "register_url");
      // Step 1: error stays 2 unless login rules came back non-empty. For example, an empty array
      // leads to handleError(2), and one rule leads to page 12.
      int error = 2;
      if ((this.payInfo.loginRules != null) && (this.payInfo.loginRules.length() > 0))
        error = 0;
      if (error != 0)
        handleError(2);
      else
        showPage(12);
      this.step = 0;
      break;
    }
    case 2:
    {
      // Step 2: a non-zero parse code goes to handleError. On success, verify info takes priority
      // over result info, and with neither present the page stays the same.
      int code = ResponseParser.parsePayResult(this.payInfo, response);
      if (code != 0)
      {
        handleError(code);
      }
      else if ((this.payInfo.verifyInfo != null) && (this.payInfo.verifyInfo.length() > 0))
      {
        showPage(6);
      }
      else if ((this.payInfo.resultInfo != null) && (this.payInfo.resultInfo.length() > 0))
      {
        showPage(5);
      }
      this.step = 0;
      break;
    }
    case 3:
      // Step 3: removes the deleted row. If payInfo.items is then null or empty, the selection is
      // cleared and the layout rebuilt.
      this.listView.removeItem(this.selectedIndex);
      if ((this.payInfo.items == null) || (this.payInfo.items.size() <= 0))
      {
        this.payInfo.selectedIndex = -1;
        buildLayout();
      }
      this.step = 0;
      break;
    case 4:
    {
      // Step 4: user info is parsed into payInfo; success shows page 13, otherwise handleError
      // gets the code.
      int code = ResponseParser.parseUserInfo(this.payInfo, response);
      if (code != 0)
      {
        handleError(code);
        break;
      }
      showPage(13);
      this.step = 0;
      break;
    }
    default:
      break;
    }
  }

  /**
   * Also reached from onItemRemoved, and -1 only records no selection. A card of type 1 starts a
   * deletion: step 3, back disabled, progress shown and its id sent to the engine. Any other type
   * only toggles the list.
   */
  public final void onSelectCard(int position)
  {
    this.selectedIndex = position;
    if (this.selectedIndex != -1)
    {
      if (((CardItem)this.payInfo.items.get(position)).getType() != 1)
      {
        if (this.listView != null)
          this.listView.toggle();
      }
      else
      {
        this.step = 3;
        this.backEnabled = false;
        this.dialogs.showProgress(LanguageStrings.instance.loadingText);
        this.engine.deleteCard(((CardItem)this.payInfo.items.get(position)).getId());
      }
    }
  }

  /** 卡列表的删除图标：即 onSelectCard */
  public final void onItemRemoved(int position)
  {
    onSelectCard(position);
  }

  /**
   * True disables the button; false enables it.
   */
  public final void setConfirmEnabled(boolean incomplete)
  {
    if ((this.confirmButton != null) && (this.confirmButton != null))
      this.confirmButton.setEnabled(!incomplete);
  }

  /**
   * After login, the base dialog is shown and fromLogin cleared. A later cancel, unless the flag
   * is set again, shows this view's exit dialog, with CancelCallback and ConfirmCallback on its
   * buttons.
   */
  public final void showCancelDialog()
  {
    if (this.payInfo.fromLogin)
    {
      super.showCancelDialog();
      this.payInfo.fromLogin = false;
    }
    else
    {
      this.dialogs.setButtonListeners(new CancelCallback(this), new ConfirmCallback(this));
      this.dialogs.showDialog(LanguageStrings.instance.exitTitle, LanguageStrings.instance.exitMessage,
          LanguageStrings.instance.dialogPositive, LanguageStrings.instance.dialogNegative);
    }
  }

  protected final void addTitleLabel()
  {
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    TitleView titleView = new TitleView(this.context, this.payInfo.title);
    titleParams.addRule(CENTER_IN_PARENT, TRUE);
    this.titleLayout.addView(titleView, titleParams);
  }
}
