/*
 * Checks that a fix simulated on the platform LocationManager reaches the listener as an
 * AMapLocation carrying its latitude, with city and city code taken from the fix's extras and the
 * extras kept, and that after removeUpdates and destroy a further fix reaches nothing.
 */
package com.amap.api.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The location stand-in hands a LocationManager fix to the listener, and nothing after removeUpdates. */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerProxyTest {

	@Test
	public void handsFixToListenerUntilRemoved() {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		final List<AMapLocation> got = new ArrayList<AMapLocation>();
		AMapLocationListener listener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				got.add(location);
			}

			@Override
			public void onLocationChanged(Location location) {
			}
		};
		LocationManagerProxy proxy = LocationManagerProxy.getInstance(context);
		proxy.requestLocationData("lbs", 2000, 10, listener);

		Bundle extras = new Bundle();
		extras.putString("city", "Hangzhou");
		extras.putString("citycode", "0571");
		extras.putString("desc", "Zhejiang Hangzhou Xihu");
		shadowOf(lm).simulateLocation(fix(30.25, 120.15, extras));
		// Idling the main looper runs whatever the fix queued there before the count is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, got.size());
		AMapLocation location = got.get(0);
		assertEquals(30.25, location.getLatitude(), 1e-9);
		assertEquals("Hangzhou", location.getCity());
		assertEquals("0571", location.getCityCode());
		assertEquals("Zhejiang Hangzhou Xihu", location.getExtras().getString("desc"));
		// Gson serialises the object's fields, so this shows the city is held in a field named
		// city, not only returned by the getter.
		assertTrue(new Gson().toJson(location).contains("\"city\":\"Hangzhou\""));

		proxy.removeUpdates(listener);
		proxy.destroy();
		shadowOf(lm).simulateLocation(fix(31.2, 121.5, null));
		shadowOf(Looper.getMainLooper()).idle();
		// Still one: the fix sent after removal was not delivered.
		assertEquals(1, got.size());
	}

	/**
	 * Builds a GPS-provider fix stamped with the current time; extras may be null, as the second
	 * fix passes.
	 */
	private static Location fix(double lat, double lng, Bundle extras) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		fix.setExtras(extras);
		return fix;
	}
}
