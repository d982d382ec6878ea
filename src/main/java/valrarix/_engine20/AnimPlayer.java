/*
 * Maps elapsed seconds onto a float frame position between start and end, which update advances
 * and the getters read: the integer part picks the current frame, the next frame is the blend
 * target and the fraction is the blend amount. Looping wraps time into duration; otherwise time
 * holds at duration, the last frame.
 */
package valrarix._engine20;

/**
 * Plays frames start to end over duration seconds, looping or stopping at the end.
 */
public class AnimPlayer
{
	private final int start;
	private final int end;
	private final float duration;
	private final boolean loop;
	private float time;
	
	public AnimPlayer(int start, int end, float duration, boolean loop)
	{
		this.start = start;
		this.end = end;
		this.duration = duration;
		this.loop = loop;
	}
	
	public void update(float dt)
	{
		time += dt;
		if (loop)
			time %= duration;
		else if (time > duration)
			time = duration;
	}
	
	private float position()
	{
		// Example: start 0, end 10, duration 2 and time 0.5 give 2.5, so frame 2, blend frame 3
		// and amount 0.5.
		return start + (end - start) * time / duration;
	}
	
	public int getCurrentFrame()
	{
		return Math.min((int)position(), end);
	}
	
	/** The frame after the current one, wrapping to start when looping. */
	public int getBlendFrame()
	{
		int next = getCurrentFrame() + 1;
		if (next > end)
			return loop ? start : end;
		return next;
	}
	
	/** How far the animation is from the current frame towards the blend frame, 0 to 1. */
	public float getBlendFrameAmount()
	{
		return position() - getCurrentFrame();
	}
}
