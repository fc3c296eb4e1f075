/*
 * Declares the session event hooks that ClientHandler passes each Apache MINA event to. There is
 * one method per event, with the same arguments MINA supplies.
 */
package com.fendavex.ecampus.chat;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public interface Callback {
	public void messageReceived(IoSession session, Object message);

	public void exceptionCaught(IoSession session, Throwable cause);

	public void messageSent(IoSession session, Object message);

	public void sessionClosed(IoSession session);

	public void sessionCreated(IoSession session);

	public void sessionIdle(IoSession session, IdleStatus status);

	public void sessionOpened(IoSession session);
}
