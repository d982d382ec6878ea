/*
 * The renderer gets onSurfaceCreated before its first size or frame and again after each onPause.
 */
package valrarix.stubs;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device's GPU and EGL, which Robolectric lacks: a shadow of GLSurfaceView that
 * plays its GL thread on the calling thread, handing the renderer a GL10 whose calls do nothing
 * (GLES20 calls run under Robolectric's own ShadowGLES20).
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView
{
	private static final GL10 GL = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
		(proxy, method, args) -> method.getReturnType() == int.class ? Integer.valueOf(0) : null);
	
	/** Frames drawn by every view since the count was last set. */
	public static int framesDrawn;
	
	@RealObject
	private GLSurfaceView view;
	private boolean created;
	
	private GLSurfaceView.Renderer renderer()
	{
		return ReflectionHelpers.getField(view, "mRenderer");
	}
	
	@Implementation
	protected void surfaceCreated(SurfaceHolder holder)
	{
	}
	
	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if (!created)
			renderer().onSurfaceCreated(GL, null);
		created = true;
		renderer().onSurfaceChanged(GL, width, height);
	}
	
	/** Pausing releases the EGL context, as on a device; the next frame is drawn in a new one. */
	@Implementation
	protected void onPause()
	{
		created = false;
	}
	
	@Implementation
	protected void requestRender()
	{
		// Draws at once, unlike Android, where requestRender only asks the GL thread to draw.
		if (!created)
			surfaceChanged(view.getHolder(), 0, view.getWidth(), view.getHeight());
		renderer().onDrawFrame(GL);
		framesDrawn++;
	}
}
