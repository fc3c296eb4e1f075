/*
 * Drives the app's account screens through Robolectric against the back end that Backend.start
 * launches. Each test checks the toasts, started intents, static session fields and saved
 * preferences that a job leaves behind. Tests tap real buttons, wait for network answers with
 * await, and read results through small helpers such as submit, next and text. Static session
 * state is reset before and after every test.
 */
package com.fendavex.ecampus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fendavex.ecampus.Backend;
import com.fendavex.ecampus.utils.AppUtils;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.DESEncrypt;

import campus.CampusServer;

/** Teaching-system account jobs: login, automatic re-login, personal centre, scores, dorm network, logout, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The back end accepts this account with this password. Some tests also use two other
	 * students, each with their own password.
	 */
	private static final String ID = "2011010101", PWD = "123456";

	@Before
	public void start() throws Exception {
		// loggedOut runs before each test as well as after, so static state left by any earlier
		// test cannot leak in.
		Backend.start();
		loggedOut();
	}

	/** No session is left in the static state, for these tests and the ones after. */
	@After
	public void loggedOut() {
		Constant.user = null;
		Constant.TEACH_TOKEN = "";
		PersonalActivity.JiaQuan = "0.00";
	}

	// ---- what a user does ----

	@Test
	public void loginFormRemembersAndLandsWhereAsked() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_main_curriculum).performClick();
		// Reuses the intent the curriculum tile started, so after login the form lands on
		// ShowCourseActivity.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main)).setup().get();
		login.findViewById(R.id.btn_login_dologin).performClick();
		// Empty fields are refused locally with a toast before any request is made.
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());

		Intent landed = submit(login, ID, PWD, true);
		assertEquals(ShowCourseActivity.class.getName(), landed.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("张伟", Constant.user.getUsername());
		SharedPreferences saved = prefs("userstudent_s");
		// Remembered credentials are stored DES-encrypted under Constant.KeyTeachSave, so they are
		// decrypted before comparing.
		assertEquals(ID, DESEncrypt.parse(saved.getString("userId", ""), Constant.KeyTeachSave));
		assertEquals(PWD, DESEncrypt.parse(saved.getString("password", ""), Constant.KeyTeachSave));
		assertEquals("信息技术学院", saved.getString("colleage", ""));
		// The token held in memory and the one saved in preferences must match.
		assertEquals(Constant.TEACH_TOKEN, prefs("token_teach").getString("token", ""));
	}

	@Test
	public void reLoginFromSavedCredentialsFromTheTilesAndLostAndFound() throws Exception {
		// Only the saved credentials remain, so the tile has to log in again over the network
		// before it can open the course screen.
		rememberThenForgetToken(ID, PWD);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_main_curriculum).performClick();
		assertEquals("正在登录...", ShadowToast.getTextOfLatestToast());
		assertEquals(ShowCourseActivity.class.getName(), awaitNext(main).getComponent().getClassName());
		assertEquals(Constant.TEACH_TOKEN, prefs("token_teach").getString("token", ""));

		// the saved token is valid now: the personal tile opens its screen at once, the user rebuilt from prefs
		Constant.user = null;
		main.findViewById(R.id.btn_main_personal).performClick();
		// next is used here, not awaitNext: with a valid saved token no request is made, and the
		// screen starts during the click.
		assertEquals(PersonalActivity.class.getName(), next(main).getComponent().getClassName());
		assertEquals("张伟", Constant.user.getUsername());

		// Without a token, the personal tile and the lost-and-found entry each log in again from
		// the saved credentials.
		forgetToken();
		main.findViewById(R.id.btn_main_personal).performClick();
		assertEquals(PersonalActivity.class.getName(), awaitNext(main).getComponent().getClassName());

		forgetToken();
		ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		tools.findViewById(R.id.lost_and_find).performClick();
		assertEquals(LostAndFindActivity.class.getName(), awaitNext(tools).getComponent().getClassName());
		assertEquals(ID, Constant.user.getUserId());
	}

	@Test
	public void personalCentreShowsProfileAvatarSeasonAndWeightedAverage() throws Exception {
		Intent personal = submit(form("personal"), ID, PWD, true);
		// Stores a saved average for this same user, so the screen shows it.
		prefs("saveUseID").edit().putString("useId", ID).putString("jiaQuan", "81.20").commit();
		PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, personal).setup().get();
		TextView name = p.findViewById(R.id.tv_personal_name);
		assertEquals("Hi！张伟", name.getText().toString());
		// Index 2 of getCompoundDrawables is the right-hand drawable.
		assertEquals(R.drawable.icon_boy, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());
		assertEquals(ID + " | 信息技术学院", text(p, R.id.tv_personal_campus));
		assertEquals("81.20", text(p, R.id.tv_personal_credit));
		// The season index is (month + 1) % 12 / 3 with a 0-based month. December gives 0
		// (winter), March 1 (spring), June 2 (summer) and September 3 (autumn).
		int[] seasons = { R.drawable.season_winter, R.drawable.season_spring, R.drawable.season_summer,
				R.drawable.season_autumn };
		assertEquals(seasons[(Calendar.getInstance().get(Calendar.MONTH) + 1) % 12 / 3],
				shadowOf(p.findViewById(R.id.img_persion_season).getBackground()).getCreatedFromResId());

		// another user's stored average is not shown, and a girl gets the girl's icon
		PersonalActivity.JiaQuan = "0.00";
		PersonalActivity her = Robolectric
				.buildActivity(PersonalActivity.class, submit(form("personal"), "2011020202", "654321", false)).setup().get();
		// She was not remembered, and the stored average belongs to the first user, so the default
		// 0.00 stays.
		assertEquals("0.00", text(her, R.id.tv_personal_credit));
		assertEquals(R.drawable.icon_girl, shadowOf(((TextView) her.findViewById(R.id.tv_personal_name))
				.getCompoundDrawables()[2]).getCreatedFromResId());

		// rebuilt by the system with no user in memory, the screen closes
		Constant.user = null;
		// Calling create() with no intent and no user is enough for the screen to finish itself.
		assertTrue(Robolectric.buildActivity(PersonalActivity.class).create().get().isFinishing());
	}

	@Test
	public void scoresWithTermsCreditsWeightedAverageAndCache() throws Exception {
		PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, submit(form("personal"), ID, PWD, true))
				.setup().get();
		p.findViewById(R.id.rl_goto_jiaquan).performClick();
		Intent scores = next(p);
		ActivityController<PersonalScoreActivity> first = Robolectric.buildActivity(PersonalScoreActivity.class, scores)
				.setup();
		PersonalScoreActivity s = first.get();
		// The last credit field being filled shows that the scores have arrived.
		await(() -> !text(s, R.id.tv_personal_score_re).isEmpty());
		assertEquals("24.0 21.0 3.0 2.0", credits(s));
		assertRows(s);
		s.findViewById(R.id.btn_title_back).performClick();
		// The average is read only after the screen has gone through pause, stop and destroy
		// following the back tap.
		first.pause().stop().destroy();
		// (5·82 + 4·68 + 4·90 + 2·76 + 3·71 + 3·52) / 21, required courses only, each at its best mark
		assertEquals("74.43", PersonalActivity.JiaQuan);
		// The weights sum to 21 and the weighted marks to 1563. 1563 / 21 = 74.428…, shown as
		// 74.43 both in the static field and on a fresh personal screen.
		assertEquals("74.43", text(Robolectric.buildActivity(PersonalActivity.class).setup().get(), R.id.tv_personal_credit));

		// the second visit reads the cache at once
		PersonalScoreActivity again = Robolectric.buildActivity(PersonalScoreActivity.class, scores).setup().get();
		assertEquals("24.0 21.0 3.0 2.0", credits(again));
		assertRows(again);
		// Checked straight after setup: the cached rows and hidden progress bar mean nothing waits
		// on the network.
		assertEquals(View.GONE, again.findViewById(R.id.pb_personal_score).getVisibility());
	}

	@Test
	public void dormNetworkLoginPackageAndRefresh() throws Exception {
		PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, submit(form("personal"), ID, PWD, true))
				.setup().get();
		p.findViewById(R.id.rl_goto_tietong).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_liuliang_login).performClick();
		// Empty dorm account fields are refused with a toast.
		assertEquals("账号或密码不能空", ShadowToast.getTextOfLatestToast());

		dormLogin(p, "tt2011010101", "tt8888", R.id.rb_tv_teitong4);
		await(() -> "6.25".equals(text(p, R.id.tv_personal_liuliang_num)));// 10G − (1.25 + 2.50)
		assertEquals("G", text(p, R.id.tv_personal_liuliang));
		SharedPreferences saved = prefs("usertietong");
		assertEquals("tt2011010101", saved.getString("teiTongUser", ""));
		// The chosen plan is saved by its number, here 4.
		assertEquals("4", saved.getString("teiTongTaocan", ""));

		// With an account saved, the same row now refreshes the balance instead of asking for a
		// login.
		p.findViewById(R.id.rl_goto_tietong).performClick();
		await(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
		PersonalActivity later = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		// A new screen reads the saved dorm account and shows the same balance.
		await(() -> "6.25".equals(text(later, R.id.tv_personal_liuliang_num)));
	}

	@Test
	public void logoutClearsCredentialsAndFillsTheForm() throws Exception {
		PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, submit(form("personal"), ID, PWD, true))
				.setup().get();
		p.findViewById(R.id.btn_person_quit).performClick();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		Intent form = next(p);
		// Logging out clears the in-memory user and token as well as the saved user id and token.
		assertNull(Constant.user);
		assertEquals("", Constant.TEACH_TOKEN);
		assertEquals("", prefs("userstudent_s").getString("userId", ""));
		assertEquals("", prefs("token_teach").getString("token", ""));
		// The form opened after logout comes back filled with the account that just left.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, form).setup().get();
		assertEquals(ID, text(login, R.id.et_login_username));
		assertEquals(PWD, text(login, R.id.et_login_password));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no session left, the personal tile opens the form at once, without any request.
		main.findViewById(R.id.btn_main_personal).performClick();
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void aboutVersionUpdateDetailsAndQqNumber() throws Exception {
		PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, submit(form("personal"), ID, PWD, false))
				.setup().get();
		p.findViewById(R.id.btn_person_version).performClick();
		AboutUs about = Robolectric.buildActivity(AboutUs.class, next(p)).setup().get();
		assertEquals("Version 1.0", text(about, R.id.tv_aboutus_version));
		about.findViewById(R.id.btn_newapp_refresh).performClick();
		assertEquals("当前版本号 V1.0", ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.btn_newapp_details).performClick();
		AboutUsNewAppdetails details = Robolectric.buildActivity(AboutUsNewAppdetails.class, next(about)).setup().get();
		assertEquals("Version 1.0", text(details, R.id.tv_newapp_version));
		// Tapping the group number copies it to the clipboard and confirms with a toast.
		about.findViewById(R.id.tv_qqqun).performClick();
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("100000000", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	// ---- rules and error paths ----

	@Test
	public void expiredTokenLogsInAgainAndIsRefusedByTheScores() throws Exception {
		submit(form("personal"), ID, PWD, true);
		// CampusServer.token is called with -2 to build an expired token. The static token is then
		// cleared, so the app falls back on this saved one.
		String expired = CampusServer.token(ID, -2);
		prefs("token_teach").edit().putString("token", expired).commit();
		Constant.TEACH_TOKEN = "";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_main_personal).performClick();
		assertEquals("正在登录...", ShadowToast.getTextOfLatestToast());
		assertEquals(PersonalActivity.class.getName(), awaitNext(main).getComponent().getClassName());
		assertEquals(-1, AppUtils.compareDateFromToken(prefs("token_teach").getString("token", "")));

		// Forcing the expired token into memory makes the scores request itself be refused,
		// leaving a failure toast and no rows.
		Constant.TEACH_TOKEN = expired;
		PersonalScoreActivity s = Robolectric.buildActivity(PersonalScoreActivity.class).setup().get();
		await(() -> s.findViewById(R.id.pb_personal_score).getVisibility() == View.GONE);
		assertEquals("刷新失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, s.mAdapter.getCount());
	}

	@Test
	public void wrongPasswordFailsAndA600SendsEachTileToTheForm() throws Exception {
		LoginActivity login = form("personal");
		// Remember is ticked, yet a failed login must store nothing.
		type(login, ID, "wrong", true);
		login.findViewById(R.id.btn_login_dologin).performClick();
		await(() -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The form stays open, and no screen is started.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", prefs("userstudent_s").getString("userId", ""));
		assertEquals(PersonalActivity.class.getName(), submit(login, ID, PWD, true).getComponent().getClassName());

		// the saved password no longer holds: "600"
		rememberThenForgetToken(ID, PWD);
		// Replaces the saved password with a wrong one encrypted the same way, so the re-login is
		// refused.
		prefs("userstudent_s").edit().putString("password", DESEncrypt.encrypt("changed", Constant.KeyTeachSave)).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_main_curriculum).performClick();
		// Each tile sends the user to the form carrying its own beforeActivity.
		assertEquals("curriculum", awaitNext(main).getStringExtra("beforeActivity"));
		main.findViewById(R.id.btn_main_personal).performClick();
		assertEquals("personal", awaitNext(main).getStringExtra("beforeActivity"));
		ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		tools.findViewById(R.id.lost_and_find).performClick();
		await(() -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
		// After a refused re-login, lost and found opens nothing; it only shows the failure toast.
		assertNull(shadowOf(tools).getNextStartedActivity());
	}

	@Test
	public void scoresAreCachedPerUserAndNeedTermOneFirst() throws Exception {
		submit(form("personal"), ID, PWD, true);
		// left while the scores load: on return a pull-down loads them
		CountDownLatch answer = Backend.hold("teachsystem/getscore");
		ActivityController<PersonalScoreActivity> left;
		try {
			left = Robolectric.buildActivity(PersonalScoreActivity.class).setup().pause();
		} finally {
			answer.countDown();
		}
		// The answer still arrives while the screen is paused and hides the progress bar.
		await(() -> left.get().findViewById(R.id.pb_personal_score).getVisibility() == View.GONE);
		PersonalScoreActivity mine = left.resume().get();
		mine.onRefresh();
		// Advances the main looper clock by two seconds, so messages posted with a delay within
		// that span run before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> !text(mine, R.id.tv_personal_score_re).isEmpty());
		mine.findViewById(R.id.btn_title_back).performClick();

		// another student does not get the cached scores: hers come from the network, terms from her own year;
		// an absent mark shows as such and counts 0 unless a make-up is higher
		submit(form("personal"), "2011020202", "654321", true);
		ActivityController<PersonalScoreActivity> c = Robolectric.buildActivity(PersonalScoreActivity.class).setup();
		await(() -> !text(c.get(), R.id.tv_personal_score_re).isEmpty());
		assertEquals(4, c.get().mAdapter.getCount());
		assertEquals("2", row(c.get(), 1, R.id.itemTVTerm));
		assertEquals("65 缺考", row(c.get(), 2, R.id.itemTVScore) + " " + row(c.get(), 3, R.id.itemTVScore));
		c.get().findViewById(R.id.btn_title_back).performClick();
		// The weighted marks sum to 602, and 602 / 8 = 75.25 exactly.
		assertEquals("75.25", PersonalActivity.JiaQuan);// (3·88 + 3·91 + 1·65 + 1·0) / 8

		// a student with no term-1 record: nothing is shown or kept
		submit(form("personal"), "2012030303", "abc123", true);
		ActivityController<PersonalScoreActivity> none = Robolectric.buildActivity(PersonalScoreActivity.class).setup();
		await(() -> none.get().findViewById(R.id.pb_personal_score).getVisibility() == View.GONE);
		// This failure toast ends in a half-width exclamation mark, unlike the other failure
		// toasts.
		assertEquals("刷新失败!", ShadowToast.getTextOfLatestToast());
		none.pause().stop().destroy();
		// The cached user id stays empty after the screen is destroyed, so no scores were kept for
		// this student.
		assertEquals("", prefs("saveUseID").getString("useId", ""));
	}

	@Test
	public void dormNetworkHoursFromTimeAndWrongPasswordNotKept() throws Exception {
		PersonalActivity p = Robolectric
				.buildActivity(PersonalActivity.class, submit(form("personal"), "2011020202", "654321", false)).setup().get();
		dormLogin(p, "tt2011020202", "wrong", R.id.rb_teitong2);
		await(() -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
		// A refused dorm login keeps nothing in the usertietong preferences.
		assertEquals("", prefs("usertietong").getString("teiTongUser", ""));

		// the plans open on the first one again, and that is the one counted
		dormLogin(p, "tt2011020202", "tt6666", 0);
		// 208 h 25 min is 208.416… hours, shown as 208.42.
		await(() -> "208.42".equals(text(p, R.id.tv_personal_liuliang_num)));// 210h − 1h35m
		assertEquals("小时", text(p, R.id.tv_personal_liuliang));
	}

	// ---- helpers ----

	/** Waits for an answer, then lets the request's onFinish run too. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		Backend.await(condition);
		ShadowLooper.idleMainLooper();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a) {
		// Pops the next started intent, so each call sees a later one. It returns null when none
		// is queued.
		return shadowOf(a).getNextStartedActivity();
	}

	private static Intent awaitNext(Activity a) throws InterruptedException {
		// Peeks while waiting, so the intent is consumed only once, by next.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return next(a);
	}

	/** The login form as a tile opens it. */
	private static LoginActivity form(String beforeActivity) {
		// beforeActivity decides which screen a successful login opens, as the personal and
		// curriculum cases above show.
		Intent in = new Intent(app(), LoginActivity.class).putExtra("beforeActivity", beforeActivity);
		return Robolectric.buildActivity(LoginActivity.class, in).setup().get();
	}

	private static void type(LoginActivity login, String id, String password, boolean remember) {
		((EditText) login.findViewById(R.id.et_login_username)).setText(id);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		((CheckBox) login.findViewById(R.id.cb_login_isremember)).setChecked(remember);
	}

	/** Fills the form, taps the button and returns the screen it lands on. */
	private static Intent submit(LoginActivity login, String id, String password, boolean remember)
			throws InterruptedException {
		type(login, id, password, remember);
		login.findViewById(R.id.btn_login_dologin).performClick();
		// Uses awaitNext because the login goes over the network.
		return awaitNext(login);
	}

	/** A remembered login whose token has since gone: only the saved credentials are left. */
	private static void rememberThenForgetToken(String id, String password) throws InterruptedException {
		submit(form("personal"), id, password, true);
		// The user is cleared too, so only the remembered credentials in preferences are left.
		forgetToken();
		Constant.user = null;
	}

	private static void forgetToken() {
		Constant.TEACH_TOKEN = "";
		// Clears both the static token and the saved one, so the next tile tap must log in again.
		prefs("token_teach").edit().clear().commit();
	}

	private static void dormLogin(PersonalActivity p, String user, String password, int pack) {
		p.findViewById(R.id.rl_goto_tietong).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.et_liuliang_login_username)).setText(user);
		((EditText) login.findViewById(R.id.et_liuliang_login_password)).setText(password);
		login.findViewById(R.id.btn_liuliang_login).performClick();
		Dialog packages = ShadowDialog.getLatestDialog();
		// A pack of 0 keeps the plan the dialog opens with.
		if (pack != 0)
			packages.findViewById(pack).performClick();
		packages.findViewById(R.id.btn_personal_teitong_confirm).performClick();
	}

	private static String credits(PersonalScoreActivity s) {
		// The four credit texts are joined by single spaces and compared as one string.
		return text(s, R.id.tv_personal_score_allselect) + " " + text(s, R.id.tv_personal_score_get) + " "
				+ text(s, R.id.tv_personal_score_lost) + " " + text(s, R.id.tv_personal_score_re);
	}

	private static String row(PersonalScoreActivity s, int position, int id) {
		// Builds a fresh row view for the position, with no recycled view and no parent.
		return ((TextView) s.mAdapter.getView(position, null, null).findViewById(id)).getText().toString();
	}

	/** Terms counted from the enrolment year; a required course shows its best mark, another its own text. */
	private static void assertRows(PersonalScoreActivity s) {
		assertEquals(8, s.mAdapter.getCount());
		// Eight rows across three terms: three in term 1, two in term 2 and three in term 3.
		String[] terms = { "1", "1", "1", "2", "2", "3", "3", "3" };
		for (int i = 0; i < terms.length; i++)
			assertEquals(terms[i], row(s, i, R.id.itemTVTerm));
		assertEquals("68", row(s, 1, R.id.itemTVScore));
		assertEquals("优秀", row(s, 2, R.id.itemTVScore));
		assertEquals("76", row(s, 4, R.id.itemTVScore));
		assertEquals("大学物理", row(s, 6, R.id.itemTVCourseName));
	}
}
