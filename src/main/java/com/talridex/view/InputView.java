/*
 * Pops up an AlertDialog whose content is this ScrollView holding a multi-line EditText, so the
 * user can type text shaped by an IME bit mask and a maximum length. openInputPanel configures the
 * field and then shows the dialog on the UI thread. The OK button, the cancel button and a dialog
 * cancel each call a native method and then clear isDialogOpened, which keeps at most one input
 * task open. getText returns the field's current text.
 */
package com.talridex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.talridex.base.BaseConstant;

/**
 * 输入框View(使用对话框形式在屏幕上弹出文本框,并加载虚拟键盘).
 */
public final class InputView extends ScrollView implements BaseConstant {
	
	/** activity，传进来的父控件 */
	private Activity activity;
	
	/** 输入框的编辑控件 */
	private EditText edit;
	
	/** 对话框 */
	private Dialog alertDialog;
	
	/** 是否有正在进行的输入任务 */
	private boolean isDialogOpened;

	/* IME mode flags */
	private static final int XF_IME_PASSWORD   = 0x10000;
	/**
	 * Bits tested with & against the imeMode passed to openInputPanel; the password bit sits apart
	 * from the letter-case and numeric bits.
	 */
	private static final int XF_IME_UPPERCASE  = 0x20;
	private static final int XF_IME_LOWERCASE  = 0x10;
	private static final int XF_IME_NUMERIC    = 0x2;

	/**
	 * InputView的构造函数.
	 *
	 * @param activity 父Activity
	 */
	public InputView(final Activity activity) {
		super(activity);
		
		/* create EditText to show information user input on */
		edit = new EditText(activity);
		edit.setSingleLine(false);
		
		addView(edit);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Must be assigned before createDialog runs, because the AlertDialog.Builder there is
		// built from activity.
		this.activity = activity;
		
		/* create input panel */
		alertDialog = createDialog();
		
		/* show the input keyboard when edit gets focus */
		edit.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// When the field gains focus, the dialog window asks for the soft keyboard to
					// stay visible, so it appears without an extra tap.
					alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}
	
	/**
	 * 获得输入框中的文本.
	 * @return 输入框中的文本
	 */
	public String getText() {
		CharSequence text = edit.getText();
		return text == null ? null : text.toString();
	}
	
	/**
	 * 打开输入板.
	 * @param maxSize 最大长度
	 * @param imeMode 键盘形式
	 * @param defaultText 输入框中的默认文本
	 * @return 结果码
	 */
	public int openInputPanel(int imeMode, int maxSize, String defaultText) {
		if (defaultText != null) {
			Log.e("xface", defaultText);
			Log.e("xface", maxSize + "");
		}
		
		// A second call while the dialog is still open returns -1 and leaves the field untouched;
		// only the dialog listeners reset the flag.
		if (isDialogOpened) {
			Log.e("xface", "error");
			return -1;
		}
		
		isDialogOpened = true;
		
		/* set max size of the input string */
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(
				maxSize);
		// Replaces any filters left from an earlier call; with maxSize 10, typing past 10
		// characters is refused.
		edit.setFilters(new InputFilter[] { lengthFilter });
		edit.setTextKeepState(defaultText == null ? "" : defaultText);
		// Puts the caret after the default text so typing continues at its end.
		edit.setSelection(edit.getText().length());
		
		/* change edit filed according to imeMode */
		int mode = 0;
		// Numeric keyboard only when the numeric bit is set with neither letter-case bit: 0x2
		// gives a number field, 0x12 gives plain text, 0x10020 gives a capitalised password text
		// field.
		if ((imeMode & XF_IME_NUMERIC) != 0
				&& (imeMode & XF_IME_LOWERCASE) == 0
				&& (imeMode & XF_IME_UPPERCASE) == 0)
			mode |= InputType.TYPE_CLASS_NUMBER;
		else {
			mode |= InputType.TYPE_CLASS_TEXT;
			if ((imeMode & XF_IME_PASSWORD) != 0)
				mode |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
			if ((imeMode & XF_IME_UPPERCASE) != 0)
				mode |= InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
		}
		
		// setRawInputType changes only the keyboard type, so masking is handled separately below.
		edit.setRawInputType(mode);
		
		// The same EditText is reused across calls, so masking is set or cleared every time; null
		// makes text visible again after an earlier password call.
		if ((imeMode & XF_IME_PASSWORD) != 0)
			edit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		else
			edit.setTransformationMethod(null);
		
		showInputPanel();
		
		return 0;
	}
	
	public native void onClickInputCancelButton();
	public native void onClickInputOkButton();
	
	/**
	 * 创建输入对话框.
	 * @return 对话框
	 */
	private Dialog createDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("输入框：");
		// The dialog shows this ScrollView, and so the EditText inside it, as its body.
		dialog.setView(this);
		
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				onClickInputCancelButton();
				isDialogOpened = false;
			}
		});
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				onClickInputOkButton();
				isDialogOpened = false;
			}
		});
		
		// A cancel without a button, such as the back key, is routed to the same native cancel
		// call and clears the flag, so every close path resets it.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				onClickInputCancelButton();
				isDialogOpened = false;
			}
		});
		
		return dialog.create();
	}
	
	/**
	 * 展示输入板.
	 */
	private void showInputPanel() {
		// runOnUiThread runs at once on the UI thread and otherwise posts there, so openInputPanel
		// can be called from any thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				alertDialog.show();
			}
		});
	}
}
