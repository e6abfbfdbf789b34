/*
 * Detailed data for one finished match: gold, kill and duration summaries as text, plus the
 * players of each side. winner and loser are separate lists of Person, each holding one player's
 * hero, name, kill summary and string lists for equipment, talents, icons and extra details.
 * Nothing here checks side sizes or links a Person back to its side.
 */
package com.bririvio.lol.bean.playermodel;

import java.util.ArrayList;

/**
 * 比赛详细数据
 * 
 * 
 */
public class PlayerMatchDetail {
	/** 金钱信息 */
	private String goldInfo;
	/** 击杀信息 */
	private String killInfo;
	/** 失败方 */
	private ArrayList<Person> loser;
	/** 比赛时长 */
	private String totalTime;
	/** 胜利方 */
	private ArrayList<Person> winner;

	public String getGoldInfo() {
		return goldInfo;
	}

	public String getKillInfo() {
		return killInfo;
	}

	/**
	 * The list reference itself; null until set.
	 */
	public ArrayList<Person> getLoser() {
		return loser;
	}

	public String getTotalTime() {
		return totalTime;
	}

	/**
	 * Which side a player is on is known only from the list holding that Person.
	 */
	public ArrayList<Person> getWinner() {
		return winner;
	}

	public void setGoldInfo(String goldInfo) {
		this.goldInfo = goldInfo;
	}

	public void setKillInfo(String killInfo) {
		this.killInfo = killInfo;
	}

	public void setLoser(ArrayList<Person> loser) {
		this.loser = loser;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public void setWinner(ArrayList<Person> winner) {
		this.winner = winner;
	}

	/**
	 * One player's line in the match; every list holds plain strings, and their meaning depends on
	 * who fills them.
	 */
	public static class Person {
		/** 详细信息 */
		private ArrayList<String> detailInfo;
		/** 装备 */
		private ArrayList<String> equips;
		/** 英雄名字 */
		private String heroName;
		/** 英雄头像 */
		private String heroUrl;
		/** 图标 */
		public ArrayList<String> icon;
		/** 击杀信息 */
		private String killInfo;
		/** 玩家名字 */
		private String name;
		/** 天赋 */
		private ArrayList<String> talent;

		/**
		 * Free-form detail lines, returned as the stored list.
		 */
		public ArrayList<String> getDetailInfo() {
			return detailInfo;
		}

		/**
		 * Equipment entries in stored order; the count is not fixed here.
		 */
		public ArrayList<String> getEquips() {
			return equips;
		}

		public String getHeroName() {
			return heroName;
		}

		public String getHeroUrl() {
			return heroUrl;
		}

		public ArrayList<String> getIcon() {
			return icon;
		}

		/**
		 * Separate from the match-wide killInfo in the outer class.
		 */
		public String getKillInfo() {
			return killInfo;
		}

		public String getName() {
			return name;
		}

		public ArrayList<String> getTalent() {
			return talent;
		}

		public void setDetailInfo(ArrayList<String> detailInfo) {
			this.detailInfo = detailInfo;
		}

		public void setEquips(ArrayList<String> equips) {
			this.equips = equips;
		}

		public void setHeroName(String heroName) {
			this.heroName = heroName;
		}

		public void setHeroUrl(String heroUrl) {
			this.heroUrl = heroUrl;
		}

		public void setIcon(ArrayList<String> icon) {
			this.icon = icon;
		}

		public void setKillInfo(String killInfo) {
			this.killInfo = killInfo;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setTalent(ArrayList<String> talent) {
			this.talent = talent;
		}
	}

}
