/*
 * Builds the wallpaper settings screen from an XML resource, stored in a named preferences file.
 * It wires the custom background, custom flag and wind-speed entries to click listeners kept in
 * fields, and getGlobalPrefs opens that same file in private mode.
 */
package valrarix.flag_eu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import valrarix._engine20.BaseWallpaperSettingsActivity;

public class WallpaperSettings extends BaseWallpaperSettingsActivity {
	PrefButtonImageCustomListener bgCustomListener;
	PrefButtonImageCustomListener flagCustomListener;
	PrefButtonSliderListener windSpeedListener;
	
	/**
	 * Kept as a string because the slider listener takes its default in that form.
	 */
	static final String DEFAULT_WIND_SPEED = "2";
	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must come before addPreferencesFromResource, so the inflated preferences use the named
        // file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(VersionDefinition.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.settings);
        
        // Each key must exist in the settings XML, because findPreference returns null otherwise.
        Preference p = getPreferenceScreen().findPreference("pref_custombg");
        bgCustomListener = new PrefButtonImageCustomListener(1, R.string.bg_bestresults);
        p.setOnPreferenceClickListener(bgCustomListener);
        
        p = getPreferenceScreen().findPreference("pref_customflag");
        flagCustomListener = new PrefButtonImageCustomListener(1, R.string.flag_bestresults);
        p.setOnPreferenceClickListener(flagCustomListener);
        
        p = getPreferenceScreen().findPreference("pref_windspeed");
        // The slider spans 0 to 5 with matching end labels, and the default of 2 lies inside that
        // range.
        windSpeedListener = new PrefButtonSliderListener(getResources().getString(R.string.pref_windspeed), DEFAULT_WIND_SPEED, 0, 5, "0", "5");
        p.setOnPreferenceClickListener(windSpeedListener);
    }
    
    @Override
    protected SharedPreferences getGlobalPrefs()
    {
    	return getSharedPreferences(VersionDefinition.SHARED_PREFS_NAME, MODE_PRIVATE);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();    	
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

}
