package com.fendavex.ecampus;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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

	/** Holds the back end's answers on a path until the latch is counted down (at most 15 seconds). */
	@SuppressWarnings("unchecked")
	public static CountDownLatch hold(String path) throws Exception {
		Field routes = CampusServer.class.getDeclaredField("routes");
		routes.setAccessible(true);
		CampusServer.Api api = ((Map<String, CampusServer.Api>) routes.get(null)).get(path);
		CountDownLatch held = new CountDownLatch(1);
		CampusServer.route(path, r -> held.await(15, TimeUnit.SECONDS) ? api.handle(r) : null);
		return held;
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
