/*
 * Creates a texture of the given size and format plus a frame buffer whose first colour attachment
 * is that texture. While RenderManager.bindFrameBuffer has it bound, drawing fills the texture,
 * which getColorTexture then hands out for sampling.
 */
package valrarix._engine20;

import android.opengl.GLES20;

import javax.microedition.khronos.opengles.GL10;

/**
 * A frame buffer object drawing into a colour texture of its own.
 */
public class FrameBuffer
{
	final int id;
	final int width;
	final int height;
	private final int target;
	private final int colorTexture;
	
	public FrameBuffer(GL10 gl, int width, int height, int target, int format)
	{
		this.width = width;
		this.height = height;
		this.target = target;
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		colorTexture = ids[0];
		GLES20.glBindTexture(target, colorTexture);
		// Null data allocates storage with undefined contents; GL ES 2.0 needs the internal format
		// and format to match, so format is passed for both.
		GLES20.glTexImage2D(target, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
		
		GLES20.glGenFramebuffers(1, ids, 0);
		id = ids[0];
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, target, colorTexture, 0);
		// Unbinding leaves the default frame buffer in use after construction, while the texture
		// stays bound to target.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}
	
	/**
	 * The texture's filter and wrap stay at GL's defaults until this sets them.
	 */
	public void setColorTextureParams(GL10 gl, int filter, int wrap)
	{
		GLES20.glBindTexture(target, colorTexture);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, filter);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, filter);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, wrap);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, wrap);
	}
	
	public int getColorTexture()
	{
		return colorTexture;
	}
}
