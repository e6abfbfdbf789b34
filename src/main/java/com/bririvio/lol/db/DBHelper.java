/*
 * Wraps one FinalDb handle on the "lolfree" database with save, find, update and delete helpers
 * for heroes, hero matchups, game regions, items, runes (fuwen), videos and nickname mappings.
 * Most reads build a SQL WHERE fragment as a string and pass it to findAllByWhere. Text values go
 * through escapeLiteral, quote or quoteList so that single quotes are doubled. The static
 * copyDatabaseFile is separate from the instance: it overwrites a file on disk with the bundled
 * raw database resource.
 */
package com.bririvio.lol.db;

import android.content.Context;
import android.text.TextUtils;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.HeroWorkBean;
import com.bririvio.lol.bean.responseModel.FuwenModel;
import com.bririvio.lol.bean.responseModel.GameRegionModel;
import com.bririvio.lol.bean.responseModel.ItemModel;
import com.bririvio.lol.bean.responseModel.NicknameVsUsername;
import com.bririvio.lol.bean.responseModel.PersonFreeModel;
import com.bririvio.lol.bean.responseModel.PersonModel;
import com.bririvio.lol.bean.responseModel.PersonWorkModel;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.PathUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class DBHelper {
	private static final String TAG = "DBHelper";
	FinalDb db;

	public DBHelper(Context context) {
		db = FinalDb.create(context, "lolfree", true, 1, null);
	}

	/**
	 * Creates databases_dir with mkdir, which makes only the last directory level. It then
	 * replaces databases_name there with the bytes of R.raw.lolfree. Any exception is printed and
	 * swallowed, so callers get no signal when the copy fails.
	 */
	public static void copyDatabaseFile(Context mContext, String databases_dir, String databases_name) {
		long start = System.currentTimeMillis();
		Logs.d(TAG, "--------------------------------开始copy db文件");
		File f = new File(databases_dir);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		File f_db = new File(f, databases_name);
		InputStream is = null;
		byte[] buffer = null;
		FileOutputStream fos = null;
		try {
			if (f_db.exists()) {// 每次都覆盖
				f_db.delete();
			}
			f_db.createNewFile();
			is = mContext.getResources().openRawResource(R.raw.lolfree);
			// The whole resource is read into one buffer sized by available() and written in a
			// single call.
			int lenght = is.available();
			buffer = new byte[lenght];
			new DataInputStream(is).readFully(buffer);
			is.close();
			fos = new FileOutputStream(f_db);
			fos.write(buffer);
			fos.close();
			long end = System.currentTimeMillis();
			Logs.d(TAG, "-------------------------------copy db文件耗时 :" + (end - start) + "毫秒");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 英雄表
	public void addPersonList(List<PersonModel> list) {
		if (list != null) {
			for (PersonModel obj : list) {
				db.save(obj);
			}
		}
	}

	public ArrayList<PersonModel> getAllHeros() {
		List<PersonModel> list = db.findAll(PersonModel.class);
		// The result is cast to ArrayList, so this depends on findAll returning that class.
		return (ArrayList<PersonModel>) list;
	}

	public ArrayList<PersonModel> getCollectHeros() {
		// Only heroes whose isCollect column equals 1 are returned.
		String strWhere = " isCollect=1";
		List<PersonModel> list = db.findAllByWhere(PersonModel.class, strWhere);
		return (ArrayList<PersonModel>) list;
	}

	// 英雄攻克关系
	public void addPersonWorkList(List<PersonWorkModel> list) {
		if (list != null) {
			for (PersonWorkModel obj : list) {
				Logs.e("id", "" + obj.getId());
				db.save(obj);
			}
		}
	}

	/**
	 * Returns null when personID is empty, when the rows matching person_id are not exactly one,
	 * when relationFlag is neither 1 (good_work) nor 2 (bad_work), or when the chosen column is
	 * empty. Otherwise it returns one bean per "#"-separated entry.
	 */
	public List<HeroWorkBean> selectPersonWorkList(String personID, int relationFlag) {
		List<HeroWorkBean> list_heroWork;
		if (TextUtils.isEmpty(personID)) {
			list_heroWork = null;
		} else {
			List<PersonWorkModel> list = db.findAllByWhere(PersonWorkModel.class, " person_id= " + quote(personID));
			list_heroWork = new ArrayList<HeroWorkBean>();
			if (list != null && list.size() == 1) {
				PersonWorkModel personWorkModel = list.get(0);
				String work = "";
				if (relationFlag == 1) {
					work = personWorkModel.getGood_work();
				} else if (relationFlag == 2) {
					work = personWorkModel.getBad_work();
				}
				if (TextUtils.isEmpty(work)) {
					list_heroWork = null;
				} else {
					String[] workArray;
					if (work.contains("#")) {
						workArray = work.split("#");
					} else {
						workArray = new String[] { work };
					}
					// Each entry must have the form "heroId|description". For example, "12|strong
					// early#34|weak late" yields hero 12 with "strong early" and hero 34 with
					// "weak late". An entry with no "|" makes substring throw.
					for (int i = 0; i < workArray.length; i++) {
						String heroId = workArray[i].substring(0, workArray[i].indexOf("|"));
						String workDesc = workArray[i].substring(workArray[i].indexOf("|") + 1);
						HeroWorkBean heroWorkbean = new HeroWorkBean();
						heroWorkbean.setWorkDesc(workDesc);
						// The hero is loaded by the id text before "|", and the bean holds
						// whatever findById returns for it.
						PersonModel personModel = db.findById(heroId, PersonModel.class);
						heroWorkbean.setHero(personModel);
						list_heroWork.add(heroWorkbean);
					}
				}
			} else {
				list_heroWork = null;
			}
		}
		return list_heroWork;
	}

	// 根据英雄ids获取英雄对象
	public List<PersonModel> getHerosByIds(PersonFreeModel list) {
		String personId = list.getPerson_id();
		List<PersonModel> result = null;
		if (TextUtils.isEmpty(personId)) {
			result = null;
		} else {
			String[] ids;
			if (personId.contains(",")) {
				ids = personId.split(",");
			} else {
				ids = new String[] { personId };
			}
			result = new ArrayList<PersonModel>();
			for (int i = 0; i < ids.length; i++) {
				String id = ids[i];
				PersonModel pm = db.findById(id, PersonModel.class);
				result.add(pm);
			}
		}
		return result;
	}

	/**
	 * Each id must parse as an int, or parseInt throws. Negative values choose the sort column: -1
	 * heroID, -2 gold, -3 money, -4 champion_name, and any other negative value is ignored. Values
	 * above 2799 filter on gold, and the other non-negative values filter on nature.
	 */
	public ArrayList<PersonModel> getHeroByTypeID(List<String> ids) {
		if (ids == null || ids.isEmpty()) {
			return null;
		}
		String orderBy = "";
		String where = "";
		for (String id : ids) {
			int id_int = Integer.parseInt(id);
			// 负数为排序方式，其余为筛选条件
			if (id_int < 0) {
				switch (id_int) {
				case -1:
					orderBy += " order by heroID";
					break;
				case -4:
					orderBy += " order by champion_name";
					break;
				case -3:
					orderBy += " order by money";
					break;
				case -2:
					orderBy += " order by gold";
					break;
				default:
					break;
				}
			} else {
				if(id_int>2799)
				{
					where += " gold=" + id_int + " and ";
				}else{
					where += " nature=" + id_int + " and ";
				}
			}
		}
		// The last " and " is cut off. For example, ["-3","2800","5"] gives " gold=2800 and
		// nature=5 " followed by " order by money".
		if (where.endsWith("and ")) {
			where = where.substring(0, where.lastIndexOf("and "));
		}
		// With no filters, " 1=1 " keeps the WHERE clause valid so the ORDER BY can still follow
		// it.
		if (where.trim().equals("")) {
			where += " 1=1 ";
		}
		if (orderBy.equals("")) {
			orderBy = " order by heroID";
		}
		where += orderBy;
		Logs.d(TAG, "查询条件  =====" + where);
		List<PersonModel> list = db.findAllByWhere(PersonModel.class, where);
		return (ArrayList<PersonModel>) list;
	}

	// 获取单个英雄
	public PersonModel getHeroById(int id) {
		return db.findById(id, PersonModel.class);
	}

	// 英雄技能图标路径
	public HashMap<String, String> getHeroSkillTypeAndImgpath(int id) {
		HashMap<String, String> skillTypeAndImgpath = new HashMap<String, String>();
		PersonModel hero = db.findById(id, PersonModel.class);
		if (hero != null) {
			String QSkillPath = hero.getQskill_icon();
			QSkillPath = PathUtil.getSDPath() + "dslol/resource/img/skill/" + QSkillPath;
			skillTypeAndImgpath.put("Q", QSkillPath);
			String WSkillPath = hero.getWskill_icon();
			WSkillPath = PathUtil.getSDPath() + "dslol/resource/img/skill/" + WSkillPath;
			skillTypeAndImgpath.put("W", WSkillPath);
			String ESkillPath = hero.getEskill_icon();
			ESkillPath = PathUtil.getSDPath() + "dslol/resource/img/skill/" + ESkillPath;
			skillTypeAndImgpath.put("E", ESkillPath);
			String RSkillPath = hero.getRskill_icon();
			RSkillPath = PathUtil.getSDPath() + "dslol/resource/img/skill/" + RSkillPath;
			skillTypeAndImgpath.put("R", RSkillPath);
		}
		return skillTypeAndImgpath;
	}

	// 更新英雄
	public void updateHero(PersonModel hero) {
		// A null hero is ignored, not passed to update.
		if (hero != null) {
			db.update(hero);
		}
	}

	// 游戏大区表
	public void addGameRegionList(List<GameRegionModel> list) {
		if (list != null) {
			for (GameRegionModel obj : list) {
				db.save(obj);
			}
		}
	}

	public ArrayList<GameRegionModel> getAllGameRegions() {
		List<GameRegionModel> list = db.findAll(GameRegionModel.class);
		return (ArrayList<GameRegionModel>) list;
	}

	public GameRegionModel getGameRegionById(int id) {
		return db.findById(id, GameRegionModel.class);
	}

	/**
	 * Every id must appear in the filter column between commas. ["3","7"] becomes "filter like
	 * '%,3,%' and filter like '%,7,%' ", so a stored value needs a comma at each end, as in
	 * ",3,7,", for its first and last ids to match.
	 */
	public ArrayList<GameRegionModel> getGameRegionsByTypeID(List<String> ids) {
		if (ids == null || ids.isEmpty()) {
			return null;
		}
		String where = "";
		for (String id : ids) {
			where += "filter like '%," + escapeLiteral(id) + ",%' and ";
		}
		if (where.endsWith("and ")) {
			where = where.substring(0, where.lastIndexOf("and "));
		}
		List<GameRegionModel> list = db.findAllByWhere(GameRegionModel.class, where);
		return (ArrayList<GameRegionModel>) list;
	}

	/**
	 * Matches on the itemID column. The comma list is quoted item by item, so "1, 2" becomes
	 * itemID in ('1','2'), and an empty string gives null.
	 */
	public ArrayList<GameRegionModel> getGameRegionsInIDs(String ids) {
		ArrayList<GameRegionModel> arrayList = null;
		if (TextUtils.isEmpty(ids)) {
			arrayList = null;
		} else {
			String where = " itemID in (" + quoteList(ids) + ")";
			List<GameRegionModel> list = db.findAllByWhere(GameRegionModel.class, where);
			arrayList = (ArrayList<GameRegionModel>) list;
		}
		return arrayList;
	}

	// 表出装
	public void addList(List<ItemModel> list) {
		if (list != null) {
			for (ItemModel obj : list) {
				db.save(obj);
			}
		}
	}

	public ArrayList<ItemModel> getAllItems() {
		List<ItemModel> list = db.findAll(ItemModel.class);
		return (ArrayList<ItemModel>) list;
	}

	/**
	 * Builds the same comma-delimited LIKE filter as getGameRegionsByTypeID, but over the item
	 * table. All ids must match for a row to be returned.
	 */
	public ArrayList<ItemModel> getItemsByTypeID(List<String> ids) {
		if (ids == null || ids.isEmpty()) {
			return null;
		}
		String where = "";
		for (String id : ids) {
			where += "filter like '%," + escapeLiteral(id) + ",%' and ";
		}
		if (where.endsWith("and ")) {
			where = where.substring(0, where.lastIndexOf("and "));
		}
		List<ItemModel> list = db.findAllByWhere(ItemModel.class, where);
		return (ArrayList<ItemModel>) list;
	}

	/**
	 * Like getGameRegionsInIDs, but for items. null or empty ids return null without querying.
	 */
	public ArrayList<ItemModel> getItemsInIDs(String ids) {
		ArrayList<ItemModel> arrayList = null;
		if (TextUtils.isEmpty(ids)) {
			arrayList = null;
		} else {
			String where = " itemID in (" + quoteList(ids) + ")";
			List<ItemModel> list = db.findAllByWhere(ItemModel.class, where);
			arrayList = (ArrayList<ItemModel>) list;
		}
		return arrayList;
	}

	// 表符文
	public void addFuwen(List<FuwenModel> list) {
		if (list != null) {
			for (FuwenModel obj : list) {
				db.save(obj);
			}
		}
	}

	/**
	 * Only rune types 1 to 4 are queried. Any other value returns null, not an empty list.
	 */
	public List<FuwenModel> getFuwenByType(int type) {
		List<FuwenModel> list = null;
		if (type != 1 && type != 2 && type != 3 && type != 4) {
			list = null;
		} else {
			String where = " type=" + type;
			list = db.findAllByWhere(FuwenModel.class, where);
		}
		return list;
	}

	// --------------------------------------视频-----------------------------------------
	public VideoModel getVideoModelById(int id) {
		return db.findById(id, VideoModel.class);
	}

	public void addVideoModel(VideoModel ms) {
		db.save(ms);
	}

	public void deleteVideoModel(VideoModel ms) {
		db.delete(ms);
	}

	public void updateVideoModel(VideoModel ms) {
		db.update(ms);
	}

	public ArrayList<VideoModel> getAllVideoModels() {
		List<VideoModel> list = db.findAll(VideoModel.class);
		return (ArrayList<VideoModel>) list;
	}

	public ArrayList<VideoModel> getAllVideoModelsByName(String name) {
		// 转义单引号，防止拼接出错误的查询条件
		String safeName = name == null ? null : name.replace("'", "''");
		List<VideoModel> list = db.findAllByWhere(VideoModel.class, "name='" + safeName + "';");
		return (ArrayList<VideoModel>) list;
	}

	/**
	 * option is used as the raw WHERE clause, so the caller must build valid SQL and escape any
	 * text in it.
	 */
	public List<VideoModel> getAllVideoModelsByOption(String option) {
		List<VideoModel> list = db.findAllByWhere(VideoModel.class, option);
		return list;
	}

	// 昵称与用户名对应
	public void addNickVsUser(NicknameVsUsername ms) {
		NicknameVsUsername model_old = db.findById(ms.getId(), NicknameVsUsername.class);
		if (model_old == null) {
			Logs.e("======", "add:");
			db.save(ms);
		} else {
			if (!model_old.getNickName().equals(ms.getNickName())) {
				Logs.e("======", "update:");
				db.update(ms);
			}
		}
	}

	public List<NicknameVsUsername> findAllNickVsUser() {
		List<NicknameVsUsername> list = db.findAll(NicknameVsUsername.class);
		return (ArrayList<NicknameVsUsername>) list;

	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal. null becomes the
	 * empty string.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? "" : value.replace("'", "''");
	}

	private static String quote(String value) {
		return "'" + escapeLiteral(value) + "'";
	}

	/**
	 * Splits on commas, trims each piece and quotes it, then joins the pieces with commas. "3, 8,"
	 * gives "'3','8'", because split drops the trailing empty piece.
	 */
	private static String quoteList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(quote(id.trim()));
		}
		return sb.toString();
	}
}
