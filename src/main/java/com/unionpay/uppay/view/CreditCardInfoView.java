/*
 * Builds a form for the expiry date and CVN2. prepare empties both fields and onShown focuses the
 * expiry field. A click on pay sends both values to a ResponseMsgTask.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import com.unionpay.uppay.task.ResponseMsgTask;
import com.unionpay.uppay.task.TaskParam;
import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.widget.InputBox;

/*
 * 信用卡信息页（20007）：有效期和 CVN2，确认后提交支付
 */
public final class CreditCardInfoView extends BaseView implements View.OnClickListener {
	private InputBox expiryInput = null;

	private InputBox cvn2Input = null;

	public CreditCardInfoView(Context context) {
		super(context);
		LinearLayout form = buildForm(UIConstants.creditCardInfoTitle, 20007);
		expiryInput = addInput(form, UIConstants.expiryHint, 4, InputType.TYPE_CLASS_NUMBER);
		cvn2Input = addInput(form, UIConstants.cvn2Hint, 3, InputType.TYPE_CLASS_NUMBER);
		// This view itself listens for clicks on the pay button; null is passed as the second
		// action.
		setupActionButtons(addButton(form, UIConstants.payText, this), null);
	}

	public final void prepare() {
		expiryInput.clear();
		cvn2Input.clear();
	}

	public final void onShown() {
		focusEditText(expiryInput.getEditText());
	}

	@Override
	public final void onClick(View view) {
		// The order matters because TaskParam is positional: index 0 holds the expiry date and
		// index 1 holds the CVN2.
		new ResponseMsgTask(viewContext).execute(new TaskParam(expiryInput.getEditText().getText()
				.toString(), cvn2Input.getEditText().getText().toString()));
	}
}
