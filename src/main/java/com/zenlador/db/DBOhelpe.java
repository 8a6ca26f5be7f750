/*
 * Static helpers that store search terms in the "search" table and cached video records in the
 * "video" table of the database opened through DatabasesHellper. Each method builds its own
 * helper, opens the database, runs one statement or query and closes it before returning, so no
 * connection or state is shared between calls. addCaChe writes a CaCheIngBean as one row, and the
 * select methods rebuild beans from rows using the same column-to-property pairs. The string
 * column isFinish carries a record's status: upDateCaChe changes it and selectOnedownCaChe filters
 * on it.
 */
package com.zenlador.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenlador.bean.CaCheIngBean;

import java.util.ArrayList;
import java.util.List;

public class DBOhelpe {
	// 添加搜索
	public static void addsearch(Context context, String serachname) {
		// 创建一个数据库帮助类的对象db
		DatabasesHellper db = new DatabasesHellper(context);
		// 获取到一个可写的数据库
		SQLiteDatabase dbwrite = db.getWritableDatabase();
		// 构造一个ContentValues类型的永远put()到方法去实现添加
		ContentValues values = new ContentValues();
		// 插入数据
		values.put("serachname", serachname);
		// 添加
		dbwrite.insert("search", null, values);
		// Nothing checks for an existing row before the insert, so adding the same term twice
		// stores two rows; selectsearch can be used first as an existence test. Closing here means
		// no connection outlives the call.
		dbwrite.close();
	}

	// 删除所有记录
	public static boolean deleteallsearch(Context context) {
		DatabasesHellper data = new DatabasesHellper(context);
		SQLiteDatabase db = data.getWritableDatabase();
		// Removes every row but keeps the table, so later inserts work without recreating it.
		String sql = "delete from search";
		db.execSQL(sql);
		db.close();
		return false;

	}

	// 查看是否有这条记录读取一条记录
	public static List<String> selectsearch(Context context, String serachname) {
		List<String> list = new ArrayList<String>();
		DatabasesHellper db = new DatabasesHellper(context);
		SQLiteDatabase dbread = db.getReadableDatabase();
		// The term is bound as a parameter and must match the stored text exactly.
		Cursor cursor = dbread.rawQuery(
				"select * from search where serachname =?",
				new String[] { serachname });
		// An if rather than a loop reads only the first match, so the list holds zero or one entry
		// even when several identical rows exist; an empty list means the term is not stored.
		if (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("serachname"));
			list.add(name);
		}
		cursor.close();
		db.close();
		return list;
	}

	// 查所有记录
	public static List<String> selectallsearch(Context context) {
		List<String> list = new ArrayList<String>();
		DatabasesHellper db = new DatabasesHellper(context);
		SQLiteDatabase dbread = db.getReadableDatabase();
		// There is no ORDER BY, so entries come back in whatever order SQLite returns them.
		String sql = "select * from search";
		Cursor cursor = dbread.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("serachname"));
			list.add(name);
		}
		cursor.close();
		dbread.close();
		return list;
	}

	// 添加下载
	public static void addCaChe(Context context, CaCheIngBean bean) {
		// 创建一个数据库帮助类的对象db
		DatabasesHellper db = new DatabasesHellper(context);
		// 获取到一个可写的数据库
		SQLiteDatabase dbwrite = db.getWritableDatabase();
		// 构造一个ContentValues类型的永远put()到方法去实现添加
		ContentValues values = new ContentValues();
		// 插入数据
		values.put("id", bean.getId());
		values.put("ima", bean.getIma());
		values.put("title", bean.getTitle());
		values.put("name", bean.getName());
		values.put("time", bean.getTime());
		values.put("bendiadress", bean.getBendiadress());
		// Three bean properties go to columns with other names: BigM to Inum, SmallM to Enum and
		// DownWangLuo to DrumbeatingImage. Every reader below uses the same pairs, so renaming
		// either side on its own breaks the round trip.
		values.put("Inum", bean.getBigM());
		values.put("Enum", bean.getSmallM());
		values.put("wangluoadress", bean.getWangluoadress());
		values.put("size", bean.getSize());
		values.put("DrumbeatingImage", bean.getDownWangLuo());
		Log.e("zsy", "add=" + bean.getDownWangLuo());
		values.put("isFinish", bean.getIsFinish());
		// 添加
		dbwrite.insert("video", null, values);
		// The video table has no primary key, so calling addCaChe twice with id "7" leaves two
		// rows; selectOneCaChe then returns both and deleteCaChe removes both.
		dbwrite.close();
	}

	// 查所有记录
	public static List<CaCheIngBean> selectallCaChe(Context context) {
		List<CaCheIngBean> list = new ArrayList<CaCheIngBean>();
		DatabasesHellper db = new DatabasesHellper(context);
		SQLiteDatabase dbread = db.getReadableDatabase();
		String sql = "select * from video";
		Cursor cursor = dbread.rawQuery(sql, null);
		// Builds one new bean per row, so the list size equals the table's row count.
		while (cursor.moveToNext()) {
			CaCheIngBean bean = new CaCheIngBean();
			bean.setId(cursor.getString(cursor.getColumnIndex("id")));
			bean.setIma(cursor.getString(cursor.getColumnIndex("ima")));
			bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setDownWangLuo(cursor.getString(cursor
					.getColumnIndex("DrumbeatingImage")));
			bean.setBendiadress(cursor.getString(cursor
					.getColumnIndex("bendiadress")));
			bean.setBigM(cursor.getString(cursor.getColumnIndex("Inum")));
			bean.setSmallM(cursor.getString(cursor.getColumnIndex("Enum")));
			bean.setWangluoadress(cursor.getString(cursor
					.getColumnIndex("wangluoadress")));
			bean.setSize(cursor.getString(cursor.getColumnIndex("size")));
			// The table has no column for Jindu, so every bean loaded here starts with Jindu set
			// to "0".
			bean.setJindu("0");
			bean.setIsFinish(cursor.getString(cursor.getColumnIndex("isFinish")));
			Log.e("zsy", "isfinish="
					+ cursor.getString(cursor.getColumnIndex("isFinish")));
			list.add(bean);
		}
		cursor.close();
		dbread.close();
		return list;
	}

	// 查询某种状态集合
	public static List<CaCheIngBean> selectOnedownCaChe(Context context,
			String isFinish) {
		List<CaCheIngBean> list = new ArrayList<CaCheIngBean>();
		DatabasesHellper db = new DatabasesHellper(context);
		SQLiteDatabase dbread = db.getReadableDatabase();
		String sql = "select * from video where isFinish= ?";
		// isFinish must not be null because trim() is called on it. Only the argument is trimmed:
		// " 1 " matches rows stored as "1", but not rows stored with spaces.
		Cursor cursor = dbread.rawQuery(sql, new String[] { isFinish.trim() });

		while (cursor.moveToNext()) {

			CaCheIngBean bean = new CaCheIngBean();

			bean.setId(cursor.getString(cursor.getColumnIndex("id")));
			bean.setIma(cursor.getString(cursor.getColumnIndex("ima")));
			bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setBendiadress(cursor.getString(cursor
					.getColumnIndex("bendiadress")));
			bean.setDownWangLuo(cursor.getString(cursor
					.getColumnIndex("DrumbeatingImage")));
			bean.setBigM(cursor.getString(cursor.getColumnIndex("Inum")));
			bean.setSmallM(cursor.getString(cursor.getColumnIndex("Enum")));
			bean.setWangluoadress(cursor.getString(cursor
					.getColumnIndex("wangluoadress")));
			bean.setSize(cursor.getString(cursor.getColumnIndex("size")));
			bean.setJindu("0");
			bean.setIsFinish(cursor.getString(cursor.getColumnIndex("isFinish")));
			list.add(bean);

		}
		cursor.close();
		dbread.close();
		return list;
	}

	// 删除单个记录
	public static boolean deleteCaChe(Context context, String id) {
		DatabasesHellper data = new DatabasesHellper(context);
		SQLiteDatabase db = data.getWritableDatabase();
		String sql = "delete from video where id= ?";
		// Deletes every row carrying this id. The id is bound as given, without the trim that the
		// readers apply.
		db.execSQL(sql, new Object[] { id });
		db.close();
		return false;

	}

	// 读取单条记录
	public static List<CaCheIngBean> selectOneCaChe(Context context, String id) {
		// Returns a list rather than one bean because id is not unique. The list is empty when no
		// row matches.
		List<CaCheIngBean> list = new ArrayList<CaCheIngBean>();
		DatabasesHellper db = new DatabasesHellper(context);
		SQLiteDatabase dbread = db.getReadableDatabase();
		String sql = "select * from video where id= ?";
		Cursor cursor = dbread.rawQuery(sql, new String[] { id.trim() });

		while (cursor.moveToNext()) {

			CaCheIngBean bean = new CaCheIngBean();

			bean.setId(cursor.getString(cursor.getColumnIndex("id")));
			bean.setIma(cursor.getString(cursor.getColumnIndex("ima")));
			bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setBendiadress(cursor.getString(cursor
					.getColumnIndex("bendiadress")));
			bean.setDownWangLuo(cursor.getString(cursor
					.getColumnIndex("DrumbeatingImage")));
			bean.setBigM(cursor.getString(cursor.getColumnIndex("Inum")));
			bean.setSmallM(cursor.getString(cursor.getColumnIndex("Enum")));
			bean.setWangluoadress(cursor.getString(cursor
					.getColumnIndex("wangluoadress")));
			bean.setSize(cursor.getString(cursor.getColumnIndex("size")));
			bean.setJindu("0");
			bean.setIsFinish(cursor.getString(cursor.getColumnIndex("isFinish")));
			list.add(bean);

		}
		cursor.close();
		dbread.close();
		return list;
	}

	// 按本地地址读取一条记录
	public static CaCheIngBean selectOneCaChemy(Context context, String name) {
		// The bean is created before the query, so an address with no match yields a fresh,
		// unfilled bean instead of null.
		CaCheIngBean bean = new CaCheIngBean();
		DatabasesHellper db = new DatabasesHellper(context);
		SQLiteDatabase dbread = db.getReadableDatabase();
		String sql = "select * from video where bendiadress= ?";
		Cursor cursor = dbread.rawQuery(sql, new String[] { name.trim() });
		// Each matching row overwrites the same bean, so when several rows share the address, the
		// last one read is returned.
		while (cursor.moveToNext()) {
			bean.setId(cursor.getString(cursor.getColumnIndex("id")));
			bean.setIma(cursor.getString(cursor.getColumnIndex("ima")));
			bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setBendiadress(cursor.getString(cursor
					.getColumnIndex("bendiadress")));
			bean.setDownWangLuo(cursor.getString(cursor
					.getColumnIndex("DrumbeatingImage")));
			Log.e("zsy",
					"(cursor.getString(cursor.getColumnIndex(bendiadress)))="
							+ cursor.getString(cursor
									.getColumnIndex("bendiadress")));
			bean.setBigM(cursor.getString(cursor.getColumnIndex("Inum")));
			bean.setSmallM(cursor.getString(cursor.getColumnIndex("Enum")));
			bean.setWangluoadress(cursor.getString(cursor
					.getColumnIndex("wangluoadress")));
			bean.setSize(cursor.getString(cursor.getColumnIndex("size")));
			// Only this reader sets Isdetele, always to false.
			bean.setIsdetele(false);
			bean.setIsFinish(cursor.getString(cursor.getColumnIndex("isFinish")));
			bean.setJindu("0");
		}
		cursor.close();
		dbread.close();
		return bean;
	}

	// 修改一条数据状态
	public static void upDateCaChe(Context context, String isfinish, String id) {
		DatabasesHellper data1 = new DatabasesHellper(context);
		SQLiteDatabase db = data1.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isFinish", isfinish);
		// Changes only the isFinish column, on every row with this id; the other columns keep
		// their values.
		db.update("video", values, "id=?", new String[] { id });
		db.close();
		data1.close();
	}

}
