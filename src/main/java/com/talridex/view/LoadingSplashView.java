/*
 * Builds a full-screen black loading screen entirely in code: an indeterminate progress spinner
 * centred both ways, with the text "加载中..." horizontally centred 10 pixels beneath it.
 */
package com.talridex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * loadingSplash页面的View代码.
 */
public class LoadingSplashView extends RelativeLayout {
	
	public LoadingSplashView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * 初始化splash的样式
	 */
	private void init(Context context) {
		RelativeLayout.LayoutParams splashParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		setLayoutParams(splashParams);
		setBackgroundColor(Color.BLACK);

		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Both centring rules together put the spinner in the middle of the screen.
		loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		loadingParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		ProgressBar loading = new ProgressBar(context);
		loading.setVisibility(View.VISIBLE);
		// The id 1 is what the BELOW rule on the text refers to, so the two values must stay
		// equal.
		loading.setId(1);
		addView(loading, loadingParams);

		TextView text = new TextView(context);
		// setTextSize with one argument is read as scaled pixels, so the label follows the user's
		// font-size setting.
		text.setTextSize(20);
		text.setText("加载中...");
		
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.BELOW, 1);
		textParams.topMargin = 10;

		addView(text, textParams);
	}
}
