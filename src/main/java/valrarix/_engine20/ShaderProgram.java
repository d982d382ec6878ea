/*
 * Wraps a linked program and looks up every uniform in UNIFORMS once at construction, so callers
 * pass a fixed index instead of a name. setUniform and setSample write into whichever program is
 * in use, so RenderManager.bind must come first.
 */
package valrarix._engine20;

import android.opengl.GLES20;

import javax.microedition.khronos.opengles.GL10;

/**
 * A linked program whose uniforms are reached by a fixed index into UNIFORMS.
 */
public class ShaderProgram
{
	static final int MVP = 0;
	static final int MODEL_VIEW = 1;
	static final int FRAME_BLEND = 2;
	
	/** The uniform names by index: matrices first, samplers from 12, uv shift and scale at 27 and 29. */
	static final String[] UNIFORMS = new String[30];
	static
	{
		UNIFORMS[MVP] = "u_mvp";
		UNIFORMS[MODEL_VIEW] = "u_modelView";
		UNIFORMS[FRAME_BLEND] = "u_frameBlend";
		UNIFORMS[12] = "s_diffuse";
		UNIFORMS[15] = "s_mask";
		UNIFORMS[16] = "s_envmap";
		UNIFORMS[17] = "s_blank";
		UNIFORMS[27] = "u_uvShift";
		UNIFORMS[29] = "u_uvScale";
	}
	
	final int id;
	private final int[] locations = new int[UNIFORMS.length];
	
	ShaderProgram(int id)
	{
		this.id = id;
		for (int i = 0; i < UNIFORMS.length; i++)
			locations[i] = UNIFORMS[i] == null ? -1 : GLES20.glGetUniformLocation(id, UNIFORMS[i]);
	}
	
	int location(int index)
	{
		return locations[index];
	}
	
	public void setUniform(GL10 gl, int index, float x, float y, float z)
	{
		GLES20.glUniform3f(locations[index], x, y, z);
	}
	
	/** Points the sampler at the texture unit and makes that unit active, so the next bind lands there. */
	public void setSample(GL10 gl, int index, int unit)
	{
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		// Example: unit 1 selects GL_TEXTURE1 and sets the sampler to 1.
		GLES20.glUniform1i(locations[index], unit);
	}
}
