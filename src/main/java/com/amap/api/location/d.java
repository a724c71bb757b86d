/*
 * Attaches GPS listeners to an Android LocationManager and reacts to GPS status events. The
 * constructor stores the context, manager, callback and owner and builds two location listeners.
 * a(long, float) registers the status listener g and two GPS update requests, and b() removes
 * them. Status events reach the private handler through the static forwarder.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Iterator;

public class d {
	private void handleGpsStatus(int event, GpsStatus status) {
		switch (event) {
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			// A satellite-status event writes the elapsed-realtime clock into the owner's field i
			// once at least three satellites are used in the fix.
			int max = status.getMaxSatellites();
			Iterator<GpsSatellite> it = status.getSatellites().iterator();
			// count the satellites used in the current fix
			int count = 0;
			// The loop ends when the iterator runs out or the count passes max, so at most max + 1
			// used satellites are counted.
			while (it.hasNext() && count <= max) {
				if (it.next().usedInFix()) {
					count++;
				}
			}
			if (count >= 3) {
				this.e.i = SystemClock.elapsedRealtime();
			}
			break;
		case GpsStatus.GPS_EVENT_STARTED:
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			this.e.b(false);
			break;
		}
	}

	static void access$2500(d locator, int event, GpsStatus status) {
		locator.handleGpsStatus(event, status);
	}

	public LocationManager a = null;
	Context f;
	a.a_2 d;

	a e;

	d(Context context, LocationManager locationManager, a.a_2 callback, a owner) {
		this.a = null;
		this.b = new e(this);
		this.c = new f(this);
		this.f = context;
		this.a = locationManager;
		this.e = owner;
		this.d = callback;
	}

	LocationListener b;

	LocationListener c;

	void a(long interval, float distance) {
		Looper looper = null;
		try {
			looper = this.f.getMainLooper();
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}

			this.a.addGpsStatusListener(this.g);
			this.a.requestLocationUpdates("gps", interval, distance, this.c, looper);
			// This request always uses a 5000 ms interval and no distance threshold, whatever
			// arguments were passed.
			this.a.requestLocationUpdates("gps", 5000L, 0.0F, this.b, looper);
		} catch (Throwable thr) {
			// Any failure, such as a SecurityException without location permission, is only
			// printed, and registrations made before it stay in place.
			thr.printStackTrace();
		}
	}

	void a() {

	}

	void b() {
		if (this.c != null) {
			this.a.removeUpdates(this.c);
		}

		if (this.g != null) {
			this.a.removeGpsStatusListener(this.g);
		}

		if (this.b != null) {
			this.a.removeUpdates(this.b);
		}
	}

	private final GpsStatus.Listener g = new g(this);
}
