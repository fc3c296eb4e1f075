package com.fendavex.ecampus;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Keeps each loopj response handler reachable. loopj's main-thread Handler holds it by a weak reference, and the
 * paused main looper of a test runs the answer's messages only when the test idles it: a garbage collection in
 * between would drop the answer. Registered in robolectric.properties.
 */
@Implements(AsyncHttpResponseHandler.class)
public class KeptResponseHandler {

	private static final List<Object> KEPT = new ArrayList<>();

	@RealObject
	private AsyncHttpResponseHandler real;

	@Implementation
	protected void __constructor__() {
		synchronized (KEPT) {
			KEPT.add(real);
		}
		Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
	}
}
