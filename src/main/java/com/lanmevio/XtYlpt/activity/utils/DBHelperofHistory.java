/*
 * Stores browsing history (title, URL, and the day as yyyyMMdd text) in the SQLite table history
 * and reads it back as lists of maps. A caller creates the helper, calls open to get a writable
 * database, uses the other methods, and calls close at the end. Every method uses the database
 * from open, so calling one first throws NullPointerException. add always inserts a new row, while
 * isExist and update let a caller refresh an existing one. The list queries group by _url so each
 * address appears once, and each map holds "id", "title", "address" and "cretime".
 */
package com.lanmevio.XtYlpt.activity.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *这是数据库操作类
 */
public class DBHelperofHistory {
	
	// 加的静态 变量---------------
	  public static final String KEY_TITLE = "_title";
	  public static final String KEY_URL = "_url";
	  public static final String KEY_CRETIME  ="_cretime";
	  public static final String KEY_ID = "_id";
	  
	  private static final String TAG = "DBHelper";
	  private static final String DATABASE_NAME = "history.db";
	  private static final int DATABASE_VERSION = 1;
	  private static final String DATABASE_TABLE_NAME = "history";	//数据库表的名称
	  
	  private final Context mContext;
	  /**
	   * Null until open runs.
	   */
	  private SQLiteDatabase mSqLiteDatabase;
	  private DatabaseHelper mDbHelper;
	  private static final String DATABASE_CREATE ="create table history (_id integer primary key autoincrement,"
				+"_title text not null, _url text not null, _cretime text not null)";  
	  
	  // 加的静态变量----------------

	  //DatabaseHelper是一个SQLiteOpenHelper子类，用于管理数据库的建立和连接
	  private static class DatabaseHelper extends SQLiteOpenHelper {
		
		
		  DatabaseHelper(Context context) {				//构造函数 用于创建数据库对象
	      super(context, DATABASE_NAME, null, DATABASE_VERSION);	//四个参数分别为：上下文，数据库名，
	    //工厂 默认为null，版本。执行完后创建的数据库地址为：data/data/<包名>/databases/history.db
	    }

	    @Override
	    public void onCreate(SQLiteDatabase db) {
	      // Runs only when the database file does not exist yet.
	      db.execSQL(DATABASE_CREATE);
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	      Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
	          + newVersion + ", which will destroy all old data");
	      // Any version change drops and recreates the table, losing every row.
	      db.execSQL("DROP TABLE IF EXISTS " +DATABASE_TABLE_NAME);
	      onCreate(db);
	    }
	  }
	  
	  
	  public DBHelperofHistory(Context context) {
		    this.mContext = context;
	  } 
	  
	  
	  /**
	   * Returns this so calls can chain, for example open().add(title, url).
	   */
	  public DBHelperofHistory open() {
		    mDbHelper = new DatabaseHelper(mContext);
		    mSqLiteDatabase = mDbHelper.getWritableDatabase();
		    return this;
	 }
	  
	  
	  public void close() {
		    // Closes the database from open; later calls need another open.
		    mDbHelper.close();
   }
	  
	   //这里所谓的添加是指的历史添加，其实就是在修改（浏览）的时候进行的添加，
	   //需要添加的内容有历史新闻的标题和URL
	  public long add(String title, String url) {			//添加历史浏览记录
		    // Only the day is kept, so two visits on one day get the same _cretime.
		    long nowtime = new Date().getTime();				//取当前时间
		    //取当前时间，并转换成字符串
		    SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
		    String nowtimestr = sdf.format(new Date(nowtime)); 
		     
		    ContentValues map = new ContentValues();
		    map.put(KEY_TITLE, title);
		    map.put(KEY_URL, url);
		    map.put(KEY_CRETIME, nowtimestr);
		    // insert returns the new row id, or -1 if the insert fails.
		    long nowid = mSqLiteDatabase.insert(DATABASE_TABLE_NAME, null, map);
		    return nowid;
   }
	  
	  //首先判断是否存在这一条数据，并获取自动生成的ID
	  public long isExist(String url){
		  Cursor cursor;
		  // Three outcomes: -2 for a null url, -1 when no row has it, otherwise the _id of the
		  // first matching row.
		  if(url==null)
			  {return -2;}
		  cursor = mSqLiteDatabase.query(DATABASE_TABLE_NAME,null,"_url =?",new String[]{url},null,null,null);
		  if(cursor.moveToFirst()){	
			  long findid = cursor.getLong(cursor.getColumnIndex("_id"));
			  cursor.close();
			  return findid;
		  }else{
				cursor.close();
				return -1; //没有查到时返回-1
		  }
				
	  }
	 
	  public String getTitleByUrl(String url){
		  Cursor cursor;
		   // Returns the title of the first row with that URL, or null when none has it.
		   cursor = mSqLiteDatabase.query(DATABASE_TABLE_NAME,null,"_url =?",new String[]{url},null,null,null);
			if(cursor.moveToFirst()){	
				String findtitle = cursor.getString(cursor.getColumnIndex("_title"));
				cursor.close();
				return findtitle;
			}else{
				cursor.close();
				return null; //没有查到时返回null
			}
			
	  }
	  
	  //获取mDBOpenHelper生成后这条记录的id数
	  public int getIdByUrl(String url){
		  int findid=0; 
		  Cursor cursor;
		   cursor = mSqLiteDatabase.query(DATABASE_TABLE_NAME,null,"_url =?",new String[]{url},null,null,null);
			if(cursor.moveToFirst()){	
				// Reads _id as a string and parses it. Autoincrement ids start at 1, so the 0
				// returned on no match never equals a real id.
				findid = Integer.parseInt((cursor.getString(cursor.getColumnIndex("_id"))));
				cursor.close();
				return findid;
			}else{
				cursor.close();
				return 0; //没有查到时返回0
			}
	  }
	  
	  //根据主键更新历史浏览记录
	  public boolean update(long rowId, String title, String url) {		//更新历史浏览记录
		    ContentValues args = new ContentValues();
		    long nowtime = new Date().getTime();				//取当前时间
		    //取当前时间，并转换成字符串
		    SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
		    String nowtimestr = sdf.format(new Date(nowtime)); 
		    //更新内容.........
		    args.put(KEY_TITLE, title);
		    args.put(KEY_URL, url);
		    args.put(KEY_CRETIME, nowtimestr);
		    // Rewrites all three columns, setting the date to today. Returns true when a row
		    // changed, so false means no row has that id.
		    return mSqLiteDatabase.update(DATABASE_TABLE_NAME, args, KEY_ID + "=?",new String[]{""+rowId}) > 0;
		    
		    
		    
    }
	  
	  
	  
	  
	   public boolean delete(long rowId) {				//根据ID删除一条历史记录
		    // True when a row with that id was removed.
		    return mSqLiteDatabase.delete(DATABASE_TABLE_NAME, KEY_ID + "=" + rowId, null) > 0;
    }
	   
	   /**
	    * Deletes each id mapped to true and skips ids mapped to false. It stops at the first
	    * failed delete and returns false; because HashMap order is unspecified, which ids went
	    * before the stop is not fixed. An empty map, or one with only false values, returns true.
	    */
	   public boolean delete(HashMap<Integer,Boolean> mMap){		
		   boolean boo=true;
		   for (Map.Entry<Integer, Boolean> entry: mMap.entrySet())   
		   {   
				 if(entry.getValue()){
		           boo = delete(entry.getKey()) ;
				 }
				if(!boo)
					break;
		   }
		   return boo;
	   }
	  

	   
	   public void deleteall() {				//删除所有历史记录
		    
		    final String DELETETABLE="DELETE FROM history";		//SQL语句
		    // Empties the table but keeps it, and AUTOINCREMENT keeps counting from the last id
		    // used.
		    mSqLiteDatabase.execSQL(DELETETABLE);
    }
	   
	 
	  public List<HashMap<String, Object>> getonedayHistorys(){//返回当天所有的历史记录，
		  
		    
			  
			  long nowtime = new Date().getTime();				//取当前时间
			  //取当前时间，并转换成字符串
		      SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
		      String nowtimestr = sdf.format(new Date(nowtime)); 
			  
			  List<HashMap<String,Object>> historys = new ArrayList<HashMap<String,Object>>();   
			  // LIKE with no wildcard matches only rows whose _cretime equals today's string.
			  // group by _url gives one row per URL, and order by _id desc puts higher ids first.
			  Cursor cursor = mSqLiteDatabase.rawQuery("select * from " + DATABASE_TABLE_NAME + 
					  " where _cretime like '"
					   + nowtimestr + "' " + "group by _url " + "order by _id desc",null);
			  System.out.println("select * from history" + 
					  "where _cretime like '"
					   + nowtimestr + "' " + "order by _id desc");
			  // Each row becomes a map; id is read as an int, the other columns as strings.
			  while (cursor.moveToNext()) {	
				int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));		//读取这条历史记录的 id
				String title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));		//读取标题
				String address = cursor.getString(cursor.getColumnIndex(KEY_URL));		//读取URL
				String cretime = cursor.getString(cursor.getColumnIndex(KEY_CRETIME));   //读取时间
				
				HashMap<String,Object> history = new HashMap<String,Object>();
				history.put("id", id);
				history.put("title", title);
				history.put("address", address);
				history.put("cretime", cretime);
				Log.i("Other", title);
				historys.add(history);
			  }
			  cursor.close();
			   return historys;
	  }
   
	  public List<HashMap<String, Object>> getWeekHistorys(){//返回当前一周内所有的历史记录，
		  
		  long nowtime = new Date().getTime();				//取当前时间
		  //取当前时间，并转换成字符串
	      SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
	      String nowtimestr = sdf.format(new Date(nowtime)); 
	      //取一周以前的时间，并转换成字符串
	      long weektime = nowtime-630000000;
	      String weekstartstr = sdf.format(new Date(weektime)); 
		  
		  List<HashMap<String,Object>> historys = new ArrayList<HashMap<String,Object>>();   
		  // The dates go in unquoted; the fixed width of yyyyMMdd keeps date order whether they
		  // are compared as text or as numbers.
		  Cursor cursor = mSqLiteDatabase.rawQuery("select * from " + DATABASE_TABLE_NAME + 
				  " where _cretime between "
				   + weekstartstr + " and " + nowtimestr + " " + "group by _url "+ "order by _id desc",null);
		  System.out.println("select * from history" + 
				  " where _cretime between "
				   + weekstartstr + " and " + nowtimestr + " " + "group by _url " + "order by _id desc");
		  while (cursor.moveToNext()) {	
			int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));		//读取这条历史记录的 id
			String title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));		//读取标题
			String address = cursor.getString(cursor.getColumnIndex(KEY_URL));		//读取URL
			String cretime = cursor.getString(cursor.getColumnIndex(KEY_CRETIME));   //读取时间
			
			HashMap<String,Object> history = new HashMap<String,Object>();
			history.put("id", id);
			history.put("title", title);
			history.put("address", address);
			history.put("cretime", cretime);
			Log.i("Other", title);
			historys.add(history);
		  }
		  cursor.close();
		   return historys;
  }
	  
	  public List<HashMap<String, Object>> getMonthHistory(){//返回当月内所有的历史记录，
		  long nowtime = new Date().getTime();				//取当前时间
		  //取当前时间，并转换成字符串
	      SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
	      String nowtimestr = sdf.format(new Date(nowtime)); 
	      //取起始时间，并转换成字符串
	      long monthtime = nowtime-2700000000L;
	      String monthstartstr = sdf.format(new Date(monthtime));
		  System.out.println(monthstartstr+"!!!!!"+nowtimestr);
		  
		  List<HashMap<String,Object>> historys = new ArrayList<HashMap<String,Object>>();   
		  Cursor cursor = mSqLiteDatabase.rawQuery("select * from " + DATABASE_TABLE_NAME + 
				  " where _cretime between "
				   + monthstartstr + " and " + nowtimestr + " " + "group by _url "+ "order by _id desc",null);
		 
		  while (cursor.moveToNext()) {	
			int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));		//读取这条历史记录的 id
			String title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));		//读取标题
			String address = cursor.getString(cursor.getColumnIndex(KEY_URL));		//读取URL
			String cretime = cursor.getString(cursor.getColumnIndex(KEY_CRETIME));   //读取时间
			
			HashMap<String,Object> history = new HashMap<String,Object>();
			history.put("id", id);
			history.put("title", title);
			history.put("address", address);
			history.put("cretime", cretime);
			Log.i("Other", title);
			historys.add(history);
		  }
		  cursor.close();
		   return historys;
	 }
	  
	  public List<HashMap<String, Object>> getAllHistory(){//返回当前 所有的历史记录，并去除重复的

		 List<HashMap<String,Object>> historys = new ArrayList<HashMap<String,Object>>();   
		 // No date filter: every distinct URL appears once.
		 Cursor cursor = mSqLiteDatabase.rawQuery("select * from " + DATABASE_TABLE_NAME + 
				  " group by _url "+ "order by _id desc",null);
	 
		  while (cursor.moveToNext()) {	
			int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));		//读取这条历史记录的 id
			String title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));		//读取标题
			String address = cursor.getString(cursor.getColumnIndex(KEY_URL));		//读取URL
			String cretime = cursor.getString(cursor.getColumnIndex(KEY_CRETIME));   //读取时间
			
			HashMap<String,Object> history = new HashMap<String,Object>();
			history.put("id", id);
			history.put("title", title);
			history.put("address", address);
			history.put("cretime", cretime);
			Log.i("Other", title);
			historys.add(history);
		  }
		  cursor.close();
		   return historys;
} 
	  

}
