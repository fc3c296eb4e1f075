/*
 * Holds app-wide static state: the logged-in Student and ChatUser, the screen size, chat message
 * type codes, service tokens and keys, and the service URLs built from two roots. The roots are
 * read from system properties with fallbacks. The URLs built from them are computed once, when the
 * class initializes, so later changes to a root do not reach them.
 */
package com.fendavex.ecampus.utils;

import com.google.gson.annotations.Expose;
import com.fendavex.ecampus.model.ChatUser;
import com.fendavex.ecampus.model.Student;

import java.io.Serializable;

public class Constant implements Serializable {

	private static final long serialVersionUID = 5817590844258351267L;
	
	public static Student user = null;// 初始化学生用户信息为null

	/**
	 * Both start at 0 and stay 0 until some caller assigns them.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	// -----------------------------------------------------------------------
	// chat
	// ----------------------------------------------------------------------
	// 数据类型 - 聊天
	/** 登录请求 */
	@Expose
	public static final int LOGIN = 101;
	/** 注销请求 */
	@Expose
	public static final int LOGOUT = 102;
	/**
	 * Chat message type code alongside LOGIN, LOGOUT and LINK; the four values 100 to 103 are all
	 * distinct.
	 */
	@Expose
	public static final int BROADCAST = 103;

	/** 聊天服务器端口与地址 */
	public static final int CHAT_SERVER_POST = 0;
	public static final String CHAT_SERVER_IP = "";

	/** 频道链接消息 */
	@Expose
	public static final int LINK = 100;

	// 本用户信息
	public static ChatUser chatuser = null;

	// //////////////////////////////////////////////////////////////////////
	// ///////Ctthe学生宿舍/////////////////////////////////////////
	public static String TieTongCheck = System.getProperty("ecampus.tietong", "http://203.0.113.1/ctthe/dailydetail.jsp");

	/************** 教务系统 **************/
	public static String KeyTeachSave = "CHANGEME";
	/************** 教务接口加密 **************/
	public static String KeyTeach = "CHANGEME";
	/************** 图书馆加密 **************/
	public static String KeyLibrary = "CHANGEME";

	/**
	 * System.getProperty returns the second argument when the property is unset. These defaults
	 * therefore apply unless the property is set before Constant first loads.
	 */
	public static String ROOT_URL_INTERFACE = System.getProperty("ecampus.interface", "http://www.campus-api.example:8080/ecampus/");
	public static String ROOT_URL_FILES = System.getProperty("ecampus.files", "http://static.school.example/");

	/*************** 校园指南******************/

	/** 主题列表 **/
	public static String Topic = ROOT_URL_FILES + "release/studentguide/index.html";

	/*************** LOST_AND_FOUND********************/
	/** 【失物招领】地址 .*/
	public static String LAF_URL = ROOT_URL_INTERFACE + "laf/";
	public static String LAF_PIC_URL = ROOT_URL_INTERFACE + "/ecampusResources/";

	/**
	 * 教务系统
	 **/

	public static String TEACH_TOKEN = "";// 教务系统Token
	/**
	 * Each derived URL is plain concatenation of a root and a path. With the default interface
	 * root, for example, this one ends in ecampus/teachsystem.
	 */
	public static String TEACH = ROOT_URL_INTERFACE + "teachsystem";

	/************** Ctthe铁通寝室流量 **************/
	public static String TIETONG = ROOT_URL_INTERFACE + "railcom/getresidue";

	/******************** 图书馆 **********************/

	public static String LIBRARY_PATH = ROOT_URL_INTERFACE + "library";

	/************** 图书馆个人信息 **************/
	public static String LIBRARY_PERSONAL = ROOT_URL_INTERFACE + "library/";

	/************** 图书馆token **************/
	public static String LIBRARY_TOKEN = "";

	/************** 常见问题和帮助 **************/
	public static String LIBRARY_QUERSION = ROOT_URL_FILES + "release/libraryFAQ/";

	/************** 空教室查询 **************/
	public static String ROOM = ROOT_URL_INTERFACE + "room";

	/************** 网络课程 **************/
	public static String COURSE = ROOT_URL_INTERFACE + "teachsystem/getrecommendcourse";

	/************** 新闻类接口 **************/
	public static String NEW_URL = ROOT_URL_INTERFACE + "news";

}
