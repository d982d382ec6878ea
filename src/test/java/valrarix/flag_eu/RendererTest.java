/*
 * Robolectric tests that run an IsolatedRenderer through FramePacer on a GLSurfaceView and check
 * which textures its texture manager holds and how fast its flag animates. TextureManager caching
 * and AnimPlayer frame stepping are also tested on their own. Preferences are written to the
 * "WallpaperPrefs" store, and AppRunner.second() follows each change so later frames can pick it
 * up. SettingsTest reuses showRenderer.
 */
package valrarix.flag_eu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import valrarix._engine20.AnimPlayer;
import valrarix._engine20.FramePacer;
import valrarix._engine20.TextureManager;

@RunWith(RobolectricTestRunner.class)
public class RendererTest
{
	final Context context = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = context.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
	
	/** A renderer on a GLSurfaceView of the given size, after a second of paced frames. */
	static IsolatedRenderer showRenderer(int width, int height)
	{
		IsolatedRenderer renderer = new IsolatedRenderer(RuntimeEnvironment.getApplication());
		GLSurfaceView view = new GLSurfaceView(RuntimeEnvironment.getApplication());
		new FramePacer(view, renderer).setRunning(true);
		view.surfaceChanged(view.getHolder(), 0, width, height);
		// A second of frames is run so the first textures are loaded before the caller checks
		// them.
		AppRunner.second();
		return renderer;
	}
	
	@Test
	public void framesLoadThePreferredTextures()
	{
		IsolatedRenderer renderer = showRenderer(800, 480);
		// With no preference stored, these are the textures the test expects by default.
		for (String name : new String[] { "flag_unitedkingdom", "bg7", "blend_gradiant", "envmap", "pole1", "blank_flag" })
			assertTrue(name, renderer.rm.texManager.fileExistsOrIsLoaded(name));
		prefs.edit().putString("pref_blend", "blend_tattered").commit();
		AppRunner.second();
		assertTrue(renderer.rm.texManager.fileExistsOrIsLoaded("blend_tattered"));
		// Switching the blend must drop the old blend texture, not just add the new one.
		assertFalse(renderer.rm.texManager.fileExistsOrIsLoaded("blend_gradiant"));
	}
	
	/** Mesh frames the flag moves on in a fifth of a second. */
	static int framesIn200ms(IsolatedRenderer renderer)
	{
		int before = renderer.flagAnim.getCurrentFrame();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// Adding 20 before the modulo keeps the count positive across the loop's wrap, as from
		// frame 18 to 3: (3 - 18 + 20) % 20 = 5; twenty or more frames in the window would be
		// undercounted.
		return (renderer.flagAnim.getCurrentFrame() - before + 20) % 20;
	}
	
	@Test
	public void flagWavesWithTimeFasterInStrongerWind()
	{
		// Zero wind is stored before the renderer is built, so the calm count uses it from the
		// first frame.
		prefs.edit().putString("pref_windspeed", "0").commit();
		IsolatedRenderer renderer = showRenderer(480, 800);
		int calm = framesIn200ms(renderer);
		prefs.edit().putString("pref_windspeed", "5").commit();
		int windy = framesIn200ms(renderer);
		assertTrue(calm + " then " + windy, calm > 0 && windy > 2 * calm);
	}
	
	@Test
	public void texturesResolveByNameAndAreKeptUntilUnloaded()
	{
		TextureManager textures = new TextureManager(context);
		// raw bgN_etc1 (PKM), a drawable, a raw image
		for (String name : new String[] { "bg1", "flag_eu", "blend_none" })
			assertNotEquals(0, textures.loadTextureFromPath(null, name));
		int id = textures.loadTextureFromPath(null, "flag_eu");
		// The same name returns the same id while it stays loaded.
		assertEquals(id, textures.loadTextureFromPath(null, "flag_eu", false, true));
		textures.unload(null);
		assertFalse(textures.fileExistsOrIsLoaded("flag_eu"));
		assertNotEquals(id, textures.loadTextureFromPath(null, "flag_eu"));
	}
	
	@Test
	public void animationLoopsAndBlendsToTheNextFrame()
	{
		AnimPlayer loop = new AnimPlayer(0, 4, 2.0f, true);
		// The asserts fit two frames a second: 1.25 s reaches 2.5, so frame 2 blends halfway to 3,
		// and one more second reaches 4.5, which the loop wraps to 0.
		loop.update(1.25f);
		assertEquals(2, loop.getCurrentFrame());
		assertEquals(3, loop.getBlendFrame());
		assertEquals(0.5f, loop.getBlendFrameAmount(), 0.001f);
		loop.update(1.0f);
		assertEquals(0, loop.getCurrentFrame());
		
		AnimPlayer once = new AnimPlayer(0, 4, 2.0f, false);
		// Without looping, time past the end holds both frames on the last one.
		once.update(5.0f);
		assertEquals(4, once.getCurrentFrame());
		assertEquals(4, once.getBlendFrame());
	}
}
