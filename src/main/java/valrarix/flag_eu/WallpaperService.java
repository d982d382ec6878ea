/*
 * Gives the base wallpaper service its renderer, using the service itself as the context.
 */
package valrarix.flag_eu;

import valrarix._engine20.BaseWallpaperService;

public class WallpaperService extends BaseWallpaperService<IsolatedRenderer>{
	@Override
	protected IsolatedRenderer createRenderer() {
		return new IsolatedRenderer(this);
	}
}
