/*
 * Keeps at most one PopupDialog per page, because every show method goes through create, which
 * dismisses the previous dialog first. setButtonListeners only stores the listeners, and the next
 * showDialog applies them, so call setButtonListeners before showDialog.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.view.View;

import com.unionpay.uppay.view.DialogConfirmListener;
import com.unionpay.uppay.widget.PopupDialog;

/*
 * 一页的对话框（uppay 的 PopupDialog），一次一个：等待、提示、二选一
 */
final class PageDialogs {
  private final Context context;
  private PopupDialog dialog = null;
  private View.OnClickListener negativeListener = null;
  private View.OnClickListener positiveListener = null;

  PageDialogs(Context context)
  {
    this.context = context;
  }

  private PopupDialog create()
  {
    dismiss();
    dialog = new PopupDialog(context);
    return dialog;
  }

  void showProgress(String message)
  {
    create().showLoading(message);
  }

  /** 提示，“确定”关闭 */
  void showMessage(String message)
  {
    create().showMessage(message);
    // Works on the dialog field that create has just set. The listener closes the dialog on OK.
    dialog.setPositiveListener(new DialogConfirmListener(dialog));
  }

  /** 下一个 showDialog 的两个按钮 */
  void setButtonListeners(View.OnClickListener negative, View.OnClickListener positive)
  {
    negativeListener = negative;
    positiveListener = positive;
  }

  void showDialog(String title, String message, String positive, String negative)
  {
    // Title and message are joined by a newline into one text.
    create().showChoice(title + "\n" + message, positive, negative, true);
    dialog.setPositiveListener(positiveListener);
    dialog.setNegativeListener(negativeListener);
  }

  void dismiss()
  {
    if (dialog != null)
      dialog.dismiss();
    // Cleared even when already null, so calling dismiss twice is harmless.
    dialog = null;
  }
}
