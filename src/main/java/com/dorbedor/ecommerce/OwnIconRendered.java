package com.dorbedor.ecommerce;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.dorbedor.ecommerce.Model.Item;

/**
 * Draws the store markers. A single store gets its title as both title and snippet; clusters get
 * no snippet, which is how MapsActivity's click listener tells them apart.
 */
public class OwnIconRendered extends DefaultClusterRenderer<Item> {

    public OwnIconRendered(Context context, GoogleMap map, ClusterManager<Item> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(Item item, MarkerOptions markerOptions) {
        markerOptions.title(item.getTitle());
        markerOptions.snippet(item.getTitle());
        super.onBeforeClusterItemRendered(item, markerOptions);
    }
}
