/*
 * Lets the user write a lost or found notice, attach up to three photos and post it. Photo paths
 * live in the static listUrl, which onCreate allocates and onDestroy clears. The camera adds a
 * path through onActivityResult, and the grid adapter shows each path as a tile that can be
 * removed. On publish, the number of photos picks the endpoint and the file fields, and the
 * request goes through AsyncHttpClient. A success response returns result code 20 with the chosen
 * type to the caller.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.view.MyGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

/**
 *
 * 
 *	失物招领
 */
public class AddLostAndFound extends Activity {
	Button btnBack,btnPublish;
	EditText etContent;
	RadioGroup rgLostAndFound;
	MyGridView myGridView;
	MyGridViewLostAndFoundAdapter mgvAdapter;
	Dialog dialog;
	private Dialog progerssDialog;
	String type;

	/**
	 * Static photo paths and their count. listUrlNum is changed by hand next to each add and
	 * remove on listUrl, so both must be updated together.
	 */
	public static List <String> listUrl = null;
	public static int listUrlNum = 0;
	public static boolean isNeedRefresh = false;
	/**
	 * Set while a publish request is in flight so extra taps on publish send nothing. It is
	 * cleared in onFinish.
	 */
	boolean isRunning = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_lostandfound);
		listUrl = new ArrayList<String>();
		// 界面被系统重建时（如相机打开期间），恢复已选照片和相机的保存路径
		if (savedInstanceState != null) {
			// After the system rebuilds the screen, the list is restored from the copy saved in
			// onSaveInstanceState. The camera target path is restored too, because
			// onActivityResult needs it.
			listUrl.addAll(savedInstanceState.getStringArrayList("listUrl"));
			listUrlNum = listUrl.size();
			picFileFullName = savedInstanceState.getString("picFileFullName");
		}
		findViews();
		setListener();
		// setListener runs first, so these check() calls fire onCheckedChanged. That sets the
		// matching hint and type on the first draw.
		type = LostAndFindActivity.Type;
		if(LostAndFindActivity.Type.equals("lost")){
			rgLostAndFound.check(R.id.rb_lost);
		}else{
			rgLostAndFound.check(R.id.rb_found);
		}
	}

	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddLostAndFound.this.finish();
			}
		});
		
		
		
		btnPublish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A notice is refused only when both the trimmed text is empty and no photo is
				// attached. Either one alone is enough to publish.
				if("".equals(etContent.getText().toString().trim())
						&&listUrl.size()==0){
					Toast.makeText(AddLostAndFound.this, "不能为空!", Toast.LENGTH_SHORT).show();
				}else{
					if(!isRunning){
						progerssDialog.show();
						isRunning = true;
						RequestParams params = new RequestParams();
						params.put("content", etContent.getText().toString());
						params.put("type", type);  
						params.put("telephone", "");
						params.put("token", Constant.TEACH_TOKEN);
						// The photo count chooses both the endpoint suffix and how many file
						// fields are sent. For example, two paths send file1 and file2 to LAF_URL
						// + "releaselaf2", and zero paths send text only to "releaselaf".
						switch (listUrl.size()) {
						case 0:
							urlSuffix = "releaselaf";
							break;
						case 1:
							try {
								params.put("file1", new BufferedInputStream(new FileInputStream(new File(listUrl.get(0)))));
								urlSuffix = "releaselaf1";
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							break;
						case 2:
							try {
								params.put("file1", new BufferedInputStream(new FileInputStream(new File(listUrl.get(0)))));
								params.put("file2", new BufferedInputStream(new FileInputStream(new File(listUrl.get(1)))));
								urlSuffix = "releaselaf2";
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							
							break;
						case 3:
							try {
								params.put("file1", new BufferedInputStream(new FileInputStream(new File(listUrl.get(0)))));
								params.put("file2", new BufferedInputStream(new FileInputStream(new File(listUrl.get(1)))));
								params.put("file3", new BufferedInputStream(new FileInputStream(new File(listUrl.get(2)))));
								urlSuffix = "releaselaf3";
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							break;
						default:
							break;
						}
						AsyncHttpClient client = new AsyncHttpClient();
						client.post(Constant.LAF_URL+urlSuffix, params, new AsyncHttpResponseHandler(){
							@Override
							public void onSuccess(String response) {
								try {
									JSONObject jo=new JSONObject(response);
									// The server reports success as the string "0" in the code
									// field. Any other code, or a reply that is not valid JSON,
									// shows "Failure" instead.
									if(jo.getString("code").equals("0")){
										Toast.makeText(AddLostAndFound.this, "Success", Toast.LENGTH_SHORT).show();
										Intent data=new Intent();
										data.putExtra("type", type);
										// Result code 20 and the type extra tell the opening
										// screen which list was posted to.
										setResult(20, data);
										finish();
									}else{
										Toast.makeText(AddLostAndFound.this, "Failure", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									Toast.makeText(AddLostAndFound.this, "Failure", Toast.LENGTH_SHORT).show();
								}
							}
							
							@Override
							public void onFailure(Throwable error){
								super.onFailure(error);
								Toast.makeText(AddLostAndFound.this, "Failure", Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onFinish(){
								super.onFinish();
								isRunning = false;
								progerssDialog.dismiss();
							}
						});
					}

				}
			}
		});
		
		
		rgLostAndFound.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Keeps type in step with the selected radio button. The selected value is what
				// publish sends.
				switch(checkedId){
				case R.id.rb_lost:
					etContent.setHint("丢了什么/地点/时间 ?");
					type = "lost";
					break;
				case R.id.rb_found:
					etContent.setHint("找到什么/地点/时间 ?");
					type = "found";
					break;
				default:
					break;
				}
			}
		});
	}

	private void findViews() {
		View v=findViewById(R.id.include_title_add_lostandfound);
		btnBack = (Button) v.findViewById(R.id.btn_title_back);
		((TextView)v.findViewById(R.id.tv_title_name)).setText("发布信息");
		etContent = (EditText) findViewById(R.id.et_content_addlostandfound);
		rgLostAndFound = (RadioGroup) findViewById(R.id.rg_lost_and_found);
		myGridView = (MyGridView) findViewById(R.id.mgv_addlostandfound);
		mgvAdapter = new MyGridViewLostAndFoundAdapter();
		myGridView.setAdapter(mgvAdapter);
		btnPublish = (Button) findViewById(R.id.btn_publish_addlostandfound);
		progerssDialog=new Dialog(this, R.style.dialog_style);
		progerssDialog.setContentView(R.layout.dialog_progressbar);
		// The progress dialog cannot be closed by an outside tap, so the user waits for the
		// request to finish.
		progerssDialog.setCanceledOnTouchOutside(false);
	}
	
	
	class MyGridViewLostAndFoundAdapter extends BaseAdapter {	
		private FinalBitmap fb;

		/**
		 * The constructor also builds the shared add-photo dialog. It offers the camera, the album
		 * screen (AddLostAndFoundofAlbum) and cancel, and each choice dismisses the dialog first.
		 */
		public MyGridViewLostAndFoundAdapter() {
			fb = FinalBitmap.create(AddLostAndFound.this);
			
			dialog = new Dialog(AddLostAndFound.this, R.style.dialog_style);
			dialog.setContentView(R.layout.dialog_add_photoes_lostandfound);
			dialog.setCanceledOnTouchOutside(true);
			TextView tvXJ = (TextView) dialog.findViewById(R.id.tv_xj_dialog_add);
			TextView tvXC = (TextView) dialog.findViewById(R.id.tv_xc_dialog_add);
			TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_add);
			tvCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			tvXJ.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					takePicture();
				}
			});
			tvXC.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent in = new Intent();
					in.setClass(AddLostAndFound.this, AddLostAndFoundofAlbum.class);
					startActivity(in);
				}
			});
		}
		
		/**
		 *  调用拍照
		 */
		public void takePicture(){
			// The camera is launched only when external storage is mounted. Otherwise only an
			// error is logged and no photo is added.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)/*判断是否插入sdk*/) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				if (!outDir.exists()) {
					outDir.mkdirs();
				}
				
				// The file is named by the current time in milliseconds. Its path is kept in
				// picFileFullName before launch, because the camera writes to EXTRA_OUTPUT and
				// returns no path. Request code 100 is matched in onActivityResult.
				File outFile = new File(outDir, System.currentTimeMillis()+ ".jpg");
				picFileFullName = outFile.getAbsolutePath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(intent,100);
			} else {
				Log.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>","请确认已经插入SD卡");
			}

		}

	
		@Override
		public int getCount() {
			// One extra tile serves as the add button until three photos exist. For example, with
			// 2 paths there are 3 tiles and the last one adds; with 3 paths there are 3 tiles and
			// no add tile.
			if(listUrl.size()!=3){
				return listUrl.size()+1;
			}else{				
				return 3;
			}
		}

		@Override
		public Object getItem(int position) {
			return listUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		ViewHolder vh;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Recycled rows reuse the ViewHolder stored in the tag, so inflating and lookups
			// happen once per row view.
			if(convertView==null){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(AddLostAndFound.this).inflate(R.layout.item_mygridview_lostandfound, null);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv_item_mygridview_lostandfound);
				vh.ivDel = (ImageView) convertView.findViewById(R.id.iv_del_item_mygridview_lostandfound);
				vh.tvFrame = (TextView) convertView.findViewById(R.id.tv_item_mygridview_lostandfound);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			if(position<listUrl.size()){
				fb.display(vh.iv, listUrl.get(position));
				vh.ivDel.setVisibility(View.VISIBLE);
				vh.tvFrame.setVisibility(View.VISIBLE);
				// In delete mode, tapping a photo removes it. Once the count falls to zero, delete
				// mode is turned off, so an empty grid is not left waiting in that mode.
				if(isDeling){
					vh.ivDel.setImageResource(R.drawable.img_del_select);
					vh.tvFrame.setBackgroundResource(R.drawable.bgd_relatly_line);
					vh.iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// position is the index at bind time. notifyDataSetChanged rebinds
							// every tile, so the remaining photos get listeners with their new
							// indexes.
							listUrl.remove(position);
							listUrlNum--;
							if(listUrlNum==0){
								isDeling = false;
							}
							notifyDataSetChanged();
						}
					});
					
				}else{
					vh.ivDel.setImageResource(-1);
					vh.tvFrame.setBackgroundColor(Color.TRANSPARENT);
					vh.iv.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// A long press flips delete mode for the whole grid, and every tile is
							// redrawn with or without its delete marks.
							isDeling = !isDeling;
							notifyDataSetChanged();
							// Consumed, so lifting the finger does not also click the rebound tile.
							return true;
						}
					});
					
					// Row views are recycled, so this empty listener replaces any delete listener
					// left from delete mode. Without it, a normal tap could still remove a photo.
					vh.iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
				}
			}else if(position==listUrl.size()){
				vh.ivDel.setVisibility(View.GONE);
				vh.tvFrame.setVisibility(View.GONE);
				vh.iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_add_addlostandfound));
				vh.iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.show();
					}
				});
			}
			return convertView;
		}
		public void update(){
			notifyDataSetChanged();
		}
		
		class ViewHolder{
			private ImageView iv;
			private ImageView ivDel;
			private TextView tvFrame;
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100){
			// Only a completed capture adds the saved path. A cancelled camera leaves the list
			// unchanged.
			if(resultCode == RESULT_OK){
				listUrlNum ++;
				listUrl.add(picFileFullName);
				mgvAdapter.update();
			}	
		}
	}
	
	
	/**
	 *  刷新界面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid on return while isNeedRefresh is false, so any change to the static
		// listUrl made while this screen was hidden is shown.
		if(!isNeedRefresh){
			mgvAdapter.update();
		}
	}

	/**
	 * True while the grid is in delete mode. It is read in getView and flipped by a long press or
	 * by removing the last photo.
	 */
	boolean isDeling = false;
	
	String picFileFullName;
	
	String urlSuffix = "releaselaf";
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list is copied into an ArrayList because putStringArrayList needs that type.
		outState.putStringArrayList("listUrl", new ArrayList<String>(listUrl));
		outState.putString("picFileFullName", picFileFullName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static photo state so the next instance does not start with the old count.
		listUrlNum = 0;
		listUrl = null;
	}
}
