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

import d.j.a.a.h.c_2;
import d.j.a.a.h.e_2;

public class SupportMapFragment extends Fragment {
    public final c_2 map = new c_2();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new MapView(getActivity(), map);
        return map.view;
    }

    public void a(e_2 callback) {
        callback.a(map);
    }

    public static class MapView extends View {
        public static final float TAP_RADIUS = 24;
        public final c_2 map;
        public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public MapView(Context context, c_2 map) {
            super(context);
            this.map = map;
            dotPaint.setColor(0xFFD32F2F);
        }

        public double degreesPerPixel() {
            return 360 / (256 * Math.pow(2, map.zoom));
        }

        public float x(LatLng position) {
            return (float) (getWidth() / 2.0 + (position.b - map.target.b) / degreesPerPixel());
        }

        public float y(LatLng position) {
            return (float) (getHeight() / 2.0 - (position.a - map.target.a) / degreesPerPixel());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFEEF2E6);
            for (d.j.a.a.h.b.d_2 marker : map.markers) {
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
            d.j.a.a.h.b.d_2 hit = null;
            double best = TAP_RADIUS;
            for (d.j.a.a.h.b.d_2 marker : map.markers) {
                double distance = Math.hypot(x(marker.position) - px, y(marker.position) - py);
                if (distance <= best) {
                    best = distance;
                    hit = marker;
                }
            }
            if (hit != null) {
                if (map.markerClickListener != null) map.markerClickListener.a(hit);
            } else if (map.mapClickListener != null) {
                double lat = map.target.a - (py - getHeight() / 2.0) * degreesPerPixel();
                double lng = map.target.b + (px - getWidth() / 2.0) * degreesPerPixel();
                map.mapClickListener.a(new LatLng(Math.max(-90, Math.min(90, lat)), lng));
            }
        }
    }
}
