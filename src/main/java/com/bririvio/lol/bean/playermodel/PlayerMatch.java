/*
 * One entry in a player's recent-match list: a detail link, the hero's name and image, the mode
 * name, the result and the time. All of these are kept as raw strings.
 */
package com.bririvio.lol.bean.playermodel;

/** 用户最近比赛 */
public class PlayerMatch {
	/** 比赛详情链接 */
	private String detailUrl;
	/** 英雄名字 */
	private String heroName;
	/** 英雄头像 */
	private String heroUrl;
	/** 模式名字 */
	private String modeName;
	/** 比赛结果 */
	private String result;
	/** 比赛时间 */
	private String time;

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getHeroName() {
		return heroName;
	}

	public String getHeroUrl() {
		return heroUrl;
	}

	public String getModeName() {
		return modeName;
	}

	/**
	 * Stored as text with no fixed set of values, so callers compare it as a string.
	 */
	public String getResult() {
		return result;
	}

	/**
	 * Not parsed into a date, so sorting by it sorts the text.
	 */
	public String getTime() {
		return time;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public void setHeroName(String heroName) {
		this.heroName = heroName;
	}

	public void setHeroUrl(String heroUrl) {
		this.heroUrl = heroUrl;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
