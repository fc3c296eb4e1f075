/*
 * Groups images under one bucket name, with their count.
 */
package com.fendavex.ecampus.util.album;

import java.util.List;

/**
 * 临时数据类.
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
