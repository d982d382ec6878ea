package valrarix._engine20;

/**
 * The scene's list of things; this wallpaper only creates it.
 */
public class ThingManager
{
}
