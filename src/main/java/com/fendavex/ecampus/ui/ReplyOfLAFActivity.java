/*
 * Shows one lost-and-found post, taken from the launching Intent under "content", together with
 * its replies from the server and a box for answering either the post or one reply. onCreate binds
 * the views, fills the post header and picture grid, wires the listeners, then posts the post id
 * to getreplyandcomment. That response replaces listReply and sets serviceDate, and
 * ReplyListViewAdapter draws each reply with its age measured against that server time and a
 * nested comment list. The type and replyId fields carry the target picked by tapping views to the
 * send button, and either kind of successful send reloads the list.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.R;
import com.fendavex.ecampus.model.Comment;
import com.fendavex.ecampus.model.LAF;
import com.fendavex.ecampus.model.LAFReplyPara;
import com.fendavex.ecampus.model.Student;
import com.fendavex.ecampus.utils.CollegeName;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyOfLAFActivity extends Activity {
	/**
	 * Placeholder bitmaps decoded once in onCreate and passed to every thumbnail load in the grid,
	 * shown while loading and on failure.
	 */
	private Bitmap loadingBitmap;
	private Bitmap loadFailureBitmap;
	ListView lvReply;
	/**
	 * Replaced as a whole by each successful refresh rather than changed in place; the reply
	 * adapter reads this field on every call, so the new list is what it draws after
	 * notifyDataSetChanged.
	 */
	List<LAFReplyPara> listReply = new ArrayList<LAFReplyPara>();
	View mReplyView;
	TextView tvCollege, tvUserName, tvContent, tvPublishDate;
	ImageView ivPhoto;
	Button btnBack, btnReplyNow;
	GridView gvPictures;
	View vCallit, vReply;
	EditText etReplyContent;
	ReplyListViewAdapter replyListAdapter;
	LAF laf;
	/**
	 * Parser for the server's time text in the pattern yyyy-MM-dd HH:mm:ss; setData shadows it
	 * with a local display format, so this field keeps the server pattern.
	 */
	SimpleDateFormat sdf;
	private FinalBitmap fb;
	/**
	 * Send target: "reply" answers the post, and any other value (set to "comment" by tapping a
	 * reply's time view) answers the reply held in replyId.
	 */
	String type = "reply";
	/**
	 * Id of the reply chosen as comment target, kept as text; null until a reply row's time view
	 * is tapped.
	 */
	String replyId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_lostandfound);
		fb = FinalBitmap.create(this);
		
		Resources res = getResources();
		loadingBitmap = BitmapFactory.decodeResource(res, R.drawable.img_loading);
		loadFailureBitmap = BitmapFactory.decodeResource(res, R.drawable.img_load_failure);
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Order matters: findViews creates the views and the reply adapter before setData writes
		// into them, and setData sets laf before refreshListReply reads its id.
		findViews();
		setData();
		
		setListener();
		refreshListReply();
	}

	/**
	 * 刷新列表
	 */
	private void refreshListReply() {
		RequestParams params = new RequestParams();
		params.put("lafid", laf.getId() + "");
		params.put("token", Constant.TEACH_TOKEN);
		AsyncHttpClient client = new AsyncHttpClient();
		// Only code "0" changes the list; any other code leaves it as it was with no message,
		// while bad JSON or a missing key shows the failure toast.
		client.post(Constant.LAF_URL + "getreplyandcomment", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							String code = jsonObject.getString("code");
							if ("0".equals(code)) {
								// The reply value is JSON text handed to
								// JsonParser.ParseLAFReplyPara, and the list it returns takes the
								// place of listReply.
								String reply = jsonObject.getString("reply");
								listReply = JsonParser.ParseLAFReplyPara(reply);
								// detail holds the server's current time; reply ages are measured
								// against it instead of the device clock, and text that will not
								// parse sets serviceDate to null so rows show no age.
								String date = jsonObject.getString("detail");
								try {
									serviceDate = sdf.parse(date);
								} catch (ParseException e) {
									e.printStackTrace();
									serviceDate = null;
								}
								// Called after both listReply and serviceDate are set, so the
								// redrawn rows use the new list and the new time base together.
								replyListAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ReplyOfLAFActivity.this, "failure", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Toast.makeText(ReplyOfLAFActivity.this, "failure", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Requires the launching Intent to carry an LAF under "content", since laf is dereferenced
	 * right after it is read.
	 */
	private void setData() {
		laf = (LAF) getIntent().getSerializableExtra("content");

		// Calls initCollegeShort only while collegeLongToShort has no entries, so a map already
		// filled is not rebuilt; both list adapters read the same map.
		if (CollegeName.collegeLongToShort.size() == 0) {
			CollegeName.initCollegeShort();
		}
		tvCollege.setText(CollegeName.collegeLongToShort.get(laf.getStudent()
				.getXy()));
		tvUserName.setText(laf.getStudent().getUsername());
		tvContent.setText(laf.getContent());
		// A local format for display shadows the sdf field, which stays in the server pattern for
		// parsing.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日  HH:mm");
		tvPublishDate.setText(sdf.format(laf.getReleasetime()));
		List<String> listUrl = new ArrayList<String>();
		// The image count picks how many of the three fixed location fields become grid paths; for
		// example 2 gives location1 and location2. Any value outside 1 to 3 leaves the list empty
		// and the grid blank.
		switch (laf.getImagenumber()) {
		case 1:
			listUrl.add(laf.getLocation1());

			break;
		case 2:
			listUrl.add(laf.getLocation1());
			listUrl.add(laf.getLocation2());

			break;
		case 3:
			listUrl.add(laf.getLocation1());
			listUrl.add(laf.getLocation2());
			listUrl.add(laf.getLocation3());
			break;

		default:
			break;
		}
		gvPictures.setAdapter(new MyGridViewAdapter(this, listUrl));
	}

	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tapping vReply sets the send target back to the post itself, undoing any reply chosen
		// earlier.
		vReply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etReplyContent.setHint("说点什么呢");
				type = "reply";
			}
		});
		vCallit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		btnReplyNow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input sends nothing; otherwise the text is posted
				// untrimmed.
				String replyContent = etReplyContent.getText().toString();
				if ("".equals(replyContent.trim())) {
					return;
				}
				if ("reply".equals(type)) {
					replyForLAF(replyContent);
				} else {
					replyForReply(replyContent);
				}

				// toggleSoftInput flips the keyboard's visibility when the input manager reports
				// it active.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}

	/**
	 * Posts the text as a reply to the post with laf's id. Code "0" shows success and reloads the
	 * list; any other code, bad JSON or a network failure shows failure.
	 */
	private void replyForLAF(String replyContent) {
		RequestParams params = new RequestParams();
		params.put("lafid", laf.getId() + "");
		params.put("content", replyContent);
		params.put("token", Constant.TEACH_TOKEN);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Constant.LAF_URL + "reply", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = new JSONObject(content);
							String code = json.getString("code");
							if ("0".equals(code)) {
								Toast.makeText(ReplyOfLAFActivity.this,
										"success", Toast.LENGTH_SHORT).show();
								refreshListReply();
							} else {
								Toast.makeText(ReplyOfLAFActivity.this,
										"failure", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ReplyOfLAFActivity.this, "failure",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Toast.makeText(ReplyOfLAFActivity.this, "failure", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFinish() {
						// onFinish runs after success and after failure alike, so the input box is
						// cleared even when the send did not go through.
						etReplyContent.setText("");
					}
				});
	}

	/**
	 * Posts the text as a comment under the reply whose id is in replyId, with parentid fixed at
	 * 0. Results are handled as in replyForLAF, and the reload after success shows the new comment
	 * in that reply's nested list.
	 */
	private void replyForReply(String replyContent) {
		RequestParams params = new RequestParams();
		params.put("replyid", replyId);
		params.put("parentid", 0);
		params.put("content", replyContent);
		params.put("token", Constant.TEACH_TOKEN);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Constant.LAF_URL + "comment", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = new JSONObject(content);
							String code = json.getString("code");
							if ("0".equals(code)) {
								Toast.makeText(ReplyOfLAFActivity.this,
										"success", Toast.LENGTH_SHORT).show();
								refreshListReply();
							} else {
								Toast.makeText(ReplyOfLAFActivity.this,
										"failure", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ReplyOfLAFActivity.this, "failure",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Toast.makeText(ReplyOfLAFActivity.this, "failure", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFinish() {
						etReplyContent.setText("");
					}
				});
	}

	private void findViews() {
		btnBack = (Button) findViewById(R.id.btn_back_reply);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo_item_listview_reply);
		tvCollege = (TextView) findViewById(R.id.tv_college_lostandfind_reply);
		tvUserName = (TextView) findViewById(R.id.tv_username_lostandfind_reply);

		tvPublishDate = (TextView) findViewById(R.id.tv_publishtime_item_lostandfind_reply);

		gvPictures = (GridView) findViewById(R.id.gv_photo_item_lostandfind_reply);

		tvContent = (TextView) findViewById(R.id.tv_content_item_lostandfind_reply);

		vCallit = findViewById(R.id.view_callme_item_lostandfind_reply);
		vReply = findViewById(R.id.view_emailme_item_lostandfind_reply);

		lvReply = (ListView) findViewById(R.id.lv_reply_lostandfound);
		// The adapter exists from here on, before setData and before the first refresh, so the
		// refresh callback always has one to notify.
		replyListAdapter = new ReplyListViewAdapter();
		lvReply.setAdapter(replyListAdapter);
		etReplyContent = (EditText) findViewById(R.id.et_reply_lostandfound);
		btnReplyNow = (Button) findViewById(R.id.btn_reply_lostandfound);

	}

	/**
	 * Server time from the last refresh; null before the first response and after detail text that
	 * will not parse, and then rows show no age.
	 */
	Date serviceDate = null;

	/**
	 * Reads listReply, serviceDate and the activity's send-target fields directly, so replacing
	 * listReply and notifying is enough to redraw.
	 */
	class ReplyListViewAdapter extends BaseAdapter {

		/**
		 * Holds only the holder of the row being bound; each getView sets it again before use.
		 */
		private ViewHolder vh;

		@Override
		public int getCount() {
			return listReply.size();
		}

		@Override
		public Object getItem(int position) {
			return listReply.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// New rows inflate the layout and keep their child views in a holder set as the tag;
			// recycled rows reuse that tag, so each field below is set on every call to overwrite
			// the previous reply's values.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(ReplyOfLAFActivity.this)
						.inflate(R.layout.item_reply_list_lostandfound, null);
				vh.tvCollege = (TextView) convertView
						.findViewById(R.id.tv_college_relpylist_lostandfound);
				vh.tvStudentName = (TextView) convertView
						.findViewById(R.id.tv_username_replylist_lostandfind);
				vh.tvThisTime = (TextView) convertView
						.findViewById(R.id.tv_this_time_replylist_lostandfound);
				vh.ivReply = (ImageView) convertView
						.findViewById(R.id.img_discuss_replylist);
				vh.tvContent = (TextView) convertView
						.findViewById(R.id.tv_the_content_reply_list_laf);
				vh.vDivider = convertView
						.findViewById(R.id.v_divider_replylist_discuss_laf);
				vh.vTime = convertView
						.findViewById(R.id.v_this_time_replylsit_lostandfound);
				vh.lvComment = (ListView) convertView
						.findViewById(R.id.lv_replylist_discuss_laf);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tvCollege.setText(CollegeName.collegeLongToShort
					.get(listReply.get(position).getStudent().getXy()));
			vh.tvStudentName.setText(listReply.get(position).getStudent()
					.getUsername());

			vh.tvContent.setText(listReply.get(position).getContent());

			// Age is found by integer division in steps: years of 12×30 days, then 30-day months,
			// days, hours and minutes, and the first non-zero step is shown. For example,
			// 90,000,000 ms gives 0 years, 0 months and 1 day, so the day text shows. Under a
			// minute shows the just-now text.
			if (serviceDate != null) {
				long nowTime = serviceDate.getTime();
				long time = listReply.get(position).getReplytime().getTime();
				long timeDifference = nowTime - time;
				long timeD = timeDifference / 12 / 30 / 24 / 60 / 60 / 1000;
				long timeD1;
				if (timeD != 0) {
					vh.tvThisTime.setText(timeD + "年前");
				} else {
					timeD1 = timeDifference / 30 / 24 / 60 / 60 / 1000;
					if (timeD1 != 0) {
						vh.tvThisTime.setText(timeD1 + "月前");
					} else {
						timeD1 = timeDifference / 24 / 60 / 60 / 1000;
						if (timeD1 != 0) {
							vh.tvThisTime.setText(timeD1 + "天前");
						} else {
							timeD1 = timeDifference / 60 / 60 / 1000;
							if (timeD1 != 0) {
								vh.tvThisTime.setText(timeD1 + "小时前");
							} else {
								timeD1 = timeDifference / 60 / 1000;
								if (timeD1 != 0) {
									vh.tvThisTime.setText(timeD1 + "分钟前");
									// A reply stamped after the server time gives a negative gap;
									// when that gap is under an hour in size it reaches this step
									// and shows the just-now text in place of a negative minute
									// count.
									if (timeD1 < 0) {
										vh.tvThisTime.setText("刚刚");
									}
								} else {
									vh.tvThisTime.setText("刚刚");
								}
							}
						}
					}
				}
			} else {
				// No server time: no age text, also on a recycled row.
				vh.tvThisTime.setText("");
			}
			
			List<Comment> commentList = listReply.get(position).getCommentList();
			// A reply without a comment list clears the comments a recycled row still shows.
			if (commentList != null && listReply.size() != 0) {
				// Each bind builds a fresh adapter over this reply's own list, so the nested
				// ListView shows only this reply's comments.
				CommentListViewAdapter mAdapter = new CommentListViewAdapter(commentList);
				vh.lvComment.setAdapter(mAdapter);
			} else {
				vh.lvComment.setAdapter(null);
			}
			
			// The listener is set again on each bind so it captures this row's position; tapping
			// it makes this reply the send target and puts its author's name in the hint.
			vh.vTime.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					etReplyContent.setHint("回复 " + listReply.get(position).getStudent().getUsername());
					type = "comment";
					replyId = listReply.get(position).getId() + "";
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tvCollege, tvStudentName, tvThisTime, tvContent;
			ImageView ivReply;
			View vTime, vDivider;
			ListView lvComment;
		}

	}
	
	/**
	 * Shows one reply's comments, each as the author's short college name, a bar and the username,
	 * followed by the content. A new instance is built for each reply row.
	 */
	class CommentListViewAdapter extends BaseAdapter{

		private ViewHolder vh;
		private List<Comment> commentList;
		
		CommentListViewAdapter (List<Comment> commentList) {
			this.commentList = commentList;
		}
		
		@Override
		public int getCount() {
			return commentList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(ReplyOfLAFActivity.this).inflate(R.layout.item_discusslist_reply_laf, null);
				vh.tvUserName = (TextView) convertView.findViewById(R.id.tv_discuss_username);
				vh.tvContent = (TextView) convertView.findViewById(R.id.tv_discuss_content);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			Student student = commentList.get(position).getStudent();
			vh.tvUserName.setText(CollegeName.collegeLongToShort.get(student.getXy()) + "|" 
			+ student.getUsername() + ": ");
			vh.tvContent.setText(commentList.get(position).getContent());
			return convertView;
		}
		class ViewHolder {
			TextView tvUserName, tvContent;
		}
	}

	/**
	 * Shows the post's image paths as thumbnails in the grid; tapping one opens the full picture
	 * in BrowsePictureActivity.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		Context context;
		List<String> listUrl;
		/**
		 * ImageView of the cell being bound, taken again from the cell's tag on every getView.
		 */
		ImageView iv;

		MyGridViewAdapter(Context context, List<String> listUrl) {
			this.context = context;
			this.listUrl = listUrl;
		}

		@Override
		public int getCount() {
			return listUrl.size();
		}

		@Override
		public Object getItem(int position) {
			return listUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_mygridview_lostandfound, null);
				iv = (ImageView) convertView
						.findViewById(R.id.iv_item_mygridview_lostandfound);
			
				// The ImageView itself serves as the tag, playing the holder's part for recycled
				// cells.
				convertView.setTag(iv);
			} else {
				iv = (ImageView) convertView.getTag();
			}
			// The thumbnail URL inserts thumbnail_ after image/ in the stored path, so image/a.jpg
			// becomes image/thumbnail_a.jpg; a path without image/ is loaded unchanged.
			fb.display(iv, Constant.LAF_PIC_URL + listUrl.get(position).replace("image/", "image/thumbnail_"),
					loadingBitmap, loadFailureBitmap);
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							BrowsePictureActivity.class);
					// The browser gets the stored path without the thumbnail_ prefix, that is, the
					// full-size picture.
					intent.putExtra("picUrl", Constant.LAF_PIC_URL
							+ listUrl.get(position));
					context.startActivity(intent);
				}
			});
			return convertView;
		}

	}
}
