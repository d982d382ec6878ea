/*
 * A mutable 3D point; rotateAroundZ turns x and y counterclockwise in place, so (1, 0, 0) turned
 * by 90 degrees becomes about (0, 1, 0).
 */
package valrarix._engine20;

public class Vector3
{
	public float x;
	public float y;
	public float z;
	
	public Vector3(float x, float y, float z)
	{
		set(x, y, z);
	}
	
	public void set(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public void rotateAroundZ(float degrees)
	{
		double radians = Math.toRadians(degrees);
		float c = (float)Math.cos(radians);
		float s = (float)Math.sin(radians);
		// The new x waits in a temporary because y's formula still needs the old x.
		float rotatedX = x * c - y * s;
		y = x * s + y * c;
		x = rotatedX;
	}
}
