// Stand-in for the maps-utils ClusterManager: clusters at once on the calling thread with a plain
// grid of ~100 px cells at the camera's current zoom, and keeps every marker its renderer draws in
// one marker collection.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    private static final double CELL_PX = 100;
    private static final double TILE_PX = 256;

    private final GoogleMap map;
    private final MarkerManager.Collection markerCollection = new MarkerManager.Collection();
    private final List<T> items = new ArrayList<T>();
    private ClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<T>(context, map, this);
    }

    /**
     * Takes the old renderer's markers off the map; the new one draws on the next cluster().
     */
    public void setRenderer(ClusterRenderer<T> renderer) {
        markerCollection.clear();
        this.renderer = renderer;
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    /**
     * The one collection holding every marker the renderer draws, clusters and single items.
     */
    public MarkerManager.Collection getMarkerCollection() {
        return markerCollection;
    }

    /**
     * Groups the items into grid cells about 100 screen pixels wide at the current zoom and hands
     * one cluster per non-empty cell to the renderer.
     */
    public void cluster() {
        double cellsAcross = TILE_PX * Math.pow(2, map.getCameraPosition().zoom) / CELL_PX;
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<String, StaticCluster<T>>();
        for (T item : items) {
            LatLng position = item.getPosition();
            // Web Mercator: x and y run from 0 to 1 across the world.
            double x = position.longitude / 360 + 0.5;
            double sinLat = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(position.latitude))));
            double y = 0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI);
            String cell = (long) Math.floor(x * cellsAcross) + "," + (long) Math.floor(y * cellsAcross);
            StaticCluster<T> cluster = cells.get(cell);
            if (cluster == null) {
                cluster = new StaticCluster<T>();
                cells.put(cell, cluster);
            }
            cluster.items.add(item);
        }
        Set<Cluster<T>> clusters = new LinkedHashSet<Cluster<T>>(cells.values());
        renderer.onClustersChanged(clusters);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        GoogleMap.OnMarkerClickListener listener = markerCollection.getOnMarkerClickListener();
        if (listener == null || !markerCollection.contains(marker)) {
            return false;
        }
        return listener.onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The stand-in map shows no info windows, so there is nothing to forward.
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {

        final List<T> items = new ArrayList<T>();

        @Override
        public LatLng getPosition() {
            double lat = 0;
            double lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
