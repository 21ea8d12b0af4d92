/*
 * Shows a title label above a list of strings, two to a row when both fit in half the usable width
 * and one per row otherwise. At first at most five items are built. If there are more, an
 * underlined button below the list hands the layout to ItemsMoreClickListener, which calls
 * buildItemsLayout again with the full count. The ids 10030 (title), 10031 (items block) and 10015
 * + index (each item) tie the relative-layout rules together.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.DeviceInfo;
import com.unionpay.uppay.util.ResourceUtil;
import com.unionpay.uppay.util.ScreenUtil;
import com.unionpay.uppay.util.UiConfig;

public final class TextListLayout extends RelativeLayout {

    /**
     * The current items block, replaced by ItemsMoreClickListener when the list is expanded.
     */
    ViewGroup itemsLayout;
    String[] items;

    private String title;
    private int padding = 0;

    private int gap = 0;

    private int itemWidth = 0;

    public TextListLayout(Context context, String title, String[] items) {
        super(context);
        this.title = title;
        this.items = items;
        padding  = ScreenUtil.scaleWidth(30);
        gap = ScreenUtil.scaleWidth(50);
        // Half the space left after both paddings, the column gap and a further scaled 20. For
        // example, with unscaled values on a 720 px screen: (720 - 60 - 50 - 20) / 2 = 295. The
        // context must be an Activity, or the cast throws ClassCastException.
        itemWidth = (DeviceInfo.getScreenWidth((Activity)context) - 2*padding - gap - ScreenUtil.scaleWidth(20))/2;
        LabelView titleView = new LabelView(context, 18, Color.BLACK, title);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = ScreenUtil.scaleWidth(20);
        titleView.setId(10030);
        addView(titleView, titleParams);

        // A null items array shows only the title.
        if (this.items != null) {
            RelativeLayout listLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            listParams.addRule(RelativeLayout.BELOW, 10030);
            listParams.topMargin = ScreenUtil.scaleHeight(10);
            addView(listLayout, listParams);

            int DEFAULT_MAX_COLUMN = 5;
            // For example, 8 items give 5 built now plus a more button, and 3 items give 3 with no
            // button.
            int columns = Math.min(this.items.length, DEFAULT_MAX_COLUMN);
            itemsLayout = buildItemsLayout(columns, context);
            listLayout.addView(itemsLayout);

            if (this.items.length > columns) {
                Button button = new Button(context);
                button.setText(UiConfig.moreLabel);
                button.setTextSize(ScreenUtil.scaleTextSize(16));
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setTextColor(ResourceUtil.colorStateList(new int[] { 0xFF126BAA, Color.RED }));
                button.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
                // Placed below the items block through its id 10031. The small negative top margin
                // pulls the button up toward the last row.
                moreParams.addRule(RelativeLayout.BELOW, 10031);
                moreParams.topMargin = ScreenUtil.scaleHeight(-5);
                moreParams.leftMargin = ScreenUtil.scaleWidth(20);
                button.setLayoutParams(moreParams);
                listLayout.addView(button);

                // getContext() returns the context passed to the constructor, which is already
                // required to be an Activity.
                Activity activity = (Activity) getContext();
                button.setOnClickListener(new ItemsMoreClickListener(this, listLayout, activity));
            }
        }
    }

    /**
     * Uses getTextBounds, so the result is the width of the drawn glyphs' bounding box, not their
     * advance width.
     */
    private static int measureTextWidth(String text, TextPaint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    /**
     * Builds the first columns items into a new RelativeLayout with id 10031, giving each label id
     * 10015 + index. The caller must keep columns no larger than items.length, or indexing goes
     * out of range.
     */
    RelativeLayout buildItemsLayout(int columns, Context context) {
        RelativeLayout itemsLayout = new RelativeLayout(context);
        itemsLayout.setId(10031);
        if (items != null) {
            int index = 0;
            while (index < columns) {
                LabelView textView = new LabelView(getContext(), 16, 0xFF898788, items[index]);
                textView.setSingleLine();
                textView.setId(index + 10015);

                TextPaint paint = textView.getPaint();
                int txtWidth = measureTextWidth(items[index], paint);

                // Every row after the first is placed below the label with the previous id, which
                // is the last label of the row above.
                if (index > 0) {
                    RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    itemParams.addRule(RelativeLayout.BELOW, textView.getId() - 1);
                    itemParams.topMargin = ScreenUtil.scaleHeight(5);
                    itemParams.bottomMargin = ScreenUtil.scaleHeight(5);
                    textView.setLayoutParams(itemParams);
                }
                itemsLayout.addView(textView);
                index++;
                // Tries to pair the next item on the same row. Both texts are measured with this
                // label's paint; if either is wider than itemWidth, the next item starts its own
                // row instead.
                if (index < columns) {
                    String text = items[index];
                    if (txtWidth > itemWidth || measureTextWidth(text, paint) > itemWidth) {
                        continue;
                    }
                    
                    // Only paired labels get the fixed itemWidth. A label alone on its row keeps
                    // wrap_content.
                    textView.setWidth(itemWidth);
                    LabelView textView2 = new LabelView(getContext(), 16, 0xFF898788, text);
                    textView2.setId(index + 10015);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // The right label of a pair goes below id - 2 so it lines up under the same
                    // row as its left partner. Trace with four fitting items: 10015 and 10016 form
                    // row one, then 10017 and 10018 are both placed below 10016.
                    if (index > 1) {
                        lp.addRule(RelativeLayout.BELOW, textView2.getId() - 2);
                        lp.topMargin = ScreenUtil.scaleHeight(5);
                        lp.bottomMargin = ScreenUtil.scaleHeight(5);
                    }
                    
                    // Shifts the label right past the left column and the gap.
                    lp.leftMargin = itemWidth + gap;
                    textView2.setLayoutParams(lp);
                    textView2.setWidth(itemWidth);
                    itemsLayout.addView(textView2);
                    index++;
                    continue;
                }
                // Reached when the last allowed item was placed alone on its row.
                break;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The block spans the parent width inset by padding on each side, so two columns of
            // itemWidth plus the gap fit inside it.
            params.leftMargin = padding;
            params.rightMargin = padding;
            itemsLayout.setLayoutParams(params);
        }
        return itemsLayout;
    }

}
