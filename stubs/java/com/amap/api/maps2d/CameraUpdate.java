/* Stand-in for AMap's camera update: a new centre, a new zoom, or a whole camera position. */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final CameraPosition position;

    CameraUpdate(LatLng target, float zoom, CameraPosition position) {
        this.target = target;
        this.zoom = zoom;
        this.position = position;
    }

    /** The camera after this update; the zoom stays within the 2D map's levels 3 to 19. */
    CameraPosition apply(CameraPosition cur) {
        CameraPosition p = position != null ? position
                : new CameraPosition(target != null ? target : cur.target, Float.isNaN(zoom) ? cur.zoom : zoom, cur.tilt, cur.bearing);
        return new CameraPosition(p.target, Math.max(3, Math.min(19, p.zoom)), p.tilt, p.bearing);
    }
}
