package com.bririvio.lol.util;

import com.bririvio.lol.bean.responseModel.Education;
import com.bririvio.lol.bean.responseModel.PlayUrlModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Video qualities. A stream's quality text is the quality name followed by its format, e.g.
 * "高清_M3U8" (to play) or "高清_MP4" (a file to download).
 */
public class VideoPlayUtil {

	/** 清晰度名称，由低到高；设置中保存的是这里的下标 */
	public static final String[] eList = { "标清", "高清", "超清", "原画" };
	/** 与 eList 同序的清晰度代码 (Education.hd)，由低到高 */
	public static final int[] eListData = { 1, 2, 3, 7 };

	/**
	 * The quality levels from the lowest up to the best one that urls offers, in order, one
	 * Education (name, code) per level, so that index i holds eList[i]. Lower levels that urls
	 * lacks are listed too; getVideoUrl answers null for them. With no known quality in urls the
	 * list holds only the lowest level.
	 */
	public static List<Education> getVideoEductaion(List<PlayUrlModel> urls) {
		int best = 0;
		for (PlayUrlModel url : urls) {
			for (int hd = 0; hd < eList.length; hd++) {
				if (url.getQuality() != null && url.getQuality().startsWith(eList[hd] + "_")) {
					best = Math.max(best, hd);
				}
			}
		}
		List<Education> result = new ArrayList<Education>();
		for (int hd = 0; hd <= best; hd++) {
			Education e = new Education();
			e.setEducation(eList[hd]);
			e.setHd(eListData[hd]);
			result.add(e);
		}
		return result;
	}

	/**
	 * The first stream of urls whose quality has the code hd in the given format: type 1 the M3U8
	 * play list, type 2 the MP4 file. Null when urls has no such stream.
	 */
	public static PlayUrlModel getVideoUrl(List<PlayUrlModel> urls, int hd, int type) {
		String quality = eList[Arrays.binarySearch(eListData, hd)] + (type == 1 ? "_M3U8" : "_MP4");
		for (PlayUrlModel url : urls) {
			if (quality.equals(url.getQuality())) {
				return url;
			}
		}
		return null;
	}
}
