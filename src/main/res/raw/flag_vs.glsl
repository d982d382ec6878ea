uniform mat4 u_mvp;
uniform mat4 u_modelView;
uniform float u_frameBlend;
attribute vec4 a_position;
attribute vec4 a_position2;
attribute vec2 a_uv;
varying vec2 v_uv;
varying vec2 v_env;
void main()
{
	vec4 p = mix(a_position, a_position2, u_frameBlend);
	v_uv = a_uv;
	v_env = normalize((u_modelView * p).xyz).xy * 0.5 + 0.5;
	gl_Position = u_mvp * p;
}
