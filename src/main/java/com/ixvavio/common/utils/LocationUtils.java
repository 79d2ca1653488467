/*
 * Checks whether GPS or network location is on, keeps at most one location subscription in two
 * static fields, and looks up a locality from coordinates. register picks GPS before network and
 * cancels the previous subscription through unregister. It then hands any cached fix straight to
 * the caller's listener and asks for updates through a wrapper that forwards only fixes and status
 * changes. unregister needs the manager that register stores before it requests updates.
 */
package com.ixvavio.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.ixvavio.common.base.BaseApp;

import java.util.List;
import java.util.Locale;

/**
 * 定位工具类
 */
public class LocationUtils {

    /**
     * Kept so that unregister can remove the current wrapper; it is set only when a subscription
     * is about to start.
     */
    private static LocationManager mLocationManager;
    private static LocationListener mListener;

    /**
     * Looked up from the application instance on every call rather than cached.
     */
    private static LocationManager getLocationManager() {
        return (LocationManager) BaseApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * GPS或网络定位是否开启
     */
    public static boolean isLocationEnabled() {
        LocationManager lm = getLocationManager();
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 注册定位监听，无权限或定位未开启时返回false
     */
    @SuppressLint("MissingPermission")
    public static boolean register(long minTime, long minDistance, final OnLocationChangeListener listener) {
        Context context = BaseApp.getInstance();
        // Either fine or coarse permission is enough; returning false here leaves any earlier
        // subscription in place.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        LocationManager lm = getLocationManager();
        String provider;
        // GPS wins when both providers are on; with neither on, the method returns false without
        // touching the current subscription.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            return false;
        }
        // The old wrapper is removed before the cached fix is delivered, so later updates reach
        // only the new listener.
        unregister();
        // The cached fix goes to the caller synchronously on the calling thread, before any
        // update; a null fix, as when none exists yet, is skipped.
        Location location = lm.getLastKnownLocation(provider);
        if (location != null) {
            listener.getLastKnownLocation(location);
        }
        mLocationManager = lm;
        // The wrapper is stored so that unregister removes exactly this instance.
        mListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            // Provider on and off changes are not forwarded to the caller's listener.
            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // 脚本在GL线程调用，回调放到主线程
        lm.requestLocationUpdates(provider, minTime, minDistance, mListener, Looper.getMainLooper());
        return true;
    }

    /**
     * 注销定位监听
     */
    public static void unregister() {
        // Both fields must be set; only the listener is cleared, so a second call does nothing.
        if (mLocationManager != null && mListener != null) {
            mLocationManager.removeUpdates(mListener);
        }
        mListener = null;
    }

    /**
     * 经纬度对应的城市，取不到时返回""
     */
    public static String getLocality(double latitude, double longitude) {
        try {
            // Asks for one address and returns its locality when there is one.
            List<Address> addresses = new Geocoder(BaseApp.getInstance(), Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            // Any exception from the geocoder is printed, and the method then falls through to the
            // empty result.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * register feeds this with the cached fix at most once, then with each update and status
     * change on the main looper.
     */
    public interface OnLocationChangeListener {

        /**
         * 最后一次已知位置
         */
        void getLastKnownLocation(Location location);

        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);
    }
}
