/*
 * Binds a list of LAF posts to rows that show the poster's college short name, username, content,
 * formatted release time and up to three photos. For each row, getView reuses a recycled view
 * through its ViewHolder tag and fills the text fields. It then builds a list of image paths from
 * the post's image count and hands it to a fresh MyGridViewAdapter. Grid cells load thumbnails
 * through the shared FinalBitmap, using placeholder bitmaps decoded once in the constructor.
 * Tapping a cell opens BrowsePictureActivity with the full image URL, and tapping the reply view
 * opens ReplyOfLAFActivity with the whole LAF.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavex.ecampus.model.LAF;
import com.fendavex.ecampus.ui.BrowsePictureActivity;
import com.fendavex.ecampus.ui.R;
import com.fendavex.ecampus.ui.ReplyOfLAFActivity;
import com.fendavex.ecampus.utils.CollegeName;
import com.fendavex.ecampus.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LostListViewAdapter extends BaseAdapter {

	Context context;
	List<LAF> listLAF;
	ViewHolder viewHolder;
	SimpleDateFormat sdf;

	/**
	 * Loading and failure placeholders, decoded once here and shared by every grid cell that the
	 * inner adapter displays.
	 */
	private Bitmap loadingBitmap;
	private Bitmap loadFailureBitmap;
	private FinalBitmap fb;

	public LostListViewAdapter(Context context, List<LAF> listLAF) {
		this.context = context;
		this.listLAF = listLAF;
		// Month and day with Chinese suffixes, then 24-hour time with two spaces before it; for
		// example, 5 March at 14:07 formats as "03月05日  14:07".
		sdf = new SimpleDateFormat("MM月dd日  HH:mm");
		Resources res = context.getResources();
		loadingBitmap = BitmapFactory.decodeResource(res,
				R.drawable.img_loading);
		loadFailureBitmap = BitmapFactory.decodeResource(res,
				R.drawable.img_load_failure);
		fb = FinalBitmap.create(this.context);
	}

	@Override
	public int getCount() {
		return listLAF.size();
	}

	@Override
	public Object getItem(int position) {
		return listLAF.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row keeps its child views in its tag, so findViewById only runs when a row is
		// first inflated.
		if (convertView == null) {
			viewHolder  = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_lostandfind, null);
			viewHolder.tvCollege = (TextView) convertView
					.findViewById(R.id.tv_college_lostandfind);
			viewHolder.tvUerName = (TextView) convertView
					.findViewById(R.id.tv_username_lostandfind);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_publishtime_item_lostandfind);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content_item_lostandfind);
			viewHolder.gvPhotoes = (GridView) convertView
					.findViewById(R.id.gv_photo_item_lostandfind);
			viewHolder.tvPublishTime = (TextView) convertView
					.findViewById(R.id.tv_publishtime_item_lostandfind);
			viewHolder.vReply = convertView
					.findViewById(R.id.view_emailme_item_lostandfind);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 判断CollegeName中全局变量集合是否为空
		if(CollegeName.collegeLongToShort.size() == 0 ){
			// Fills the shared college name map on first use; the student's getXy() value is then
			// looked up in it to get the short name shown.
			CollegeName.initCollegeShort();
		}
		//对应学生所在院系的简称
		viewHolder.tvCollege.setText(CollegeName.collegeLongToShort.get(
				listLAF.get(position).getStudent().getXy()));
		
		
		viewHolder.tvUerName.setText(listLAF.get(position).getStudent().getUsername());
		viewHolder.tvContent.setText(listLAF.get(position).getContent());
		viewHolder.tvPublishTime.setText(sdf.format(listLAF.get(position).getReleasetime()));

		// 配置图片数量适配model
		List<String> listUrl = new ArrayList<String>();
		// An image count of 1 to 3 takes location1 up to that many locations; 0 or any other count
		// leaves the list empty, so the grid shows no cells.
		switch (listLAF.get(position).getImagenumber()) {
		case 0:
			break;
		case 1:
			listUrl.add(listLAF.get(position).getLocation1());
			break;
		case 2:
			listUrl.add(listLAF.get(position).getLocation1());
			listUrl.add(listLAF.get(position).getLocation2());
			break;
		case 3:
			listUrl.add(listLAF.get(position).getLocation1());
			listUrl.add(listLAF.get(position).getLocation2());
			listUrl.add(listLAF.get(position).getLocation3());
			break;
		default:
			break;
		}
		// A new grid adapter is set on every bind, since a recycled row may still hold another
		// post's photos.
		viewHolder.gvPhotoes.setAdapter(new MyGridViewAdapter(context, listUrl));

		// The listener is replaced on each bind so the final position it captures matches the row
		// now shown.
		viewHolder.vReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReplyOfLAFActivity.class);
				intent.putExtra("content", listLAF.get(position));
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Adapter over one post's image paths; its cells share the outer adapter's FinalBitmap and
	 * placeholder bitmaps.
	 */
	class MyGridViewAdapter extends BaseAdapter {

		Context context;
		List<String> listUrl;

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

			// Each cell shows a thumbnail made by replacing every "image/" in the stored path with
			// "image/thumbnail_", so "image/a.jpg" loads LAF_PIC_URL + "image/thumbnail_a.jpg". A
			// tap opens BrowsePictureActivity with LAF_PIC_URL plus the unchanged path, which is
			// the full-size image.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_mygridview_lostandfound, null);
				iv = (ImageView) convertView
						.findViewById(R.id.iv_item_mygridview_lostandfound);
				convertView.setTag(iv);
			} else {
				iv = (ImageView) convertView.getTag();
			}

			// 加载图片url
			//取缩略图
			fb.display(iv, Constant.LAF_PIC_URL
					+ listUrl.get(position).replace("image/","image/thumbnail_"),
					loadingBitmap, loadFailureBitmap);

			// 点击单个图片事件
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							BrowsePictureActivity.class);
					//将显示的Url返回，取大图
					intent.putExtra("picUrl",
							Constant.LAF_PIC_URL + listUrl.get(position));
					context.startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Child views of one post row, stored as the row's tag.
	 */
	class ViewHolder {
		TextView tvCollege, tvUerName, tvContent, tvPublishTime;
		ImageView ivHeadShow;
		View vReply;
		GridView gvPhotoes;
	}
}
