uniform mat4 u_mvp;
attribute vec4 a_position;
attribute vec2 a_uv;
varying vec2 v_uv;
void main()
{
	v_uv = a_uv;
	gl_Position = u_mvp * a_position;
}
