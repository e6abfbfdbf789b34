/*
 * Turns JSON strings into player model beans: a player profile, a list of matches, one match's
 * detail with both teams, and a hero's top-ten ranking. Each entry point reads fields with
 * optString-style calls, so absent keys become empty strings rather than errors, and returns null
 * when the JSON cannot be parsed. The private helpers parseRankList and parsePersons let
 * JSONException escape instead of catching it. As a result, one malformed list element makes the
 * calling entry point discard its whole result.
 */
package com.bririvio.lol.biz.activity.my;

import android.text.TextUtils;

import com.bririvio.lol.bean.playermodel.PlayerInfo;
import com.bririvio.lol.bean.playermodel.PlayerInfo.NormalGame;
import com.bririvio.lol.bean.playermodel.PlayerInfo.RankGame;
import com.bririvio.lol.bean.playermodel.PlayerMatch;
import com.bririvio.lol.bean.playermodel.PlayerMatchDetail;
import com.bririvio.lol.bean.playermodel.PlayerMatchDetail.Person;
import com.bririvio.lol.bean.playermodel.PlayerRankDataModel;
import com.bririvio.lol.bean.playermodel.PlayerRankDataModel.PlayerRankListItemModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeroPlayerParser {

	/**
	 * Returns null when the JSON is malformed or the level value is missing or empty; otherwise
	 * fills the profile, leaving optional sections unset when their keys are absent. The ranked
	 * and normal sections are objects keyed by mode name, each value an object of stats, and one
	 * RankGame or NormalGame is built per key.
	 */
	protected static PlayerInfo parsePlayerInfo(String json) {
		PlayerInfo playerInfo = null;
		JSONObject object;
		try {
			playerInfo = new PlayerInfo();
			object = new JSONObject(json);
			// An empty level is treated as no profile at all, so callers get null rather than a
			// blank PlayerInfo.
			if (TextUtils.isEmpty(object.optString("等级"))) {
				return null;
			}
			playerInfo.setAvatarUrl(object.optString("头像"));
			playerInfo.setLevel(object.optString("等级"));
			playerInfo.setGoodNum(object.optString("赞"));
			playerInfo.setHeatNum(object.optString("拉黑"));
			playerInfo.setFirstWin(object.optString("首胜"));

			JSONObject zdlObj = object.optJSONObject("战力");
			// The four score fields are set together and only when the total is non-empty;
			// otherwise none of them is set.
			if (zdlObj != null
					&& !TextUtils.isEmpty(zdlObj.optString("总分"))) {
				playerInfo.setZdl(zdlObj.optString("总分"));
				playerInfo.setBaseZdl(zdlObj.optString("基础分"));
				playerInfo.setWinRateZdl(zdlObj.optString("胜率加成"));
				playerInfo.setWinTotalZdl(zdlObj.optString("胜场加成"));
			}

			JSONArray heroArr = object.optJSONArray("常用英雄");
			// An absent or empty array leaves setHeros uncalled rather than storing an empty list;
			// the hero-name array below follows the same rule.
			if (heroArr != null && heroArr.length() != 0) {
				ArrayList<String> heros = new ArrayList<String>();
				for (int i = 0; i < heroArr.length(); i++) {
					heros.add(heroArr.optString(i));
				}
				playerInfo.setHeros(heros);
			}

			JSONArray heroArrName = object.optJSONArray("常用英雄名");
			if (heroArrName != null && heroArrName.length() != 0) {
				ArrayList<String> heroNames = new ArrayList<String>();
				for (int i = 0; i < heroArrName.length(); i++) {
					heroNames.add(heroArrName.optString(i));
				}
				playerInfo.setHeroNames(heroNames);
			}

			JSONObject rankObj = object.optJSONObject("排位");
			if (rankObj != null) {
				ArrayList<RankGame> rankGames = new ArrayList<RankGame>();

				Iterator<String> rankKeys = rankObj.keys();

				while (rankKeys.hasNext()) {
					RankGame rankGame = new RankGame();
					String key = rankKeys.next();
					JSONObject rankJsonObj = rankObj.optJSONObject(key);
					rankGame.setName(key);
					// The 0.00% fallback applies only when the key is absent or null; a present
					// but empty value stays empty.
					rankGame.setWinRate(rankJsonObj.optString("胜率", "0.00%"));
					rankGame.setWinTotal(rankJsonObj.optString("胜场"));
					rankGame.setRank_level(rankJsonObj.optString("段位"));
					// The player's overall rank level comes from the first mode whose tier is
					// non-empty. Once it is set, later modes leave it alone; an empty tier leaves
					// it empty, so the next mode is tried.
					if (TextUtils.isEmpty(playerInfo.getRank_level())) {
						playerInfo.setRank_level(rankJsonObj.optString("段位"));
						
					}
					rankGames.add(rankGame);
				}
				playerInfo.setRankGames(rankGames);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		// This block sits outside the try because nothing in it throws JSONException, and object
		// is already assigned, since a parse failure has returned by now. Both return paths hand
		// back the same playerInfo, so the normal-game section is optional.
		JSONObject pipeObj = object.optJSONObject("匹配");
		if (pipeObj != null) {
			ArrayList<NormalGame> normalGames = new ArrayList<NormalGame>();

			Iterator<String> normalKeys = pipeObj.keys();

			while (normalKeys.hasNext()) {
				NormalGame normalGame = new NormalGame();
				String key = normalKeys.next();
				JSONObject pipeJsonObj = pipeObj.optJSONObject(key);
				normalGame.setName(key);
				// Unlike ranked entries, normal entries also record the loss count.
				normalGame.setWinRate(pipeJsonObj.optString("胜率", "0.00%"));
				normalGame.setWinTotal(pipeJsonObj.optString("胜场"));
				normalGame.setLoseTotal(pipeJsonObj.optString("负场"));

				normalGames.add(normalGame);
			}
			playerInfo.setNormalGames(normalGames);

			return playerInfo;
		}

		return playerInfo;
	}

	/**
	 * Returns null, not an empty list, for an absent array. getJSONObject throws for any element
	 * that is not an object, and that exception reaches parseRankData.
	 */
	private static ArrayList<PlayerRankListItemModel> parseRankList(
			JSONArray topTen) throws JSONException {
		if (topTen != null) {
			ArrayList<PlayerRankListItemModel> rankList = new ArrayList<PlayerRankListItemModel>();
			for (int i = 0; i < topTen.length(); i++) {
				PlayerRankListItemModel itemModel = new PlayerRankListItemModel();
				JSONObject itemobj = topTen.getJSONObject(i);
				itemModel.setPlayer(itemobj.optString("player"));
				itemModel.setServer(itemobj.optString("server"));
				itemModel.setTier(itemobj.optString("tier"));
				itemModel.setDetailUrl(itemobj.optString("url"));
				rankList.add(itemModel);
			}
			return rankList;
		} else {
			return null;
		}
	}

	/**
	 * Returns null for malformed JSON or for any element that is not an object, so one bad entry
	 * drops every match. The shareKey value is stored as the detail URL.
	 */
	public static ArrayList<PlayerMatch> parseMatches(String json) {
		try {
			ArrayList<PlayerMatch> matches = new ArrayList<PlayerMatch>();
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject object = arr.getJSONObject(i);
				PlayerMatch match = new PlayerMatch();
				match.setHeroUrl(object.optString("hero"));
				match.setModeName(object.optString("type"));
				match.setResult(object.optString("result"));
				match.setTime(object.optString("time"));
				match.setDetailUrl(object.optString("shareKey"));
				match.setHeroName(object.optString("heroName"));
				matches.add(match);
			}
			return matches;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds one Person per team member. The optional string arrays zb, skill, details and icon
	 * are copied only when present; absent ones leave their setters uncalled. A null array gives a
	 * null list, and a JSONException from a bad element propagates to parseMatchDetail, which then
	 * returns null.
	 */
	private static ArrayList<PlayerMatchDetail.Person> parsePersons(
			JSONArray array) throws JSONException {
		if (array != null) {
			ArrayList<Person> persons = new ArrayList<PlayerMatchDetail.Person>();

			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				PlayerMatchDetail.Person person = new Person();
				person.setHeroUrl(object.optString("hero"));
				person.setHeroName(object.optString("heroName"));

				if (object.optJSONArray("zb") != null) {
					ArrayList<String> equips = new ArrayList<String>();
					for (int j = 0; j < object.getJSONArray("zb").length(); j++) {
						equips.add(object.getJSONArray("zb").getString(j));
					}
					person.setEquips(equips);
				}

				person.setName(object.optString("name"));
				person.setKillInfo(object.optString("score"));

				if (object.optJSONArray("skill") != null) {
					ArrayList<String> talents = new ArrayList<String>();
					for (int j = 0; j < object.getJSONArray("skill").length(); j++) {
						talents.add(object.getJSONArray("skill").getString(j));
					}
					person.setTalent(talents);
				}

				if (object.optJSONArray("details") != null) {
					ArrayList<String> details = new ArrayList<String>();
					for (int j = 0; j < object.getJSONArray("details")
							.length(); j++) {
						details.add(object.getJSONArray("details").getString(j));
					}
					person.setDetailInfo(details);
				}

				if (object.optJSONArray("icon") != null) {
					ArrayList<String> icons = new ArrayList<String>();
					for (int j = 0; j < object.getJSONArray("icon").length(); j++) {
						icons.add(object.getJSONArray("icon").getString(j));
					}
					person.setIcon(icons);
				}

				persons.add(person);
			}
			return persons;
		} else {
			return null;
		}

	}

	/**
	 * Missing winner or loser arrays give null team lists rather than a failure; only malformed
	 * JSON or a bad team member makes the whole result null.
	 */
	public static PlayerMatchDetail parseMatchDetail(String json) {
		PlayerMatchDetail detail = null;
		try {
			detail = new PlayerMatchDetail();
			JSONObject object = new JSONObject(json);

			detail.setKillInfo(object.optString("kill"));
			detail.setGoldInfo(object.optString("gold"));
			detail.setTotalTime(object.optString("gameTime"));

			detail.setWinner(parsePersons(object.optJSONArray("winner")));

			detail.setLoser(parsePersons(object.optJSONArray("loser")));
		} catch (JSONException e) {
			e.printStackTrace();
			detail = null;
		}
		return detail;
	}

	/**
	 * Follows the same contract as parseMatchDetail: an absent top10 array gives a null list,
	 * while malformed JSON or a non-object entry gives null.
	 */
	public static PlayerRankDataModel parseRankData(String json) {
		PlayerRankDataModel rankDataModel = null;
		try {
			rankDataModel = new PlayerRankDataModel();
			JSONObject object = new JSONObject(json);
			rankDataModel.setHero(object.optString("hero"));
			rankDataModel.setLastUpdate(object.optString("lastUpdate"));
			rankDataModel.setTop10(parseRankList(object.optJSONArray("top10")));
		} catch (JSONException e) {
			e.printStackTrace();
			rankDataModel = null;
		}
		return rankDataModel;
	}

}
