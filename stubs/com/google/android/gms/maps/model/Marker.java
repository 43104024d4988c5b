// Stand-in for Google Maps' Marker: a copy of the options it was added with, kept in the stand-in
// GoogleMap's marker list until remove() takes it out.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mapMarkers;
    private final LatLng position;
    private final String title;
    private final String snippet;

    /**
     * Made by GoogleMap.addMarker; mapMarkers is the map's own list of markers.
     */
    public Marker(List<Marker> mapMarkers, MarkerOptions options) {
        this.mapMarkers = mapMarkers;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Takes the marker off the map; does nothing if it is already off.
     */
    public void remove() {
        mapMarkers.remove(this);
    }
}
