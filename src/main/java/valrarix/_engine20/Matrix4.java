/*
 * Wraps android.opengl.Matrix around one 16-float column-major array: the projection and camera
 * setters overwrite it, while scale, translate and rotate multiply onto it from the right.
 */
package valrarix._engine20;

import android.opengl.Matrix;

/**
 * A 4x4 column-major matrix; each transform is applied on the right, as in fixed-function GL.
 */
public class Matrix4
{
	public final float[] m = new float[16];
	
	public Matrix4()
	{
		setIdentity();
	}
	
	public void setIdentity()
	{
		Matrix.setIdentityM(m, 0);
	}
	
	public void matrixPerspective(float fovy, float aspect, float near, float far)
	{
		Matrix.perspectiveM(m, 0, fovy, aspect, near, far);
	}
	
	public void matrixOrtho(float left, float right, float bottom, float top, float near, float far)
	{
		Matrix.orthoM(m, 0, left, right, bottom, top, near, far);
	}
	
	public void lookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ, float upX, float upY, float upZ)
	{
		Matrix.setLookAtM(m, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
	}
	
	public void scale(float s)
	{
		scale(s, s, s);
	}
	
	public void scale(float x, float y, float z)
	{
		Matrix.scaleM(m, 0, x, y, z);
	}
	
	/**
	 * Because each call multiplies on the right, the last call acts on vertices first:
	 * translate(1, 0, 0) then scale(2) sends (1, 0, 0) to (3, 0, 0).
	 */
	public void translate(float x, float y, float z)
	{
		Matrix.translateM(m, 0, x, y, z);
	}
	
	public void rotate(float degrees, float x, float y, float z)
	{
		Matrix.rotateM(m, 0, degrees, x, y, z);
	}
}
