/*
 * Fills the upsell screen's target package, description and five bullet texts from string
 * resources, then hands over to the base onCreate.
 */
package valrarix.flag_eu;

import android.os.Bundle;

import valrarix._engine20.BaseUpsellActivity;

public class UpsellActivity extends BaseUpsellActivity{
	@Override
    public void onCreate(Bundle savedInstanceState) {		
		FULL_VERSION_PACKAGE = VersionDefinition.FULL_VERSION_PACKAGE;
		description = getBaseContext().getString(R.string.upsell_text1);
		bullet1 = getBaseContext().getString(R.string.upsell_text2);
		bullet2 = getBaseContext().getString(R.string.upsell_text3);
		bullet3 = getBaseContext().getString(R.string.upsell_text4);
		bullet4 = getBaseContext().getString(R.string.upsell_text5);
		bullet5 = getBaseContext().getString(R.string.upsell_text6);
		// Runs after every field is assigned, so anything the base onCreate reads from them is
		// already filled in.
		super.onCreate(savedInstanceState);
	}
}
