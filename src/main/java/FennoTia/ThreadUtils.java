package FennoTia;

/**
 * Waiting on and waking a lock; the caller holds the lock.
 */
public class ThreadUtils {
	public static void signalAll(Object lock) {
		lock.notifyAll();
	}

	public static void waitFor(Object lock, long millis) {
		try {
			lock.wait(millis);
		} catch (InterruptedException e) {
			// woken early: the caller checks its state again
		}
	}
}
