precision mediump float;
uniform sampler2D s_diffuse;
uniform sampler2D s_envmap;
varying vec2 v_uv;
varying vec2 v_env;
void main()
{
	// the flag texture holds premultiplied colour
	vec4 c = texture2D(s_diffuse, v_uv);
	gl_FragColor = c + texture2D(s_envmap, v_env) * 0.2 * c.a;
}
