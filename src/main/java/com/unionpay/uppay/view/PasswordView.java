/*
 * Builds a numeric password form whose digits are masked. prepare empties it, and a click on pay
 * sends the typed password to a ResponseMsgTask as a one-item TaskParam.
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
 * 借记卡密码页（20001）：确认后提交支付
 */
public final class PasswordView extends BaseView implements View.OnClickListener {
	private InputBox passwordInput = null;

	public PasswordView(Context context) {
		super(context);
		LinearLayout form = buildForm(UIConstants.passwordTitle, 20001);
		passwordInput = addInput(form, UIConstants.passwordHint, 6,
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setupActionButtons(addButton(form, UIConstants.payText, this), null);
	}

	public final void prepare() {
		passwordInput.clear();
	}

	@Override
	public final void onClick(View view) {
		String password = passwordInput.getEditText().getText().toString();
		// Index 0 holds the password; an empty field still sends an empty string.
		new ResponseMsgTask(viewContext).execute(new TaskParam(password));
	}
}
