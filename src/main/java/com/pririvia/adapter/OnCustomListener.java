/*
 * Callback that the adapters use to report a tapped view and its row position.
 */
package com.pririvia.adapter;

import android.view.View;

public interface OnCustomListener {
	
	public void onCustomerListener(View view, int position);
	
}
