/*
 * Shows store locations on a Google map, grouped into clusters by the maps-utils ClusterManager.
 * showStoreOnMap centres the camera on the given coordinates, and readItems turns each store in
 * the inherited mapList into a cluster item whose title is its list index. Map marker taps are
 * routed to the cluster manager, which passes taps on single markers to a listener that opens a
 * bottom dialog with the inherited product_name and that store's name and address; a tap on a
 * cluster zooms in instead.
 */
package com.dorbedor.ecommerce.Activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.dorbedor.ecommerce.Model.Item;
import com.dorbedor.ecommerce.Model.Notification;
import com.dorbedor.ecommerce.OwnIconRendered;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * product_name and mapList are inherited, not declared here.
 */
public class MapsActivity extends BaseGoogleMapsActivity {

    private ClusterManager<Item> mClusterManager;
    List<Item> items;
    private ArrayList<Notification> storeList;
    private Map<String, String> variables;

    @Override
    protected void showStoreOnMap(String latitude,String longitude,String map_name,String map_address) {
        Double latitude_dd=Double.parseDouble(latitude);
        Double longitude_dd=Double.parseDouble(longitude);
        variables = AppController.getInstance().getVariables();
       getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude_dd,longitude_dd), 10));
        mClusterManager = new ClusterManager<Item>(this, getMap());
        mClusterManager.setRenderer(new OwnIconRendered(getApplicationContext(), getMap(), mClusterManager));
        // The cluster manager also receives info-window clicks, so it can dispatch them to its own
        // marker collections.
        getMap().setOnInfoWindowClickListener(mClusterManager);
        // Items must be added before cluster() runs so the first render already contains every
        // store.
        readItems();
        mClusterManager.setRenderer(new OwnIconRendered(getApplicationContext(), getMap(), mClusterManager));
        mClusterManager.cluster();
        GoogleMap.OnMarkerClickListener markerListener = new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                 // markers without a snippet are clusters: zoom in instead of showing details
                 if(marker.getSnippet() == null) {

                    getMap().moveCamera(CameraUpdateFactory.zoomIn());
                     return true;
                }

                final Dialog d = new Dialog(MapsActivity.this);
                // The dialog cannot be dismissed by touching outside or by Back; only its close
                // button dismisses it.
                d.setCancelable(false);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                View mymarkerview = LayoutInflater.from(MapsActivity.this).inflate(R.layout.map_dialog, null);


                TextView map_dialog_productname = (TextView) mymarkerview.findViewById(R.id.map_dialog_productname);
                // A single marker's title is its store's index in mapList (see readItems), so the
                // dialog shows the tapped store.
                Notification store = mapList.get(Integer.parseInt(marker.getTitle()));
                map_dialog_productname.setText(product_name);
                map_dialog_productname.setTypeface(Constant.font_bold(getApplicationContext()));
                TextView map_dialog_desc = (TextView) mymarkerview.findViewById(R.id.map_dialog_desc);
                map_dialog_desc.setText(store.getName());
                map_dialog_desc.setTypeface(Constant.font_app(getApplicationContext()));
                TextView map_dialog_address = (TextView) mymarkerview.findViewById(R.id.map_dialog_address);
                String address_merge=store.getAddress()+" / "+store.getMsg()+" / "+store.getCity();
                map_dialog_address.setText(address_merge);
                map_dialog_address.setTypeface(Constant.font_app(getApplicationContext()));
                Button close_dialog = (Button) mymarkerview.findViewById(R.id.close_dialog);
                close_dialog.setText(variables.get("cancel"));
                close_dialog.setTypeface(Constant.font_app(getApplicationContext()));
                close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        d.dismiss();
                    }

                });

                d.setContentView(mymarkerview);
                Window dialogWindow = d.getWindow();
                WindowManager.LayoutParams wlp = dialogWindow.getAttributes();

                // The dialog sits at the bottom of the screen at full width, and the blur flag is
                // cleared so the map behind it stays sharp.
                wlp.gravity = Gravity.BOTTOM;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                dialogWindow.setAttributes(wlp);
                d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                d.show();
                return true;
            }

        };
        // Handles taps on individual markers of the cluster manager; the setOnMarkerClickListener
        // call below is what routes map taps into the cluster manager so this listener is reached.
        mClusterManager.getMarkerCollection().setOnMarkerClickListener(markerListener);

        getMap().setOnMarkerClickListener(mClusterManager);
     }

    /**
     * Builds one cluster item per store in mapList order, using the store's latitude and longitude
     * strings parsed as doubles.
     */
    private void readItems () {

        items = new ArrayList<Item>();
        for(int i = 0 ; i < mapList.size();i++){
            Notification store = mapList.get(i);
            // The third argument is the index as a string, for example "2" for the third store,
            // which the click handler parses back to find that store in mapList.
            Item it=new Item(Double.parseDouble(store.getLatitude()), Double.parseDouble(store.getLogitude()),String.valueOf(i));
            Log.e("latitude",mapList.get(i).getLatitude());
            items.add(it);
        }

        mClusterManager.addItems(items);


    }
}
