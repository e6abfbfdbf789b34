package com.bririvio.lol.util;

/**
 * Server endpoints. Every address is the server base (system property "lol.server", default
 * http://127.0.0.1:18080/) followed by the constant's name in lower case.
 */
public class UrlList {

	/** 服务器根地址 */
	public static final String BASE = System.getProperty("lol.server", "http://127.0.0.1:18080/");

	public static final String ALLHERO = BASE + "allhero";
	public static final String APPLOCK = BASE + "applock";
	public static final String APPUPDTAE = BASE + "appupdtae";
	public static final String BANNER = BASE + "banner";
	public static final String DATAUPDTAE = BASE + "dataupdtae";
	public static final String DETAIL = BASE + "detail";
	public static final String DYNAMIC_LIST = BASE + "dynamic_list";
	public static final String FRIEND_ADD = BASE + "friend_add";
	public static final String FRIEND_DEL = BASE + "friend_del";
	public static final String FRIEND_FANS_LIST = BASE + "friend_fans_list";
	public static final String FRIEND_LIST = BASE + "friend_list";
	public static final String FUWEN = BASE + "fuwen";
	public static final String GAMETEAM_ADD = BASE + "gameteam_add";
	public static final String GAMETEAM_ADD_COMMENT = BASE + "gameteam_add_comment";
	public static final String GAMETEAM_COMMENT = BASE + "gameteam_comment";
	public static final String GAMETEAM_DETAIL = BASE + "gameteam_detail";
	public static final String GAMETEAM_GOOD = BASE + "gameteam_good";
	public static final String GAMETEAM_LIST = BASE + "gameteam_list";
	public static final String GAME_ADD = BASE + "game_add";
	public static final String GAME_DEL = BASE + "game_del";
	public static final String GAME_LIST = BASE + "game_list";
	public static final String GAME_REGION = BASE + "game_region";
	public static final String HERO_FREE = BASE + "hero_free";
	public static final String HERO_ITEM = BASE + "hero_item";
	public static final String HERO_ITEM_DETAIL = BASE + "hero_item_detail";
	public static final String HERO_VIDEO = BASE + "hero_video";
	public static final String HERO_WORK = BASE + "hero_work";
	public static final String ITEM = BASE + "item";
	public static final String LOGIN = BASE + "login";
	public static final String NEWS = BASE + "news";
	public static final String PHOTO_ADD = BASE + "photo_add";
	public static final String PHOTO_DEL = BASE + "photo_del";
	public static final String PHOTO_LIST = BASE + "photo_list";
	public static final String PIC = BASE + "pic";
	public static final String PLAYER_ADD = BASE + "player_add";
	public static final String PLAYER_ADD_COMMENT = BASE + "player_add_comment";
	public static final String PLAYER_COMMENT = BASE + "player_comment";
	public static final String PLAYER_DETAIL = BASE + "player_detail";
	public static final String PLAYER_GOOD = BASE + "player_good";
	public static final String PLAYER_LIST = BASE + "player_list";
	public static final String SPELL = BASE + "spell";
	public static final String USER_EDIT = BASE + "user_edit";
	public static final String USER_EDIT_NOFILE = BASE + "user_edit_nofile";
	public static final String USER_INFO = BASE + "user_info";
	public static final String VIDEODETAIL = BASE + "videodetail";
	public static final String VIDEO_CATEGORY = BASE + "video_category";
	public static final String VIDEO_DOWNLOAD_INFO = BASE + "video_download_info";
}
