package campus;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the chat server (MINA): UTF-8 JSON lines ended by NUL. Code 100 (link) and 101 (login, a known
 * student of students.json) answer {"code":..,"object":true|false}; each session keeps its user; a 103 message
 * of a logged-in session goes to every session, the sender included, whole, and is kept for mina/getmessage;
 * 102 answers 102 and closes the session.
 */
public class ChatServer {

	/** The chat history, oldest first: {sendId, content, icon}. */
	public static final List<JsonObject> MESSAGES = new ArrayList<>();

	private static NioSocketAcceptor acceptor;

	static void start(int port) throws Exception {
		TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8, LineDelimiter.NUL, LineDelimiter.NUL);
		codec.setDecoderMaxLineLength(1 << 20);
		acceptor = new NioSocketAcceptor();
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		acceptor.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) throws Exception {
				received(session, JsonParser.parseString((String) message).getAsJsonObject());
			}

			@Override
			public void exceptionCaught(IoSession session, Throwable cause) {
				session.closeNow();
			}
		});
		acceptor.setReuseAddress(true);
		acceptor.bind(new InetSocketAddress("127.0.0.1", port));
	}

	/** The user id each open session logged in with, whether the login was taken or not. */
	public static List<String> users() {
		List<String> users = new ArrayList<>();
		for (IoSession s : acceptor.getManagedSessions().values())
			if (s.getAttribute("login") != null)
				users.add((String) s.getAttribute("login"));
		return users;
	}

	private static void received(IoSession session, JsonObject request) throws Exception {
		int code = request.has("code") ? request.get("code").getAsInt() : 0;
		JsonObject object = request.has("object") && request.get("object").isJsonObject() ? request.getAsJsonObject("object") : null;
		switch (code) {
		case 100:
			session.write(frame(100, true));
			break;
		case 101:
			String userId = object == null || !object.has("userId") ? "" : object.get("userId").getAsString();
			boolean known = CampusServer.student(userId) != null;
			session.setAttribute("login", userId);
			if (known)
				session.setAttribute("user", userId);
			session.write(frame(101, known));
			break;
		case 102:
			session.write(frame(102, null));
			session.closeOnFlush();
			break;
		case 103:
			String user = (String) session.getAttribute("user");
			if (user == null || object == null)
				return;
			JsonObject msg = new JsonObject();
			msg.addProperty("sendId", user);
			msg.addProperty("content", object.has("content") ? object.get("content").getAsString() : "");
			msg.addProperty("icon", object.has("icon") ? object.get("icon").getAsInt() : 1);
			synchronized (MESSAGES) {
				MESSAGES.add(msg);
			}
			acceptor.broadcast(frame(103, msg));
			break;
		}
	}

	private static String frame(int code, Object object) {
		JsonObject f = new JsonObject();
		f.addProperty("code", code);
		if (object instanceof Boolean)
			f.addProperty("object", (Boolean) object);
		else if (object != null)
			f.add("object", (JsonObject) object);
		return f.toString();
	}
}
