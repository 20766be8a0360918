/* Stand-in for AMap's marker: a point on the map view; its info window shows title and snippet. */
package com.amap.api.maps2d.model;

import android.view.View;

public class Marker {
    private final MarkerOptions options;
    private final View map;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, View map) {
        this.options = options;
        this.map = map;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        map.invalidate();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }
}
