/*
 * Stand-in for AMap's 2D map controller: keeps the camera, markers and my-location of its MapView,
 * reports camera changes and my-location fixes (from Android's LocationManager while the view is
 * resumed: types 0 and 1 locate once, the others every style interval) and takes a screenshot
 * drawn from the view.
 */
package com.amap.api.maps2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    final List<Marker> markers = new ArrayList<>();
    final UiSettings uiSettings;
    int mapType = MAP_TYPE_NORMAL;
    OnMapTouchListener touchListener;
    private OnCameraChangeListener cameraListener;
    private OnMyLocationChangeListener myLocationListener;
    /** AMap's default camera: the centre of Beijing at level 10. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    MyLocationStyle style = new MyLocationStyle();
    Location myLocation;
    private boolean myLocationEnabled;
    private boolean resumed;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            Location fix = AMapLocationClient.lastFix(view.getContext(), false);
            if (fix != null && (myLocation == null || style.getMyLocationType() > 1)) {
                boolean first = myLocation == null;
                myLocation = fix;
                view.invalidate();
                if (first && style.getMyLocationType() == 1) {
                    moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(fix.getLatitude(), fix.getLongitude())));
                }
                if (myLocationListener != null) {
                    myLocationListener.onMyLocationChange(fix);
                }
            }
            main.postDelayed(this, style.getInterval());
        }
    };

    AMap(MapView view) {
        this.view = view;
        uiSettings = new UiSettings(view);
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.style = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) {
            myLocation = null;
        }
        locating();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        view.invalidate();
        cameraChanged(true);
    }

    /** Without animation: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Removes the markers. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /** The view as drawn now, or null while it has no size; handed over on the main thread. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                }
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    /** A drag moved the centre to target (reported as a change; finished when the finger lifts). */
    void dragTo(LatLng target) {
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        view.invalidate();
        cameraChanged(false);
    }

    void cameraChanged(boolean finished) {
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            if (finished) {
                cameraListener.onCameraChangeFinish(camera);
            }
        }
    }

    /** My-location fixes run while enabled and the view is resumed. */
    void setResumed(boolean resumed) {
        this.resumed = resumed;
        locating();
    }

    private void locating() {
        main.removeCallbacks(locate);
        if (myLocationEnabled && resumed) {
            main.post(locate);
        }
    }
}
