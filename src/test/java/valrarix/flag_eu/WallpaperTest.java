/*
 * Robolectric tests that count frames through ShadowGLSurfaceView's static counter. They check
 * that the live wallpaper engine and the preview activity draw about thirty frames a second only
 * while shown, that the engine's camera follows the home screen offset, and that the preview
 * reloads its textures after a pause.
 */
package valrarix.flag_eu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import valrarix._engine20.R;
import valrarix.stubs.ShadowGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	static int framesInASecond()
	{
		// The counter is static and shared by every view, so it is cleared before each count.
		ShadowGLSurfaceView.framesDrawn = 0;
		AppRunner.second();
		return ShadowGLSurfaceView.framesDrawn;
	}
	
	@Test
	public void wallpaperDrawsAtThirtyFramesWhileVisibleAndFollowsTheHomeScreen()
	{
		WallpaperService.GLEngine engine = AppRunner.startWallpaper(480, 800);
		int frames = framesInASecond();
		// One frame either side of thirty is allowed.
		assertTrue(frames + " frames", frames >= 29 && frames <= 31);
		
		engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		AppRunner.second();
		AppRunner.second();
		float left = engine.renderer.cameraPos.x;
		engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		AppRunner.second();
		AppRunner.second();
		assertTrue(left < -10);
		// Offsets 0 and 1 must put the camera at mirror positions, more than 10 units from the
		// center.
		assertEquals(-left, engine.renderer.cameraPos.x, 0.1f);
		
		engine.onVisibilityChanged(false);
		assertEquals(0, framesInASecond());
		engine.onVisibilityChanged(true);
		engine.onDestroy();
		assertEquals(0, framesInASecond());
	}
	
	@Test
	public void previewDrawsWhileResumedWithTexturesOfTheNewContext()
	{
		ActivityController<TestActivity> preview = Robolectric.buildActivity(TestActivity.class).setup();
		assertTrue(framesInASecond() >= 29);
		IsolatedRenderer renderer = ReflectionHelpers.getField(preview.get().findViewById(R.id.gamesurfaceview), "mRenderer");
		int flag = renderer.rm.texManager.loadTextureFromPath(null, "flag_unitedkingdom");
		preview.pause();
		assertEquals(0, framesInASecond());
		preview.resume();
		assertTrue(framesInASecond() >= 29);
		// After the pause the name must load as a new texture id, since the old context's textures
		// are gone.
		assertNotEquals(flag, renderer.rm.texManager.loadTextureFromPath(null, "flag_unitedkingdom"));
	}
}
