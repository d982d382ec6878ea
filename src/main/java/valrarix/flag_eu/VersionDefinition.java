/*
 * Holds build-wide constants: edition flag, package names, log tag, preferences file name, and
 * default background and flag keys.
 */
package valrarix.flag_eu;

public class VersionDefinition 
{
	static final boolean IS_FREE_VERSION = false;
	
	static final String PACKAGE_NAME = "valrarix.flag_eu";
	static final String FULL_VERSION_PACKAGE = "valrarix.flag_eu";
	static final String TAG = "flag_eu";
	
	static final String SHARED_PREFS_NAME = "WallpaperPrefs";
	
	static final String DEFAULT_BG = "bg7";
	static final String DEFAULT_FLAG = "flag_unitedkingdom";
}
