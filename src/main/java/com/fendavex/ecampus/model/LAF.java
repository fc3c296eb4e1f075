/*
 * Carries one lost-and-found post: its id, poster, text and release time, plus an image count and
 * three image path fields. It is Serializable, and its Student and Date fields are too, so the
 * whole post can be serialized.
 */
package com.fendavex.ecampus.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条失物招领信息
 */
public class LAF implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private Student student;//发布者
	private String content;
	private Date releasetime;//发布时间
	private int imagenumber;//图片数0-3
	private String location1;//图片路径,相对于Constant.LAF_PIC_URL
	private String location2;
	private String location3;
	public int getId() {
		return id;
	}
	public Student getStudent() {
		return student;
	}
	public String getContent() {
		return content;
	}
	public Date getReleasetime() {
		return releasetime;
	}
	public int getImagenumber() {
		return imagenumber;
	}
	public String getLocation1() {
		return location1;
	}
	public String getLocation2() {
		return location2;
	}
	public String getLocation3() {
		return location3;
	}
}
