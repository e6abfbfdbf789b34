/*
 * Plain holder for one summoner's profile: avatar, level, rank tier, several combat-power values,
 * likes, heat and first-win text. It also holds the most-used heroes and two lists of per-mode
 * results. Every scalar is a String, including values that look numeric, so any arithmetic or
 * comparison needs the caller to parse them. Getters and setters only pass references through;
 * nothing is computed, checked or copied.
 */
package com.bririvio.lol.bean.playermodel;

import java.util.ArrayList;

/**
 * 
 * 召唤师信息（包括详情）
 * 
 * 
 */
public class PlayerInfo {
	/** 头像地址 */
	private String avatarUrl;
	/** 基础战斗力 */
	private String baseZdl;
	/** 首胜 */
	private String firstWin;
	/** 点赞数量 */
	private String goodNum;
	/** 热度 */
	private String heatNum;
	/** 最经常使用的英雄名字 */
	private ArrayList<String> heroNames;
	/** 最经常使用的英雄 */
	private ArrayList<String> heros;
	/** 召唤师等级 */
	private String level;
	/** 普通赛经历 */
	private ArrayList<NormalGame> normalGames;
	/** 排位赛经历 */
	private ArrayList<RankGame> rankGames;
	/** 排位赛段位 */
	private String rank_level;
	/** 胜率战斗力 */
	private String winRateZdl;
	/** 胜场战斗力 */
	private String winTotalZdl;
	/** 战斗力 */
	private String zdl;

	/**
	 * A field that was never set holds null, and its getter returns that null.
	 */
	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getBaseZdl() {
		return baseZdl;
	}

	public String getFirstWin() {
		return firstWin;
	}

	public String getGoodNum() {
		return goodNum;
	}

	public String getHeatNum() {
		return heatNum;
	}

	/**
	 * Returns the stored list itself, so edits through it change this object.
	 */
	public ArrayList<String> getHeroNames() {
		return heroNames;
	}

	/**
	 * Kept apart from heroNames; nothing here ties the two lists to the same length or order.
	 */
	public ArrayList<String> getHeros() {
		return heros;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * Per-mode results of normal games, each a NormalGame.
	 */
	public ArrayList<NormalGame> getNormalGames() {
		return normalGames;
	}

	/**
	 * Per-mode results of ranked games, each a RankGame with its own tier.
	 */
	public ArrayList<RankGame> getRankGames() {
		return rankGames;
	}

	public String getRank_level() {
		return rank_level;
	}

	public String getWinRateZdl() {
		return winRateZdl;
	}

	public String getWinTotalZdl() {
		return winTotalZdl;
	}

	public String getZdl() {
		return zdl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setBaseZdl(String baseZdl) {
		this.baseZdl = baseZdl;
	}

	public void setFirstWin(String firstWin) {
		this.firstWin = firstWin;
	}

	public void setGoodNum(String goodNum) {
		this.goodNum = goodNum;
	}

	public void setHeatNum(String heatNum) {
		this.heatNum = heatNum;
	}

	/**
	 * Stores the given reference; a null argument simply clears the list.
	 */
	public void setHeroNames(ArrayList<String> heroNames) {
		this.heroNames = heroNames;
	}

	public void setHeros(ArrayList<String> heros) {
		this.heros = heros;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setNormalGames(ArrayList<NormalGame> normalGames) {
		this.normalGames = normalGames;
	}

	public void setRankGames(ArrayList<RankGame> rankGames) {
		this.rankGames = rankGames;
	}

	public void setRank_level(String rank_level) {
		this.rank_level = rank_level;
	}

	public void setWinRateZdl(String winRateZdl) {
		this.winRateZdl = winRateZdl;
	}

	public void setWinTotalZdl(String winTotalZdl) {
		this.winTotalZdl = winTotalZdl;
	}

	public void setZdl(String zdl) {
		this.zdl = zdl;
	}

	/**
	 * Win count, loss count and win rate are all stored text; winRate is not derived from the two
	 * counts.
	 */
	public static class NormalGame {
		/** 输 */
		private String loseTotal;
		/** 名称 */
		private String name;
		/** 胜率 */
		private String winRate;
		/** 赢 */
		private String winTotal;

		public String getLoseTotal() {
			return loseTotal;
		}

		public String getName() {
			return name;
		}

		/**
		 * Returned exactly as stored, with whatever formatting the source used.
		 */
		public String getWinRate() {
			return winRate;
		}

		public String getWinTotal() {
			return winTotal;
		}

		public void setLoseTotal(String loseTotal) {
			this.loseTotal = loseTotal;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setWinRate(String winRate) {
			this.winRate = winRate;
		}

		public void setWinTotal(String winTotal) {
			this.winTotal = winTotal;
		}

	}

	/**
	 * Unlike NormalGame it has no loss count, but it carries a tier for that entry besides the
	 * profile-wide rank_level.
	 */
	public static class RankGame {
		/** 名称 */
		private String name;
		/** 段位 */
		private String rank_level;
		/** 胜率 */
		private String winRate;
		/** 胜场 */
		private String winTotal;

		public String getName() {
			return name;
		}

		public String getRank_level() {
			return rank_level;
		}

		public String getWinRate() {
			return winRate;
		}

		public String getWinTotal() {
			return winTotal;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRank_level(String rank_level) {
			this.rank_level = rank_level;
		}

		public void setWinRate(String winRate) {
			this.winRate = winRate;
		}

		public void setWinTotal(String winTotal) {
			this.winTotal = winTotal;
		}
	}
}
