/*
 * Builds the barcode scanner screen in code: a full-size preview surface, a transparent viewfinder
 * overlay stacked on top of it, and a prompt label at the bottom center. After construction,
 * callers fetch the surface and the overlay through the getters.
 */
package com.talridex.scaner;

import android.content.Context;
import android.graphics.Color;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CaptureLayout extends RelativeLayout {
	private SurfaceView mSurfaceView;
	private ViewfinderView mViewFinderView;

	public CaptureLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mSurfaceView = new SurfaceView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mSurfaceView.setLayoutParams(params);
		// The order of addView sets drawing order, so views added after the surface are drawn over
		// it.
		addView(mSurfaceView);

		mViewFinderView = new ViewfinderView(context);
		// The transparent background keeps the preview visible through the overlay.
		mViewFinderView.setBackgroundColor(Color.TRANSPARENT);
		// Reusing the surface's match-parent params makes the overlay cover the surface exactly.
		mViewFinderView.setLayoutParams(params);
		
		addView(mViewFinderView);

		TextView textView = new TextView(context);
		RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		parameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		parameters.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textView.setLayoutParams(parameters);
		textView.setTextSize(14.0f);
		textView.setBackgroundColor(Color.TRANSPARENT);
		// The prompt asks the user to place the barcode inside the viewfinder frame.
		textView.setText("请将条码置于取景框内扫描");
		addView(textView);
	}

	public SurfaceView getSurfaceView() {
		return mSurfaceView;
	}

	public ViewfinderView getViewfinderView() {
		return mViewFinderView;
	}
}
