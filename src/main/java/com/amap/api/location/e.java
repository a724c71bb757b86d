package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

/**
 * Stand-in for one of the location SDK's internal GPS listeners of d (not served by any registry): d registers it
 * with the LocationManager at a fixed 5 s; it only keeps d running the GPS and ignores the fixes.
 */
class e implements LocationListener {
	e(d owner) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}
}
