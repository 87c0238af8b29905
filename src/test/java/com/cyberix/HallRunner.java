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
		exitStatus(() -> {
			try {
				super.afterTest(method, bootstrappedMethod);
			} catch (NullPointerException noActivity) {
				// a test that never started Main has no activity for that exit to finish
			}
		});
	}

	/** Runs action and returns the status it asked System.exit for, or -1 when it did not exit. */
	@SuppressWarnings("removal")
	public static int exitStatus(Runnable action) {
		final int[] status = {-1};
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException exited) {
		} finally {
			System.setSecurityManager(before);
		}
		return status[0];
	}
}
