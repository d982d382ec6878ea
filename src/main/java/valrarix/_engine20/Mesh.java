/*
 * Reads a mesh file into direct buffers and draws it with two of its position frames fed to
 * attributes 0 and 1 and the uvs to attribute 2, so the shader can blend between frames.
 * MeshManager builds these, and RenderManager.renderFrameBlend sets the uniforms before calling
 * draw.
 */
package valrarix._engine20;

import android.opengl.GLES20;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A triangle mesh whose frames of vertex positions share uvs and indices.
 * File (big-endian): int frames, int vertices, int indices; float uv[vertices][2];
 * float position[frames][vertices][3]; short index[indices].
 */
public class Mesh
{
	/** Attribute locations: the frame, the frame blended towards, the uv. */
	static final String[] ATTRIBUTES = { "a_position", "a_position2", "a_uv" };
	
	/**
	 * Direct buffers in native byte order, positioned at 0, because glVertexAttribPointer reads
	 * from a buffer's position.
	 */
	private final FloatBuffer uvs;
	private final FloatBuffer[] frames;
	private final ShortBuffer indices;
	
	Mesh(InputStream stream) throws IOException
	{
		DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
		// Example: 2 frames, 4 vertices and 6 indices make a 152-byte file: 12 bytes of header, 32
		// of uvs, 96 of positions and 12 of indices.
		frames = new FloatBuffer[in.readInt()];
		int vertexCount = in.readInt();
		int indexCount = in.readInt();
		uvs = readFloats(in, vertexCount * 2);
		for (int f = 0; f < frames.length; f++)
			frames[f] = readFloats(in, vertexCount * 3);
		indices = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0; i < indexCount; i++)
			indices.put(in.readShort());
		// Rewinds the index buffer so glDrawElements starts at the first index; readFloats does
		// the same for each float buffer.
		indices.position(0);
		in.close();
	}
	
	private static FloatBuffer readFloats(DataInputStream in, int count) throws IOException
	{
		FloatBuffer buffer = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		for (int i = 0; i < count; i++)
			buffer.put(in.readFloat());
		buffer.position(0);
		return buffer;
	}
	
	public int getLastFrame()
	{
		return frames.length - 1;
	}
	
	void draw(int frame, int blendFrame)
	{
		// frame and blendFrame must be below the frame count. Attribute numbers 0 to 2 match the
		// order in which ShaderManager binds ATTRIBUTES.
		GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, frames[frame]);
		GLES20.glVertexAttribPointer(1, 3, GLES20.GL_FLOAT, false, 0, frames[blendFrame]);
		GLES20.glVertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, 0, uvs);
		for (int i = 0; i < ATTRIBUTES.length; i++)
			GLES20.glEnableVertexAttribArray(i);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.capacity(), GLES20.GL_UNSIGNED_SHORT, indices);
	}
}
