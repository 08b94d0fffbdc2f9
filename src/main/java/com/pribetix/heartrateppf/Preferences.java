package com.pribetix.heartrateppf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. HeartRateActivity reads the saved values again in its onResume.
 */
public class Preferences extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
