// Stand-in for AMapLocationListener of the old AMap location SDK (com.amap.api.location, LocationManagerProxy API),
// which no registry serves. LocationManagerProxy calls onLocationChanged(AMapLocation) for each fix; the
// LocationListener methods stay the app's own.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
