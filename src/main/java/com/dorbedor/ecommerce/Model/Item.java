package com.dorbedor.ecommerce.Model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One store on the map. MapsActivity uses the store's index in mapList as the title.
 */
public class Item implements ClusterItem {
    private final LatLng position;
    private final String title;

    public Item(double lat, double lng, String title) {
        this.position = new LatLng(lat, lng);
        this.title = title;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
