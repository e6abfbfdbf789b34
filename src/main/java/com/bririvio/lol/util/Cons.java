package com.bririvio.lol.util;

/**
 * Constants: the settings file and its keys, local folders, and fixed values sent to the server.
 */
public class Cons {

	/** 设置文件名 (SharedPreferences) */
	public static final String SPNAME = "lol_config";
	/** 广告锁：服务器返回的 lock 标志 */
	public static final String APPLOCK = "applock";
	/** 后台下载开关 */
	public static final String BACKKEY = "backkey";
	/** 下载清晰度：VideoPlayUtil.eList 的下标 */
	public static final String DOWNLOADBY = "downloadby";
	/** 播放清晰度：VideoPlayUtil.eList 的下标 */
	public static final String PLAYBY = "playby";
	/** 非 WIFI 环境下允许下载 */
	public static final String GPRSDWON = "gprsdwon";
	/** 周免英雄 id，逗号分隔 */
	public static final String FREEPERSON = "freeperson";
	/** 周免英雄的日期 */
	public static final String FREEPERSONDATE = "freepersondate";

	/** 图片缓存目录，相对 PathUtil.getSDPath() */
	public static final String CACHE = "dslol/cache";

	/** 本地数据版本，启动时发给服务器 */
	public static final int DATA_VERSION = 1;

	/** 常见问题页面 */
	public static final String FAQ = UrlList.BASE + "files/faq.html";

	/** 服务器返回错误信息的前缀 */
	public static final String ServerErr_pre = "服务器错误：";

	/** 资讯分类 category_id */
	public static final int news_new = 1;
	public static final int news_official = 2;
	public static final int news_match = 3;
	public static final int news_outserver = 4;
}
