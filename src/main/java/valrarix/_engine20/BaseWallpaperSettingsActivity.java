/*
 * Provides the settings screen's click listeners: one lets the user pick an image, copies it into
 * the app's files and stores its path; the other edits an integer through a slider dialog and
 * stores it as a string. Both write under the clicked preference's key into the SharedPreferences
 * the subclass returns from getGlobalPrefs. The image pick spans two calls, so the listener and
 * key wait in fields between the click and onActivityResult.
 */
package valrarix._engine20;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The wallpaper's settings screen; its listeners store under the key of the preference clicked,
 * in getGlobalPrefs().
 */
public abstract class BaseWallpaperSettingsActivity extends PreferenceActivity
{
	/**
	 * The pick waiting for its result; a second click before the result replaces both fields, so
	 * only the last pick is kept.
	 */
	private PrefButtonImageCustomListener pendingImage;
	private String pendingImageKey;
	
	protected abstract SharedPreferences getGlobalPrefs();
	
	/** Asks for an image; the pick is copied into the app's files and its path stored. */
	public class PrefButtonImageCustomListener implements Preference.OnPreferenceClickListener
	{
		private final int requestCode;
		private final int hintId;
		
		public PrefButtonImageCustomListener(int requestCode, int hintId)
		{
			this.requestCode = requestCode;
			this.hintId = hintId;
		}
		
		@Override
		public boolean onPreferenceClick(Preference preference)
		{
			pendingImage = this;
			pendingImageKey = preference.getKey();
			Toast.makeText(BaseWallpaperSettingsActivity.this, hintId, Toast.LENGTH_LONG).show();
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
			return true;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The request code must match the waiting listener's own; a cancelled or empty result
		// returns here and leaves the waiting pick in place.
		if (pendingImage == null || requestCode != pendingImage.requestCode || resultCode != RESULT_OK || data == null)
			return;
		pendingImage = null;
		// A new name each time: the renderer keeps loaded textures by path.
		File file = new File(getFilesDir(), pendingImageKey + System.currentTimeMillis());
		try
		{
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns no more bytes.
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			in.close();
			out.close();
		}
		catch (IOException e)
		{
			// On a failed copy the error is shown and the previously stored path stays as it was.
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			return;
		}
		// The previously stored image is deleted only after the new copy succeeded, then the new
		// path is written with commit, which saves before returning.
		new File(getGlobalPrefs().getString(pendingImageKey, "")).delete();
		getGlobalPrefs().edit().putString(pendingImageKey, file.getAbsolutePath()).commit();
	}
	
	/** A dialog with a slider from min to max; OK stores the value as a string. */
	public class PrefButtonSliderListener implements Preference.OnPreferenceClickListener
	{
		private final String title;
		private final String defaultValue;
		private final int min;
		private final int max;
		private final String leftLabel;
		private final String rightLabel;
		
		public PrefButtonSliderListener(String title, String defaultValue, int min, int max, String leftLabel, String rightLabel)
		{
			this.title = title;
			this.defaultValue = defaultValue;
			this.min = min;
			this.max = max;
			this.leftLabel = leftLabel;
			this.rightLabel = rightLabel;
		}
		
		@Override
		public boolean onPreferenceClick(Preference preference)
		{
			final String key = preference.getKey();
			View view = getLayoutInflater().inflate(R.layout.value_slider, null);
			final SeekBar bar = (SeekBar)view.findViewById(R.id.SliderBar);
			final TextView center = (TextView)view.findViewById(R.id.SliderLabelCenter);
			((TextView)view.findViewById(R.id.SliderLabelLeft)).setText(leftLabel);
			((TextView)view.findViewById(R.id.SliderLabelRight)).setText(rightLabel);
			
			// The stored string, or the default when the key is unset, is parsed as an int.
			// Example: min 10, max 50 and stored "30" give a bar from 0 to 40 at progress 20.
			int value = Integer.parseInt(getGlobalPrefs().getString(key, defaultValue));
			center.setText(String.valueOf(value));
			bar.setMax(max - min);
			bar.setProgress(value - min);
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					// The label shifts progress back by min, so progress 20 reads 30.
					center.setText(String.valueOf(progress + min));
				}
				
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}
				
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}
			});
			
			new AlertDialog.Builder(BaseWallpaperSettingsActivity.this)
				.setTitle(title)
				.setView(view)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> getGlobalPrefs().edit().putString(key, String.valueOf(bar.getProgress() + min)).commit())
				.setNegativeButton(android.R.string.cancel, null)
				.show();
			return true;
		}
	}
}
