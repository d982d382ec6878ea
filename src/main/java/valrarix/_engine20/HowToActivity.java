/*
 * Shows the launcher's instructions: the text depends on IS_FREE_VERSION, one button opens the
 * live wallpaper chooser, and the upgrade and close buttons reuse BaseUpsellActivity's helpers.
 * The subclass's fields are read in onCreate and must be set before it.
 */
package valrarix._engine20;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The launcher's how-to screen; the subclass sets the edition and name before super.onCreate.
 */
public class HowToActivity extends Activity
{
	protected String FULL_VERSION_PACKAGE;
	protected boolean IS_FREE_VERSION;
	/**
	 * A string resource id, given to setTitle.
	 */
	protected int APP_NAME;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howto);
		setTitle(APP_NAME);
		((TextView)findViewById(R.id.howto_description)).setText(IS_FREE_VERSION ? R.string.howto_text1 : R.string.howto_text1_paid);
		
		findViewById(R.id.button_takeme).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
			}
		});
		// The paid edition hides the upgrade button, though its listener is still attached.
		findViewById(R.id.button_upgrade).setVisibility(IS_FREE_VERSION ? View.VISIBLE : View.GONE);
		BaseUpsellActivity.setStoreButton(this, R.id.button_upgrade, FULL_VERSION_PACKAGE);
		BaseUpsellActivity.setCloseButton(this, R.id.button_close);
	}
}
