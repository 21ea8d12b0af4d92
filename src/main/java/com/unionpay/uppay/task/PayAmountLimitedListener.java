/*
 * Handles the confirm button of a task's error dialog by closing it and, for pay-amount-limited or
 * upgrade-exit results, finishing the pay activity with "fail"; any other code leaves the activity
 * open.
 */
package com.unionpay.uppay.task;

import android.util.Log;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.Operation;

final class PayAmountLimitedListener implements View.OnClickListener {
    final BaseTask task;
    final TaskResult result;

    PayAmountLimitedListener(BaseTask baseTask, TaskResult operationResult) {
        this.task = baseTask;
        this.result = operationResult;
    }

    @Override
    public final void onClick(View v) {
        this.task.errorDialog.dismiss();
        Log.e("BaseTask", "onErrorDialogConfirmed ---");
        // Requires the task's context to be a PayActivity, or this cast throws ClassCastException.
        PayActivity payActivity = (PayActivity)this.task.context;
        int resultCode = this.result.getCode();
        if(resultCode == Operation.OPERATION_PAYAMOUNT_LIMITED.code || resultCode == Operation.OPERATION_UPGRADE_EXIT.code) {
            payActivity.finishWithResult("fail");
        }
    }
}
