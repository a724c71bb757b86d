/*
 * Pairs a provider name with a hospital number as a serializable bean. Both are plain Strings,
 * stored and returned unchanged, and both are null until set.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class HospitalNeedCardObj implements Serializable {
	private String providerName;
	private String hospitalNo;
	public String getHospitalNo() {
		return hospitalNo;
	}
	public void setHospitalNo(String hospitalNo) {
		this.hospitalNo = hospitalNo;
	}
	public String getProviderName() {
		return providerName;
	}
	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
}
