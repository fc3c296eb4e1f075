/*
 * Adapts a Callback to Apache MINA's IoHandler. Each overridden event method passes its session
 * and arguments unchanged to the Callback given at construction. This lets the caller handle
 * network events without subclassing IoHandlerAdapter.
 */
package com.fendavex.ecampus.chat;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class ClientHandler extends IoHandlerAdapter {

	/**
	 * Set once in the constructor and never reassigned. Every event method reads it, so one
	 * Callback receives all events for each session this handler serves.
	 */
	private final Callback callback;

	public ClientHandler(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {

		this.callback.messageReceived(session, message);

	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		this.callback.exceptionCaught(session, cause);
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		this.callback.messageSent(session, message);
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		this.callback.sessionClosed(session);
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		this.callback.sessionCreated(session);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status)
			throws Exception {
		this.callback.sessionIdle(session, status);
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		this.callback.sessionOpened(session);
	}
}
