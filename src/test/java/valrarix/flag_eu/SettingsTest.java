/*
 * Robolectric tests that work the WallpaperSettings screen as a user would: they open a
 * preference's dialog, pick list items, move the wind slider or answer the image picker. They then
 * check what lands in "WallpaperPrefs" and, where a renderer is shown, which textures it loads.
 * click and choose are the shared steps, and choose idles the main looper so the pick is stored
 * before it is read.
 */
package valrarix.flag_eu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	final WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
	final SharedPreferences prefs = settings.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
	
	AlertDialog click(String key)
	{
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
		// The latest dialog is the one this click just opened.
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}
	
	/** A tap on the list's item; the dismiss that ListPreference posts to the dialog's view is run here. */
	void choose(String key, int index)
	{
		AlertDialog dialog = click(key);
		// The index is the list position; the asserts below expect 1 to be flag_andorra and 2 to
		// be bg3.
		dialog.getListView().performItemClick(null, index, index);
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void flagAndBackgroundChosenFromTheListsAreDrawn()
	{
		IsolatedRenderer renderer = RendererTest.showRenderer(480, 800);
		// The flag list must keep 55 entries.
		assertEquals(55, ((ListPreference)settings.findPreference("pref_flag")).getEntries().length);
		choose("pref_flag", 1);
		choose("pref_background", 2);
		assertEquals("flag_andorra", prefs.getString("pref_flag", null));
		assertEquals("bg3", prefs.getString("pref_background", null));
		// The renderer only sees the new names after a second of frames.
		AppRunner.second();
		assertTrue(renderer.rm.texManager.fileExistsOrIsLoaded("flag_andorra"));
		assertTrue(renderer.rm.texManager.fileExistsOrIsLoaded("bg3"));
	}
	
	AlertDialog slideTo(int value)
	{
		AlertDialog dialog = click("pref_windspeed");
		((SeekBar)dialog.findViewById(R.id.SliderBar)).setProgress(value);
		// The center label must follow the bar at once, before any button is pressed.
		assertEquals(String.valueOf(value), ((TextView)dialog.findViewById(R.id.SliderLabelCenter)).getText().toString());
		return dialog;
	}
	
	@Test
	public void windSliderStoresOnOkOnly()
	{
		slideTo(4).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled so the OK handler has stored the value before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4", prefs.getString("pref_windspeed", null));
		AlertDialog dialog = slideTo(1);
		// A maximum of 5 gives six wind steps, 0 to 5.
		assertEquals(4, ((SeekBar)dialog.findViewById(R.id.SliderBar)).getMax() - 1);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4", prefs.getString("pref_windspeed", null));
	}
	
	@Test
	public void pickedFlagImageIsStoredAndDrawnAndACancelledPickChangesNothing() throws Exception
	{
		IsolatedRenderer renderer = RendererTest.showRenderer(480, 800);
		click("pref_customflag");
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		
		File picked = new File(settings.getCacheDir(), "picked.png");
		// The picked file is a copy of the app's raw blank_flag image.
		Files.copy(settings.getResources().openRawResource(R.raw.blank_flag), picked.toPath());
		Uri image = Uri.fromFile(picked);
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		String path = prefs.getString("pref_customflag", null);
		// The picked image must end up under the app's files directory, not stay at the picker's
		// URI.
		assertTrue(path.startsWith(settings.getFilesDir().getPath()) && new File(path).exists());
		
		click("pref_customflag");
		// A cancelled pick comes back with no data and must keep the stored path.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(path, prefs.getString("pref_customflag", null));
		
		prefs.edit().putBoolean("pref_usecustomflag", true).commit();
		// Turning on the custom flag and running a second makes the renderer load the stored path.
		AppRunner.second();
		// Only a loaded texture keeps the name once its file is gone.
		new File(path).delete();
		assertEquals(path, renderer.pref_flagImage);
		assertTrue(renderer.rm.texManager.fileExistsOrIsLoaded(path));
	}
}
