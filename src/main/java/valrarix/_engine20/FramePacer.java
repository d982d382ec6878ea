/*
 * Drives a GLSurfaceView in on-demand mode from a main-looper Handler: run requests one frame and
 * reposts itself after 1000 / getRenderFrequencyMax() ms, and setRunning starts or stops that
 * chain.
 */
package valrarix._engine20;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks a GLSurfaceView (RENDERMODE_WHEN_DIRTY) for frames from the main looper, at most
 * getRenderFrequencyMax() a second, while running.
 */
public class FramePacer implements Runnable
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GLSurfaceView view;
	private final BaseRenderer renderer;
	
	public FramePacer(GLSurfaceView view, BaseRenderer renderer)
	{
		this.view = view;
		this.renderer = renderer;
		// The client version must be set before setRenderer, which starts the view's GL thread.
		view.setEGLContextClientVersion(2);
		view.setRenderer(renderer);
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	
	public void setRunning(boolean running)
	{
		// Removing first keeps repeated setRunning(true) calls from starting a second chain.
		handler.removeCallbacks(this);
		if (running)
			handler.post(this);
	}
	
	@Override
	public void run()
	{
		view.requestRender();
		// The cast truncates: a cap of 30 gives 33 ms.
		handler.postDelayed(this, (long)(1000.0f / renderer.getRenderFrequencyMax()));
	}
}
