package com.fendavex.ecampus;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import campus.CampusServer;

/** Starts the stand-in back end once per JVM and waits for the app's network answers. */
public final class Backend {

	private Backend() {
	}

	public static void start() throws Exception {
		CampusServer.ensureStarted();
	}

	/** Runs the main looper until the condition holds; fails after 15 seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for the app");
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}
}
