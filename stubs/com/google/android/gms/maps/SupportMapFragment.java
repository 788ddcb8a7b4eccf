// Stand-in for the maps library's map fragment: a plain view that paints markers as dots around the camera target and passes taps on.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    public final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new MapView(getActivity(), map);
        return map.view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once, possibly before onCreateView has set the view; the maps library
        // calls back on the main thread once the map is ready.
        callback.onMapReady(map);
    }

    public static class MapView extends View {
        public static final float TAP_RADIUS = 24;
        public final GoogleMap map;
        public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            dotPaint.setColor(0xFFD32F2F);
        }

        public double degreesPerPixel() {
            // Latitude is scaled linearly like longitude, with no Mercator stretch and no screen
            // density: at zoom 2 one pixel is 360/1024, about 0.35 degrees, on both axes.
            return 360 / (256 * Math.pow(2, map.zoom));
        }

        public float x(LatLng position) {
            return (float) (getWidth() / 2.0 + (position.longitude - map.target.longitude) / degreesPerPixel());
        }

        public float y(LatLng position) {
            return (float) (getHeight() / 2.0 - (position.latitude - map.target.latitude) / degreesPerPixel());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFEEF2E6);
            for (Marker marker : map.markers) {
                canvas.drawCircle(x(marker.position), y(marker.position), 8, dotPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                tap(event.getX(), event.getY());
            }
            return true;
        }

        public void tap(float px, float py) {
            Marker hit = null;
            double best = TAP_RADIUS;
            for (Marker marker : map.markers) {
                double distance = Math.hypot(x(marker.position) - px, y(marker.position) - py);
                if (distance <= best) {
                    best = distance;
                    hit = marker;
                }
            }
            if (hit != null) {
                if (map.markerClickListener != null) map.markerClickListener.onMarkerClick(hit);
            } else if (map.mapClickListener != null) {
                double lat = map.target.latitude - (py - getHeight() / 2.0) * degreesPerPixel();
                double lng = map.target.longitude + (px - getWidth() / 2.0) * degreesPerPixel();
                map.mapClickListener.onMapClick(new LatLng(Math.max(-90, Math.min(90, lat)), lng));
            }
        }
    }
}
