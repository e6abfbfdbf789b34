package com.bririvio.lol.interf;

/**
 * Implemented by a page whose search/filter area its host screen can show or hide.
 */
public interface IChangeSearchLay {

	/** 切换搜索区域的显示与隐藏 */
	void searchLayChange();
}
