/*
 * Runs the app's entry points in order under Robolectric and prints what each shows: the how-to
 * screen, the wallpaper started as the system would, the settings with the stored preferences, the
 * preview activity and the upsell screen. The wallpaper and the preview each get one simulated
 * second of the main looper, and ShadowGLSurfaceView.framesDrawn, reset just before, counts the
 * frames drawn in it.
 */
package valrarix.flag_eu;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.view.BaseSurfaceHolder;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import valrarix.stubs.ShadowGLSurfaceView;

/**
 * Starts the app under Robolectric as the system would and prints what each entry point shows.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner
{
	/** The system's part for a live wallpaper: engine created, given a surface, made visible. */
	static WallpaperService.GLEngine startWallpaper(int width, int height)
	{
		WallpaperService service = Robolectric.setupService(WallpaperService.class);
		WallpaperService.GLEngine engine = (WallpaperService.GLEngine)service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		// The engine hears of the surface first, then each callback registered on the holder,
		// among them the GLSurfaceView's, which needs these calls before it can draw.
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
		for (SurfaceHolder.Callback callback : ((BaseSurfaceHolder)holder).getCallbacks())
		{
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
		}
		// Becoming visible starts the frame pacer.
		engine.onVisibilityChanged(true);
		return engine;
	}
	
	static void second()
	{
		// Advances the main looper's clock by one second, running every callback due in it, among
		// them FramePacer's repeated posts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
	
	@Test
	public void run()
	{
		show(Robolectric.buildActivity(HowToActivity.class).setup().get());
		
		WallpaperService.GLEngine engine = startWallpaper(480, 800);
		engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		ShadowGLSurfaceView.framesDrawn = 0;
		second();
		IsolatedRenderer renderer = engine.renderer;
		System.out.println("== Wallpaper 480x800: " + ShadowGLSurfaceView.framesDrawn + " frames in one second; flag "
			+ renderer.pref_flagImage + ", background " + renderer.pref_background + ", blend " + renderer.pref_flagBlendImage
			+ ", camera at x " + renderer.cameraPos.x);
		// Hiding the wallpaper stops its pacer; framesDrawn is static, so otherwise the
		// wallpaper's frames would count in the preview's second.
		engine.onVisibilityChanged(false);
		
		show(Robolectric.buildActivity(WallpaperSettings.class).setup().get());
		System.out.println("Preferences: " + RuntimeEnvironment.getApplication().getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE).getAll());
		
		show(Robolectric.buildActivity(TestActivity.class).setup().get());
		ShadowGLSurfaceView.framesDrawn = 0;
		second();
		System.out.println("Preview: " + ShadowGLSurfaceView.framesDrawn + " frames in one second");
		
		show(Robolectric.buildActivity(UpsellActivity.class).setup().get());
	}
	
	static void show(Activity activity)
	{
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		show(activity.getWindow().getDecorView());
	}
	
	private static void show(View view)
	{
		// Prints only visible text views that have text, walking every view group's children depth
		// first.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView)view).getText().length() > 0)
			System.out.println("  " + ((TextView)view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				show(((ViewGroup)view).getChildAt(i));
	}
}
