/*
 * Measures frame time from the uptime clock: each updateTime stores the seconds since the previous
 * call in the static sTimeDelta, shared by every instance. The first call after creation or reset
 * stores 0; 33 ms between calls gives 0.033.
 */
package valrarix._engine20;

import android.os.SystemClock;

/**
 * Frame timing: updateTime() sets sTimeDelta, the seconds since the last update.
 */
public class GlobalTime
{
	public static float sTimeDelta;
	private long lastTime = -1;
	
	public void updateTime()
	{
		long now = SystemClock.uptimeMillis();
		sTimeDelta = lastTime < 0 ? 0 : (now - lastTime) / 1000.0f;
		lastTime = now;
	}
	
	/** Starts over: the next update gives a delta of zero. */
	public void reset()
	{
		lastTime = -1;
	}
}
