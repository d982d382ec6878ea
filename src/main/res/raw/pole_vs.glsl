uniform mat4 u_mvp;
attribute vec4 a_position;
attribute vec2 a_uv;
varying vec2 v_uv;
varying float v_shade;
void main()
{
	v_uv = a_uv;
	v_shade = 0.6 + 0.4 * a_uv.x;
	gl_Position = u_mvp * a_position;
}
