precision mediump float;
uniform sampler2D s_diffuse;
uniform sampler2D s_blank;
uniform sampler2D s_mask;
varying vec2 v_uv;
void main()
{
	vec4 mask = texture2D(s_mask, v_uv);
	vec4 c = texture2D(s_diffuse, v_uv) * texture2D(s_blank, v_uv);
	float a = c.a * mask.a;
	gl_FragColor = vec4(c.rgb * mask.rgb * a, a);
}
