/*
 * Drives lost and found through Robolectric: the paged lost and found lists, posting with camera
 * and album photos, deleting photos, and replies with comments on a post. setUp starts the
 * Backend, sets the static TEACH_TOKEN to a CampusServer token, marks external storage mounted and
 * registers DeviceMedia as the media store, so the album lists files that the tests write and the
 * camera helper can find the file behind a capture URI. Screens are chained by hand: a started
 * intent, or one started for a result, is built into the next activity, and results are handed
 * back with receiveResult. Taps and gestures become synthetic MotionEvents; idle() runs the main
 * looper for 100 ms so posted UI work completes, and Backend.await waits for background loads,
 * often through the activity's lostIsRunning and foundIsRunning flags.
 */
package com.fendavex.ecampus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendavex.ecampus.Backend;
import com.fendavex.ecampus.model.LAF;
import com.fendavex.ecampus.util.album.ImageGridActivity;
import com.fendavex.ecampus.utils.Constant;

import campus.CampusServer;

/** Lost and found, from the screen the tools page opens, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class LostAndFoundJobsTest {

	/**
	 * The number of rows the lost list shows before any further page is loaded.
	 */
	private static final int PAGE = 5;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		// The list screens load with this token; with an empty one the list stays empty, as the
		// paging test checks.
		Constant.TEACH_TOKEN = CampusServer.token("2011010101", 7);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers DeviceMedia under the media store authority, so the app's media queries and
		// scan calls reach it.
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		// listUrlNum is static on AddLostAndFound and would otherwise carry over from the previous
		// test.
		AddLostAndFound.listUrlNum = 0;
	}

	/** The device's media store: the album's pictures, and the scan that a camera request with a file asks for. */
	public static class DeviceMedia extends ContentProvider {
		/**
		 * The album's pictures and the recorded scans are static so the camera and album helpers
		 * can reach them; album() clears pictures, while scanned is never cleared and keeps
		 * growing across tests.
		 */
		static final List<String> pictures = new ArrayList<>();
		static final Map<Uri, String> scanned = new HashMap<>();

		public boolean onCreate() {
			return true;
		}

		/**
		 * Only the external images URI is answered; any other URI gets null.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (!uri.equals(Media.EXTERNAL_CONTENT_URI))
				return null;
			// All pictures are put in one bucket named Camera with bucket id "1", so the album
			// screen shows one row, such as "Camera(3)".
			MatrixCursor c = new MatrixCursor(new String[] { Media._ID, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME });
			for (int i = 0; i < pictures.size(); i++)
				c.addRow(new Object[] { "" + i, pictures.get(i), "1", "Camera" });
			return c;
		}

		/** A scan of a file gives it a content uri; the camera writes through it into the file. */
		public Bundle call(String method, String arg, Bundle extras) {
			// The id is 1000 plus the number of earlier scans, so the first call gives .../1000
			// and the next .../1001, and each file path is kept under its own URI.
			Uri uri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, 1000 + scanned.size());
			scanned.put(uri, arg);
			Bundle out = new Bundle();
			// The URI goes back to the caller under EXTRA_STREAM in the returned Bundle.
			out.putParcelable(Intent.EXTRA_STREAM, uri);
			return out;
		}

		/**
		 * The remaining provider methods answer with null or 0.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Lists both tabs, switches between them by title tap and by swipe, then loads one more page
	 * and refreshes back to the first page.
	 */
	@Test
	public void browseListsSwitchTabsLoadMoreAndRefresh() throws Exception {
		LostAndFindActivity act = openList();
		// The lost and found lists are separate ListViews inside one ViewPager.
		ListView lost = act.findViewById(R.id.lv_lost), found = act.findViewById(R.id.lv_find);
		assertEquals(PAGE, rows(lost));
		View wallet = row(lost, contents(lost).indexOf("丢了一个棕色钱包，图书馆三楼，周一下午"));
		assertEquals("李娜", text(wallet, R.id.tv_username_lostandfind));
		// The publish time has the form "MM月dd日  HH:mm", with two spaces before the time.
		assertTrue(text(wallet, R.id.tv_publishtime_item_lostandfind).matches("\\d\\d月\\d\\d日  \\d\\d:\\d\\d"));
		assertEquals(1, ((GridView) wallet.findViewById(R.id.gv_photo_item_lostandfind)).getAdapter().getCount());
		assertEquals(Arrays.asList("在二食堂捡到一张校园卡", "捡到一副眼镜，放在宿舍楼下门卫处", "捡到一本高等数学，扉页写着名字"), contents(found));

		ViewPager pager = act.findViewById(R.id.vp_lostandfind);
		act.findViewById(R.id.tv_title_find).performClick();
		assertEquals(1, pager.getCurrentItem());
		// Type is a static field on LostAndFindActivity that follows the page shown.
		assertEquals("found", LostAndFindActivity.Type);
		assertEquals(act.getResources().getColor(R.color.white), ((TextView) act.findViewById(R.id.tv_title_find)).getCurrentTextColor());
		// A swipe to the right, from x 20 to 250, returns the pager from the found page to the
		// lost page.
		swipe(pager, 20, 250);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("lost", LostAndFindActivity.Type);
		assertEquals(act.getResources().getColor(R.color.white), ((TextView) act.findViewById(R.id.tv_title_lost)).getCurrentTextColor());

		loadMore(act, lost);
		assertTrue(rows(lost) > PAGE);
		// Pulling down from y 10 to 400 refreshes, which brings the list back to one page of rows.
		drag(lost, 10, 400);
		Backend.await(() -> rows(lost) == PAGE && !act.lostIsRunning);
	}

	/**
	 * Posts with one album photo and one camera photo, with the add screen rebuilt while the
	 * camera is open.
	 */
	@Test
	public void publishWithCameraAndAlbumPhotos() throws Exception {
		// An earlier list screen is left on the found tab and finished; the add screen opened from
		// a new list still starts on lost.
		LostAndFindActivity earlier = openList();
		earlier.findViewById(R.id.tv_title_find).performClick();
		earlier.finish();
		LostAndFindActivity list = openList();
		ActivityController<AddLostAndFound> c = startAdd(list);
		AddLostAndFound add = c.get();
		assertTrue(((RadioButton) add.findViewById(R.id.rb_lost)).isChecked());
		// Publishing with no text is refused with a toast.
		add.findViewById(R.id.btn_publish_addlostandfound).performClick();
		assertEquals("不能为空!", ShadowToast.getTextOfLatestToast());

		album(c, 1, 3);
		// the screen is rebuilt while the camera app is open
		camera(add, c);
		add = c.get();
		assertEquals(2, AddLostAndFound.listUrl.size());
		// Two photos plus the add tile make three grid children.
		assertEquals(3, grid(add).getChildCount());
		// The nanoTime suffix keeps the text unique, so publish can find this post at the top.
		LAF laf = publish(list, c, "在图书馆丢了蓝色笔袋 " + System.nanoTime());
		assertEquals(2, laf.getImagenumber());
		// The publisher is the user behind TEACH_TOKEN from setUp.
		assertEquals("张伟", laf.getStudent().getUsername());
	}

	/**
	 * A long press turns the photo grid into delete mode; each later short tap removes the tile
	 * tapped.
	 */
	@Test
	public void removeAChosenPhoto() throws Exception {
		AddLostAndFound add = startAdd(openList()).get();
		camera(add);
		camera(add);
		String second = AddLostAndFound.listUrl.get(1);
		// A hold longer than the long-press timeout enters delete mode without removing a photo,
		// and the delete icon gets a drawable.
		touch(add, tile(add, 0), ViewConfiguration.getLongPressTimeout() + 200);
		assertEquals(2, AddLostAndFound.listUrl.size());
		assertNotNull(((ImageView) grid(add).getChildAt(0).findViewById(R.id.iv_del_item_mygridview_lostandfound)).getDrawable());
		// Tiles shift left after a removal, so tapping index 0 again removes what was the second
		// photo.
		touch(add, tile(add, 0), 50);
		assertEquals(Arrays.asList(second), AddLostAndFound.listUrl);
		touch(add, tile(add, 0), 50);
		assertTrue(AddLostAndFound.listUrl.isEmpty());
		// Only the add tile remains, and delete mode has ended.
		assertEquals(1, grid(add).getChildCount());
		assertFalse(add.isDeling);
	}

	/**
	 * Opens a found post, sends a reply, then comments on an existing reply.
	 */
	@Test
	public void openAPostReplyAndComment() throws Exception {
		ReplyOfLAFActivity post = openPost("在二食堂捡到一张校园卡");
		assertEquals("张伟", ((TextView) post.findViewById(R.id.tv_username_lostandfind_reply)).getText().toString());
		assertEquals(2, ((GridView) post.findViewById(R.id.gv_photo_item_lostandfind_reply)).getAdapter().getCount());
		ListView replies = post.findViewById(R.id.lv_reply_lostandfound);
		// getChildAt reads rows the list has laid out, so idle() inside openPost is needed before
		// this.
		View card = replies.getChildAt(0);
		assertEquals("是我的卡！在哪里领？", text(card, R.id.tv_the_content_reply_list_laf));
		assertEquals(2, comments(card).getAdapter().getCount());

		String reply = "我帮你问问 " + System.nanoTime();
		send(post, reply);
		// A new reply is put at index 0 of listReply, so the wait ends once the first reply has
		// this text.
		Backend.await(() -> reply.equals(post.listReply.get(0).getContent()));
		// The list updates from the main looper, so it is idled before its first child is read.
		idle();
		View mine = replies.getChildAt(0);
		assertEquals(reply, text(mine, R.id.tv_the_content_reply_list_laf));
		assertEquals("刚刚", text(mine, R.id.tv_this_time_replylist_lostandfound));
		assertTrue(comments(mine).getAdapter() == null || comments(mine).getAdapter().getCount() == 0);

		int at = indexOf(post, "是我的卡！在哪里领？");
		// Tapping the time view of a reply aims the next send at that reply, and the input hint
		// names its author.
		replies.getAdapter().getView(at, null, replies).findViewById(R.id.v_this_time_replylsit_lostandfound).performClick();
		assertEquals("回复 王强", ((EditText) post.findViewById(R.id.et_reply_lostandfound)).getHint().toString());
		String comment = "明天去拿 " + System.nanoTime();
		send(post, comment);
		// The new comment moves the reply's position, so its index is looked up again each time.
		Backend.await(() -> post.listReply.get(indexOf(post, "是我的卡！在哪里领？")).getCommentList().size() > 2);
		ListView onCard = comments(replies.getAdapter().getView(indexOf(post, "是我的卡！在哪里领？"), null, replies));
		View last = onCard.getAdapter().getView(onCard.getAdapter().getCount() - 1, null, onCard);
		// The last comment row joins the commenter label, ending in a colon, with the comment
		// text.
		assertEquals("信技|张伟: " + comment,
				text(last, R.id.tv_discuss_username) + text(last, R.id.tv_discuss_content));
	}

	/**
	 * A thumbnail loads at width 80; tapping it opens the full picture, which loads at width 96.
	 */
	@Test
	public void aThumbnailOpensTheFullPicture() throws Exception {
		ListView found = openList().findViewById(R.id.lv_find);
		GridView pictures = row(found, 0).findViewById(R.id.gv_photo_item_lostandfind);
		ImageView thumbnail = pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv_item_mygridview_lostandfound);
		Backend.await(() -> width(thumbnail) == 80);
		thumbnail.performClick();
		// The thumbnail starts the browse screen from the application context, so the intent is
		// read from the application's shadow.
		Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The picture URL is LAF_PIC_URL followed by the image path.
		assertEquals(Constant.LAF_PIC_URL + "image/card_front.png", browse.getStringExtra("picUrl"));
		BrowsePictureActivity picture = Robolectric.buildActivity(BrowsePictureActivity.class, browse).setup().get();
		ImageView full = picture.findViewById(R.id.iv_browsepicture);
		Backend.await(() -> width(full) == 96);
	}

	/**
	 * Loads lost pages until a load adds no rows, then checks that no row repeats, no found post
	 * appears and release times never increase.
	 */
	@Test
	public void pagingAppendsEachPageOnceNewestFirstUntilTheEnd() throws Exception {
		LostAndFindActivity act = openList();
		ListView lost = act.findViewById(R.id.lv_lost);
		int before;
		// Stops when a load leaves the row count unchanged, which means the last page has been
		// reached.
		do {
			before = rows(lost);
			loadMore(act, lost);
		} while (rows(lost) > before);
		List<String> all = contents(lost);
		assertEquals(all.size(), all.stream().distinct().count());
		assertTrue(all.containsAll(Arrays.asList("丢了一个棕色钱包，图书馆三楼，周一下午", "白色耳机盒，操场看台")));
		assertFalse(all.contains("在二食堂捡到一张校园卡"));
		// Each post is released no later than the one above it.
		for (int i = 1; i < act.listLAFLost.size(); i++)
			assertFalse(act.listLAFLost.get(i).getReleasetime().after(act.listLAFLost.get(i - 1).getReleasetime()));

		Constant.TEACH_TOKEN = "";
		// Without a token the lost list finishes loading with no rows.
		LostAndFindActivity noToken = Robolectric.buildActivity(LostAndFindActivity.class).setup().get();
		Backend.await(() -> !noToken.lostIsRunning);
		assertEquals(0, rows(noToken.findViewById(R.id.lv_lost)));
	}

	/** A pull-down while a page loads does not reset the count: the next page follows, each row once. */
	@Test
	public void pullDownWhileAPageLoadsKeepsThePageCount() throws Exception {
		// The footer tap starts a page load, and the pull-down follows before that load finishes.
		LostAndFindActivity act = openList();
		ListView lost = act.findViewById(R.id.lv_lost);
		ListAdapter a = lost.getAdapter();
		a.getView(a.getCount() - 1, null, lost).findViewById(R.id.xlistview_footer_text).performClick();
		drag(lost, 10, 400);
		Backend.await(() -> !act.lostIsRunning);
		loadMore(act, lost);
		// Row count equals distinct count, so no row came twice.
		assertEquals(rows(lost), contents(lost).stream().distinct().count());
	}

	/**
	 * Six replies, each older than the one before, are labelled from "刚刚" through minutes, hours,
	 * days and months to "1年前".
	 */
	@Test
	public void replyAgesCountFromTheServersTime() throws Exception {
		ReplyOfLAFActivity post = openPost("捡到一本高等数学，扉页写着名字");
		ListView replies = post.findViewById(R.id.lv_reply_lostandfound);
		List<String> ages = new ArrayList<>();
		for (int i = 0; i < post.listReply.size(); i++)
			ages.add(text(replies.getAdapter().getView(i, null, replies), R.id.tv_this_time_replylist_lostandfound));
		assertEquals(Arrays.asList("刚刚", "5分钟前", "3小时前", "2天前", "1月前", "1年前"), ages);
	}

	/**
	 * One camera photo leaves room for two album photos, so the third album tap is refused.
	 */
	@Test
	public void photoLimitIsThreeOverCameraAndAlbum() throws Exception {
		ActivityController<AddLostAndFound> c = startAdd(openList());
		AddLostAndFound add = c.get();
		camera(add);
		ImageGridActivity grid = album(c, 3, 4);
		// The toast comes from the third tap, with one photo already taken.
		assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(2/2)", ((TextView) grid.findViewById(R.id.btn_ok_imagegrid)).getText().toString());
		assertEquals(3, AddLostAndFound.listUrl.size());
		// At three photos the grid has no add tile, and every tile shows its delete icon.
		assertEquals(3, grid(add).getChildCount());
		for (int i = 0; i < 3; i++)
			assertEquals(View.VISIBLE, grid(add).getChildAt(i).findViewById(R.id.iv_del_item_mygridview_lostandfound).getVisibility());
	}

	/**
	 * A text-only post has 0 images, and a post with three album photos has 3, all of which load
	 * in the list.
	 */
	@Test
	public void endpointFollowsThePhotoCount() throws Exception {
		LostAndFindActivity list = openList();
		assertEquals(0, publish(list, startAdd(list), "只有文字 " + System.nanoTime()).getImagenumber());
		ActivityController<AddLostAndFound> c = startAdd(list);
		album(c, 3, 3);
		LAF three = publish(list, c, "三张照片 " + System.nanoTime());
		assertEquals(3, three.getImagenumber());
		ListView lost = list.findViewById(R.id.lv_lost);
		GridView pictures = row(lost, 0).findViewById(R.id.gv_photo_item_lostandfind);
		assertEquals(3, pictures.getAdapter().getCount());
		ImageView third = pictures.getAdapter().getView(2, null, pictures).findViewById(R.id.iv_item_mygridview_lostandfound);
		// The third thumbnail loads to the same width, 80, as the first.
		Backend.await(() -> width(third) == 80);
	}

	// ---- helpers

	private LostAndFindActivity openList() throws InterruptedException {
		// Waits until both lists have rows and neither is loading, so tests start from a settled
		// screen.
		LostAndFindActivity act = Robolectric.buildActivity(LostAndFindActivity.class).setup().get();
		Backend.await(() -> rows(act.findViewById(R.id.lv_lost)) > 0 && rows(act.findViewById(R.id.lv_find)) > 0 && !act.lostIsRunning
				&& !act.foundIsRunning);
		return act;
	}

	/**
	 * Opens the found post with the given text through its row, waits for its replies and lays
	 * them out.
	 */
	private ReplyOfLAFActivity openPost(String content) throws InterruptedException {
		ListView found = openList().findViewById(R.id.lv_find);
		row(found, contents(found).indexOf(content)).findViewById(R.id.view_emailme_item_lostandfind).performClick();
		// The post is started from the application context, so its intent is read from the
		// application's shadow.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ReplyOfLAFActivity post = Robolectric.buildActivity(ReplyOfLAFActivity.class, open).setup().get();
		assertEquals(content, ((TextView) post.findViewById(R.id.tv_content_item_lostandfind_reply)).getText().toString());
		Backend.await(() -> !post.listReply.isEmpty());
		idle();
		return post;
	}

	/**
	 * Taps add on the list and builds the add screen from the started intent, which must use
	 * request code 20.
	 */
	private ActivityController<AddLostAndFound> startAdd(LostAndFindActivity list) {
		list.findViewById(R.id.btn_add_lostandfind).performClick();
		ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(20, next.requestCode);
		ActivityController<AddLostAndFound> c = Robolectric.buildActivity(AddLostAndFound.class, next.intent).setup();
		idle();
		return c;
	}

	/** Fills in the text, publishes, hands the result back to the list and returns the new top post. */
	private LAF publish(LostAndFindActivity list, ActivityController<AddLostAndFound> c, String text) throws InterruptedException {
		// Fills in the text on the add screen and publishes it.
		AddLostAndFound add = c.get();
		((EditText) add.findViewById(R.id.et_content_addlostandfound)).setText(text);
		add.findViewById(R.id.btn_publish_addlostandfound).performClick();
		// The add screen finishes when publishing succeeds; the test waits for that before reading
		// the toast.
		Backend.await(add::isFinishing);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		// The result code is 20, the same number as the request code, and not RESULT_OK.
		assertEquals(20, shadowOf(add).getResultCode());
		// Hands the result to the list; the list then reloads, and the wait ends when this post is
		// first.
		shadowOf(list).receiveResult(c.getIntent(), 20, shadowOf(add).getResultIntent());
		ListView lost = list.findViewById(R.id.lv_lost);
		Backend.await(() -> contents(lost).indexOf(text) == 0 && !list.lostIsRunning);
		return list.listLAFLost.get(0);
	}

	/** The add tile, then the camera; the camera app writes its picture where the request says. */
	private void camera(AddLostAndFound add) throws Exception {
		// Takes a photo without rebuilding the screen.
		camera(add, null);
	}

	/** The same, and the screen of {@code rebuilt} is rebuilt while the camera app is open. */
	private void camera(AddLostAndFound add, ActivityController<AddLostAndFound> rebuilt) throws Exception {
		// Photo tiles come first, so the tile at index listUrl.size() is the add tile.
		tile(add, AddLostAndFound.listUrl.size()).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_xj_dialog_add).performClick();
		Intent shot = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The output URI comes from a DeviceMedia scan, so scanned maps it back to the file path,
		// where the test writes a JPEG as a camera app would.
		Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(new File(DeviceMedia.scanned.get(out)));
		if (rebuilt != null)
			add = rebuilt.recreate().get();
		shadowOf(add).receiveResult(shot, Activity.RESULT_OK, new Intent());
		idle();
		// The newest entry in listUrl must be a file that exists.
		assertTrue(new File(AddLostAndFound.listUrl.get(AddLostAndFound.listUrl.size() - 1)).isFile());
	}

	/** The add tile, then the album of the device holding {@code images} pictures; taps the first {@code pick}. */
	private ImageGridActivity album(ActivityController<AddLostAndFound> c, int pick, int images) throws Exception {
		// The album is refilled with exactly the given number of JPEGs in the cache directory.
		DeviceMedia.pictures.clear();
		for (int i = 0; i < images; i++) {
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + i + ".jpg");
			jpeg(f);
			DeviceMedia.pictures.add(f.getAbsolutePath());
		}
		AddLostAndFound add = c.get();
		tile(add, AddLostAndFound.listUrl.size()).performClick();
		// The album choice in the add dialog leads to the bucket list and then to the photo grid.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_xc_dialog_add).performClick();
		AddLostAndFoundofAlbum albums = Robolectric.buildActivity(AddLostAndFoundofAlbum.class, shadowOf(add).getNextStartedActivity()).setup().get();
		ListView buckets = albums.findViewById(R.id.lv_album);
		// Every picture is in one Camera bucket, so its row shows the count in brackets.
		assertEquals("Camera(" + images + ")", ((TextView) buckets.getChildAt(0)).getText().toString());
		shadowOf(buckets).performItemClick(0);
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
		GridView photos = grid.findViewById(R.id.gv_imagegrid);
		for (int i = 0; i < pick; i++) {
			// Each tap is idled so the selection count and any limit toast update before the next
			// tap.
			photos.getChildAt(i).performClick();
			idle();
		}
		grid.findViewById(R.id.btn_ok_imagegrid).performClick();
		// Pausing and resuming the add screen lets it pick up the album selection.
		c.pause().resume();
		idle();
		// The grid screen is returned so tests can read its limit toast and button text.
		return grid;
	}

	private void send(ReplyOfLAFActivity post, String text) throws InterruptedException {
		((EditText) post.findViewById(R.id.et_reply_lostandfound)).setText(text);
		// Sends the text as a reply, or as a comment when a reply's time view was tapped first.
		post.findViewById(R.id.btn_reply_lostandfound).performClick();
		Backend.await(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
		// Clears toasts so a later send cannot match this "success".
		ShadowToast.reset();
	}

	private static int indexOf(ReplyOfLAFActivity post, String content) {
		// Returns the index of the first reply with that text, or -1 if there is none.
		for (int i = 0; i < post.listReply.size(); i++)
			if (content.equals(post.listReply.get(i).getContent()))
				return i;
		return -1;
	}

	private static void jpeg(File f) throws Exception {
		// Creates missing parent directories, then writes a blank 160 by 120 JPEG.
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "jpg", f);
	}

	private static GridView grid(AddLostAndFound add) {
		return add.findViewById(R.id.mgv_addlostandfound);
	}

	/**
	 * The main looper is idled first so the grid has laid out its children.
	 */
	private static ImageView tile(AddLostAndFound add, int i) {
		idle();
		return grid(add).getChildAt(i).findViewById(R.id.iv_item_mygridview_lostandfound);
	}

	/** A finger put on the view, held for {@code hold} ms, then lifted. */
	private static void touch(Activity act, View v, long hold) {
		// The touch lands 5 pixels inside the view's top-left corner, in window coordinates, and
		// goes through the decor view as a real touch would.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long down = SystemClock.uptimeMillis();
		View root = act.getWindow().getDecorView();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		// Holding means moving the looper clock forward, so a hold longer than the long-press
		// timeout lets the long press fire before the lift.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
		idle();
	}

	private static void swipe(View v, int fromX, int toX) {
		// Four even moves; from 20 to 250 they land at 77, 135, 192 and 250, with the integer
		// division rounding down.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0));
		idle();
	}

	/** A pull downwards from y1 to y2. */
	private static void drag(View v, int y1, int y2) {
		// From 10 to 400 the four moves land at 107, 205, 302 and 400; there is no idle here, so
		// callers wait themselves.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y1, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, y1 + (y2 - y1) * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y2, 0));
	}

	/** Taps the list's footer and waits for the answer. */
	private static void loadMore(LostAndFindActivity act, ListView lv) throws InterruptedException {
		// The footer is the adapter's last item; tapping its text loads the next page.
		ListAdapter a = lv.getAdapter();
		a.getView(a.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_text).performClick();
		// Waits only on lostIsRunning, so the helper is meant for the lost list.
		Backend.await(() -> !act.lostIsRunning);
	}

	private static void idle() {
		// Runs main-looper tasks due in the next 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static int rows(ListView lv) {
		// Counts data rows only, without header and footer views.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static View row(ListView lv, int i) {
		// Adapter positions include the headers, so row i is offset by their count.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/**
	 * The content text of every data row, in list order.
	 */
	private static List<String> contents(ListView lv) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < rows(lv); i++)
			list.add(text(row(lv, i), R.id.tv_content_item_lostandfind));
		return list;
	}

	private static ListView comments(View replyRow) {
		return replyRow.findViewById(R.id.lv_replylist_discuss_laf);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int width(ImageView iv) {
		// Returns -1 until a bitmap is set, so waits keep polling until the image has loaded.
		return iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap() != null
				? ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() : -1;
	}
}
