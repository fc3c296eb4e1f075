/*
 * Holds the paths, id and selection state of one image; it is serializable so lists of it can pass
 * through an Intent.
 */
package com.fendavex.ecampus.util.album;

import java.io.Serializable;

/**
 * 保存图片信息
 */
public class ImageItem implements Serializable{
	private static final long serialVersionUID = 5251395488081606054L;
	public String thumbnailPath;
	public String imagePath;
	public String imageId;
	public boolean isSelected = false;

}
