package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
  private int selectedIndex = -1;
  private Button confirmButton = null;
  CardInputView cardView = null;
  SingleSelectView listView = null;

  public PayAuthView(Context paramContext)
  {
    super(paramContext);
    viewId = 2;
    setBackgroundColor(-66566);
    applyStyle(payInfo.style);
  }

  private Button createConfirmButton()
  {
    Button localButton = new Button(context);
    localButton.setText(ResourceUtils.getString(payInfo.payAction, "label"));
    localButton.setTextSize(22.0F);
    localButton.setTextColor(-1);
    localButton.setGravity(17);
    localButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
    localButton.setBackgroundDrawable(drawables.getDrawable(2009));
    localButton.setOnClickListener(new PayClickListener(this));
    return localButton;
  }

  protected final void buildLayout()
  {
    contentLayout.removeAllViews();
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams.leftMargin = (localLayoutParams.rightMargin = Dimens.sidePadding);
    LinearLayout localLinearLayout;
    if (isCardInputMode())
    {
      boolean fromLogin = payInfo.fromLogin;
      localLinearLayout = new LinearLayout(context);
      localLinearLayout.setOrientation(1);
      if (payInfo.cardForm != null)
      {
        this.cardView = new CardInputView(context, payInfo.cardForm, this);
        this.cardView.build();
        localLinearLayout.addView(this.cardView);
      }
      if ((payInfo.notice != null) && (payInfo.notice.length() > 0))
      {
        IconTextRow localIconTextRow = IconTextRow.create(context, null);
        localIconTextRow.setHtmlText(LanguageStrings.instance.noticeText);
        localIconTextRow.setOnClickListener(new NoticeClickListener(this));
        LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        localLayoutParams2.leftMargin = Dimens.itemMargin;
        localLayoutParams2.topMargin = Dimens.itemMargin;
        localLinearLayout.addView(localIconTextRow, localLayoutParams2);
      }
      this.confirmButton = createConfirmButton();
      this.confirmButton.setEnabled((this.cardView == null) || (this.cardView.isFilled()));
      LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, Dimens.buttonHeight);
      localLayoutParams1.topMargin = Dimens.itemMargin;
      localLinearLayout.addView(this.confirmButton, localLayoutParams1);
      if (!fromLogin)
      {
        String str = ResourceUtils.getString(payInfo.loginAction, "label");
        if ((payInfo.loginAction != null) && (str.length() > 0))
        {
          TextView localTextView = new TextView(context);
          localTextView.setText(LanguageStrings.instance.moreOptionsText);
          localTextView.setTextSize(14.0F);
          localTextView.setTextColor(-6710887);
          LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -2);
          localLayoutParams3.topMargin = Dimens.itemMargin;
          localLayoutParams3.leftMargin = Dimens.itemMargin;
          localLinearLayout.addView(localTextView, localLayoutParams3);
          LinkRow localRow = LinkRow.create(this.context, this.drawables.getDrawable(1012), this.drawables.getDrawable(1001));
          localRow.setLabel(str);
          localRow.setLabelSize(20.0F);
          localRow.setOnClickListener(new SendAuthClickListener(this));
          LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-1, -2);
          localLayoutParams4.topMargin = Dimens.itemMargin;
          localLinearLayout.addView(localRow, localLayoutParams4);
        }
      }
    }
    else
    {
      localLinearLayout = new LinearLayout(this.context);
      localLinearLayout.setOrientation(1);
      TextView localTextView1 = new TextView(this.context);
      localTextView1.setText(LanguageStrings.instance.cardListTitle);
      localTextView1.setTextSize(17.0F);
      localTextView1.setTextColor(-15365480);
      localTextView1.getPaint().setFakeBoldText(true);
      LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(-1, -2);
      localLayoutParams5.topMargin = Dimens.titleMargin;
      localLayoutParams5.leftMargin = Dimens.itemMargin;
      localLinearLayout.addView(localTextView1, localLayoutParams5);
      TextView localTextView2 = new TextView(this.context);
      localTextView2.setText(LanguageStrings.instance.cardListHint);
      localTextView2.setTextSize(14.0F);
      localTextView2.setTextColor(-6710887);
      localLinearLayout.addView(localTextView2, localLayoutParams5);
      this.listView = new SingleSelectView(this.context, this.payInfo, this);
      LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(-1, -2);
      localLayoutParams6.topMargin = Dimens.itemMargin;
      localLinearLayout.addView(this.listView, localLayoutParams6);
      this.confirmButton = createConfirmButton();
      LinearLayout.LayoutParams localLayoutParams7 = new LinearLayout.LayoutParams(-1, Dimens.buttonHeight);
      localLayoutParams7.topMargin = Dimens.itemMargin;
      localLinearLayout.addView(this.confirmButton, localLayoutParams7);
      String str1 = ResourceUtils.getString(payInfo.extraAction, "label");
      String str2 = ResourceUtils.getString(payInfo.loginAction, "label");
      if (((str1 != null) && (str1.length() > 0)) || ((str2 != null) && (str2.length() > 0)))
      {
        TextView localTextView3 = new TextView(this.context);
        localTextView3.setText(LanguageStrings.instance.moreOptionsText);
        localTextView3.setTextSize(14.0F);
        localTextView3.setTextColor(-6710887);
        LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams(-1, -2);
        localLayoutParams8.topMargin = Dimens.itemMargin;
        localLayoutParams8.leftMargin = Dimens.itemMargin;
        localLinearLayout.addView(localTextView3, localLayoutParams8);
        Drawable localDrawable3 = this.drawables.getDrawable(1012);
        Drawable localDrawable4 = this.drawables.getDrawable(1001);
        if ((payInfo.extraAction != null) && (str1.length() > 0))
        {
          LinkRow localRow1 = LinkRow.create(this.context, localDrawable3, localDrawable4);
          localRow1.setLabel(str1);
          localRow1.setOnClickListener(new ExtraActionClickListener(this));
          localRow1.setLabelSize(20.0F);
          LinearLayout.LayoutParams localLayoutParams10 = new LinearLayout.LayoutParams(-1, -2);
          localLayoutParams10.topMargin = Dimens.itemMargin;
          localLinearLayout.addView(localRow1, localLayoutParams10);
        }
        if ((payInfo.loginAction != null) && (str2.length() > 0))
        {
          LinkRow localRow2 = LinkRow.create(this.context, localDrawable3, localDrawable4);
          localRow2.setLabel(str2);
          localRow2.setLabelSize(20.0F);
          localRow2.setOnClickListener(new RetryClickListener(this));
          LinearLayout.LayoutParams localLayoutParams9 = new LinearLayout.LayoutParams(-1, -2);
          localLayoutParams9.topMargin = Dimens.itemMargin;
          localLinearLayout.addView(localRow2, localLayoutParams9);
        }
      }
    }
    this.contentLayout.addView(localLinearLayout, localLayoutParams);
  }

  public final void onCardInfo(InputResult paramResult)
  {
  }

  public final void onInputText(String paramString)
  {
  }

  public final void onResponse(JSONObject paramJSONObject)
  {
    this.dialogs.dismiss();
    switch (this.step)
    {
    case 1:
    {
      this.payInfo.loginRules = ResourceUtils.readArray(paramJSONObject, "login_rules");
      this.payInfo.registerUrl = ResourceUtils.readString(paramJSONObject, "register_url");
      int i = 2;
      if ((this.payInfo.loginRules != null) && (this.payInfo.loginRules.length() > 0))
        i = 0;
      if (i != 0)
        handleError(2);
      else
        showPage(12);
      this.step = 0;
      break;
    }
    case 2:
    {
      int n = ResponseParser.parsePayResult(this.payInfo, paramJSONObject);
      if (n != 0)
      {
        handleError(n);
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
      int i1 = ResponseParser.parseUserInfo(this.payInfo, paramJSONObject);
      if (i1 != 0)
      {
        handleError(i1);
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

  public final void onSelectCard(int paramInt)
  {
    this.selectedIndex = paramInt;
    if (this.selectedIndex != -1)
    {
      if (((CardItem)this.payInfo.items.get(paramInt)).getType() != 1)
      {
        if (this.listView != null)
          this.listView.toggle();
      }
      else
      {
        this.step = 3;
        this.backEnabled = false;
        this.dialogs.showProgress(LanguageStrings.instance.loadingText);
        this.engine.deleteCard(((CardItem)this.payInfo.items.get(paramInt)).getId());
      }
    }
  }

  /** 卡列表的删除图标：即 onSelectCard */
  public final void onItemRemoved(int paramInt)
  {
    onSelectCard(paramInt);
  }

  public final void setConfirmEnabled(boolean paramBoolean)
  {
    if ((this.confirmButton != null) && (this.confirmButton != null))
      this.confirmButton.setEnabled(!paramBoolean);
  }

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
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    TitleView localTitleView = new TitleView(this.context, this.payInfo.title);
    localLayoutParams.addRule(13, -1);
    this.titleLayout.addView(localTitleView, localLayoutParams);
  }
}
