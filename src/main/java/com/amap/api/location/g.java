package com.amap.api.location;

import android.location.GpsStatus;

/**
 * Stand-in for the location SDK's internal GPS status listener of d (not served by any registry): hands each
 * event, with the current GpsStatus, to d.
 */
class g implements GpsStatus.Listener {
	private final d owner;

	g(d owner) {
		this.owner = owner;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		d.access$2500(owner, event, owner.a.getGpsStatus(null));
	}
}
