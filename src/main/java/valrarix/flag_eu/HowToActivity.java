/*
 * Sets this build's package name, paid-version flag and app-name resource, then runs the engine's
 * how-to screen setup.
 */
package valrarix.flag_eu;

import android.os.Bundle;

public class HowToActivity extends valrarix._engine20.HowToActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		FULL_VERSION_PACKAGE = "valrarix.flag_eu";
		IS_FREE_VERSION = false;
		// The flag was just set to false, so the paid app name is always chosen.
		if (IS_FREE_VERSION == true)
			APP_NAME = R.string.app_name;
		else
			APP_NAME = R.string.app_name_paid;
		
		super.onCreate(savedInstanceState);
	}	
}
