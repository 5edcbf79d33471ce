/*
 * Fills in WindowActivity's title, layout and icon for the "Like it" window and routes its rate
 * button to the subclass.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.os.Bundle;
import android.view.View;

/**
 * Base for the "Like it" window. Subclasses decide what the rate action does.
 */
public abstract class LikeItActivity extends WindowActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mTitleResId = R.string.menu_like_it;
		mContentLayoutResId = R.layout.window_like_it;
		mIconResId = R.drawable.ic_wnd_like;
		// The ids must be set before this call, which reads them.
		super.onCreate(savedInstanceState);
	}

	/**
	 * The View parameter gives this the shape of an XML onClick handler.
	 */
	public void showRateApp(View v) {
		rateApp();
	}

	protected abstract void rateApp();
}
