/*
 * Runs a live wallpaper through GL: each engine gets a GLSurfaceView bound to the engine's
 * surface, a fresh renderer from createRenderer and a FramePacer that draws while the wallpaper is
 * visible. Visibility starts and stops the pacer, offsets reach the renderer, and destruction
 * stops the pacer before tearing down the view.
 */
package valrarix._engine20;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * A live wallpaper whose engine shows the subclass's renderer in a GLSurfaceView drawing on the
 * wallpaper's surface.
 */
public abstract class BaseWallpaperService<T extends BaseRenderer> extends android.service.wallpaper.WallpaperService
{
	protected abstract T createRenderer();
	
	@Override
	public Engine onCreateEngine()
	{
		return new GLEngine();
	}
	
	public class GLEngine extends Engine
	{
		public T renderer;
		private WallpaperGLSurfaceView view;
		private FramePacer pacer;
		
		/** Draws on the engine's surface: the system's surface callbacks reach it there. */
		class WallpaperGLSurfaceView extends GLSurfaceView
		{
			WallpaperGLSurfaceView()
			{
				super(BaseWallpaperService.this);
			}
			
			@Override
			public SurfaceHolder getHolder()
			{
				// GLSurfaceView registers its surface callbacks and makes its EGL surface through
				// getHolder, so returning the engine's holder makes it draw on the wallpaper.
				return getSurfaceHolder();
			}
			
			void destroy()
			{
				// Detaching is what stops GLSurfaceView's render thread, so this calls it
				// directly.
				onDetachedFromWindow();
			}
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder)
		{
			super.onCreate(surfaceHolder);
			view = new WallpaperGLSurfaceView();
			renderer = createRenderer();
			// The view and renderer must exist first, because FramePacer's constructor gives the
			// renderer to the view.
			pacer = new FramePacer(view, renderer);
		}
		
		@Override
		public void onVisibilityChanged(boolean visible)
		{
			pacer.setRunning(visible);
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
		{
			renderer.onOffsetsChanged(xOffset, yOffset);
		}
		
		@Override
		public void onDestroy()
		{
			// Stopping the pacer first keeps queued render requests from reaching the torn-down
			// view.
			pacer.setRunning(false);
			view.destroy();
			super.onDestroy();
		}
	}
}
