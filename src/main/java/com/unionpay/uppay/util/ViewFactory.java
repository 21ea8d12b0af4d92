/*
 * Builds each page of a payment the first time its page id is asked for and caches it in a
 * SparseArray for reuse. The card-input page is held in its own field and built through
 * CardInputSetup.
 */
package com.unionpay.uppay.util;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.CreditCardInfoView;
import com.unionpay.uppay.view.PasswordView;
import com.unionpay.uppay.view.VerifyCodeView;

/*
 * 一次支付的各页面，按页面编号第一次取时生成
 */
public final class ViewFactory {
	private final Context context;

	private final SparseArray<View> views = new SparseArray<View>();

	/** 卡号输入页，由 CardInputSetup 生成 */
	CardInputView cardInputView = null;

	public ViewFactory(Context context) {
		this.context = context;
	}

	public final View getView(int id) {
		View view = views.get(id);
		if (view == null) {
			// Ids 20010, 20001 and 20007 map to the verify-code, password and credit-card pages;
			// any other id leaves view null, and null is returned.
			if (id == 20010) {
				view = new VerifyCodeView(context);
			} else if (id == 20001) {
				view = new PasswordView(context);
			} else if (id == 20007) {
				view = new CreditCardInfoView(context);
			}
			views.put(id, view);
		}
		return view;
	}

	public final CardInputView getCardInputView(Activity activity) {
		if (cardInputView == null) {
			// init writes the new view into the model's viewFactory field; this method then
			// returns its own field.
			CardInputSetup.init(activity);
		}
		return cardInputView;
	}
}
