precision mediump float;
uniform sampler2D s_diffuse;
varying vec2 v_uv;
varying float v_shade;
void main()
{
	gl_FragColor = vec4(texture2D(s_diffuse, v_uv).rgb * v_shade, 1.0);
}
