/*
 * Robolectric tests of the store availability screen opened from a product's detail page. open()
 * fills the shared maps and stores fields, and store rows are driven through the RecyclerView. The
 * tests check rows against product_availabel_store_list.json, the size and colour chips and info
 * icon of the selected store, and the camera and markers. They also check the store dialog a
 * marker opens, the offline path closing its progress dialog, and a cluster marker zooming in
 * instead of opening a dialog. Each map test must call open() before touching maps or stores.
 */
package com.dorbedor.ecommerce;

import static com.dorbedor.ecommerce.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorbedor.ecommerce.Activity.*;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

// Robolectric's default 320x470dp screen leaves the store list no height under the 200dp map.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StoreMapTest {

    MapsActivity maps;
    RecyclerView stores;

    void open() {
        // Starts from a product detail screen and taps its map button, which must start
        // MapsActivity.
        ProductDetailActivity pd = ProductDetailTest.openDetail();
        pd.findViewById(R.id.product_detail_map).performClick();
        maps = TestSupport.follow(pd, MapsActivity.class);
        stores = maps.findViewById(R.id.map_list);
    }

    View tapStore(int i) {
        // Re-fetches the row after idling so the caller gets the view as bound after the tap's
        // refresh.
        stores.findViewHolderForAdapterPosition(i).itemView.performClick();
        TestSupport.idle();
        return stores.findViewHolderForAdapterPosition(i).itemView;
    }

    GoogleMap map() throws Exception {
        // getMap is declared on BaseGoogleMapsActivity, and getDeclaredMethod finds only methods
        // declared on that exact class. It is made accessible because it is not public.
        Method m = BaseGoogleMapsActivity.class.getDeclaredMethod("getMap");
        m.setAccessible(true);
        return (GoogleMap) m.invoke(maps);
    }

    static String chips(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        // Joins each laid-out chip's text with a trailing comma, for example "S,M,", which matches
        // how the expected strings are built below. Chips that are not laid out are not counted.
        for (int i = 0; i < rv.getChildCount(); i++) b.append(((android.widget.TextView) rv.getChildAt(i)).getText()).append(',');
        return b.toString();
    }

    @Test
    public void storeListVariantsMarkersAndDialogs() throws Exception {
        open();
        JSONObject p = TestSupport.asset("product_detail.json").getJSONObject("data");
        JSONArray recs = TestSupport.asset("product_availabel_store_list.json").getJSONArray("records");
        assertEquals(p.getString("product_name"), text(maps, R.id.maps_product_detail_name));
        assertEquals(p.getString("brand"), text(maps, R.id.maps_product_detail_brand));
        assertEquals(recs.length(), stores.getAdapter().getItemCount());
        for (int i = 0; i < recs.length(); i++)
            assertEquals(recs.getJSONObject(i).getString("WarehouseDescription"), text(stores.getChildAt(i), R.id.maps_list_title));

        // Not the last store: the dialog must show the tapped store's city, not the last record's.
        JSONObject rec = recs.getJSONObject(0);
        View row = tapStore(0);
        String sizes = "", colours = "";
        JSONArray vs = rec.getJSONArray("variants");
        for (int j = 0; j < vs.length(); j++) {
            sizes += vs.getJSONObject(j).getString("SizeCode") + ",";
            // Expected chips follow the record's variant order, each with a trailing comma.
            colours += vs.getJSONObject(j).getString("ColorCode") + ",";
        }
        assertEquals(sizes, chips(maps.findViewById(R.id.maps_size_list)));
        assertEquals(colours, chips(maps.findViewById(R.id.color_list)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.info_img).getVisibility());
        // INVISIBLE rather than GONE: unselected rows keep the icon's space, and only the selected
        // row shows it.
        assertEquals(View.INVISIBLE, stores.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.info_img).getVisibility());

        GoogleMap map = map();
        // Tapping a store centres the camera on its latitude, within 1e-9.
        assertEquals(rec.getDouble("latitude"), map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(recs.length(), map.getMarkers().size());
        // clickMarker returns the app listener's result; true means the tap was handled.
        assertTrue(map.clickMarker(map.getMarkers().get(0)));
        // The dialog address has the form Address / City / Country.
        String address = rec.getString("Address") + " / " + rec.getString("City") + " / " + rec.getString("Country");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(p.getString("product_name"), text(d, R.id.map_dialog_productname));
        assertEquals(rec.getString("WarehouseDescription"), text(d, R.id.map_dialog_desc));
        assertEquals(address, text(d, R.id.map_dialog_address));
        d.findViewById(R.id.close_dialog).performClick();
        assertFalse(d.isShowing());
        // Another store's marker shows that store, not the one selected in the list.
        JSONObject other = recs.getJSONObject(1);
        // Markers are titled by record index, so title 1 is the second record.
        for (Marker m : map.getMarkers()) if ("1".equals(m.getTitle())) map.clickMarker(m);
        d = ShadowDialog.getLatestDialog();
        assertEquals(other.getString("WarehouseDescription"), text(d, R.id.map_dialog_desc));
        assertEquals(other.getString("Address") + " / " + other.getString("City") + " / " + other.getString("Country"),
                text(d, R.id.map_dialog_address));
        d.findViewById(R.id.close_dialog).performClick();

        // The selected row's info icon opens the same store dialog as its marker.
        row.findViewById(R.id.info_img).performClick();
        assertEquals(address, text(ShadowDialog.getLatestDialog(), R.id.map_dialog_address));
    }

    @Test
    public void offlineStoreScreenClosesItsProgressDialog() {
        ProductDetailActivity pd = ProductDetailTest.openDetail();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) pd.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pd.findViewById(R.id.product_detail_map).performClick();
        TestSupport.follow(pd, MapsActivity.class);
        // The progress dialog shown while loading has been dismissed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clusterMarkerZoomsInInsteadOfShowingTheStore() throws Exception {
        open();
        // Three more stores at the first store's place, so four fall in one cluster.
        for (int i = 0; i < 3; i++) BaseGoogleMapsActivity.mapList.add(BaseGoogleMapsActivity.mapList.get(0));
        tapStore(0);
        GoogleMap map = map();
        Marker cluster = null;
        // The cluster marker is the one with no snippet.
        for (Marker m : map.getMarkers()) if (m.getSnippet() == null) cluster = m;
        assertNotNull(cluster);
        assertEquals("4", cluster.getTitle());
        float zoom = map.getCameraPosition().zoom;
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(map.clickMarker(cluster));
        // The zoom rises by exactly one step, with a delta of 0.
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 0);
        // The latest dialog is still the earlier one, so no store dialog was opened.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
