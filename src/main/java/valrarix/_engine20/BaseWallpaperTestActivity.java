/*
 * Previews a renderer in an activity: onCreate hands the layout's GLSurfaceView and a new renderer
 * to a FramePacer, which asks for frames only between onResume and onPause.
 */
package valrarix._engine20;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Previews the subclass's renderer in an activity, drawing while resumed.
 */
public abstract class BaseWallpaperTestActivity extends Activity
{
	private GLSurfaceView view;
	private FramePacer pacer;
	
	protected abstract BaseRenderer createRenderer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testactivitylayout);
		view = (GLSurfaceView)findViewById(R.id.gamesurfaceview);
		pacer = new FramePacer(view, createRenderer());
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		view.onResume();
		pacer.setRunning(true);
	}
	
	@Override
	protected void onPause()
	{
		// The pacer stops before the view pauses, the reverse of onResume, so no request reaches a
		// paused view.
		pacer.setRunning(false);
		view.onPause();
		super.onPause();
	}
}
