/*
 * Passes a click on the header's back icon to Activity.onBackPressed; the header's context must be
 * an Activity, or the cast throws.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.view.View;

/* 标题栏的返回图标：同返回键 */
final class HeaderClickListener implements View.OnClickListener {
	final HeaderLayout owner;

	HeaderClickListener(HeaderLayout headerLayout) {
		owner = headerLayout;
	}

	@Override
	public final void onClick(View v) {
		((Activity) owner.getContext()).onBackPressed();
	}
}
