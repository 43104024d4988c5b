// Stand-in for the maps-utils DefaultClusterRenderer: draws plain markers, at once and without
// animation or icons. A cluster of 4 or more items is one marker titled with its size; smaller
// clusters are drawn as one marker per item.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Each onClustersChanged call removes every marker the previous call drew and adds fresh ones,
 * whereas the real renderer keeps and reuses the markers whose clusters stay in place.
 */
public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private static final int MIN_CLUSTER_SIZE = 4;

    private final GoogleMap map;
    private final ClusterManager<T> clusterManager;
    private final List<Marker> drawnMarkers = new ArrayList<Marker>();

    /**
     * The context is ignored here; the real renderer uses it to build cluster icons and read the
     * screen density.
     */
    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
        this.clusterManager = clusterManager;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        MarkerManager.Collection collection = clusterManager.getMarkerCollection();
        for (Marker marker : drawnMarkers) {
            collection.remove(marker);
            marker.remove();
        }
        drawnMarkers.clear();

        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(cluster.getPosition())
                        .title(String.valueOf(cluster.getSize()));
                onBeforeClusterRendered(cluster, markerOptions);
                draw(collection, markerOptions);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, markerOptions);
                    draw(collection, markerOptions);
                }
            }
        }
    }

    private void draw(MarkerManager.Collection collection, MarkerOptions markerOptions) {
        Marker marker = map.addMarker(markerOptions);
        collection.add(marker);
        drawnMarkers.add(marker);
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= MIN_CLUSTER_SIZE;
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }
}
