/*
 * Robolectric tests that open HowToActivity and UpsellActivity, read their texts and tap their
 * buttons to check what each tap starts; click returns the next activity intent the screen
 * started, which is null when a tap starts none.
 */
package valrarix.flag_eu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
	static String text(Activity activity, int id)
	{
		// Throws ClassCastException if the view with this id is not a TextView.
		return ((TextView)activity.findViewById(id)).getText().toString();
	}
	
	static Intent click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		// Each call takes the intent off Robolectric's queue, so a second call sees only later
		// starts.
		return shadowOf(activity).getNextStartedActivity();
	}
	
	@Test
	public void howToShowsThePaidEditionAndLeadsToThePicker()
	{
		Activity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
		assertEquals(howTo.getString(R.string.app_name_paid), howTo.getTitle());
		assertEquals(howTo.getString(R.string.howto_text1_paid), text(howTo, R.id.howto_description));
		assertEquals(View.GONE, howTo.findViewById(R.id.button_upgrade).getVisibility());
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(howTo, R.id.button_takeme).getAction());
		// Close is checked only by the activity finishing.
		click(howTo, R.id.button_close);
		assertTrue(howTo.isFinishing());
	}
	
	@Test
	public void upsellShowsThePitchAndLeadsToTheStore()
	{
		Activity upsell = Robolectric.buildActivity(UpsellActivity.class).setup().get();
		assertEquals(upsell.getString(R.string.upsell_text1), text(upsell, R.id.upsell_desc));
		// Bullets and their strings are matched by index, so both arrays must keep the same order
		// and length.
		int[] bullets = { R.id.upsell_bullet1, R.id.upsell_bullet2, R.id.upsell_bullet3, R.id.upsell_bullet4, R.id.upsell_bullet5 };
		int[] texts = { R.string.upsell_text2, R.string.upsell_text3, R.string.upsell_text4, R.string.upsell_text5, R.string.upsell_text6 };
		for (int i = 0; i < bullets.length; i++)
			assertEquals(upsell.getString(texts[i]), text(upsell, bullets[i]));
		assertEquals("market://details?id=valrarix.flag_eu", click(upsell, R.id.button_upgrade).getDataString());
		click(upsell, R.id.button_close);
		assertTrue(upsell.isFinishing());
	}
}
