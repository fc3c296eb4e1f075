/*
 * Collects the device's external images grouped into albums. One query maps image ids to thumbnail
 * paths, and a second walks every image and files it under its bucket id. The helper is a single
 * lazily made instance. init must be called with a Context before getImagesBucketList, which reads
 * the ContentResolver that init stores.
 */
package com.fendavex.ecampus.util.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取设备图片，按相册分组.
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * 相册列表，每个相册带它的图片列表.
	 */
	public List<ImageBucket> getImagesBucketList() {
		// 图片id -> 缩略图路径
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
				Thumbnails.IMAGE_ID, Thumbnails.DATA }, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				thumbnails.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}
		// 相册id -> 相册
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		cur = cr.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID,
				Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME }, null,
				null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				// Column indexes follow the projection above: 0 is the id, 1 the path, 2 the
				// bucket id and 3 the bucket name. The LinkedHashMap keeps buckets in the order
				// their first image appears in the cursor.
				ImageBucket bucket = buckets.get(cur.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(cur.getString(2), bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(0);
				item.imagePath = cur.getString(1);
				// An image without a thumbnail row gets a null thumbnailPath.
				item.thumbnailPath = thumbnails.get(item.imageId);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
