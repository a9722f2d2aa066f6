/*
 * Models one fortune slip read from the database: its mode and sequence number, title, level, poem
 * and explanation. The level is an index into the shared levels table, and the sequence number is
 * rendered as a Chinese slip label by getIndexStr.
 */
package com.lt.shakeme.db;

import com.lt.shakeme.util.Util;

public class LuckItem {
	/**
	 * Ordered lowest to highest; getLevelStr uses level directly as an index, so level must stay
	 * in 0..5.
	 */
	public static String levels[] = {"下下", "中下", "中平", "中吉", "上吉", "上上"};
	
	private int mode;
	private int seq;
	private String title;
	private int level;
	private String poem;
	private String explain;
	
	public LuckItem(int mode, int seq)
	{
		setMode(mode);
		setSeq(seq);
	}
	
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getLevel() {
		return this.level;
	}
	public String getLevelStr() {
		return levels[level];
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getPoem() {
		return poem;
	}
	public void setPoem(String poem) {
		// Stored text goes through Util.getLineChangedString on the way in; getPoem returns that
		// result, not the raw argument.
		this.poem = Util.getLineChangedString(poem);
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = Util.getLineChangedString(explain);
	}
	public String getSeqStr()
	{
		return getIndexStr(seq);
	}

	/**
	 * Builds the label from index in three ranges: up to 100, up to 200, and above. Below 10 in
	 * the upper ranges, "零" is inserted, so 105 gives "第一百零" + getNumStr(5) + "签". Exactly 200 and
	 * 300 get fixed labels.
	 */
	private static String getIndexStr(int index){
		String ret;
		if(index <= 100){
			ret = "第"+Util.getNumStr(index)+"签";
		}else if(index <= 200){
			if(index - 100 < 10){
				ret = "第一百零" + Util.getNumStr(index-100) + "签" ;
			}else if(index - 100 < 20){
				ret = "第一百一" + Util.getNumStr(index-100) + "签" ;
			}else{
				if(index == 200)
					ret = "第二百签";
				else
					ret = "第一百"+Util.getNumStr(index-100)+"签";
			}
		}else{
			if(index - 200 < 10){
				ret = "第二百零" + Util.getNumStr(index-200) + "签" ;
			}else if(index - 200 < 20){
				ret = "第二百一" + Util.getNumStr(index-200) + "签" ;
			}else{
				if(index == 300)
					ret = "第三百签";
				else
					ret = "第二百"+Util.getNumStr(index-200)+"签";
			}
		}
		return ret;
	}	

}
