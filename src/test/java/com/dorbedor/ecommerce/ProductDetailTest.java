/*
 * Robolectric tests cover the product detail screen and the screens it opens. openDetail follows
 * the real path: start the app, tap the first category with touch events, tap the first product
 * row, and follow into ProductDetailActivity; every test here builds on it. Expected values come
 * from product_detail.json, and prices are built with SplashActivity.price_symbol_val, which the
 * splash run sets. The tests cover texts and buttons, the colour and size pickers with the option
 * code sent to the store map, the full-image strip, and the size spans on price texts.
 */
package com.dorbedor.ecommerce;

import static com.dorbedor.ecommerce.TestSupport.text;
import static com.dorbedor.ecommerce.TestSupport.asset;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.dorbedor.ecommerce.Activity.*;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /** Main screen → first category (a real tap through RecyclerTouchListener) → first product row. */
    static ProductDetailActivity openDetail() {
        MainShoppingActivity main = TestSupport.startApp();
        RecyclerView cats = main.findViewById(R.id.category_recycler);
        // Takes the first laid-out category row; getX and getY are relative to the recycler, so x
        // and y are the row's centre in the recycler's own coordinates.
        View row = cats.getChildAt(0);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and up pair 50 ms apart is dispatched instead of performClick, so that the
        // recycler's touch listener sees a tap.
        cats.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cats.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.idle();
        RecyclerView list = main.findViewById(R.id.product_list_recycler_view);
        // The idle above lets the product list appear before its first row is clicked.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return TestSupport.follow(main, ProductDetailActivity.class);
    }

    /**
     * Returns the list from the newest dialog, so the caller must use it before another dialog
     * opens.
     */
    static ListView picker(ProductDetailActivity pd, int field) {
        pd.findViewById(field).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.list);
    }

    @Test
    public void detailShowsProductAndActions() throws Exception {
        // line_count "2" is stored before launch; the quantity is then shown as "2", while without
        // it the picker test expects the quantity view to be GONE.
        RuntimeEnvironment.getApplication().getSharedPreferences("bgstoremain", 0).edit().putString("line_count", "2").commit();
        ProductDetailActivity pd = openDetail();
        JSONObject p = asset("product_detail.json").getJSONObject("data");
        String sym = SplashActivity.price_symbol_val;
        assertEquals(p.getString("product_name"), text(pd, R.id.product_detail_name));
        assertEquals(p.getString("brand"), text(pd, R.id.product_detail_brand));
        // The price text is the normal price, then the sale price, each followed by the symbol,
        // with two spaces between them.
        assertEquals(p.getString("normal_price") + sym + "  " + p.getString("sale_price") + sym, text(pd, R.id.product_detail_price));
        assertEquals("2", text(pd, R.id.product_detail_qty));
        assertEquals(View.VISIBLE, pd.findViewById(R.id.product_detail_qty).getVisibility());

        pd.findViewById(R.id.product_detail_desc).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(p.getString("description"), text(d, R.id.product_detail_dialog_desc));
        assertEquals(p.getString("product_code"), text(d, R.id.product_detail_dialog_code));

        pd.findViewById(R.id.sepete_ekle).performClick();
        assertEquals(TestSupport.label("add_to_cart"), TestSupport.latestToast());
        pd.findViewById(R.id.like_img).performClick();
        assertEquals(TestSupport.label("wishlist_add_success"), TestSupport.latestToast());

        pd.findViewById(R.id.share_img).performClick();
        // Share starts a chooser that wraps an intent whose EXTRA_TEXT is the product_url.
        Intent chooser = shadowOf(pd).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(p.getString("product_url"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        pd.findViewById(R.id.cart_detail_btn).performClick();
        TestSupport.follow(pd, CartActivity.class);
    }

    /** The store screen's intent, which carries the chosen option. */
    static Intent mapIntent(ProductDetailActivity pd) {
        // getNextStartedActivity removes the intent it returns, so each call yields the intent
        // from this click.
        pd.findViewById(R.id.product_detail_map).performClick();
        return shadowOf(pd).getNextStartedActivity();
    }

    @Test
    public void pickersListDistinctColoursAndTheChosenColourSizesAndPassTheMatchingOption() throws Exception {
        ProductDetailActivity pd = openDetail();
        assertEquals(View.GONE, pd.findViewById(R.id.product_detail_qty).getVisibility());
        JSONArray options = asset("product_detail.json").getJSONObject("data").getJSONArray("product_options");
        // Each option's "attributes" is a JSON string parsed here. LinkedHashMap keeps colours in
        // first-seen order, so options red/S, red/M, blue/S give colours [red, blue] and red → [S,
        // M]. codes is keyed by colour and size joined together.
        Map<String, List<String>> sizes = new LinkedHashMap<>();
        Map<String, String> codes = new HashMap<>();
        for (int i = 0; i < options.length(); i++) {
            JSONObject a = new JSONObject(options.getJSONObject(i).getString("attributes"));
            sizes.computeIfAbsent(a.getString("renk"), k -> new ArrayList<>()).add(a.getString("beden"));
            codes.put(a.getString("renk") + a.getString("beden"), options.getJSONObject(i).getString("product_code"));
        }
        List<String> c = new ArrayList<>(sizes.keySet());
        assertEquals(c.get(0), text(pd, R.id.product_detail_color));
        assertEquals(sizes.get(c.get(0)).get(0), text(pd, R.id.product_detail_size));

        ListView list = picker(pd, R.id.product_detail_color);
        assertEquals(c.size(), list.getCount());
        // performItemClick at position 1 chooses the second entry in the picker.
        list.performItemClick(null, 1, 1);
        assertEquals(c.get(1), text(pd, R.id.product_detail_color));
        // The sizes follow the chosen colour and start again from its first size.
        List<String> second = sizes.get(c.get(1));
        // After a colour change, the size resets to that colour's first size, and the map code
        // already follows the new pair.
        assertEquals(second.get(0), text(pd, R.id.product_detail_size));
        assertEquals(codes.get(c.get(1) + second.get(0)), mapIntent(pd).getStringExtra("map_product_code"));
        list = picker(pd, R.id.product_detail_size);
        assertEquals(second.size(), list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(second.get(1), text(pd, R.id.product_detail_size));

        Intent map = mapIntent(pd);
        assertEquals(c.get(1), map.getStringExtra("color"));
        assertEquals(second.get(1), map.getStringExtra("size"));
        assertEquals(codes.get(c.get(1) + second.get(1)), map.getStringExtra("map_product_code"));
    }

    @Test
    public void imageTapOpensFullImageWithEveryImage() throws Exception {
        ProductDetailActivity pd = openDetail();
        JSONObject p = asset("product_detail.json").getJSONObject("data");
        pd.findViewById(R.id.base_image_detail).performClick();
        FullImageActivity full = TestSupport.follow(pd, FullImageActivity.class);
        assertEquals(p.getString("base_image"), full.getIntent().getStringExtra("base_image_detail"));
        LinearLayout strip = full.findViewById(R.id.image_strip);
        // The strip holds the base image plus one view per entry in product_images.
        assertEquals(1 + p.getJSONArray("product_images").length(), strip.getChildCount());
    }

    /** The size spans of a price text, as "start-end" pairs. */
    private static List<String> sizeSpans(CharSequence price) {
        // The cast assumes the price text carries spans. Sorting the "start-end" strings makes the
        // result independent of the order getSpans returns.
        Spanned s = (Spanned) price;
        List<String> ends = new ArrayList<>();
        for (RelativeSizeSpan span : s.getSpans(0, s.length(), RelativeSizeSpan.class))
            ends.add(s.getSpanStart(span) + "-" + s.getSpanEnd(span));
        Collections.sort(ends);
        return ends;
    }

    @Test
    @Config(shadows = TestSupport.ShadowAssets.class)
    public void wholeNumberPricesKeepASizeSpanOnEachPrice() throws Exception {
        // There are two cases: a normal price above the sale price, and two equal prices.
        String[][] prices = {{"120", "100"}, {"99", "99"}};
        for (String[] price : prices) {
            // The asset is re-read and replaced on every pass, and openDetail starts a fresh app
            // that loads the new prices.
            JSONObject p = asset("product_detail.json");
            p.getJSONObject("data").put("normal_price", price[0]).put("sale_price", price[1]);
            TestSupport.replaceAsset("product_detail.json", p.toString());
            ProductDetailActivity pd = openDetail();
            int old = (price[0] + SplashActivity.price_symbol_val).length(); // set by the splash that openDetail runs
            // With 120/100 and, say, a one-character symbol, old is 4 and the spans are 0-4 and
            // 6-10. The second span starts after the two spaces and has the same length, which
            // holds because both prices have three digits. Equal prices expect only one span.
            List<String> expected = price[0].equals(price[1]) ? Arrays.asList("0-" + old)
                    : Arrays.asList("0-" + old, (old + 2) + "-" + (2 * old + 2));
            assertEquals(expected, sizeSpans(((TextView) pd.findViewById(R.id.product_detail_price)).getText()));
            // The description dialog's price text must carry the same spans as the screen's.
            pd.findViewById(R.id.product_detail_desc).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(expected, sizeSpans(((TextView) d.findViewById(R.id.product_detail_dialog_price)).getText()));
        }
    }
}
