/*
 * Shows a grid of the images passed in the intent under "imagelist" and lets the user pick some
 * for AddLostAndFound, whose static listUrl and listUrlNum hold the picks. The done button shows
 * the number picked against 3 minus listUrlNum, and the adapter's text callback keeps it updated.
 * Tapping done appends every value in the adapter's map to listUrl, adds their number to
 * listUrlNum and closes the screen.
 */
package com.fendavex.ecampus.util.album;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fendavex.ecampus.ui.AddLostAndFound;
import com.fendavex.ecampus.ui.R;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ImageGridActivity extends Activity {

	Button btnBack, btnOK;
	TextView tvTitle;
	GridView gvPhoto;
	AlbumHelper helper;
	ImageGridAdapter adapter;
	List<ImageItem> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagegrid);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// 从intent获取图片列表.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				"imagelist");
		// dataList must be set before findViews, which hands it to the adapter.
		findViews();
		setListeners();

	}

	private void setListeners() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 获取选中的url.
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Collection<String> c = adapter.map.values();
				Iterator<String> it = c.iterator();
				while (it.hasNext()) {
					// The values of adapter.map are appended in the map's iteration order.
					AddLostAndFound.listUrl.add(it.next());
				}
				// listUrlNum grows by the number of paths just added, which lowers the limit the
				// next time this screen opens.
				AddLostAndFound.listUrlNum += c.size();
				finish();
			}
		});

	}

	private void findViews() {
		// 标题.
		btnBack = (Button) findViewById(R.id.btn_title_back_imagegrid);
		tvTitle = (TextView) findViewById(R.id.tv_title_name_imagegrid);
		tvTitle.setText("相  册");
		btnOK = (Button) findViewById(R.id.btn_ok_imagegrid);
		// With one image already chosen, listUrlNum is 1 and the label reads "完成(0/2)".
		btnOK.setText("完成(0/" + (3 - AddLostAndFound.listUrlNum) + ")");
		btnOK.setVisibility(View.VISIBLE);

		// 图片列表.
		gvPhoto = (GridView) findViewById(R.id.gv_imagegrid);
		adapter = new ImageGridAdapter(ImageGridActivity.this, dataList);
		gvPhoto.setAdapter(adapter);
		// 返回文字监听，
		ImageGridAdapter.TextCallback textCallback = new ImageGridAdapter.TextCallback() {

			@Override
			public void onListen(int count) {
				// 更新已选图片数量.
				btnOK.setText("完成(" + count + "/"
						+ (3 - AddLostAndFound.listUrlNum) + ")");
			}
		};
		adapter.setTextCallback(textCallback);

	}

}
