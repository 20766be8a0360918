/*
 * Stand-in for AMap's 2D map view: a plain view that draws a background, the my-location dot and
 * the markers at their Web Mercator positions around the camera, pans the camera when dragged,
 * zooms with its buttons, and keeps the camera across saved state.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * Renders no map tiles, unlike AMap's view: it paints a flat colour (light for MAP_TYPE_NORMAL,
 * dark for any other type), plain dots for markers, and each shown info window as one text line of
 * the title directly followed by the snippet. The only gestures are one-finger drags and taps on
 * the two zoom buttons, with no pinch zoom. Tilt and bearing are kept in the camera and saved
 * state but never drawn. onDestroy here only stops the location polling and removes the markers.
 */
public class MapView extends FrameLayout {
    private static final String STATE = "amap_camera";
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle state) {
        double[] c = state == null ? null : state.getDoubleArray(STATE);
        if (c != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4])));
        }
    }

    public void onResume() {
        map.setResumed(true);
    }

    public void onPause() {
        map.setResumed(false);
    }

    public void onDestroy() {
        map.setResumed(false);
        map.clear();
    }

    public void onSaveInstanceState(Bundle out) {
        CameraPosition c = map.getCameraPosition();
        out.putDoubleArray(STATE, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /** Width of the whole world in pixels at a zoom level (256 dp per tile). */
    private double world(float zoom) {
        return dp(256) * Math.pow(2, zoom);
    }

    private static double[] project(LatLng p, double world) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        return new double[]{(p.longitude + 180) / 360 * world, (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world};
    }

    private static LatLng unproject(double x, double y, double world) {
        double lng = ((x / world * 360) % 360 + 360) % 360 - 180;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world)))), lng);
    }

    private PointF toScreen(LatLng p) {
        CameraPosition c = map.getCameraPosition();
        double w = world(c.zoom);
        double[] a = project(p, w);
        double[] o = project(c.target, w);
        return new PointF((float) (getWidth() / 2.0 + a[0] - o[0]), (float) (getHeight() / 2.0 + a[1] - o[1]));
    }

    /** Zoom button 0 (+) above button 1 (-), at the bottom right. */
    private RectF zoomButton(int i) {
        float bottom = getHeight() - dp(i == 0 ? 56 : 12);
        return new RectF(getWidth() - dp(48), bottom - dp(40), getWidth() - dp(8), bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.mapType == AMap.MAP_TYPE_NORMAL ? 0xFFF2EFE9 : 0xFF2E3B2E);
        paint.setStyle(Paint.Style.FILL);
        Location me = map.myLocation;
        if (me != null) {
            PointF pt = toScreen(new LatLng(me.getLatitude(), me.getLongitude()));
            double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(me.getLatitude())) / world(map.getCameraPosition().zoom);
            float r = (float) (me.getAccuracy() / metresPerPixel);
            paint.setColor(map.style.getRadiusFillColor());
            canvas.drawCircle(pt.x, pt.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(map.style.getStrokeColor());
            canvas.drawCircle(pt.x, pt.y, r, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF3A8EEA);
            canvas.drawCircle(pt.x, pt.y, dp(6), paint);
        }
        paint.setTextSize(dp(12));
        for (Marker m : map.markers) {
            PointF pt = toScreen(m.getPosition());
            paint.setColor(0xFFE5482D);
            canvas.drawCircle(pt.x, pt.y, dp(6), paint);
            if (m.isInfoWindowShown()) {
                paint.setColor(0xFF333333);
                canvas.drawText((m.getTitle() == null ? "" : m.getTitle()) + (m.getSnippet() == null ? "" : m.getSnippet()),
                        pt.x, pt.y - dp(10), paint);
            }
        }
        if (map.uiSettings.zoomControlsEnabled) {
            for (int i = 0; i < 2; i++) {
                RectF r = zoomButton(i);
                paint.setColor(0xFFFFFFFF);
                canvas.drawRect(r, paint);
                paint.setColor(0xFF333333);
                canvas.drawText(i == 0 ? "+" : "-", r.centerX(), r.centerY() + dp(4), paint);
            }
        }
    }

    /**
     * Every event goes to the touch listener first. A drag pans the camera (each step reported as a
     * change); lifting the finger after a drag reports the final change and its finish.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (map.touchListener != null) {
            map.touchListener.onTouch(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged || Math.hypot(e.getX() - lastX, e.getY() - lastY) > touchSlop) {
                    CameraPosition c = map.getCameraPosition();
                    double w = world(c.zoom);
                    double[] o = project(c.target, w);
                    map.dragTo(unproject(o[0] - (e.getX() - lastX), o[1] - (e.getY() - lastY), w));
                    lastX = e.getX();
                    lastY = e.getY();
                    dragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    map.cameraChanged(true);
                } else if (map.uiSettings.zoomControlsEnabled) {
                    for (int i = 0; i < 2; i++) {
                        if (zoomButton(i).contains(e.getX(), e.getY())) {
                            map.animateCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom + (i == 0 ? 1 : -1)));
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
