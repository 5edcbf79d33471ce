/*
 * Fills an about window with the app title and company, the version name, and an about text that
 * lists each language with its translator plus a contact e-mail. onCreate sets the title, layout
 * and icon resource-id fields before calling the superclass onCreate, then looks up and fills the
 * text views. Subclasses supply rateApp, which the public showRateApp handler calls, and may
 * override addAdditionalControls, which runs after all text is set.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public abstract class AboutActivity extends WindowActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mTitleResId = R.string.menu_about;
		mContentLayoutResId = R.layout.window_about;
		mIconResId = R.drawable.ic_wnd_about;
		// The three resource ids are assigned before this call, and the text views are looked up
		// only after it.
		super.onCreate(savedInstanceState);

		((TextView)findViewById(R.id.textAppTitle)).setText(
				String.format(getString(R.string.about_app_plus_author),
						getString(R.string.app_name), getString(R.string.company_name)));
		((TextView)findViewById(R.id.textVersionTxt)).
				setText(ApkConfig.getApkVersionName(this));
		((TextView)findViewById(R.id.textAboutText)).setText(
				String.format(getString(R.string.about_text),
						getLanguageAndTranslatorList(),
						getString(R.string.battery_email)));

		addAdditionalControls();
	}

	/**
	 * Creates explanation about translators of battery indicator
	 * @return result string
	 */
	private String getLanguageAndTranslatorList() {
		// Entries are joined as name, newline, translator, with a blank line between entries. For
		// example, two items give "A\nX\n\nB\nY". An empty list returns an empty string.
		LocaleItem[] languages = LocaleManager.getLocaleList().getLanguageItems();

		StringBuilder result = new StringBuilder();
		if (languages.length > 0){
			result.append(languages[0].getName()).append("\n").
					append(languages[0].getTranslator());	// First element
			for (int i = 1; i < languages.length; ++i){
				result.append("\n\n");
				result.append(languages[i].getName()).append("\n").
						append(languages[i].getTranslator());
			}
		}
		return result.toString();
	}
	
	/**
	 * The single View parameter lets a layout click handler call this; the work goes to the
	 * subclass's rateApp.
	 */
	public void showRateApp(View v){
		rateApp();
	}

	protected void addAdditionalControls() {
		// Do nothing
	}

	protected abstract void rateApp();
}
