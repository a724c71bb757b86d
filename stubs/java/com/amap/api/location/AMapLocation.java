// Stand-in for AMapLocation of the old AMap location SDK (com.amap.api.location, LocationManagerProxy API), which
// no registry serves: an android.location.Location plus city name and city code.
// Built from a fix: "city" and "citycode" come from the fix's extras when the provider put them there; the extras
// of this object are a Bundle holding only "desc" (a space-separated address) when the fix had one, otherwise null.
// Gson writes it through GsonWriter (plain fields only), since the app calls new Gson().toJson(location).
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(AMapLocation.GsonWriter.class)
public class AMapLocation extends Location {

	private String city;
	private String cityCode;

	public AMapLocation(Location fix) {
		super(fix);
		Bundle extras = fix.getExtras();
		String desc = null;
		if (extras != null) {
			city = extras.getString("city");
			cityCode = extras.getString("citycode");
			desc = extras.getString("desc");
		}
		if (desc != null) {
			Bundle own = new Bundle();
			own.putString("desc", desc);
			setExtras(own);
		} else {
			setExtras(null);
		}
	}

	public String getCity() {
		return city;
	}

	void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	/** Writes provider, latitude, longitude, accuracy, time, city and cityCode (nulls left out). */
	static final class GsonWriter extends TypeAdapter<AMapLocation> {
		@Override
		public void write(JsonWriter out, AMapLocation value) throws IOException {
			if (value == null) {
				out.nullValue();
				return;
			}
			out.beginObject();
			out.name("provider").value(value.getProvider());
			out.name("latitude").value(value.getLatitude());
			out.name("longitude").value(value.getLongitude());
			out.name("accuracy").value(value.getAccuracy());
			out.name("time").value(value.getTime());
			out.name("city").value(value.getCity());
			out.name("cityCode").value(value.getCityCode());
			out.endObject();
		}

		@Override
		public AMapLocation read(JsonReader in) {
			throw new UnsupportedOperationException("AMapLocation is only written to JSON");
		}
	}
}
