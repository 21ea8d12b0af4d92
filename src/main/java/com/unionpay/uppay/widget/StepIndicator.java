/*
 * Draws a bar of equal segments showing progress through the payment steps. The number of segments
 * comes from the mode flags in AppInfo. The caller's code decides how many leading segments get
 * drawable 1038, and the rest get 1039. refresh clears the row and rebuilds it, and every attach
 * to a window calls refresh, so the bar is rebuilt from the current AppInfo each time.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.AppInfo;
import com.unionpay.uppay.model.UiMetrics;
import com.unionpay.uppay.util.AppInfoStore;

/*
 * 步骤指示控件
 */
public final class StepIndicator extends LinearLayout
{
    private int stepCount = 0;

    private int segmentWidth = 0;

    private Context context = null;

    private LinearLayout row = null;

	/* 外层传过来的code，用来刷新 */
	private int code;

    public StepIndicator(Context context, int code)
    {
        super(context);
        this.context = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        row = new LinearLayout(this.context);
        row.setOrientation(HORIZONTAL);
        addView(row);

		this.code = code;
		buildSegments(code);
    }

    private void buildSegments(int code) {
		int nShowStep = 1;
		AppInfo appInfo = AppInfoStore.get(this.context);
		if (appInfo.mode.simpleFlow) {
			stepCount = 3;
		} else if (appInfo.mode.showFullCardNumber) {
			stepCount = 4;
        } else if (appInfo.mode.extendedFlow) {
            stepCount = 4;
        } else {
            stepCount = 3;
        }

        // Three-step mapping: 20004 fills 1 segment, 20001 or 20007 fill 2, 20005 fills 3, and any
        // other code fills 1.
        if (stepCount == 3 || appInfo.mode.simpleFlow) {//3步流程
            switch (code) {
            case 20004:
                nShowStep = 1;
                break;
            case 20001:
            case 20007:
                nShowStep = 2;
                break;
            case 20005:
                nShowStep = 3;
                break;
            default:
                nShowStep = 1;
                break;
            }
        } else if (stepCount == 4) {//4步流程
            // Four-step mapping: 20004 fills 1 segment, 20010, 20008 or 20009 fill 2, 20001 or
            // 20007 fill 3, and any other code fills all 4.
            switch (code) {
            // 第一步
            case 20004:
            	nShowStep = 1;
            	break;
            // 第二步
            case 20010:
            case 20008:
            case 20009:
            	nShowStep = 2;
            	break;
            // 第三步
            case 20001:
            case 20007:
            	nShowStep = 3;
            	break;
            default:
            	nShowStep = 4;
            }
        } else {
            nShowStep = 1;
        }

        // Integer division: a screenWidth of 720, a marginUnit of 10 and 3 steps give 700 / 3 =
        // 233 px per segment, leaving 1 px empty.
        this.segmentWidth = ((UiMetrics.screenWidth - UiMetrics.marginUnit * 2) / this.stepCount);

		int i = 0;
		int len;
		{
			ImageView image;
			LayoutParams params;
			// nShowStep never exceeds stepCount, so the two loops together always add exactly
			// stepCount images.
			for (i = 0, len = nShowStep; i < len; i++)
			{
				params = 
					new LayoutParams(this.segmentWidth, UiMetrics.stepBarHeight);
				image = new ImageView(this.context);
				image.setBackgroundDrawable(appInfo.drawables
						.get(1038));
				row.addView(image, params);
			}

			for (i = 0, len = this.stepCount - nShowStep; i < len; i++)
			{
				params = 
					new LayoutParams(this.segmentWidth, UiMetrics.stepBarHeight);
				image = new ImageView(this.context);
				image.setBackgroundDrawable(appInfo.drawables
						.get(1039));
				row.addView(image, params);
			}
		}
	}
    
	/* 重设并刷新控件 */
	public final void refresh(int code) {
		// The old segments must go first; without this the rebuild would append a second bar to
		// the row.
		row.removeAllViews();
		this.code = code;
		buildSegments(code);
	}

    @Override
    protected final void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	refresh(code);
    }
}
