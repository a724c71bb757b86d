package com.amap.api.location;

/**
 * Stand-in for the location SDK's internal owner of the GPS tracker d (not served by any registry; only what d
 * uses). d writes i, the elapsedRealtime of the last fix that used three or more satellites, and calls b(false)
 * when GPS stops.
 */
class a {
	/** elapsedRealtime of the last fix with at least three satellites in use, written by d. */
	long i;

	/** Whether GPS is running, as last reported through b(boolean). */
	boolean gpsOn;

	void b(boolean on) {
		this.gpsOn = on;
	}

	/** Callback type d keeps (field d.d); nothing is called on it. */
	static class a_2 {
	}
}
