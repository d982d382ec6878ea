package valrarix.flag_eu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
