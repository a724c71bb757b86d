// Stand-in for LocationManagerProxy of the old AMap location SDK (com.amap.api.location), which no registry serves.
// The fixes come from Android's LocationManager (with Robolectric: shadowOf(locationManager).simulateLocation(fix)
// or setLastKnownLocation before the request).
//
// requestLocationData(provider, minTime, minDistance, listener), whatever the provider name ("lbs"), asks the
// LocationManager for updates from the GPS and network providers present, on the main Looper, and posts the
// newest last known location of the two, if any, to the main Looper at once. Each fix reaches
// listener.onLocationChanged(AMapLocation) on the main Looper, (0,0) fixes included:
// - city and city code from the fix's extras "city" / "citycode" (and "desc", see AMapLocation);
// - otherwise the city is the locality android.location.Geocoder finds (asynchronously; on API 33+ through its
//   listener, so under Robolectric it is there after idle()), the city code null.
// Without location permission the request gives one (0,0) AMapLocation, which the app takes as "no fix".
// removeUpdates(listener) and destroy() (all listeners of this proxy) stop the callbacks, pending ones included.
// getInstance returns a new proxy each call, so one screen's destroy() does not stop another screen's updates.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final Context context;
	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Request> requests = new HashMap<AMapLocationListener, Request>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		removeUpdates(listener);
		final Request request = new Request(listener);
		requests.put(listener, request);
		Location last = null;
		try {
			List<String> present = locationManager.getAllProviders();
			for (String p : PROVIDERS) {
				if (!present.contains(p)) {
					continue;
				}
				locationManager.requestLocationUpdates(p, minTime, minDistance, request, Looper.getMainLooper());
				Location known = locationManager.getLastKnownLocation(p);
				if (known != null && (last == null || known.getTime() > last.getTime())) {
					last = known;
				}
			}
		} catch (SecurityException e) {
			last = new Location(provider);
		}
		if (last != null) {
			final Location fix = last;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					request.onLocationChanged(fix);
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		Request request = requests.remove(listener);
		if (request != null) {
			request.stop();
		}
	}

	public void destroy() {
		for (Request request : requests.values()) {
			request.stop();
		}
		requests.clear();
	}

	/** Receives the fixes for one app listener and hands them on while active. */
	private final class Request implements LocationListener {
		private final AMapLocationListener listener;
		private boolean active = true;

		Request(AMapLocationListener listener) {
			this.listener = listener;
		}

		void stop() {
			active = false;
			locationManager.removeUpdates(this);
		}

		@Override
		public void onLocationChanged(Location fix) {
			if (!active) {
				return;
			}
			AMapLocation location = new AMapLocation(fix);
			if (location.getCity() != null || !Geocoder.isPresent()) {
				listener.onLocationChanged(location);
			} else {
				lookUpCity(location);
			}
		}

		private void lookUpCity(final AMapLocation location) {
			final Geocoder geocoder = new Geocoder(context);
			final double lat = location.getLatitude();
			final double lng = location.getLongitude();
			if (Build.VERSION.SDK_INT >= 33) {
				geocoder.getFromLocation(lat, lng, 1, new Geocoder.GeocodeListener() {
					@Override
					public void onGeocode(List<Address> addresses) {
						post(location, addresses);
					}

					@Override
					public void onError(String errorMessage) {
						post(location, null);
					}
				});
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						List<Address> addresses = null;
						try {
							addresses = geocoder.getFromLocation(lat, lng, 1);
						} catch (IOException e) {
							// no city then
						}
						post(location, addresses);
					}
				}).start();
			}
		}

		/** Takes the city from the addresses (if any) and delivers on the main Looper, unless stopped by then. */
		private void post(final AMapLocation location, List<Address> addresses) {
			if (addresses != null && !addresses.isEmpty()) {
				location.setCity(addresses.get(0).getLocality());
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (active) {
						listener.onLocationChanged(location);
					}
				}
			});
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			if (active) {
				listener.onStatusChanged(provider, status, extras);
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			if (active) {
				listener.onProviderEnabled(provider);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (active) {
				listener.onProviderDisabled(provider);
			}
		}
	}
}
