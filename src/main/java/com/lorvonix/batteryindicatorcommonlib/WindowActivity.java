/*
 * Builds a window from the shared layout: sets the title and icon, then inflates the subclass's
 * content into R.id.scrollContent, attached to it since a parent is given.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A window with a title, an icon and content. Subclasses set the three resource ids before
 * super.onCreate.
 */
public abstract class WindowActivity extends Activity {

	/**
	 * All three are read by onCreate, so a subclass must set them before calling it.
	 */
	protected int mTitleResId;
	protected int mContentLayoutResId;
	protected int mIconResId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window);

		((TextView)findViewById(R.id.textWindowTitle)).setText(mTitleResId);
		((ImageView)findViewById(R.id.imageWindowTitleIcon)).setImageResource(mIconResId);
		getLayoutInflater().inflate(mContentLayoutResId,
				(ViewGroup)findViewById(R.id.scrollContent));
	}
}
