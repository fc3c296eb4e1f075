/*
 * Drives the library screens through Robolectric as a user would, by clicking views, filling
 * dialogs and reading list rows, with a Backend and LibraryApi data loaded fresh before each test.
 * No screen really starts another here: a test takes the intent the current activity started,
 * through shadowOf(...).getNextStartedActivity(), and builds the next activity from it, so each
 * hop in a flow is replayed by hand. Loads run off the main thread, so every check that depends on
 * data first waits with Backend.await, usually for a progress bar to turn GONE or a loading dialog
 * to close. Helpers at the end read rows by rendering each adapter position with getView and
 * joining chosen TextViews into one string, which is what most assertions compare.
 */
package com.fendavex.ecampus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendavex.ecampus.Backend;
import com.fendavex.ecampus.model.Tsearch;
import com.fendavex.ecampus.utils.Constant;

import campus.LibraryApi;

/** Library jobs: recommendations, search and its history, book details, my books, renewal, logout, FAQ, print help, scanner. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

	/**
	 * The card and password that the login dialog accepts; any other password, as in the "wrong"
	 * attempt, is refused.
	 */
	private static final String CARD = "2011010101", PWD = "lib123";

	/**
	 * Runs before each test so no test depends on what an earlier one left behind.
	 */
	@Before
	public void reset() throws Exception {
		Backend.start();
		LibraryApi.load();
		// LIBRARY_TOKEN and select are static fields, so they keep their values between tests in
		// the same JVM unless they are reset here.
		Constant.LIBRARY_TOKEN = "";
		LibraryActivity.select = "1";
	}

	// ---- what a user does ----

	@Test
	public void recommendationsByClassTurnAndTabs() throws Exception {
		// setup() carries the activity through create, start and resume, so the recommendation
		// load has already been started when it returns.
		LibraryActivity home = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		// The tab labels and the book list come from the same asynchronous load, so both are read
		// only after its progress bar is GONE.
		awaitGone(home, R.id.pb_library_tiujian);
		assertEquals(Arrays.asList("马列", "宗教", "社科", "政法"), tabs(home));
		ListView books = home.findViewById(R.id.lv_library_books);
		// Five books belong to the first tab of the first class group.
		assertEquals(5, books.getAdapter().getCount());
		assertEquals("共产党宣言", book(books, 0).getBookName());
		// No wait follows the tab click, so the other tabs' books must already be held from the
		// same load.
		home.findViewById(R.id.rbtn_library_type3).performClick();
		assertEquals("乡土中国", book(books, 0).getBookName());

		// Turning to the other group starts a new load that reuses the same progress bar, so the
		// test waits on it again.
		home.findViewById(R.id.btn_library_turn_other).performClick();
		awaitGone(home, R.id.pb_library_tiujian);
		assertEquals(Arrays.asList("军事", "经济", "文体", "语言"), tabs(home));
		// After a turn the first tab is checked again, so the list shows that tab's books and not
		// the tab picked before.
		assertTrue(((RadioButton) home.findViewById(R.id.rbtn_library_type1)).isChecked());
		assertEquals("孙子兵法", book(books, 0).getBookName());
		home.findViewById(R.id.rbtn_library_type4).performClick();
		assertEquals("现代汉语词典", book(books, 0).getBookName());
	}

	/**
	 * The search type picked on the home screen carries into the search screen, and each search is
	 * stored as history that survives reopening the screen.
	 */
	@Test
	public void searchByTypeKeepsHistoryThatCanBeCleared() throws Exception {
		LibraryActivity home = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		home.findViewById(R.id.rbtn_library2).performClick();
		LibrarySearchBookActivity search = openSearch(home);
		assertTrue(((RadioButton) search.findViewById(R.id.rbtn_library02)).isChecked());
		// Nothing has been searched yet, so the no-history label is shown.
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_library_search_nolishi).getVisibility());
		// An empty query is refused with a toast and no result screen is started.
		search.findViewById(R.id.btn_library_searchbook_search).performClick();
		assertEquals("无书可查！", ShadowToast.getTextOfLatestToast());

		Intent toResult = searchFor(search, "鲁迅");
		assertEquals(LibrarySearchResultActivity.class.getName(), toResult.getComponent().getClassName());
		assertEquals("author", toResult.getStringExtra("strSearchType"));
		// The search screen finishes itself once it has started the result screen, so going back
		// does not return to it.
		assertTrue(search.isFinishing());
		assertEquals(Arrays.asList("呐喊", "彷徨"), results(toResult));

		search = openSearch(home);
		ListView history = search.findViewById(R.id.lv_library_search_book);
		// A history row joins the type label and the query text, so one author search for the name
		// reads as "作者 鲁迅".
		assertEquals(Arrays.asList("作者 鲁迅"), texts(history, R.id.tv_item_library_lishi_type, R.id.tv_item_library_lishi_text));
		search.findViewById(R.id.tv_library_search_clear).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_library_search_nolishi).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.tv_library_search_clear).getVisibility());
		// A newly built search screen also shows no history, so clearing removed the stored
		// entries and not only the rows of the open list.
		assertEquals(View.VISIBLE, openSearch(home).findViewById(R.id.tv_library_search_nolishi).getVisibility());
	}

	/**
	 * The result screen is built straight from resultIntent, without passing through the search
	 * screen.
	 */
	@Test
	public void resultOpensDetailsWithCopies() throws Exception {
		LibrarySearchResultActivity result = Robolectric.buildActivity(LibrarySearchResultActivity.class,
				resultIntent("title", "围城")).setup().get();
		awaitGone(result, R.id.pb_library_searchresult);
		shadowOf((ListView) result.findViewById(R.id.lv_library_searchresult)).performItemClick(0);
		Intent toDetails = shadowOf(result).getNextStartedActivity();
		// The details screen is found by the MarcNo extra that the tapped result row puts on the
		// intent.
		assertEquals("0000900005", toDetails.getStringExtra("MarcNo"));

		LibraryBookDetailsActivity details = Robolectric.buildActivity(LibraryBookDetailsActivity.class, toDetails).setup().get();
		ListView copies = details.findViewById(R.id.lv_librarybookdetails);
		// The details screen shows no progress bar to wait on, so the test waits until its copies
		// list has an adapter.
		Backend.await(() -> copies.getAdapter() != null);
		assertEquals("围城", text(details, R.id.tv_library_bookdetails_bookname));
		assertEquals("钱锺书", text(details, R.id.tv_library_bookdetails_authory));
		assertEquals("I246.5/5", text(details, R.id.tv_library_bookdetails_soushuhao));
		// Each copy row joins barcode, status and return date; the lent copy is due three days
		// from today, and the copy on the shelf has an empty date, so joining leaves a trailing
		// space, as in "C0900005-2 在架 ".
		assertEquals(Arrays.asList("C0900005-1 借出 " + LocalDate.now().plusDays(3), "C0900005-2 在架 "), texts(copies,
				R.id.tv_item_uniquebook_barcode, R.id.tv_item_uniquebook_status, R.id.tv_item_uniquebook_backdate));
	}

	/**
	 * The controller is kept so the home screen can be paused and resumed later, which is how it
	 * learns that a card was remembered.
	 */
	@Test
	public void loginRefusesThenShowsMyBooksAndRemembers() throws Exception {
		ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
		LibraryActivity home = controller.get();
		((RadioButton) home.findViewById(R.id.rb_library_titler)).performClick();
		// Logging in with both fields empty is refused by a toast before any request is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_library_dologin).performClick();
		assertEquals("账号或密码不能为空！", ShadowToast.getTextOfLatestToast());
		// Closing the dialog with back moves the title selection back to the left button, so the
		// login screen is not left half selected.
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(((RadioButton) home.findViewById(R.id.rb_library_titlel)).isChecked());

		// A refused login starts no activity, so logIn returns null and the home screen keeps the
		// left title checked.
		assertEquals(null, logIn(home, CARD, "wrong", true));
		assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(((RadioButton) home.findViewById(R.id.rb_library_titlel)).isChecked());

		Intent toMine = logIn(home, CARD, PWD, true);
		assertEquals(LibraryPersonalActivity.class.getName(), toMine.getComponent().getClassName());
		// The totals go to the personal screen as string extras on the intent that starts it.
		assertEquals("27", toMine.getStringExtra("TotalBorrow"));
		assertEquals("0.40", toMine.getStringExtra("Arrearage"));
		LibraryPersonalActivity mine = myBooks(toMine);
		ListView loans = mine.findViewById(R.id.lv_librarypersonal);
		// Loans are listed in due-date order, from the one four days overdue to the one due in
		// twenty days; both the order and the dates relative to today are checked.
		assertEquals(Arrays.asList("乡土中国 到期时间：" + LocalDate.now().minusDays(4), "呐喊 到期时间：" + LocalDate.now().plusDays(1),
				"围城 到期时间：" + LocalDate.now().plusDays(3), "算法导论 到期时间：" + LocalDate.now().plusDays(20)),
				texts(loans, R.id.tv_item_borrowbook_name, R.id.tv_item_borrowbook_data));
		// The summary line combines the arrears and lifetime total with the four current loans.
		assertEquals("欠费0.40元，当前借阅 4本，累计借阅27本", text(mine, R.id.tv_librarypersonal_count));

		// back on the home screen the saved card logs in without the dialog
		controller.pause().resume();
		((RadioButton) home.findViewById(R.id.rb_library_titler)).performClick();
		// With the card remembered, the right title opens only a loading dialog, so the username
		// field is absent and the personal screen starts when that dialog closes.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals(null, loading.findViewById(R.id.et_library_username));
		Backend.await(() -> !loading.isShowing());
		assertEquals(LibraryPersonalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The loan due in three days is renewed, and afterwards the list shows it due thirty days
	 * later, at day 33.
	 */
	@Test
	public void renewsALoanDueWithinFiveDays() throws Exception {
		// remember is false here, so this test stores no card.
		LibraryPersonalActivity mine = myBooks(logIn(home(), CARD, PWD, false));
		renew(mine, "围城");
		assertEquals("续借成功！", ShadowToast.getTextOfLatestToast());
		ListView loans = mine.findViewById(R.id.lv_librarypersonal);
		// The list reloads after renewal, so the test waits until the new due date shows rather
		// than reading it at once.
		Backend.await(() -> texts(loans, R.id.tv_item_borrowbook_name, R.id.tv_item_borrowbook_data)
				.contains("围城 到期时间：" + LocalDate.now().plusDays(33)));
	}

	/**
	 * Logging out clears the remembered card, so the next tap on the right title asks for
	 * credentials again.
	 */
	@Test
	public void logoutForgetsTheCard() throws Exception {
		LibraryActivity home = home();
		LibraryPersonalActivity mine = myBooks(logIn(home, CARD, PWD, true));
		mine.findViewById(R.id.btn_libpersonal_menu).performClick();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rlayout_librarypersonal_menu).getVisibility());
		mine.findViewById(R.id.tv_librarypersonal_quit).performClick();
		assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(mine.isFinishing());
		// Logging out empties the preferences file that holds the remembered card.
		assertTrue(mine.getSharedPreferences("libraryuser_s", Context.MODE_PRIVATE).getAll().isEmpty());

		((RadioButton) home.findViewById(R.id.rb_library_titlel)).setChecked(true); // as onResume does
		((RadioButton) home.findViewById(R.id.rb_library_titler)).performClick();
		// With no card remembered, the full login dialog appears again, with its username field.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.et_library_username) != null);
	}

	/**
	 * The home menu leads to the FAQ pages, print help and the scanner.
	 */
	@Test
	public void faqPagesPrintHelpAndScanner() throws Exception {
		LibraryActivity home = home();
		home.findViewById(R.id.rb_library_menu).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_library_menu).getVisibility());

		home.findViewById(R.id.tv_library_menu2).performClick();
		// Each FAQ item starts a detail page, whose intent is turned into an activity here.
		LibraryQuersionActivity faq = Robolectric.buildActivity(LibraryQuersionActivity.class, next(home)).setup().get();
		int[] items = { R.id.ll_library_quersion_item01, R.id.ll_library_quersion_item02, R.id.ll_library_quersion_item03,
				R.id.ll_library_quersion_item04, R.id.ll_library_quersion_item05 };
		for (int item : items) {
			faq.findViewById(item).performClick();
			LibraryQuersionDetailActivity page = Robolectric.buildActivity(LibraryQuersionDetailActivity.class, next(faq)).setup().get();
			String title = text(page.findViewById(R.id.include_topic_title), R.id.tv_title_name);
			// The WebView only records the URL it was asked to load, so the page is then fetched
			// over real HTTP and must carry the screen title in an h3 heading.
			String url = shadowOf((WebView) page.findViewById(R.id.webview_topic)).getLastLoadedUrl();
			assertTrue(url, fetch(url).contains("<h3>" + title + "</h3>"));
		}

		home.findViewById(R.id.tv_library_menu3).performClick();
		LibPrintActivity print = Robolectric.buildActivity(LibPrintActivity.class, next(home)).setup().get();
		// Tapping the telephone or email line copies that line's own text to the clipboard and
		// confirms it with a toast.
		print.findViewById(R.id.btn_ulity_print_help).performClick();
		LibPrintHelpActivity help = Robolectric.buildActivity(LibPrintHelpActivity.class, next(print)).setup().get();
		ClipboardManager clip = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
		for (int id : new int[] { R.id.tv_ulity_print_help_tel, R.id.tv_ulity_print_help_email }) {
			help.findViewById(id).performClick();
			assertEquals(text(help, id), clip.getText().toString());
			assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		}

		home.findViewById(R.id.tv_library_menu4).performClick();
		Intent scan = next(home);
		// Only the target class name of the scanner intent is checked; the capture activity is
		// never built.
		assertEquals("com.google.zxing.CaptureActivity", scan.getComponent().getClassName());
	}

	// ---- rules ----

	@Test
	public void historyKeepsTheTenNewestFirst() throws Exception {
		String[] types = { "title", "author", "keyword" };
		for (int i = 0; i < 12; i++) {
			LibrarySearchBookActivity search = Robolectric.buildActivity(LibrarySearchBookActivity.class).setup().get();
			// i % 3 picks title, author and keyword in turn, so search i = 11 is a keyword search
			// and i = 10 an author search.
			search.findViewById(new int[] { R.id.rbtn_library01, R.id.rbtn_library02, R.id.rbtn_library03 }[i % 3]).performClick();
			assertEquals(types[i % 3], searchFor(search, "书-" + i).getStringExtra("strSearchType"));
		}
		// A fresh search screen reads the stored history back, not the list of a screen that has
		// already searched.
		ListView history = Robolectric.buildActivity(LibrarySearchBookActivity.class).setup().get().findViewById(R.id.lv_library_search_book);
		List<String> rows = texts(history, R.id.tv_item_library_lishi_type, R.id.tv_item_library_lishi_text);
		assertEquals(10, rows.size());
		assertEquals("关键字 书-11", rows.get(0));
		assertEquals("作者 书-10", rows.get(1));
		assertEquals("书名 书-9", rows.get(2));
		// The tenth row is search 2, a keyword search, so searches 0 and 1, the oldest, were
		// dropped.
		assertEquals("关键字 书-2", rows.get(9));
	}

	/**
	 * Renewal is offered only for loans due within five days: the book due in 20 days has a
	 * disabled button and shows the sign, the one due in 3 days has an enabled button and hides
	 * it.
	 */
	@Test
	public void renewalIsOfferedOnlyWithinFiveDays() throws Exception {
		LibraryPersonalActivity mine = myBooks(logIn(home(), CARD, PWD, false));
		assertFalse(row(mine, "算法导论").findViewById(R.id.tv_item_borrowbook_continue).isEnabled());
		assertEquals(View.VISIBLE, row(mine, "算法导论").findViewById(R.id.tv_item_borrowbook_sign).getVisibility());
		assertTrue(row(mine, "围城").findViewById(R.id.tv_item_borrowbook_continue).isEnabled());
		assertEquals(View.GONE, row(mine, "围城").findViewById(R.id.tv_item_borrowbook_sign).getVisibility());
	}

	@Test
	public void aSearchWithoutResultsSaysSo() throws Exception {
		// A query with no matches hides the progress bar and shows the empty-result label in place
		// of rows.
		LibrarySearchResultActivity none = Robolectric.buildActivity(LibrarySearchResultActivity.class,
				resultIntent("title", "阿Q")).setup().get();
		awaitGone(none, R.id.pb_library_searchresult);
		assertEquals(View.VISIBLE, none.findViewById(R.id.tv_library_searchresultisnull).getVisibility());
	}

	// ---- helpers ----

	private static LibraryActivity home() {
		// Each call builds a new home screen, which is all a test needs when it only logs in.
		return Robolectric.buildActivity(LibraryActivity.class).setup().get();
	}

	private static Intent next(Activity a) {
		// Robolectric takes the intent off its queue, so each started activity is returned once,
		// and null when nothing was started.
		return shadowOf(a).getNextStartedActivity();
	}

	private static LibrarySearchBookActivity openSearch(LibraryActivity home) {
		// The query row on the home screen starts the search screen; that intent is turned into
		// the activity returned here.
		home.findViewById(R.id.ll_library_query).performClick();
		return Robolectric.buildActivity(LibrarySearchBookActivity.class, next(home)).setup().get();
	}

	private static Intent searchFor(LibrarySearchBookActivity search, String text) {
		((EditText) search.findViewById(R.id.et_library01)).setText(text);
		search.findViewById(R.id.btn_library_searchbook_search).performClick();
		// Returns the intent of the result screen, or null when the search was refused.
		return next(search);
	}

	private static Intent resultIntent(String type, String text) {
		// The extras use the same keys the search screen puts on the intent it starts.
		return new Intent(RuntimeEnvironment.getApplication(), LibrarySearchResultActivity.class).putExtra("strSearchType", type)
				.putExtra("strText", text);
	}

	/** The titles a result screen shows for the intent. */
	private static List<String> results(Intent toResult) throws Exception {
		// Builds the result screen, waits for its load and returns the title of each row in list
		// order.
		LibrarySearchResultActivity result = Robolectric.buildActivity(LibrarySearchResultActivity.class, toResult).setup().get();
		awaitGone(result, R.id.pb_library_searchresult);
		return texts(result.findViewById(R.id.lv_library_searchresult), R.id.tv_library_searchresult_lv_item_bookname);
	}

	/** Logs in through the home screen's login dialog; the screen it starts, or null. */
	private static Intent logIn(LibraryActivity home, String card, String password, boolean remember) throws Exception {
		((RadioButton) home.findViewById(R.id.rb_library_titler)).performClick();
		// Right after the click the newest dialog is the login dialog; after the login button the
		// newest dialog is the loading dialog, and that is the one waited on.
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.et_library_username)).setText(card);
		((EditText) login.findViewById(R.id.et_library_password)).setText(password);
		((CheckBox) login.findViewById(R.id.cb_library_isremember)).setChecked(remember);
		login.findViewById(R.id.btn_library_dologin).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		Backend.await(() -> !loading.isShowing());
		// When login fails no activity starts, so this returns null.
		return next(home);
	}

	/**
	 * Builds the personal screen from the login intent and waits until its loans are loaded.
	 */
	private static LibraryPersonalActivity myBooks(Intent toMine) throws Exception {
		LibraryPersonalActivity mine = Robolectric.buildActivity(LibraryPersonalActivity.class, toMine).setup().get();
		awaitGone(mine, R.id.pbar_librarypersonal_loading);
		return mine;
	}

	/** Taps the renew button of the book's row and waits for the answer's toast. */
	private static void renew(LibraryPersonalActivity mine, String name) throws Exception {
		// The toast count is taken before the tap, so an older toast cannot end the wait.
		int toasts = ShadowToast.shownToastCount();
		row(mine, name).findViewById(R.id.tv_item_borrowbook_continue).performClick();
		Backend.await(() -> ShadowToast.shownToastCount() > toasts);
	}

	private static View row(LibraryPersonalActivity mine, String name) {
		ListView loans = mine.findViewById(R.id.lv_librarypersonal);
		for (int i = 0; i < loans.getAdapter().getCount(); i++) {
			// Rows are rendered fresh with getView and no recycled view, so this also works for
			// rows scrolled out of sight.
			View row = loans.getAdapter().getView(i, null, loans);
			if (text(row, R.id.tv_item_borrowbook_name).equals(name))
				return row;
		}
		// A missing title fails the test at once instead of returning null to the caller.
		throw new AssertionError("no loan " + name);
	}

	private static void awaitGone(Activity a, int id) throws Exception {
		// Backend.await tests the condition again until the view with that id is GONE.
		Backend.await(() -> a.findViewById(id).getVisibility() == View.GONE);
	}

	private static Tsearch book(ListView list, int position) {
		// Items of the recommendation adapter are Tsearch objects, so the test can read the book
		// name without rendering a row.
		return (Tsearch) list.getAdapter().getItem(position);
	}

	/**
	 * The four tab labels in tab order, used to tell which class group is shown.
	 */
	private static List<String> tabs(LibraryActivity home) {
		List<String> tabs = new ArrayList<>();
		for (int id : new int[] { R.id.rbtn_library_type1, R.id.rbtn_library_type2, R.id.rbtn_library_type3, R.id.rbtn_library_type4 })
			tabs.add(text(home, id));
		return tabs;
	}

	/**
	 * Reads the text of a view on an activity; the overload below reads it inside a row or
	 * included layout.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Each row of the list as its views' texts joined by a space. */
	private static List<String> texts(ListView list, int... ids) {
		// A missing adapter yields an empty list instead of failing, so callers may poll this
		// inside Backend.await before the list has loaded.
		List<String> rows = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder s = new StringBuilder();
			// Texts are joined with single spaces even when one is empty, so an empty last view
			// leaves a trailing space.
			for (int id : ids)
				s.append(s.length() > 0 ? " " : "").append(text(row, id));
			rows.add(s.toString());
		}
		return rows;
	}

	private static String fetch(String url) throws Exception {
		// A real HTTP GET; the URL is passed as the assertion message so a failure names the page.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			// Reads the whole body and decodes it as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
