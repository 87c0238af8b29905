package com.cyberix;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric ends each test by terminating the application, and MyApplication.onTerminate ends
 * the process as the app's own exit does (a device never calls it). This runner keeps that exit
 * from ending the test JVM.
 */
public class HallRunner extends RobolectricTestRunner {

	public HallRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		try {
			// Hall is loaded through the test's class loader so takeDown clears the static the
			// test set; the runner's own Hall class is a separate copy.
			bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(Hall.class.getName())
					.getMethod("takeDown").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// The application's exit arrives here as a SecurityException instead of ending the JVM.
		exitStatus(() -> {
			try {
				super.afterTest(method, bootstrappedMethod);
			} catch (NullPointerException noActivity) {
				// a test that never started Main has no activity for that exit to finish
			}
		});
		awaitHallThreads();
	}

	/**
	 * Waits for the hall's own threads (update check, loading, polling), so that none of them
	 * reaches into the next test's views.
	 */
	private static void awaitHallThreads() {
		// Repeats until a pass finds none, so threads started by a joined thread are waited for
		// too. Only thread classes under com.cyberix count.
		for (boolean waited = true; waited;) {
			waited = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getClass().getName().startsWith("com.cyberix.")) {
					try {
						t.join();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
					waited = true;
				}
			}
		}
	}

	/** Runs action and returns the status it asked System.exit for, or -1 when it did not exit. */
	@SuppressWarnings("removal")
	public static int exitStatus(Runnable action) {
		// An array, so the anonymous manager can write the status.
		final int[] status = {-1};
		SecurityManager before = System.getSecurityManager();
		// Every other permission check passes, so only exit is blocked while the action runs.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				// Throwing stops System.exit; the catch below absorbs it.
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException exited) {
		} finally {
			// The previous manager comes back even if the action throws something else.
			System.setSecurityManager(before);
		}
		return status[0];
	}
}
