/*
 * Robolectric tests drive the product list's filter screen from end to end. Each test opens it
 * from the list, ticks an option in its expandable list, and drags the minimum thumb of the price
 * bar. It then presses done or back and checks the static state left in ExpandablelistAdapter and
 * RangeSeekBar. Each test first starts the app and opens the list; openFilter must come after
 * that, because it clicks the list fragment's filter text. Expected values are read from
 * ShopTest.fields(), so the assertions follow the fixture data rather than fixed strings.
 */
package com.dorbedor.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.dorbedor.ecommerce.Activity.MainShoppingActivity;
import com.dorbedor.ecommerce.Adapter.ExpandablelistAdapter;
import com.dorbedor.ecommerce.Fragment.FilterFragment;
import com.dorbedor.ecommerce.Fragment.ProductlistFragment;
import com.dorbedor.ecommerce.utils.RangeSeekBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    MainShoppingActivity main;
    /**
     * Holds the fixture's price "values" object with min and max; it is reloaded on every
     * openFilter call.
     */
    JSONObject price;

    /**
     * This only works while the content area holds ProductlistFragment; otherwise the cast fails.
     */
    View openFilter() throws Exception {
        price = ShopTest.fields().getJSONObject("price").getJSONObject("values");
        ((ProductlistFragment) ShopTest.content(main)).getView().findViewById(R.id.filter_txt).performClick();
        // Lets the fragment change run, so that the content can then be read as a FilterFragment.
        TestSupport.idle();
        return ((FilterFragment) ShopTest.content(main)).getView();
    }

    /**
     * getChildAt indexes only the rows on screen, so the flat position is offset by the first
     * visible one. For example, with group 0 collapsed, child 1 of group 1 has flat position 3
     * (header 0, header 1, child 0, child 1).
     */
    static CheckBox child(View filter, int group, int pos) {
        ExpandableListView list = filter.findViewById(R.id.filter_expandable_list);
        list.expandGroup(group);
        // The expanded rows must be laid out before flat positions and child views are read.
        TestSupport.idle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, pos));
        return (CheckBox) list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** Drags the nearer (minimum) thumb of the price bar to its middle; returns the bar. */
    static View dragMin(View filter) {
        // Tapping the price text shows the seek bar, which is the first child of seek_layout.
        filter.findViewById(R.id.price_txt).performClick();
        TestSupport.idle();
        View bar = ((ViewGroup) filter.findViewById(R.id.seek_layout)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Only a down event at the left edge and an up event at half the width are sent, with no
        // move events in between.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 10, 0));
        return bar;
    }

    @Test
    public void filterRecordsChoiceAndDoneKeepsItWithPriceRange() throws Exception {
        // main is assigned inline so that openFilter and ShopTest.content can reach the activity.
        ShopTest.openList(main = TestSupport.startApp());
        View v = openFilter();
        JSONObject fields = ShopTest.fields();
        // Price is dropped before counting, because the list shows every other field as a group
        // while price gets its own bar.
        fields.remove("price");
        assertEquals(View.GONE, MainShoppingActivity.app_bar_main.getVisibility());
        ExpandableListView list = v.findViewById(R.id.filter_expandable_list);
        assertEquals(fields.length(), list.getExpandableListAdapter().getGroupCount());
        // Uses the second field and its second value; the group-name assertion relies on names()
        // following the adapter's group order.
        String group = fields.names().getString(1);
        JSONObject value = fields.getJSONObject(group).getJSONArray("values").getJSONObject(1);
        assertEquals(fields.getJSONObject(group).getString("name"), list.getExpandableListAdapter().getGroup(1));
        CheckBox box = child(v, 1, 1);
        assertEquals(value.getString("label"), box.getText().toString());
        box.performClick();
        // The choice is stored in keyvalue_pair under the field's key as soon as the box is
        // clicked, before done.
        assertEquals(value.getString("key"), ExpandablelistAdapter.keyvalue_pair.get(group));

        assertEquals(TestSupport.label("Price"), TestSupport.text(v, R.id.price_txt));
        assertEquals(price.getString("min"), RangeSeekBar.minText);
        View bar = dragMin(v);
        assertEquals(View.VISIBLE, bar.getVisibility());
        String min = RangeSeekBar.minText;
        assertTrue(Integer.parseInt(min) > price.getInt("min"));
        // A second tap on the price text hides the bar again.
        v.findViewById(R.id.price_txt).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        // Done copies the choices into new_obj, with the dragged minimum under "price_min".
        v.findViewById(R.id.filter_done_txt).performClick();
        TestSupport.idle();
        assertEquals(value.getString("key"), ExpandablelistAdapter.new_obj.getString(group));
        assertEquals(min, ExpandablelistAdapter.new_obj.getString("price_min"));
        // Reopened from the list: the range and the choice come back.
        RangeSeekBar.minText = null;
        v = openFilter();
        assertEquals(min, RangeSeekBar.minText);
        // The maximum was never dragged, so it comes back as the fixture's max.
        assertEquals(price.getString("max"), RangeSeekBar.maxText);
        assertTrue(child(v, 1, 1).isChecked());
    }

    @Test
    @Config(shadows = TestSupport.ShadowAssets.class)
    public void decimalListPricesOpenTheFilter() throws Exception {
        // The price values are replaced with decimal strings, and the bar is expected to show only
        // the whole part, for example 79.90 → "79".
        JSONObject list = TestSupport.asset("product_list.json");
        list.getJSONObject("filter_data").getJSONObject("filterable_fields").getJSONObject("price")
                .put("values", new JSONObject().put("min", "79.90").put("max", "599.90"));
        TestSupport.replaceAsset("product_list.json", list.toString());
        ShopTest.openList(main = TestSupport.startApp());
        openFilter();
        assertEquals("79", RangeSeekBar.minText);
        assertEquals("599", RangeSeekBar.maxText);
    }

    @Test
    public void uncheckForgetsAndBackDropsPriceRange() throws Exception {
        ShopTest.openList(main = TestSupport.startApp());
        View v = openFilter();
        // Two clicks leave the box unchecked and the map empty, so unchecking removes the entry.
        CheckBox box = child(v, 0, 0);
        box.performClick();
        box.performClick();
        assertFalse(box.isChecked());
        assertTrue(ExpandablelistAdapter.keyvalue_pair.isEmpty());
        dragMin(v);

        // Back is sent as a down and up pair; the test expects it to leave without applying, so
        // new_obj stays null and the minimum returns to the fixture's.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSupport.idle();
        assertTrue(ShopTest.content(main) instanceof ProductlistFragment);
        assertNull(ExpandablelistAdapter.new_obj);
        openFilter();
        assertEquals(price.getString("min"), RangeSeekBar.minText);
    }
}
