/*
 * Caches meshes by resource name: getMeshByName reads a raw resource only the first time, while
 * createMeshFromFile always reads and replaces the cached one.
 */
package valrarix._engine20;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads meshes from res/raw and keeps them by name.
 */
public class MeshManager
{
	private final Context context;
	private final HashMap<String, Mesh> meshes = new HashMap<String, Mesh>();
	
	public MeshManager(Context context)
	{
		this.context = context;
	}
	
	public Mesh createMeshFromFile(GL10 gl, String name)
	{
		try
		{
			Mesh mesh = new Mesh(RenderManager.openRaw(context, name));
			meshes.put(name, mesh);
			return mesh;
		}
		catch (IOException e)
		{
			// A read error is rethrown unchecked with the name, so callers need no handler.
			throw new RuntimeException("Mesh " + name + " could not be read", e);
		}
	}
	
	/** The mesh of that name, loaded first if it is not yet. */
	public Mesh getMeshByName(GL10 gl, String name)
	{
		Mesh mesh = meshes.get(name);
		return mesh != null ? mesh : createMeshFromFile(gl, name);
	}
}
