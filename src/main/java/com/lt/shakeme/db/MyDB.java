/*
 * Exposes one shared SQLite database through static methods: fortune slips, per-day shake counts,
 * individual draw records, settings and poems. init must run first: it builds the helper and opens
 * db, and every other method uses db without a null check. On first creation, the helper makes the
 * tables, runs the SQL statements stored in two asset files and seeds user_setting from
 * string-array resources. Several methods build SQL text in the one shared StringBuilder,
 * resetting it before use.
 */
package com.lt.shakeme.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lt.shakeme.MyApplication;
import com.lt.shakeme.R;
import com.lt.shakeme.manager.ConfigManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class MyDB {
	public static final int POEM_CONTENT_LEN = 256;
	public static final int LOVE_ITEM_LEN = 16;
	public static final int LABOR_ITEM_LEN = 16;
	
	public static final String T_SYS_SETTING = "system_setting";
	public static final String T_USER_SETTING = "user_setting";
	public static final String T_POEM = "poem";
	public static final String T_DV = "divination";
	public static final String T_RECORD = "record";
	public static final String T_RECORD_LUCK = "record_luck";
	
	public static final String DB_NAME = "shakeme.db";
	
	private static MySQLiteHelper helper = null;
	private static SQLiteDatabase db = null;
		
	/**
	 * Shared by all query builders; each use starts with setLength(0) so earlier text never leaks
	 * into a new statement.
	 */
	private static StringBuilder sb = new StringBuilder();
	
	public static void init(Context context)
	{
		helper = new MySQLiteHelper(context, DB_NAME, null, MyApplication.VERSION);
		open();
	}
	
	public static void open()
	{
		// Reopens only when there is no handle or it was closed, so open() after close() yields a
		// fresh writable handle.
		if(db == null || !db.isOpen())
			db = helper.getWritableDatabase();
	}


	public static void close()
	{
		if(db != null && db.isOpen())
		{
			db.close();
		}
	}
	
	/**
	 * Returns null when no divination row matches both mode and seq. The fields are read by a
	 * running index, so the setter order must match the cols order.
	 */
	public static LuckItem getLuckItem(int category, int index)
	{
		LuckItem ret = null;
		String[] cols = {"title", "level", "poem", "explain"};
		sb.setLength(0);
		sb.append("mode=").append(category).append(" and seq=").append(index);
		Cursor c = db.query(MyDB.T_DV, cols, sb.toString(), null, null, null, null);
		if(c != null && c.moveToNext())
		{
			ret = new LuckItem(category, index);
			int i = 0;
			ret.setTitle(c.getString(i++));
			ret.setLevel(c.getInt(i++));
			ret.setPoem(c.getString(i++));
			ret.setExplain(c.getString(i++));
		}
		if(c != null)
			c.close();
		return ret;		
	}
	
	/**
	 * Keeps one row per mode per day: an update against today's row is tried first. Only when it
	 * changed nothing is a new row inserted, so the first call of a day inserts and later calls
	 * overwrite total_count.
	 */
	public static void recordOther(int mode, int count)
	{
		ContentValues cv = new ContentValues();
		int row = 0;
		cv.put("total_count", count);
		sb.setLength(0);
		row = db.update(MyDB.T_RECORD, cv, "shake_date=date() and mode="+mode, null);
		if (row < 1) {
			sb.setLength(0);
			sb.append("insert into ");
			sb.append(MyDB.T_RECORD).append("(mode,shake_date, total_count)");
			sb.append("values(?,date(),?)");
			db.execSQL(sb.toString(), new Integer[] { mode, count });
		}
	}
	
	/**
	 * Appends a new row on every call, stamped with SQLite's current date and time.
	 */
	public static void recordLuck(int mode, int idx)
	{
		sb.setLength(0);
		sb.append("insert into ");
		sb.append(MyDB.T_RECORD_LUCK).append("(mode,shake_date,shake_time, seq)");
		sb.append("values(?,date(),time(),?)");
		db.execSQL(sb.toString(), new Integer[] { mode, idx });
	}
	
	/**
	 * Type 0 counts today's draw rows across all modes. Any other type reads today's stored total
	 * for that mode. Both give 0 when no row exists.
	 */
	public static int getTodayCount(int type)
	{
		int ret = 0;
		Cursor c;
		if(type == 0)
		{
			c = db.rawQuery("select count(1) from "+MyDB.T_RECORD_LUCK+" where shake_date=date()", null);
		}
		else
		{
			c = db.rawQuery("select total_count from "+MyDB.T_RECORD+" where shake_date=date() and mode="
					+ type, null);
		}
		if (c != null) {
			if(c.moveToNext())
				ret = c.getInt(0);
			c.close();
		}
		return ret;
	}
	
	/**
	 * Joins the ten most recent draws with their slips to get levels. Rows arrive newest first and
	 * fill the array from the end, so newest levels 5,2,4 become {4,2,5}, oldest first. Returns
	 * null when there are no draws.
	 */
	public static int[] getLuckRecord(int days)
	{
		int[] ret = null;
	    String sql = "select  b.level from record_luck a, divination b where a.seq = b.seq and a.mode=b.mode "
	    				+ "order by a.id DESC limit 0,10";
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			int len = c.getCount();
			if(len > 0)
			{
				ret = new int[len];
				while(c.moveToNext())
				{
					ret[--len] = c.getInt(0);					
				}
			}
			c.close();
		}
		return ret;		
	}
	
	public static void clearHistroy()
	{
		// Both deletes run in one transaction, so the two history tables are pruned together by
		// the same 40-day cutoff.
		db.beginTransaction();
		db.delete(MyDB.T_RECORD_LUCK, "shake_date<date('now','-40 day')", null);
		db.delete(MyDB.T_RECORD, "shake_date<date('now','-40 day')", null);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Upsert by name: update first, and on no match insert, adding the name to the same values.
	 */
	public static void setSystemSetting(String key, int value)
	{
		ContentValues cv = new ContentValues();
		int row = 0;
		cv.put("setting_value", value);
		row = db.update(MyDB.T_SYS_SETTING, cv, "setting_name=?", new String[]{key});
		if(row < 1)
		{
			cv.put("setting_name", key);
			db.insert(MyDB.T_SYS_SETTING, null, cv);
		}
	}
	
	/**
	 * Returns an empty map, not null, when the table has no rows.
	 */
	public static HashMap<String, Integer> getSystemSetting()
	{
		HashMap<String, Integer> ret = null;
		String[] cols = {"setting_name", "setting_value"};
		Cursor c = db.query(MyDB.T_SYS_SETTING, cols, null, null, null, null, null);
		if(c != null)
		{
			
			ret = new HashMap<String, Integer>(c.getCount());
			while(c.moveToNext())
			{
				ret.put(c.getString(0), c.getInt(1));
			}
			c.close();
		}
		return ret;
	}
	
	/**
	 * Array position i is written to the row with seq i for that mode. Rows that do not exist are
	 * not created.
	 */
	public static void setCustomSetting(int mode, String[] arr)
	{
		db.beginTransaction();
		int len = arr.length;
		for(int i = 0; i < len; i++)
		{
			db.execSQL("update user_setting set custom_value=? where mode=? and seq=? ;", 
					new Object[]{arr[i], mode, i});
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	
	/**
	 * Ordered by seq, so positions line up with those used by setCustomSetting.
	 */
	public static String[] getCustomSetting(int mode)
	{
		String[] ret = null;
		String[] cols = {"custom_value"};
		Cursor c = db.query(MyDB.T_USER_SETTING, cols, "mode="+mode, null, null, null, "seq asc");
		if(c != null)
		{
			int i = 0;
			ret = new String[c.getCount()];
			while(c.moveToNext())
			{
				ret[i++] = c.getString(0);
			}
			c.close();
		}
		return ret;
	}
	
	public static String[] getDefaultSetting(int mode)
	{
		String[] ret = null;
		// The column name matches the spelling in the table definition.
		String[] cols = {"defalut_value"};
		Cursor c = db.query(MyDB.T_USER_SETTING, cols, "mode="+mode, null, null, null, "seq asc");
		if(c != null)
		{
			int i = 0;
			ret = new String[c.getCount()];
			while(c.moveToNext())
			{
				ret[i++] = c.getString(0);
			}
			c.close();
		}
		return ret;
	}
	
	/**
	 * Returns null when no poem has this id.
	 */
	public static String readPoem(int idx)
	{
		String ret = null;
		Cursor c = db.rawQuery("select poem_content from "+MyDB.T_POEM+" where id="+idx, null);
		if(c != null && c.moveToNext())
		{
			ret = c.getString(0);
		}
		if(c != null)
			c.close();
		return ret;
	}
	
	public static boolean writePoem(String poemContent)
	{
		ContentValues cv = new ContentValues();
		cv.put("poem_content", poemContent);
		// insert returns the new row id, or -1 on failure, so only a positive id counts as
		// success.
		return db.insert(MyDB.T_POEM, null, cv) > 0;
	}
	
	private static class MySQLiteHelper extends SQLiteOpenHelper
	{
		/**
		 * Opened in the constructor and read by createDB. If any open fails, the exception is
		 * printed and every field after it stays null, so createDB skips that data.
		 */
		private InputStream divination = null;
		private InputStream poem = null;
		private String[] defaut_labor;
		private String[] defaut_love;
		
		public MySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) 
		{
			super(context, name, factory, version);
			try {
				divination = context.getAssets().open("txt/divination.db");
				poem = context.getAssets().open("txt/poem.db");
				
				defaut_labor = context.getResources().getStringArray(R.array.labor_array);
				defaut_love = context.getResources().getStringArray(R.array.love_array);					
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createDB(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Versions below 120 drop the old tables and rebuild. Tables created with "if not
			// exists" keep any existing rows. Newer versions change nothing.
			if(oldVersion < 120)
			{
				db.execSQL("drop table if exists histroy;");
				db.execSQL("drop table if exists divination;");
				db.execSQL("drop table if exists setting;");
				createDB(db);
			}
		}
		
		/**
		 * Creates all tables, then runs each line of the two asset files as one SQL statement
		 * decoded as GBK. The settings are seeded inside the same transaction.
		 */
		private void createDB(SQLiteDatabase db)
		{
			try{
				db.beginTransaction();
				
				db.execSQL("create table if not exists record_luck"
						+ "(id integer primary key,mode integer,shake_date date, shake_time time, seq integer);");
				db.execSQL("create table if not exists record"
						+ "(id integer primary key,mode integer,shake_date date,  total_count integer);");
				db.execSQL("create table if not exists divination"
						+ "(id integer primary key,mode integer,seq integer,title varchar(32),level integer,poem varchar(64),explain varchar(1024));");
				db.execSQL("create table if not exists user_setting"
						+ "(id integer primary key,mode integer,seq integer,defalut_value varchar(16), custom_value varchar(16));");
				db.execSQL("create table if not exists system_setting"
						+ "(id integer primary key,setting_name varchar(16),setting_value integer);");
				db.execSQL("create table if not exists poem"
						+ "(id integer primary key,poem_content varchar(512));");
				
				if(divination != null)
				{
					BufferedReader br = new BufferedReader(new InputStreamReader(divination, "gbk"));
					String line;
					while((line=br.readLine()) != null)
					{
						db.execSQL(line);
					}
					br.close();
				}
				if(poem != null)
				{
					BufferedReader br = new BufferedReader(new InputStreamReader(poem, "gbk"));
					String line;
					while((line=br.readLine()) != null)
					{
						db.execSQL(line);
					}
					br.close();
				}
				
				// seq is the array index, which is the order later read back by getDefaultSetting
				// and getCustomSetting.
				if(defaut_labor != null)
				{
					int len = defaut_labor.length;
					for(int i = 0; i < len; i++)
					{
						// The custom value starts equal to the default.
						db.execSQL("insert into user_setting(mode,seq,defalut_value,custom_value) values(?,?,?,?);", 
								new Object[]{ConfigManager.MODE_LABOR, i, defaut_labor[i], defaut_labor[i]});
					}
				}
				
				if(defaut_love != null)
				{
					int len = defaut_love.length;
					for(int i = 0; i < len; i++)
					{
						db.execSQL("insert into user_setting(mode,seq,defalut_value,custom_value) values(?,?,?,?);", 
								new Object[]{ConfigManager.MODE_LOVE, i, defaut_love[i], defaut_love[i]});
					}
				}
				
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		
	}
}
