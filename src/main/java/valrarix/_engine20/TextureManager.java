/*
 * Turns a name into a GL texture id once and caches it: the first load generates a texture, fills
 * it from an ETC1 resource or a decoded bitmap, sets filters and wrapping, and stores the id,
 * while later loads and bindTextureID return the cached id. unload deletes every cached texture,
 * so the next use loads again.
 */
package valrarix._engine20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.ETC1;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads textures by name and keeps name to GL id. A name is raw {@code <name>_etc1} (ETC1 in a
 * PKM file), else a drawable, else a raw image, else a file path.
 */
public class TextureManager
{
	private final Context context;
	private final HashMap<String, Integer> textures = new HashMap<String, Integer>();
	
	public TextureManager(Context context)
	{
		this.context = context;
	}
	
	public int loadTextureFromPath(GL10 gl, String name)
	{
		return loadTextureFromPath(gl, name, true, false);
	}
	
	public int loadTextureFromPath(GL10 gl, String name, boolean mipmaps, boolean clampToEdge)
	{
		// A cached name returns at once, ignoring the mipmaps and clampToEdge of this call.
		Integer loaded = textures.get(name);
		if (loaded != null)
			return loaded;
		
		int[] id = new int[1];
		GLES20.glGenTextures(1, id, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
		int etc1 = RenderManager.resourceId(context, name + "_etc1", "raw");
		if (etc1 != 0)
		{
			// Only level 0 of the compressed image is uploaded, so the filter must not ask for
			// mipmaps.
			mipmaps = false;
			uploadPkm(new DataInputStream(context.getResources().openRawResource(etc1)), name);
		}
		else
		{
			Bitmap bitmap = decode(name);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			// The pixels are in GL after texImage2D, so the bitmap's memory is freed right away.
			bitmap.recycle();
			if (mipmaps)
				GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, mipmaps ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		int wrap = clampToEdge ? GLES20.GL_CLAMP_TO_EDGE : GLES20.GL_REPEAT;
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
		
		// The new texture stays bound to the active unit after loading.
		textures.put(name, id[0]);
		return id[0];
	}
	
	private Bitmap decode(String name)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the image at its stored pixel size instead of scaling it to the screen density.
		options.inScaled = false;
		int id = RenderManager.resourceId(context, name, "drawable");
		if (id == 0)
			id = RenderManager.resourceId(context, name, "raw");
		// A drawable wins over a raw resource of the same name; with neither, the name is read as
		// a file path.
		return id != 0 ? BitmapFactory.decodeResource(context.getResources(), id, options) : BitmapFactory.decodeFile(name, options);
	}
	
	/** PKM header (big-endian): "PKM 10", format, padded width and height, then the image's own. */
	private void uploadPkm(DataInputStream in, String name)
	{
		try
		{
			ByteBuffer header = ByteBuffer.allocate(16);
			in.readFully(header.array());
			// ETC1 stores each 4 by 4 block in 8 bytes, so a padded 256 by 128 gives 64 times 32
			// blocks, 16384 bytes; getChar reads big-endian unsigned 16 bits.
			int size = header.getChar(8) / 4 * (header.getChar(10) / 4) * 8;
			ByteBuffer data = ByteBuffer.allocateDirect(size);
			byte[] bytes = new byte[size];
			in.readFully(bytes);
			in.close();
			data.put(bytes).position(0);
			// The upload gives the image's own size from offsets 12 and 14, while the data covers
			// the padded size.
			GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES, header.getChar(12), header.getChar(14), 0, size, data);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Texture " + name + " could not be read", e);
		}
	}
	
	/** Binds the texture of that name to the active unit, loading it first if it is not yet. */
	public void bindTextureID(GL10 gl, String name)
	{
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, loadTextureFromPath(gl, name));
	}
	
	public void unload(GL10 gl)
	{
		for (int id : textures.values())
			GLES20.glDeleteTextures(1, new int[] { id }, 0);
		textures.clear();
	}
	
	public boolean fileExistsOrIsLoaded(String path)
	{
		// True for any cached name, even one that is a resource rather than a file.
		return textures.containsKey(path) || new File(path).exists();
	}
}
