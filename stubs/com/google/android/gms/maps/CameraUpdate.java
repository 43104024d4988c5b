// Stand-in for Google Maps' CameraUpdate: holds a new target and/or zoom, or a zoom step, and
// applies it to the stand-in GoogleMap's camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;   // null keeps the current target
    private final Float zoom;      // null keeps the current zoom
    private final float zoomBy;

    CameraUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition applyTo(CameraPosition camera) {
        LatLng newTarget = target != null ? target : camera.target;
        float newZoom = (zoom != null ? zoom : camera.zoom) + zoomBy;
        return new CameraPosition(newTarget, newZoom);
    }
}
