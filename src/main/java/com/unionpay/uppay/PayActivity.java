/*
 * The single activity of the payment plugin. onCreate stores the transaction number in the model.
 * With SpId it starts the init request, whose answer shows page 2; without SpId it shows the card
 * input view. showPage replaces the whole content view with a newly built page, which also becomes
 * the back handler, while page 5 ends the activity with pay_result. The model is removed only when
 * the activity is finishing.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.unionpay.mpay.utils.ResourceUtils;
import com.unionpay.mpay.views.AuthPanel;
import com.unionpay.mpay.views.InfoView;
import com.unionpay.mpay.views.PayAuthView;
import com.unionpay.mpay.views.PayEngine;
import com.unionpay.mpay.views.PayPanel;
import com.unionpay.uppay.model.PayModel;
import com.unionpay.uppay.util.ModelProvider;
import com.unionpay.uppay.util.ViewFactory;
import com.unionpay.uppay.widget.PopupDialog;

/*
 * 银联支付插件的页面。由 UPPayAssistEx.startPay 以 requestCode 10 启动：
 * Intent 的 paydata 为交易流水号（tn），ex_mode 为服务器环境（"00" 正式）。
 * 结束时返回的 Intent 带 pay_result：success、fail 或 cancel。
 * 带 SpId（服务商编号）时是移动支付：先向服务器取本次支付的页面数据，再显示移动支付的付款页（showPage）。
 */
public class PayActivity extends Activity {
	/** 返回键的处理，由当前页面设置 */
	public interface BackHandler {
		void onBack();
	}

	private BackHandler backHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayModel model = ModelProvider.getModel(this);
		model.tn = getIntent().getStringExtra("paydata");
		if (getIntent().getStringExtra("SpId") != null) {
			// Returns before any content view is set. The screen stays empty until PayEngine's
			// answer calls showPage(2) or ends with fail.
			new PayEngine(this).init();
			return;
		}
		model.viewFactory = new ViewFactory(this);
		model.state.cardInputShown = true;
		setContentView(model.viewFactory.getCardInputView(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static flag is true only between this activity's onResume and onPause.
		PopupDialog.persistent = true;
		PopupDialog.showPendingDialog();
	}

	@Override
	protected void onPause() {
		PopupDialog.persistent = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Skipped when the activity is destroyed without finishing, as on a configuration change,
		// so the model is kept.
		if (isFinishing()) {
			ModelProvider.removeModel(this);
		}
		super.onDestroy();
	}

	public final void setBackHandler(BackHandler handler) {
		this.backHandler = handler;
	}

	@Override
	public void onBackPressed() {
		if (backHandler != null) {
			backHandler.onBack();
		} else {
			// With no page handler set, back ends the payment with cancel.
			finishWithResult("cancel");
		}
	}

	/**
	 * 显示移动支付的一页：2 付款，3 使用其他银行卡，6 验证，12 登录规则，13 用户；
	 * 5 是结果：以 resultInfo 的 pay_result 结束
	 */
	public final void showPage(int id) {
		if (id == 5) {
			// Page 5 is not a view. The result's pay_result string becomes the returned result.
			finishWithResult(ResourceUtils.getString(ModelProvider.getModel(this).payInfo.resultInfo, "pay_result"));
			return;
		}
		// Any id other than 2, 3 and 6 builds an InfoView with that id, for example 12 or 13.
		View page = id == 2 ? new PayAuthView(this) : id == 3 ? new PayPanel(this)
				: id == 6 ? new AuthPanel(this) : new InfoView(this, id);
		// The new page replaces the previous back handler.
		setBackHandler((BackHandler) page);
		setContentView(page);
	}

	/** 用浏览器打开网址（如升级地址） */
	public final void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 结束支付，result 为 success、fail 或 cancel */
	public final void finishWithResult(String result) {
		// RESULT_OK is used for every outcome. The caller tells success, fail and cancel apart
		// only by pay_result.
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
