/*
 * Owns one renderer's shader, mesh and texture managers, its projection, camera and model
 * matrices, the surface size that BaseRenderer writes and the program last bound. A frame binds a
 * program, sets the matrices, then calls render or renderFrameBlend, which combines the matrices
 * into uniforms of that program and draws the mesh.
 */
package valrarix._engine20;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the GL state of one renderer: its managers, the three matrices and the program in use.
 */
public class RenderManager
{
	public GL10 gl;
	public final ShaderManager shaderManager;
	public final MeshManager meshManager;
	public final TextureManager texManager;
	public final Matrix4 matProject = new Matrix4();
	public final Matrix4 matCamera = new Matrix4();
	public final Matrix4 matModel = new Matrix4();
	
	int surfaceWidth;
	int surfaceHeight;
	/**
	 * Set by bind and used by renderFrameBlend, so a program must be bound before drawing.
	 */
	ShaderProgram current;
	private final float[] modelView = new float[16];
	private final float[] mvp = new float[16];
	
	public RenderManager(Context context)
	{
		shaderManager = new ShaderManager(context);
		meshManager = new MeshManager(context);
		texManager = new TextureManager(context);
	}
	
	public void bind(ShaderProgram program)
	{
		current = program;
		GLES20.glUseProgram(program.id);
	}
	
	public void render(Mesh mesh)
	{
		// Frame 0 blended with itself, so the mesh's first frame is drawn.
		renderFrameBlend(mesh, 0, 0, 0);
	}
	
	/** Draws the mesh between two of its frames; amount 0 is frame, 1 is blendFrame. */
	public void renderFrameBlend(Mesh mesh, int frame, int blendFrame, float amount)
	{
		// modelView is camera times model, and mvp is projection times that; a uniform the program
		// lacks has location -1, which GL ignores.
		Matrix.multiplyMM(modelView, 0, matCamera.m, 0, matModel.m, 0);
		Matrix.multiplyMM(mvp, 0, matProject.m, 0, modelView, 0);
		GLES20.glUniformMatrix4fv(current.location(ShaderProgram.MVP), 1, false, mvp, 0);
		GLES20.glUniformMatrix4fv(current.location(ShaderProgram.MODEL_VIEW), 1, false, modelView, 0);
		GLES20.glUniform1f(current.location(ShaderProgram.FRAME_BLEND), amount);
		mesh.draw(frame, blendFrame);
	}
	
	/** Draws into the frame buffer's texture at its size; null draws to the surface again. */
	public void bindFrameBuffer(FrameBuffer fb)
	{
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb == null ? 0 : fb.id);
		if (fb == null)
			GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
		else
			GLES20.glViewport(0, 0, fb.width, fb.height);
	}
	
	static int resourceId(Context context, String name, String type)
	{
		// getIdentifier returns 0 for a name that has no resource of that type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
	
	static InputStream openRaw(Context context, String name)
	{
		return context.getResources().openRawResource(resourceId(context, name, "raw"));
	}
}
