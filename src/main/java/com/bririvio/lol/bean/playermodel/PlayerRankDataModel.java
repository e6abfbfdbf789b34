/*
 * One hero's player ranking: the hero name, a last-update text and a list of top entries. Each
 * entry holds a player, server, tier and a detail link.
 */
package com.bririvio.lol.bean.playermodel;

import java.util.ArrayList;

/** 用户排名单个英雄的数据 */
public class PlayerRankDataModel {
	/** 英雄名字 */
	private String hero;
	/** 数据最后更新时间 */
	private String lastUpdate;
	/** 排名前10 */
	private ArrayList<PlayerRankListItemModel> top10;

	public String getHero() {
		return hero;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	/**
	 * Despite the name, the list length is not checked here, so it may hold more or fewer than ten
	 * items, or be null.
	 */
	public ArrayList<PlayerRankListItemModel> getTop10() {
		return top10;
	}

	public void setHero(String hero) {
		this.hero = hero;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setTop10(ArrayList<PlayerRankListItemModel> top10) {
		this.top10 = top10;
	}

	/**
	 * A single ranking row; all fields are strings set by the caller.
	 */
	public static class PlayerRankListItemModel {
		/** 详细链接地址 */
		private String detailUrl;
		/** 玩家名字 */
		private String player;
		/** 服务器 */
		private String server;
		/** 排名 */
		private String tier;

		public String getDetailUrl() {
			return detailUrl;
		}

		public String getPlayer() {
			return player;
		}

		public String getServer() {
			return server;
		}

		/**
		 * The rank is returned as text, so ordering by it needs parsing first.
		 */
		public String getTier() {
			return tier;
		}

		public void setDetailUrl(String detailUrl) {
			this.detailUrl = detailUrl;
		}

		public void setPlayer(String player) {
			this.player = player;
		}

		public void setServer(String server) {
			this.server = server;
		}

		public void setTier(String tier) {
			this.tier = tier;
		}

	}

}
