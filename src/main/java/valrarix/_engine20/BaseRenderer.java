/*
 * Receives GLSurfaceView's callbacks, records the GL handle and surface size in its RenderManager,
 * then forwards them to no-argument hooks a subclass overrides, while FramePacer reads the frame
 * rate cap. onSurfaceCreated leads to onContextChanged, each resize sets the viewport before
 * onSizeChanged, and each frame calls onDrawFrame().
 */
package valrarix._engine20;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base of every renderer: keeps the surface size, hands the GL callbacks on to the subclass.
 */
public class BaseRenderer implements GLSurfaceView.Renderer
{
	public RenderManager rm;
	
	public BaseRenderer(Context context)
	{
		rm = new RenderManager(context);
	}
	
	public boolean isLandscape()
	{
		return rm.surfaceWidth > rm.surfaceHeight;
	}
	
	public boolean isPortrait()
	{
		return !isLandscape();
	}
	
	public float surfaceAspectRatio()
	{
		// A zero height, before the first size arrives, gives 1 instead of dividing by zero; 480
		// by 800 gives 0.6.
		return rm.surfaceHeight == 0 ? 1.0f : (float)rm.surfaceWidth / rm.surfaceHeight;
	}
	
	/** Frames per second at most; whoever paces the frames reads it. */
	public float getRenderFrequencyMax()
	{
		return 30.0f;
	}
	
	public void onSizeChanged()
	{
	}
	
	public void onContextChanged()
	{
	}
	
	public void onOffsetsChanged(float x, float y)
	{
	}
	
	public void onDrawFrame()
	{
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		rm.gl = gl;
		onContextChanged();
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// The size is stored before onSizeChanged so the subclass and bindFrameBuffer already see
		// the new values.
		rm.surfaceWidth = width;
		rm.surfaceHeight = height;
		GLES20.glViewport(0, 0, width, height);
		onSizeChanged();
	}
	
	@Override
	public void onDrawFrame(GL10 gl)
	{
		onDrawFrame();
	}
}
