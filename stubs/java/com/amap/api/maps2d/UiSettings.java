/* Stand-in for AMap's UI settings: whether the map view shows its zoom buttons. */
package com.amap.api.maps2d;

import android.view.View;

public class UiSettings {
    private final View map;
    boolean zoomControlsEnabled = true;

    UiSettings(View map) {
        this.map = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        map.invalidate();
    }
}
