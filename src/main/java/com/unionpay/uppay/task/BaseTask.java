/*
 * Base for the background tasks of the payment flow. It shows a loading dialog before the work
 * runs, and on completion records the server's Answer into the shared PayModel. It then either
 * shows an error dialog or switches the PayActivity to the screen that the returned operation code
 * names. ResponseMsgTask results go to model.payResponse and all other results go to
 * model.errorResponse. The model's flags useErrorResponse and cardInputShown decide which message
 * is shown and which screen is chosen.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayModel;
import com.unionpay.uppay.server.PayServer;
import com.unionpay.uppay.util.CardInputSetup;
import com.unionpay.uppay.util.ModelProvider;
import com.unionpay.uppay.util.Operation;
import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.util.UIStrings;
import com.unionpay.uppay.util.ViewFactory;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.CreditCardInfoView;
import com.unionpay.uppay.view.PasswordView;
import com.unionpay.uppay.view.VerifyCodeView;
import com.unionpay.uppay.widget.PopupDialog;

public abstract class BaseTask extends AsyncTask {
    protected Context context;
    protected PopupDialog errorDialog;
    private PopupDialog loadingDialog;
    protected PayModel model;
    protected PayActivity payActivity;

    public BaseTask(Context context) {
        this.context = null;
        this.model = null;
        this.loadingDialog = null;
        this.errorDialog = null;
        this.payActivity = null;
        this.context = context;
        this.model = ModelProvider.getModel(context);
        // The context must be a PayActivity, because it is cast here and later used to finish the
        // activity and set content views.
        this.payActivity = (PayActivity)this.context;
    }
    
    @Override
    protected void onPreExecute() {
        showLoadingDialog(UIConstants.loadingText);
    }

    /* 服务器的应答：出错时弹出提示，否则交给 onAnswer */
    @Override
    protected void onPostExecute(Object answer) {
        // Closes the loading dialog first so that neither the error dialog nor the next screen
        // sits beneath it.
        dismissLoadingDialog();
        PayServer.Answer reply = (PayServer.Answer)answer;
        // For tasks other than ResponseMsgTask, useErrorResponse becomes true exactly when the
        // answer carries a message, which makes fillErrorInfo read back the errorResponse just
        // stored. ResponseMsgTask leaves that flag untouched.
        if(this instanceof ResponseMsgTask) {
            this.model.payResponse.responseMsg = reply.message;
            this.model.payResponse.operationCode = reply.code;
        }
        else {
            this.model.state.useErrorResponse = reply.message != null;
            this.model.errorResponse.errMessage = reply.message;
            this.model.errorResponse.operationCode = reply.code;
        }
        TaskResult operationResult = new TaskResult();
        // A non-null message is treated as failure. The dialog then shows the stored message and
        // code, and onAnswer is not called.
        if(reply.message != null) {
            this.fillErrorInfo(operationResult, true);
            this.showErrorDialog(operationResult);
        }
        else {
            operationResult.setCode(reply.code);
            this.onAnswer(operationResult);
        }
    }

    /* 应答成功：转到服务器指明的下一步 */
    protected void onAnswer(TaskResult operationResult) {
        this.handleOperation(operationResult);
    }

    protected final void dismissLoadingDialog() {
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }
    
    protected final void showLoadingDialog(String message) {
        this.loadingDialog = new PopupDialog(this.context);
        this.loadingDialog.showLoading(message);
    }
    
    /**
     * Only the payment-limit and upgrade-exit codes get a two-button choice with a negative
     * listener. Every dialog gets a DialogDismissListener on its positive button.
     */
    protected void showErrorDialog(TaskResult operationResult) {
        this.errorDialog = new PopupDialog(this.context);
        if(operationResult.getCode() == Operation.OPERATION_PAYAMOUNT_LIMITED.code) {
            this.errorDialog.showChoice(operationResult.getMessage(), UIStrings.LABEL_CONFIRM, UIStrings.LABEL_CANCEL, true);
            this.errorDialog.setNegativeListener(new PayAmountLimitedListener(this, operationResult));
        }
        else if(operationResult.getCode() == Operation.OPERATION_UPGRADE_EXIT.code) {
            this.errorDialog.showChoice(operationResult.getMessage(), UIStrings.LABEL_CONFIRM, UIStrings.LABEL_CANCEL, true);
            // For upgrade exit, the cancel button finishes the activity with "fail" through
            // UpgradeExitListener.
            this.errorDialog.setNegativeListener(new UpgradeExitListener(this, operationResult));
        }
        else {
            this.errorDialog.showMessage(operationResult.getMessage());
        }

        this.errorDialog.setPositiveListener(new DialogDismissListener(this, operationResult));
    }
    
    /**
     * Clears the result first, so with hasErrInfo false the result comes back empty. errorResponse
     * is read only when useErrorResponse is set and the task is not a ResponseMsgTask. Otherwise
     * the message comes from payResponse, whose getResponseMsg returns the code through the
     * one-element array.
     */
    protected void fillErrorInfo(TaskResult operationResult, boolean hasErrInfo) {
        operationResult.clear();
        if(hasErrInfo) {
            if(this.model.state.useErrorResponse && !(this instanceof ResponseMsgTask)) {
                operationResult.setMessage(this.model.errorResponse.getErrMessage());
                operationResult.setCode(this.model.errorResponse.getOperationCode());
            }
            else {
                int[] refCode = new int[1];
                operationResult.setMessage(this.model.payResponse.getResponseMsg(refCode));
                operationResult.setCode(refCode[0]);
            }
        }
    }

    /**
     * Codes that match none of the branches leave the current screen unchanged.
     */
    protected void handleOperation(TaskResult operationResult) {
        int resultCode = operationResult.getCode();
        ViewFactory viewFactory = ModelProvider.getModel(this.context).viewFactory;
        if(resultCode == Operation.OPERATION_EXIT.code) {
            payActivity.finishWithResult("fail");
        }
        else if(resultCode == Operation.OPERATION_INPUT_CARD_NUMBER.code) {
            // Card input setup runs at most once per model, and not while an error response is in
            // effect. Later passes only show the reset card input screen.
            if(!this.model.state.useErrorResponse && !this.model.state.cardInputShown) {
                CardInputSetup.init(this.context);
                this.model.state.cardInputShown = true;
            }

            this.showView(viewFactory);
        }
        else if(resultCode == Operation.OPERATION_FETCH_VERFIY_CODE.code) {
            Activity activity = (Activity)this.context;
            // Before the card input screen has been shown, a separate verify-code view is used.
            // After that, the card input view is reused with input 3 cleared and focused.
            if(!this.model.state.cardInputShown) {
                VerifyCodeView view = (VerifyCodeView)viewFactory.getView(20010);
                view.prepare();
                activity.setContentView(view);
                view.onShown();
            }
            else {
                CardInputView inputView = viewFactory.getCardInputView(activity);
                inputView.clearInput(3);
                activity.setContentView(inputView);
                inputView.focusInput(3);
                return;
            }
        }
        else if(resultCode == Operation.OPERATION_INPUT_PASSWORD.code) {
            PasswordView passwordInputView = (PasswordView)viewFactory.getView(20001);
            passwordInputView.prepare();
            payActivity.setContentView(passwordInputView);
        }
        else if(resultCode == Operation.OPERATION_INPUT_PHONENUM.code) {
            Activity activity = (Activity)this.context;
            CardInputView inputView = ModelProvider.getModel(this.context).viewFactory.getCardInputView(activity);
            // Clears inputs 2 and 3 and focuses input 2, leaving the other inputs as entered.
            inputView.clearInput(2);
            inputView.clearInput(3);
            activity.setContentView(inputView);
            inputView.focusInput(2);
            return;
        }
        else if(resultCode == Operation.OPERATION_INPUT_CREDITCARD_INFO.code) {
            CreditCardInfoView creditCardInfoView = (CreditCardInfoView)viewFactory.getView(20007);
            creditCardInfoView.prepare();
            payActivity.setContentView(creditCardInfoView);
            creditCardInfoView.onShown();
        }

    }

    /**
     * Unlike the branches that only clear single inputs, this resets every input and unchecks the
     * agreement before showing the view with input 1 focused.
     */
    protected final void showView(ViewFactory factory) {
        Activity activity = (Activity)this.context;
        CardInputView inputView = factory.getCardInputView(activity);
        inputView.resetInputs();
        inputView.uncheckAgreement();
        activity.setContentView(inputView);
        inputView.focusInput(1);
    }
}
