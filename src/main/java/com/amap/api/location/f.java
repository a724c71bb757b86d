package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

/**
 * Stand-in for one of the location SDK's internal GPS listeners of d (not served by any registry): d registers it
 * with the LocationManager at the requested interval; it only keeps d running the GPS and ignores the fixes.
 */
class f implements LocationListener {
	f(d owner) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}
}
