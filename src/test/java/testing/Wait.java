package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The main looper is paused under Robolectric: network callbacks and timers come through it. */
public final class Wait {

	/** Runs the main looper a little, letting its clock move on by 50 ms. */
	public static void idle() throws InterruptedException {
		// Gives worker threads real time to post their results before the looper runs.
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Runs the main looper until done holds, for up to about 15 s. */
	public static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; !done.call(); i++) {
			// 300 rounds of 50 ms is 15 s of looper time; wall time is at least 300 × 20 ms, 6 s.
			if (i == 300) {
				throw new AssertionError("timed out");
			}
			idle();
		}
	}

	/** Runs the main looper until the activity starts another one, and returns its intent. */
	public static Intent nextStarted(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so it is kept here to return.
		until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
