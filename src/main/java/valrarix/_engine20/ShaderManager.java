/*
 * Builds GL programs from two raw resources each and caches them by name: compile reads the whole
 * text and compiles a shader, and createProgram binds Mesh.ATTRIBUTES to locations 0, 1 and 2
 * before linking, then wraps the linked id in a ShaderProgram.
 */
package valrarix._engine20;

import android.content.Context;
import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Scanner;

import javax.microedition.khronos.opengles.GL10;

/**
 * Builds programs from GLSL text in res/raw and keeps them by name.
 */
public class ShaderManager
{
	private final Context context;
	private final HashMap<String, ShaderProgram> programs = new HashMap<String, ShaderProgram>();
	
	public ShaderManager(Context context)
	{
		this.context = context;
	}
	
	public ShaderProgram createProgram(GL10 gl, String name, String vsRaw, String psRaw)
	{
		int id = GLES20.glCreateProgram();
		GLES20.glAttachShader(id, compile(GLES20.GL_VERTEX_SHADER, vsRaw));
		GLES20.glAttachShader(id, compile(GLES20.GL_FRAGMENT_SHADER, psRaw));
		// Attribute bindings take effect only at link, so they must come before glLinkProgram.
		for (int i = 0; i < Mesh.ATTRIBUTES.length; i++)
			GLES20.glBindAttribLocation(id, i, Mesh.ATTRIBUTES[i]);
		GLES20.glLinkProgram(id);
		
		int[] status = new int[1];
		GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0)
			throw new RuntimeException("Program " + name + " did not link: " + GLES20.glGetProgramInfoLog(id));
		
		ShaderProgram program = new ShaderProgram(id);
		programs.put(name, program);
		return program;
	}
	
	public ShaderProgram getProgram(String name)
	{
		// Null for a name never created.
		return programs.get(name);
	}
	
	private int compile(int type, String raw)
	{
		// The \A delimiter matches only at the start of input, so next() returns the whole file.
		Scanner scanner = new Scanner(RenderManager.openRaw(context, raw)).useDelimiter("\\A");
		int id = GLES20.glCreateShader(type);
		GLES20.glShaderSource(id, scanner.next());
		scanner.close();
		GLES20.glCompileShader(id);
		return id;
	}
}
