/*
 * Lists the device's photo albums and hands the chosen album's images to ImageGridActivity.
 * Buckets are loaded through the AlbumHelper singleton, and one label is built per bucket in the
 * same order. A tap starts the grid screen with that bucket's image list and then closes this one.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavex.ecampus.util.album.AlbumHelper;
import com.fendavex.ecampus.util.album.ImageBucket;
import com.fendavex.ecampus.util.album.ImageGridActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：点一个相册进入ImageGridActivity选图
 */
public class AddLostAndFoundofAlbum extends Activity {
	List<ImageBucket> dataList;
	ListView lvAlbum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addlostandfoundofalbum);
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = helper.getImagesBucketList();

		View v = findViewById(R.id.include_album_title);
		((TextView) v.findViewById(R.id.tv_title_name)).setText("相  册");
		v.findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		List<String> names = new ArrayList<String>();
		for (ImageBucket bucket : dataList) {
			// Labels follow the list order, so a ListView position is also the index into
			// dataList. For example, a bucket named Camera with count 12 shows as "Camera(12)".
			names.add(bucket.bucketName + "(" + bucket.count + ")");
		}
		lvAlbum = (ListView) findViewById(R.id.lv_album);
		lvAlbum.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		lvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(AddLostAndFoundofAlbum.this, ImageGridActivity.class);
				// The cast makes the call use the Serializable overload of putExtra, so the list
				// is passed as a serializable extra.
				in.putExtra("imagelist", (Serializable) dataList.get(position).imageList);
				startActivity(in);
				// ImageGridActivity把选中的路径直接加入AddLostAndFound.listUrl，
				// 完成后回到发布界面，它的onResume刷新图片
				finish();
			}
		});
	}
}
