/*
 * Supplies the base test activity with a renderer built on the application context.
 */
package valrarix.flag_eu;

import valrarix._engine20.BaseRenderer;
import valrarix._engine20.BaseWallpaperTestActivity;

public class TestActivity extends BaseWallpaperTestActivity{
	@Override
	protected BaseRenderer createRenderer() {
		return new IsolatedRenderer(getApplicationContext());
	}
}
