// Stand-in for the maps-utils MarkerManager: only its Collection, a set of markers sharing one
// click listener. Markers are added to the map by the caller, then to the collection.
package com.google.maps.android;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.LinkedHashSet;
import java.util.Set;

public class MarkerManager {

    private MarkerManager() {
    }

    public static class Collection {

        private final Set<Marker> markers = new LinkedHashSet<Marker>();
        private GoogleMap.OnMarkerClickListener markerClickListener;

        public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
            markerClickListener = listener;
        }

        public GoogleMap.OnMarkerClickListener getOnMarkerClickListener() {
            return markerClickListener;
        }

        /**
         * Adds a marker that is already on the map.
         */
        public void add(Marker marker) {
            markers.add(marker);
        }

        /**
         * If the marker belongs to this collection, takes it out and off the map.
         */
        public boolean remove(Marker marker) {
            if (!markers.remove(marker)) {
                return false;
            }
            marker.remove();
            return true;
        }

        /**
         * Takes every marker of this collection out and off the map.
         */
        public void clear() {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }

        public boolean contains(Marker marker) {
            return markers.contains(marker);
        }
    }
}
