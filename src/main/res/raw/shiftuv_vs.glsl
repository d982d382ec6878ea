uniform mat4 u_mvp;
uniform vec3 u_uvShift;
uniform vec3 u_uvScale;
attribute vec4 a_position;
attribute vec2 a_uv;
varying vec2 v_uv;
void main()
{
	// a scale of 2 shows half the texture; the shift moves that window
	v_uv = a_uv / u_uvScale.xy - u_uvShift.xy;
	gl_Position = u_mvp * a_position;
}
