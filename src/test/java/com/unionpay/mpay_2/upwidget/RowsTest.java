/*
 * Builds a CheckableRow, a LinkRow added to it and an IconTextRow, then checks what each shows and
 * that clicks reach their listeners. The checkbox is the row's first child and flips the row's
 * checked state. The link row's text is joined to the check row's text, and a click on the
 * notice's underlined text reaches the listener set on the IconTextRow.
 */
package com.unionpay.mpay_2.upwidget;

import static com.unionpay.uppay.widget.PopupDialogTest.find;
import static com.unionpay.uppay.widget.PopupDialogTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.unionpay.mpay.resource.ResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mobile-pay rows: a checkable row with a trailing link row, and a text row. */
@RunWith(RobolectricTestRunner.class)
public class RowsTest {
    @Test
    public void rowsCheckShowTheirTextAndTakeClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckableRow row = CheckableRow.create(activity, "同意");
        CheckBox box = (CheckBox) row.getChildAt(0);
        // A new checkable row starts checked.
        assertTrue(row.isChecked());
        box.performClick();
        assertFalse(row.isChecked());
        box.performClick();
        assertTrue(row.isChecked());

        final List<String> clicks = new ArrayList<String>();
        ResourceManager res = ResourceManager.getInstance(activity);
        // The link row takes its two drawables from ResourceManager by id.
        final LinkRow link = LinkRow.create(activity, res.getDrawable(1012), res.getDrawable(1001));
        link.setLabel("《用户协议》");
        link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Records link only when the clicked view is the link row itself.
                clicks.add(v == link ? "link" : "?");
            }
        });
        row.addRowView(link);
        // The check row's text followed by the added link row's text.
        assertEquals("同意 《用户协议》", texts(row));
        link.performClick();

        IconTextRow notice = IconTextRow.create(activity, null);
        notice.setHtmlText("<u>交易说明</u>");
        notice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clicks.add("notice");
            }
        });
        // The click lands on the text view inside the notice, and it still reaches the row's
        // listener.
        find(notice, "交易说明").performClick();
        assertEquals(Arrays.asList("link", "notice"), clicks);
    }
}
