/*
 * Robolectric tests that open the app's chat, news, contribution, notice and campus guide screens
 * from the main screen's tiles, with the chat and campus servers running in the same JVM. Each
 * test clicks a tile on a freshly built MainActivity, checks that the recorded Intent names the
 * expected screen, and builds that screen from it. Chat tests save an encrypted user id, wait
 * until ChatServer lists that user, and use Peer, a socket client speaking the same NUL-delimited
 * JSON protocol, as the other side. Static state shared across tests (Constant fields,
 * ChatServer.MESSAGES, the StrictMode policy) is reset around each test, and Backend.await waits
 * for conditions that other threads settle.
 */
package com.fendavex.ecampus.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavex.ecampus.Backend;
import com.fendavex.ecampus.model.Contribution;
import com.fendavex.ecampus.model.Message;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.DESEncrypt;
import com.fendavex.ecampus.view.XListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import campus.CampusServer;
import campus.ChatServer;

/** Chat, news, contributions, notices and the campus guide, each from its home tile, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class ChatNewsJobsTest {

	/**
	 * ME is the app's user and OTHER is the Peer's; both log in successfully, while a third id is
	 * used where login must fail.
	 */
	private static final String ME = "2011010101", OTHER = "2011020202";

	@Before
	public void setUp() throws Exception {
		// Constant.TEACH_TOKEN and Constant.chatuser are reset so no login state carries over from
		// an earlier test.
		Backend.start();
		Constant.TEACH_TOKEN = "";
		Constant.chatuser = null;
		// The clear runs under the list's own monitor so it cannot interleave with other code that
		// locks it; every chat test begins by waiting for the toast that appears when there is no
		// history.
		synchronized (ChatServer.MESSAGES) {
			ChatServer.MESSAGES.clear();
		}
	}

	/** The chat screen sets a process-wide VmPolicy that kills the process on a leaked cursor: not for later tests. */
	@After
	public void tearDown() {
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
	}

	@Test
	public void chatFromTileSendsReceivesChangesIconAndLeaves() throws Exception {
		ActivityController<ChatActivity> chat = openChat(ME);
		ChatActivity a = chat.get();
		ListView lv = a.findViewById(R.id.lv_chat_main);
		Backend.await(() -> ShadowToast.showedToast("当前没有聊天记录！"));
		say(a, "你好");
		say(a, "");
		say(a, "第二条");
		// Three sends but only two rows, because the empty text adds nothing.
		Backend.await(() -> lv.getCount() == 2);
		assertRow(lv, 0, true, "你好");
		assertRow(lv, 1, true, "第二条");
		// The peer is closed before its row is checked; the row stays in the list after the
		// session closes.
		try (Peer peer = new Peer(OTHER)) {
			peer.say("大家好");
			Backend.await(() -> lv.getCount() == 3);
		}
		assertRow(lv, 2, false, "大家好");

		a.findViewById(R.id.img_chat_icon).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.chat_icon_select).getVisibility());
		((GridView) a.findViewById(R.id.gv_chat_icon_select)).performItemClick(null, 4, 4);
		assertEquals(View.GONE, a.findViewById(R.id.chat_icon_select).getVisibility());
		say(a, "换头像");
		Backend.await(() -> lv.getCount() == 4);
		assertEquals(5, ((Message) lv.getItemAtPosition(3)).getIcon());
		leave(chat, ME);
	}

	@Test
	public void newsFirstPageMoreAndDetails() throws Exception {
		// The first page holds exactly 10 items, and rows() leaves out the list's header and
		// footer.
		NewsActivity news = start(NewsActivity.class, tile(R.id.btn_main_news));
		XListView lv = news.findViewById(R.id.lv_news);
		Backend.await(() -> rows(lv) == 10);
		more(news);
		assertTrue(rows(lv) > 10);
		// Position 11 is counted from the header at position 0, so it is the 11th item and lies on
		// the second page.
		shadowOf(lv).performItemClick(11);
		Intent in = shadowOf(news).getNextStartedActivity();
		Contribution c = (Contribution) in.getSerializableExtra("content");
		assertEquals(((Contribution) lv.getItemAtPosition(11)).getTitle(), c.getTitle());
		NewsDetailsActivity details = start(NewsDetailsActivity.class, in);
		assertEquals(c.getTitle(), text(details, R.id.tv_title_news_details));
		assertEquals(c.getContent(), text(details, R.id.tv_content_news_details));
	}

	/** After a restart the token is only in the preferences that a remembered login wrote. */
	@Test
	public void submissionFromNewsAppearsInTheList() throws Exception {
		// ME's token is written where a remembered login would store it, so the submission is
		// attributed to ME, whose author name is expected to be "张伟".
		RuntimeEnvironment.getApplication().getSharedPreferences("token_teach", Context.MODE_PRIVATE).edit()
				.putString("token", CampusServer.token(ME, 7)).commit();
		NewsActivity news = start(NewsActivity.class, tile(R.id.btn_main_news));
		news.findViewById(R.id.tv_news_submission).performClick();
		SubmissionActivity sub = start(SubmissionActivity.class, shadowOf(news).getNextStartedActivity());
		// nanoTime makes the title unique, so the later check cannot match an earlier submission.
		String title = "投稿" + System.nanoTime();
		submit(sub, title, "内容");
		// A successful submission finishes the form.
		Backend.await(sub::isFinishing);

		// A new NewsActivity reloads from the server; the list is newest first, so position 1 (the
		// first item) should be the new contribution.
		XListView lv = start(NewsActivity.class, tile(R.id.btn_main_news)).findViewById(R.id.lv_news);
		Backend.await(() -> rows(lv) > 0);
		Contribution first = (Contribution) lv.getItemAtPosition(1);
		assertEquals(title, first.getTitle());
		assertEquals("张伟", first.getAuthor());
	}

	@Test
	public void noticesFromTile() throws Exception {
		PushDetailsActivity push = start(PushDetailsActivity.class, tile(R.id.btn_main_notice));
		ListView lv = push.findViewById(R.id.lv_push);
		// The adapter is set only once the notices arrive, so the test waits for it before
		// counting.
		Backend.await(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		Map<?, ?> row = (Map<?, ?>) lv.getAdapter().getItem(0);
		assertEquals("放假通知", row.get("title"));
		assertEquals("2014-01-09 10:00", row.get("time"));
	}

	@Test
	public void campusGuideFromTile() throws Exception {
		TopicActivity topic = start(TopicActivity.class, tile(R.id.btn_main_unknown));
		WebView web = topic.findViewById(R.id.webview_topic);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(Constant.Topic, url);
		// Robolectric's WebView fetches nothing, so the test requests the URL itself to confirm
		// the guide page is served.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(new String(c.getInputStream().readAllBytes(), UTF_8).contains("<title>校园指南</title>"));
		// The page-finished callback is invoked by hand; the test expects it to make the WebView
		// visible.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.VISIBLE, web.getVisibility());
		topic.findViewById(R.id.btn_title_back).performClick();
		assertTrue(topic.isFinishing());
	}

	/** Every 103 goes to every session, the sender's too, whole however long. */
	@Test
	public void messagesReachEverySessionAndALongOneShowsWhole() throws Exception {
		ActivityController<ChatActivity> chat = openChat(ME);
		ListView lv = chat.get().findViewById(R.id.lv_chat_main);
		Backend.await(() -> ShadowToast.showedToast("当前没有聊天记录！"));
		try (Peer peer = new Peer(OTHER)) {
			say(chat.get(), "大家好");
			// The app's own message reaches the other session with the sender id ME.
			JsonObject got = peer.next(103);
			assertEquals(ME, got.get("sendId").getAsString());
			assertEquals("大家好", got.get("content").getAsString());
			// 600 characters in one frame; the Peer's decoder accepts lines up to 1 MiB.
			String longText = "长".repeat(600);
			peer.say(longText);
			Backend.await(() -> lv.getCount() == 2);
			assertRow(lv, 1, false, longText);
		}
		leave(chat, ME);
	}

	/** Messages are kept: a later visit lists them first, oldest first, on the right sides. */
	@Test
	public void historyListsEarlierMessages() throws Exception {
		ActivityController<ChatActivity> first = openChat(ME);
		Backend.await(() -> ShadowToast.showedToast("当前没有聊天记录！"));
		say(first.get(), "记住我");
		Backend.await(() -> ((ListView) first.get().findViewById(R.id.lv_chat_main)).getCount() == 1);
		// The app leaves before the peer speaks, so the peer's message can only reach the second
		// visit through stored history.
		leave(first, ME);
		try (Peer peer = new Peer(OTHER)) {
			peer.say("我也在");
			// Waiting for the peer's own echo confirms the server has handled the message before
			// the peer disconnects.
			peer.next(103);
		}
		ActivityController<ChatActivity> second = openChat(ME);
		ListView lv = second.get().findViewById(R.id.lv_chat_main);
		Backend.await(() -> lv.getCount() == 2);
		assertRow(lv, 0, true, "记住我");
		assertRow(lv, 1, false, "我也在");
		leave(second, ME);
	}

	/** A refused login shows its toast on the screen (it came on MINA's thread). */
	@Test
	public void unknownUserLoginFailsWithToast() throws Exception {
		ActivityController<ChatActivity> chat = openChat("2099999999");
		Backend.await(() -> ShadowToast.showedToast("登陆用户失败"));
		leave(chat, "2099999999");
	}

	/** Past the last page: "没有更多数据！" again on each try, nothing added, every item once, newest first. */
	@Test
	public void newsPagingEnds() throws Exception {
		NewsActivity news = start(NewsActivity.class, tile(R.id.btn_main_news));
		XListView lv = news.findViewById(R.id.lv_news);
		Backend.await(() -> rows(lv) == 10);
		// Clicks "more" until the end-of-data toast has appeared once.
		while (!ShadowToast.showedToast("没有更多数据！"))
			more(news);
		int shown = rows(lv), toasts = ShadowToast.shownToastCount();
		more(news);
		// One more click after the end gives exactly one new toast with the same text and no new
		// rows.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("没有更多数据！", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, rows(lv));
		Set<String> titles = new HashSet<>();
		// Items start at position 1, after the header; each title must be new, and each release
		// time must be no later than the one before it.
		for (int i = 1; i <= shown; i++) {
			Contribution c = (Contribution) lv.getItemAtPosition(i);
			assertTrue(titles.add(c.getTitle()));
			assertTrue(i == 1 || !c.getReleasetime().after(((Contribution) lv.getItemAtPosition(i - 1)).getReleasetime()));
		}
		assertEquals("新生入学教育圆满完成", ((Contribution) lv.getItemAtPosition(shown)).getTitle());
	}

	/** A contribution needs a title and a content; a blank one stays on the form. */
	@Test
	public void submissionNeedsTitleAndContent() throws Exception {
		// Opened with an explicit Intent, without going through a tile.
		SubmissionActivity sub = start(SubmissionActivity.class, new Intent(RuntimeEnvironment.getApplication(), SubmissionActivity.class));
		// A content of a single space counts as blank.
		submit(sub, "标题", " ");
		assertEquals("标题和内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(sub.isFinishing());
	}

	private static Intent tile(int id) {
		// A full MainActivity is built for each call; the click only records the Intent, and the
		// target screen is never started here.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static <T extends Activity> T start(Class<T> screen, Intent in) {
		// Fails if the tile led to another screen; setup() then runs create, start and resume.
		assertEquals(screen.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int rows(ListView lv) {
		// For example, 12 counted entries with one header and one footer give 10 items.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Taps the list's "查看更多" footer and waits for the page it asks for. */
	private static void more(NewsActivity news) throws InterruptedException {
		TextView footer = news.findViewById(R.id.xlistview_footer_text);
		footer.performClick();
		// Runs main-looper tasks posted up to 2 seconds ahead; the footer's text returning to
		// "查看更多" then marks the load as finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Backend.await(() -> "查看更多".equals(footer.getText().toString()));
	}

	private static void submit(SubmissionActivity sub, String title, String content) {
		((EditText) sub.findViewById(R.id.et_title_submission)).setText(title);
		((EditText) sub.findViewById(R.id.et_content_submission)).setText(content);
		sub.findViewById(R.id.btn_submit_submission).performClick();
	}

	/** The chat tile with a saved user opens the chat, which links and logs in. */
	private static ActivityController<ChatActivity> openChat(String userId) throws Exception {
		// The chat tile reads the user from these preferences, DES-encrypted with
		// Constant.KeyTeachSave.
		RuntimeEnvironment.getApplication().getSharedPreferences("userstudent_s", Context.MODE_PRIVATE).edit()
				.putString("userId", DESEncrypt.encrypt(userId, Constant.KeyTeachSave)).commit();
		Intent in = tile(R.id.btn_main_chat);
		assertEquals(ChatActivity.class.getName(), in.getComponent().getClassName());
		// Connecting and logging in happen asynchronously, so the server's user list is the sign
		// that login is complete.
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, in).setup();
		Backend.await(() -> ChatServer.users().contains(userId));
		return chat;
	}

	/** Back, then the activity's onDestroy: it says 102, and the server's answer closes the session. */
	private static void leave(ActivityController<ChatActivity> chat, String userId) throws InterruptedException {
		chat.get().findViewById(R.id.btn_chat_title_back).performClick();
		// The back button must finish the screen; the controller then drives pause, stop and
		// destroy, which Robolectric does not do by itself.
		assertTrue(chat.get().isFinishing());
		chat.pause().stop().destroy();
		// The user disappears from the server's list only after the server has answered the 102.
		Backend.await(() -> !ChatServer.users().contains(userId));
	}

	private static void say(ChatActivity a, String text) {
		((EditText) a.findViewById(R.id.et_message)).setText(text);
		a.findViewById(R.id.btn_message_send).performClick();
	}

	private static void assertRow(ListView lv, int i, boolean own, String content) {
		// A null convertView makes the adapter inflate a fresh row; an own message shows the
		// item_chat_persion side and hides item_chat_other, and another's message does the
		// opposite.
		View row = lv.getAdapter().getView(i, null, lv);
		assertEquals(own ? View.VISIBLE : View.GONE, row.findViewById(R.id.item_chat_persion).getVisibility());
		assertEquals(own ? View.GONE : View.VISIBLE, row.findViewById(R.id.item_chat_other).getVisibility());
		TextView tv = row.findViewById(own ? R.id.tv_chat_persion_message : R.id.tv_chat_other_message);
		assertEquals(content, tv.getText().toString());
	}

	/** A second chat client beside the app, with the app's codec: links and logs in as the app does. */
	private static class Peer extends IoHandlerAdapter implements AutoCloseable {
		final NioSocketConnector connector = new NioSocketConnector();
		final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
		final IoSession session;

		Peer(String userId) throws Exception {
			// UTF-8 text with NUL as the delimiter in both directions; the 1 MiB maximum lets long
			// chat frames decode in one piece.
			TextLineCodecFactory codec = new TextLineCodecFactory(UTF_8, LineDelimiter.NUL, LineDelimiter.NUL);
			codec.setDecoderMaxLineLength(1024 * 1024);
			connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
			connector.setHandler(this);
			// Host and port come from system properties that the tests expect to be set before
			// they run.
			session = connector.connect(new InetSocketAddress(System.getProperty("ecampus.chat.host"), Integer.getInteger("ecampus.chat.port")))
					.awaitUninterruptibly().getSession();
			// Code 100 links and code 101 logs in with a user id and icon 3; next() requires each
			// answer to be true before the constructor returns.
			session.write("{\"code\":100}");
			next(100);
			session.write("{\"code\":101,\"object\":{\"userId\":\"" + userId + "\",\"icon\":3}}");
			next(101);
		}

		@Override
		public void messageReceived(IoSession s, Object message) {
			// Runs on a MINA I/O thread; the queue hands the parsed frames to the test thread.
			frames.add(JsonParser.parseString((String) message).getAsJsonObject());
		}

		void say(String text) {
			JsonObject msg = new JsonObject(), frame = new JsonObject();
			// The frame's sendId is "x", yet the tests expect the message to show on the app's
			// other side with the text the peer sent.
			msg.addProperty("sendId", "x");
			msg.addProperty("content", text);
			msg.addProperty("icon", 3);
			frame.addProperty("code", 103);
			frame.add("object", msg);
			session.write(frame.toString());
		}

		/** The object of the next frame with this code; link and login must answer true. */
		JsonObject next(int code) throws InterruptedException {
			while (true) {
				// Waits up to 15 seconds for each frame; a timeout fails with "no frame" and the
				// code. Frames with other codes are dropped.
				JsonObject f = frames.poll(15, TimeUnit.SECONDS);
				assertNotNull("no frame " + code, f);
				if (f.get("code").getAsInt() != code)
					continue;
				if (code != 103)
					assertTrue(f.get("object").getAsBoolean());
				// For 100 and 101 the whole frame is returned; for 103 only its object.
				return code == 103 ? f.getAsJsonObject("object") : f;
			}
		}

		@Override
		public void close() {
			// The session is closed and awaited first, then the connector is disposed so its I/O
			// threads end.
			session.closeNow().awaitUninterruptibly();
			connector.dispose();
		}
	}
}
