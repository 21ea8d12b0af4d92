/*
 * Builds SingleSelectView over a PaymentInfo's cards and CollapsibleView over a PayData's options,
 * then drives both by clicking their children. Each view has a header at child 0 and a list at
 * child 1. Clicking the header shows the list and blanks the header, and choosing a row hides the
 * list and puts the choice in the header. The card list passes delete clicks to its
 * SingleSelectListener, and the picker reports toggles and choices to its CollapsibleViewListener;
 * both are logged in calls.
 */
package com.unionpay.mpay_2.upview.listview;

import static com.unionpay.uppay.widget.PopupDialogTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.unionpay.mpay_v2.model.BankCard;
import com.unionpay.mpay_v2.model.ItemModel;
import com.unionpay.uppay.PayData;
import com.unionpay.uppay.PaymentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mobile-pay card list and option picker: a header row over a list that opens and closes. */
@RunWith(RobolectricTestRunner.class)
public class CardListsTest {
    private Activity activity;
    /**
     * Listener calls as text, in order; JUnit builds a new instance for each test, so each starts
     * empty.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The icon a list row shows at its right, or null. */
    private static View deleteIcon(View row) {
        // When the row's first child is not a group, the row has no icons and null is returned.
        View icons = ((ViewGroup) row).getChildAt(0);
        return icons instanceof ViewGroup ? ((ViewGroup) icons).getChildAt(0) : null;
    }

    @Test
    public void cardListPicksACardAndHandsDeletesToItsOwner() {
        PaymentInfo info = new PaymentInfo();
        // The first card has flag 1 and the second flag 8; below, only the flag-1 row gets the
        // delete icon, and the flag-8 row ends with the SD-card label.
        info.items = new ArrayList<Object>(Arrays.asList(
                new BankCard("c1", 1, "招商银行", "张三", "6225880112345678"),
                new BankCard("c2", 8, "工商银行", "张三", "6222020200112233446")));
        SingleSelectView view = new SingleSelectView(activity, info, new SingleSelectListener() {
            public void onItemRemoved(int position) {
                calls.add("remove " + position);
            }
        });
        View header = view.getChildAt(0);
        ViewGroup list = (ViewGroup) view.getChildAt(1);
        // Collapsed, the header shows the selected card, the first by default, as holder and last
        // four digits.
        assertEquals("张三 5678", texts(header));
        assertEquals(View.GONE, list.getVisibility());

        header.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("", texts(header));
        // The delete label comes before the first row's text, and the second card's text ends with
        // its kind.
        assertEquals("删除 张三 5678 张三 3446 - SD卡", texts(list));

        list.getChildAt(1).performClick();
        // Picking row 1 writes the index into the shared PaymentInfo, closes the list and shows
        // that card in the header.
        assertEquals(1, info.selectedIndex);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("张三 3446 - SD卡", texts(header));

        // only the bound card's row has the delete icon, and it reaches the owner
        assertNull(deleteIcon(list.getChildAt(1)));
        deleteIcon(list.getChildAt(0)).performClick();
        // The click only reports position 0; removing the row is left to the owner through
        // removeItem below.
        assertEquals(Arrays.asList("remove 0"), calls);

        // the owner removes the cards; no row stays for the last one
        view.removeItem(0);
        view.removeItem(0);
        assertEquals(0, list.getChildCount());
    }

    /**
     * A minimal option with type 0 and a fixed title.
     */
    private static ItemModel option(final String title) {
        return new ItemModel() {
            public int getType() {
                return 0;
            }

            public String getTitle() {
                return title;
            }
        };
    }

    @Test
    public void collapsiblePickerTogglesAndReportsTheChosenOption() {
        PayData data = new PayData();
        data.options = Arrays.asList(option("借记卡"), option("信用卡"));
        final CollapsibleView view = new CollapsibleView(activity, data, new CollapsibleViewListener() {
            public void onListToggled(SelectorListView list) {
                // Logs visibility as a number: 0 is View.VISIBLE and 8 is View.GONE.
                calls.add("toggled " + list.getVisibility());
            }

            public void onItemSelected(int position) {
                calls.add("selected " + position);
            }
        });
        View header = view.getChildAt(0);
        ViewGroup list = (ViewGroup) view.getChildAt(1);
        // Before any choice, the header shows the first option.
        assertEquals("借记卡", texts(header));

        // opened and closed without a choice, the header shows the option again
        header.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("", texts(header));
        header.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("借记卡", texts(header));

        header.performClick();
        list.getChildAt(1).performClick();
        view.selectItem(1);
        view.toggle();
        // The three header clicks log open, close, open; the row click and selectItem(1) together
        // log a single selected 1, and toggle then logs the close.
        assertEquals(Arrays.asList("toggled 0", "toggled 8", "toggled 0", "selected 1", "toggled 8"), calls);
        // The header now shows the chosen option.
        assertEquals("信用卡", texts(header));
    }
}
