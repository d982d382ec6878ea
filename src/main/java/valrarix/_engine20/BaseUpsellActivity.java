/*
 * Shows an upgrade page: onCreate fills the upsell layout's description and five bullet views from
 * fields, then wires an upgrade button to the store page and a close button. The two static
 * helpers also serve HowToActivity, each attaching a click listener to a view of the given
 * activity found by id.
 */
package valrarix._engine20;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The full version's pitch; the subclass sets the package and texts before super.onCreate.
 */
public class BaseUpsellActivity extends Activity
{
	/**
	 * Read only in onCreate, so these must be set before super.onCreate runs; a field left null
	 * shows as empty text.
	 */
	protected String FULL_VERSION_PACKAGE;
	protected String description;
	protected String bullet1;
	protected String bullet2;
	protected String bullet3;
	protected String bullet4;
	protected String bullet5;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upsell);
		((TextView)findViewById(R.id.upsell_desc)).setText(description);
		((TextView)findViewById(R.id.upsell_bullet1)).setText(bullet1);
		((TextView)findViewById(R.id.upsell_bullet2)).setText(bullet2);
		((TextView)findViewById(R.id.upsell_bullet3)).setText(bullet3);
		((TextView)findViewById(R.id.upsell_bullet4)).setText(bullet4);
		((TextView)findViewById(R.id.upsell_bullet5)).setText(bullet5);
		setStoreButton(this, R.id.button_upgrade, FULL_VERSION_PACKAGE);
		setCloseButton(this, R.id.button_close);
	}
	
	/** The button opens the store page of the package. */
	static void setStoreButton(final Activity activity, int buttonId, final String packageName)
	{
		activity.findViewById(buttonId).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The market scheme URI, with the package as its id, goes to whatever app handles
				// ACTION_VIEW for it.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
			}
		});
	}
	
	static void setCloseButton(final Activity activity, int buttonId)
	{
		activity.findViewById(buttonId).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				activity.finish();
			}
		});
	}
}
