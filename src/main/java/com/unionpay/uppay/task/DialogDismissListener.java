/*
 * Handles the confirm button of a task's error dialog: it closes the dialog, then either opens the
 * pay response's upgrade URL and finishes the activity with "fail", or passes the stored result
 * back to the task's handleOperation.
 */
package com.unionpay.uppay.task;

import android.util.Log;
import android.view.View;

import com.unionpay.uppay.util.Operation;

final class DialogDismissListener implements View.OnClickListener {
    final BaseTask task;
    final TaskResult result;

    DialogDismissListener(BaseTask baseTask, TaskResult operationResult) {
        this.task = baseTask;
        this.result = operationResult;
    }

    @Override
    public final void onClick(View v) {
        this.task.errorDialog.dismiss();
        Log.e("BaseTask", "onErrorDialogConfirmed +++");
        // Upgrade-exit results end the activity here and return, so handleOperation never receives
        // them.
        if(this.result.getCode() == Operation.OPERATION_UPGRADE_EXIT.code) {
            String upgradeURL = this.task.model.payResponse.getUpgradeURL();
            this.task.payActivity.openUrl(upgradeURL);
            this.task.payActivity.finishWithResult("fail");
            return;
        }
        this.task.handleOperation(this.result);
    }
}
