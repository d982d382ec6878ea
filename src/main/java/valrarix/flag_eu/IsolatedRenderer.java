package valrarix.flag_eu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import valrarix._engine20.AnimPlayer;
import valrarix._engine20.BaseRenderer;
import valrarix._engine20.FrameBuffer;
import valrarix._engine20.GlobalTime;
import valrarix._engine20.Mesh;
import valrarix._engine20.ShaderProgram;
import valrarix._engine20.ThingManager;
import valrarix._engine20.Vector3;
import valrarix._engine20.Vector4;

public class IsolatedRenderer extends BaseRenderer implements SharedPreferences.OnSharedPreferenceChangeListener
{		
	static final float CAMERA_Y_POSITION = -20.0f;
	static final float CAMERA_X_RANGE = 14.0f;
	static final float CAMERA_Z_RANGE = 10.0f;
	static final float BACKGROUND_DISTANCE = 0.0f;
	
	float BG_PADDING = 5.65f; // size of the rectangular bg prior to clip precalculation
	boolean reloadAssets = true;
	private boolean flagFBCurrent = false;
	AnimPlayer flagAnim;
	
	// set by the prefs
	String pref_flagImage = "flag_usa";
	String pref_portraitFlagImage = null;
	String pref_flagBlendImage = "blend_gradiant";
	String pref_background = "bg1";
	float pref_cameraSpeed = 1.0f;
	float pref_windSpeed = 1.0f;
	boolean pref_usePortraitFlag = true;
	private FrameBuffer flagFBDiffuse;
	private float homeOffsetPercentage = 0.5f;
	
	boolean landscapeLastUpdate = isLandscape(); // the state from last update
	
	
	Context context;
	SharedPreferences prefs;
	
	Vector4 clearColor;
	Vector3 cameraPos;
	Vector3 desiredCameraPos;
	
	GlobalTime time = new GlobalTime();
	ThingManager thingManager = new ThingManager();
	
	public IsolatedRenderer(Context inContext) 
	{
		super(inContext);
		
		this.context = inContext;
		prefs = this.context.getSharedPreferences(VersionDefinition.SHARED_PREFS_NAME, Context.MODE_PRIVATE); 
		prefs.registerOnSharedPreferenceChangeListener(this);
		// A null key loads every preference once at construction; the key is only logged.
		this.onSharedPreferenceChanged(this.prefs, null);
		
		// setup viewport
		clearColor = new Vector4(0.25f,0.25f,0.25f, 1);
		
		// setup camera
		cameraPos = new Vector3(0f, CAMERA_Y_POSITION, 0);
		desiredCameraPos = new Vector3(0f, CAMERA_Y_POSITION, 0);
	}
	
	@Override
	public float getRenderFrequencyMax() 
	{
		return 30.0f;
	}

	@Override public void onSizeChanged() 
	{
		// Only the portrait flag source depends on orientation, so the flag texture is re-rendered
		// only when one is set.
		if (pref_portraitFlagImage != null)
			flagFBCurrent = false; // have to rerender the flag
		
		time.reset();
	}
	
	@Override 
	public void onContextChanged()
	{				
		rm.gl.glDepthFunc(GL10.GL_LEQUAL);
		rm.gl.glEnable(GL10.GL_DEPTH_TEST);
		
		// programs
		rm.shaderManager.createProgram(rm.gl, "simple", "simple_vs", "simple_ps");
		rm.shaderManager.createProgram(rm.gl, "pole", "pole_vs", "pole_ps");
		rm.shaderManager.createProgram(rm.gl, "shift_uv", "shiftuv_vs", "simple_ps");
		rm.shaderManager.createProgram(rm.gl, "flag", "flag_vs", "flag_ps");
		rm.shaderManager.createProgram(rm.gl, "flag_blend", "simple_vs", "flag_blend_ps");
		
		// a new context holds none of the old one's textures: forget their ids before new ones are
		// made, then reload them and rerender the flag into the new framebuffer
		rm.texManager.unload(rm.gl);
		reloadAssets = true;
		
		// rtt the flag
		flagFBDiffuse = new FrameBuffer(rm.gl, 1024, 512, GL10.GL_TEXTURE_2D, GL10.GL_RGBA);
		flagFBDiffuse.setColorTextureParams(rm.gl, GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE);
	}
	
	private void initFlag()
	{
		// Built once; later asset reloads keep the existing player and its position.
		if (flagAnim == null)
		{
			Mesh m = rm.meshManager.getMeshByName(rm.gl, "flag");
			int lastFlagFrame = m.getLastFrame();
			// Plays at 20 mesh frames per second, so a last frame of 40 gives a 2 second cycle.
			float animDuration = lastFlagFrame / 20.0f;			
			flagAnim = new AnimPlayer(0, lastFlagFrame, animDuration, true);
		}
	}
	
	public void precacheAssets()
	{				
		rm.meshManager.createMeshFromFile(rm.gl, "bg_arc");
		
		rm.texManager.loadTextureFromPath(rm.gl, pref_background);
		rm.texManager.loadTextureFromPath(rm.gl, pref_flagImage, false, true);
		rm.texManager.loadTextureFromPath(rm.gl, pref_flagBlendImage, false, true);
		rm.texManager.loadTextureFromPath(rm.gl, "envmap");
		
		if (pref_portraitFlagImage != null)
			rm.texManager.loadTextureFromPath(rm.gl, pref_portraitFlagImage, false, true);
				
		
		rm.texManager.loadTextureFromPath(rm.gl, "pole1");
		rm.meshManager.createMeshFromFile(rm.gl, "pole1");		
		
		initFlag();
	}

	@Override
	public void onOffsetsChanged(float x, float y)
	{
		// x indicates the home screen position from 0 to 1
		homeOffsetPercentage = x;
	}
	
	private void updateCameraPosition(float timeDelta)
	{		
		desiredCameraPos.set(0, CAMERA_Y_POSITION, 0);
		
		// Offset 0 gives -45 degrees, 0.5 gives 0 and 1 gives 45; landscape narrows this to -20 to
		// 20.
		float degrees = -45.0f + (90.0f * homeOffsetPercentage);
			
		// when the screen is landscape, the angle should be reduced
		if (isLandscape())
			degrees = -20.0f + (40.0f * homeOffsetPercentage);
		
		desiredCameraPos.rotateAroundZ(degrees);
		
		// Compared against the previous frame's orientation, which is only updated at the end of
		// this method.
		if (landscapeLastUpdate == isLandscape())
		{			
			// Interpolate between camera positions for a smoothed transition, scaled by pref speed
			float f = timeDelta * 3.5f * pref_cameraSpeed;
			
			// Move the temp camera pos
			float dx = (desiredCameraPos.x - cameraPos.x) * f;
			float dy = (desiredCameraPos.y - cameraPos.y) * f;
			float dz = (desiredCameraPos.z - cameraPos.z) * f;
			cameraPos.x += dx;
			cameraPos.y += dy;
			cameraPos.z += dz;
		}
		else
		{		
			// snap immediately to the camera, it changed orientation since last update
			cameraPos.set(desiredCameraPos.x, desiredCameraPos.y, desiredCameraPos.z); 
		}
				
		// update matrices
		rm.matProject.matrixPerspective(55, surfaceAspectRatio(), 8f, 400);
		// Z is up, so the camera orbits the origin around the vertical axis.
		rm.matCamera.lookAt(cameraPos.x, cameraPos.y, cameraPos.z, 0, 0, 0, 0, 0, 1);
		
		landscapeLastUpdate = isLandscape();
	}
	
	private void checkAssetReload()
		{
			if (reloadAssets)
			{
				rm.texManager.unload(rm.gl);
								
				// All textures were dropped, so everything for the current prefs is loaded again
				// and the flag texture is rebuilt from them.
				precacheAssets();
								
				flagFBCurrent = false; // invalidate rtt flag
				reloadAssets = false;
			}
		}
	
	@Override 
	public void onDrawFrame()
	{				
		// Must run before drawFlagRTT so the render-to-texture pass samples the newly loaded
		// textures.
		checkAssetReload();
		time.updateTime();		
		
		float timeDelta = time.sTimeDelta;
		
		// draw flag to FB
		drawFlagRTT();
		
		// camera
		updateCameraPosition(timeDelta);
			
		// flag update
		flagAnim.update(pref_windSpeed * timeDelta);
		
		// clear
		rm.gl.glClearColor(0,0,0,0); 
		// Only depth is cleared; the background, drawn with GL_ONE, GL_ZERO, overwrites the colour
		// it covers.
		rm.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
		
		/////////////////////////////////////////////
		// 2d
		rm.gl.glDisable(GL10.GL_DEPTH_TEST);
		
		// draw background
		renderBackground();
		
		// 3d
		rm.gl.glEnable(GL10.GL_DEPTH_TEST);
					
		// draw flag
			drawFlag();
	}	
	
	private void renderBackground()
	{
		rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ZERO);		
		Mesh m = rm.meshManager.getMeshByName(rm.gl, "bg_arc");
		
		ShaderProgram sp = rm.shaderManager.getProgram("shift_uv");
		rm.bind(sp);
		
		// have to clear the uv shift (default values)
		// this gets used for the vertical background
		sp.setUniform(rm.gl, 27, 0, 0, 0);
		sp.setUniform(rm.gl, 29, 1, 1, 1);
		
		sp.setSample(rm.gl, 12, 0);
		rm.texManager.bindTextureID(rm.gl, pref_background);		
		
		rm.matModel.setIdentity();
		rm.matModel.scale(BG_PADDING);
		rm.matModel.translate(0, 0, BACKGROUND_DISTANCE);
		
		if (!isLandscape())
		{		
			// scale works both ways. zoom of 2 is half way in the x, turned into an offset when shifting the uv
			float portrait_scale = 1.2f;
			
			// for now, just take the center
			float offset = -((1 - (1/portrait_scale)) / 2);
					
			sp.setUniform(rm.gl, 27, offset, 0, 0);
			sp.setUniform(rm.gl, 29, portrait_scale, 1, 1);			
		}
		
		rm.render(m);		
	}
	
	private void flagModelMatrix()
	{
		// model matrix is different due to viewports of image/screen
		rm.matModel.setIdentity();
		
		// transform into place
		if (!isLandscape()) // fo portrait
		{						
			rm.matModel.scale(1.2f, 1.2f, 1.2f);
			
			rm.matModel.translate(0, -1, 1);
		}
		else // landscape		
		{
			// values found by experimentation
			float ry = -250.4f;
			float rx = -149.2f;
			float rz = 180.0f; // rotate around z to get it upright
			// Order matters: the rotations compose x, then y, then z.
			rm.matModel.rotate(rx, 1, 0, 0);
			rm.matModel.rotate(ry, 0, 1, 0);
			rm.matModel.rotate(rz, 0, 0, 1);
			
			float scale = 4.0f;
			rm.matModel.scale(scale, scale, scale);
		}
	}
	
	private void renderPole()
	{
		Mesh m = rm.meshManager.getMeshByName(rm.gl, "pole1");
				
		ShaderProgram sp = rm.shaderManager.getProgram("pole");
		rm.bind(sp);		
		sp.setSample(rm.gl, 12, 0);
		rm.texManager.bindTextureID(rm.gl, "pole1");		
		rm.render(m);				
	}
	
	private void drawFlag()
	{		
		rm.gl.glEnable(GL10.GL_CULL_FACE);
		rm.gl.glCullFace(GL10.GL_BACK);
		
		// Set before the pole so the pole and the flag share one model matrix.
		flagModelMatrix();		
		renderPole();
		
		Mesh m = rm.meshManager.getMeshByName(rm.gl, "flag");
		ShaderProgram prog = rm.shaderManager.getProgram("flag");
		rm.bind(prog);
		rm.gl.glEnable(GL10.GL_BLEND);		
		// GL_ONE for the source expects colours already multiplied by alpha.
		rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		prog.setSample(rm.gl, 12, 0);
		// Samples the colour texture rendered by drawFlagRTT rather than a texture from the
		// manager.
		rm.gl.glBindTexture(GL11.GL_TEXTURE_2D, flagFBDiffuse.getColorTexture());
		
		prog.setSample(rm.gl, 16, 1);
		rm.texManager.bindTextureID(rm.gl, "envmap");
		
		rm.renderFrameBlend(m, flagAnim.getCurrentFrame(), flagAnim.getBlendFrame(), flagAnim.getBlendFrameAmount());
		
		rm.gl.glDisable(GL10.GL_BLEND);
		rm.gl.glDisable(GL10.GL_CULL_FACE);
	}
	
	private void drawFlagRTT()
	{						
		if (flagFBCurrent == false)
		{
			rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ZERO);
			
			rm.matModel.setIdentity();
			rm.matCamera.setIdentity();		
			// These overwrite the scene camera and projection; updateCameraPosition sets them
			// again each frame.
			rm.matProject.matrixOrtho(-1, 1, 1, -1, 0, 1);
			
			rm.bindFrameBuffer(flagFBDiffuse);
			ShaderProgram prog = rm.shaderManager.getProgram("flag_blend");	
			rm.bind(prog);
			
			prog.setSample(rm.gl, 12, 0);
			
			// bind source texture. handle flipped portrait flags
			if (isPortrait() && pref_portraitFlagImage != null)
				rm.texManager.bindTextureID(rm.gl, pref_portraitFlagImage);
			else
				rm.texManager.bindTextureID(rm.gl, pref_flagImage);
			
			// clear out other texunits to prevent prior textures from messing with this pass
			prog.setSample(rm.gl, 17, 1);
			rm.texManager.bindTextureID(rm.gl, "blank_flag");	
			
			prog.setSample(rm.gl, 15, 2);
			rm.texManager.bindTextureID(rm.gl, pref_flagBlendImage);
			
			Mesh plane = rm.meshManager.getMeshByName(rm.gl, "plane");
			rm.render(plane);
			
			// Stays current until a pref change, asset reload or size change with a portrait flag
			// clears it.
			flagFBCurrent = true;
			
			// Returns drawing to the default target before the scene passes.
			rm.bindFrameBuffer(null);			
		}
	}	
	
	// called when prefs change
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) 
	{
		Log.v(VersionDefinition.TAG, "Pref Changed: " + key);
		flagFromPrefs(prefs);
		blendFromPrefs(prefs);
		backgroundFromPrefs(prefs);
		cameraSpeedFromPrefs(prefs);
		windSpeedFromPrefs(prefs);
	}
	
	public void windSpeedFromPrefs(SharedPreferences prefs)
	{
		String value = prefs.getString("pref_windspeed", WallpaperSettings.DEFAULT_WIND_SPEED);
		// The default "2" gives 0.5 + 0.4 = 0.9; a non-numeric value throws NumberFormatException.
		pref_windSpeed = 0.5f + 0.2f * Float.parseFloat(value);
	}
	
	public void cameraSpeedFromPrefs(SharedPreferences prefs)
	{		
		String value = prefs.getString("pref_cameraspeed", "1");
		// The default "1" gives 0.5 + 0.5 = 1.0.
		pref_cameraSpeed = 0.5f + 0.5f * Float.parseFloat(value);
	}	
	
	public void backgroundFromPrefs(SharedPreferences prefs)
	{
		boolean usingCustomBg = prefs.getBoolean("pref_usecustombg", false);
		
		String background = "";		
		String path = prefs.getString("pref_custombg", VersionDefinition.DEFAULT_BG);
				
		// if using custom background, check
		if (usingCustomBg == true && rm.texManager.fileExistsOrIsLoaded(path))
			background = path;
		else
			background = prefs.getString("pref_background", VersionDefinition.DEFAULT_BG);
		
		// Reloads only on an actual change, since a reload unloads every texture.
		if (background.contentEquals(pref_background) == false)
		{
			pref_background = background;
			reloadAssets = true;
		}		
	}
	
	public void flagFromPrefs(SharedPreferences prefs)
	{
		boolean usingCustomFlag = prefs.getBoolean("pref_usecustomflag", false);
		
		String flag = "";		
		String path = prefs.getString("pref_customflag", VersionDefinition.DEFAULT_FLAG);
				
		// if using custom flag, check
		if (usingCustomFlag == true && rm.texManager.fileExistsOrIsLoaded(path))
			flag = path;
		else
			flag = prefs.getString("pref_flag", VersionDefinition.DEFAULT_FLAG);
		
		if (flag.contentEquals(pref_flagImage) == false)
		{
			pref_flagImage = flag;
			reloadAssets = true;
		}
		
		// update
		pref_portraitFlagImage = null; // not using
		// Reset on every call so switching away from flag_usa drops the portrait variant.
		if (pref_usePortraitFlag && pref_flagImage.contentEquals("flag_usa"))
			pref_portraitFlagImage = "pflag_usa";
	}
		
	public void blendFromPrefs(SharedPreferences prefs)
	{
		String blend = prefs.getString("pref_blend", "blend_gradiant");
		
		if (blend.contentEquals(pref_flagBlendImage) == false)
		{
			pref_flagBlendImage = blend;
			reloadAssets = true;
		} 
	}
}
