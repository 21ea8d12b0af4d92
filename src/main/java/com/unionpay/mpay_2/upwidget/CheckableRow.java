/*
 * Builds a horizontal row that starts with a checkbox, checked by default, with a label and a
 * button drawable from the ResourceManager at Dimens.checkBoxSize. Callers can append RowWidget
 * views to the right of the checkbox. Callers get an instance through the static create method,
 * add rows with addRowView and later read the box state with isChecked.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.resource.ResourceManager;

public final class CheckableRow extends LinearLayout {
    private CheckBox checkBox;
    private Context context;
    ResourceManager resourceHelper;
    
    private CheckableRow(Context context, String label) {
        super(context);
        this.resourceHelper = null;
        this.checkBox = null;
        this.context = null;
        this.context = context;
        this.resourceHelper = ResourceManager.getInstance(this.context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.checkBox = new CheckBox(this.context);
        this.checkBox.setChecked(true);
        // Only the left padding grows, by Dimens.spacing, which moves the label further from the
        // button drawable while the other sides keep their default padding.
        this.checkBox.setPadding(this.checkBox.getPaddingLeft() + Dimens.spacing, this.checkBox.getPaddingTop(), this.checkBox.getPaddingRight(), this.checkBox.getPaddingBottom());
        this.checkBox.setText(label);
        this.checkBox.setButtonDrawable(this.resourceHelper.getDrawable(2004, Dimens.checkBoxSize, Dimens.checkBoxSize));
        this.checkBox.setTextSize(16f);
        this.checkBox.setTextColor(Color.BLACK);
        this.addView(this.checkBox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
    
    public static CheckableRow create(Context context, String text) {
        return new CheckableRow(context, text);
    }
    
    /**
     * Each added row goes after the checkbox and any earlier rows, centred vertically and offset
     * from its left neighbour by Dimens.spacing.
     */
    public final void addRowView(RowWidget row) {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER_VERTICAL;
        rowParams.leftMargin = Dimens.spacing;
        this.addView(row, rowParams);
    }
    
    public final boolean isChecked() {
        // Reports false when no checkbox is present instead of failing.
        return (this.checkBox != null) ? this.checkBox.isChecked() : false;
    }
}
