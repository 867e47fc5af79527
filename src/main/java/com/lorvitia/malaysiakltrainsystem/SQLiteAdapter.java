/*
 * Reads train fares and station lists from an SQLite database file whose name is built from the
 * functions object's DB_PATH and DB_NAME. openToRead must be called before any query or close,
 * because it creates the helper and the readable database that every query and close use. The
 * helper neither creates nor upgrades anything, so the stn and pricelist tables must already be in
 * that file. Fares are looked up in pricelist by station id or by joining stn on station names,
 * and stn also supplies the station names for a line.
 */
package com.lorvitia.malaysiakltrainsystem;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SQLiteAdapter {
	public functions func = new functions(); 
	/**
	 * Built once when the adapter is constructed, by joining func's path and file name, and then
	 * passed to the helper as the database name.
	 */
	public String MYDATABASE_NAME = func.DB_PATH + func.DB_NAME;
	public static final int MYDATABASE_VERSION 	= 1;
	public static final String STATIONNAME_TABLE 			= "stn";
	public static final String KEY_STATIONNAME_CONTENT 		= "stationname";
	public static final String KEY_STATIONNAME_ID 			= "id";
	public static final String KEY_LINE_ID 					= "line";
	public static final String PRICELIST_TABLE 				= "pricelist";
	public static final String KEY_PRICE 					= "price";

	
	private SQLiteHelper sqLiteHelper;
	private SQLiteDatabase sqLiteDatabase;
	private Context context;

	public SQLiteAdapter(Context c){
		context = c;
	}
	
	public void close(){
		sqLiteDatabase.close();
		sqLiteHelper.close();	
	}
	
	public SQLiteAdapter openToRead() throws SQLException {
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		return this;
	}
	

	public class SQLiteHelper extends SQLiteOpenHelper{
		public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * Both callbacks are empty, so the schema and the rows come only from the existing file.
		 */
		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
		}
		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		}
	}
	
	/**
	 * Here locfrom and locto are station ids matched directly against pricelist, and the first
	 * matching price is returned, or null when no row matches.
	 */
	public String getRowResult(String locfrom, String locto)
	{
		String[] columns = {KEY_PRICE};
		Cursor c = sqLiteDatabase.query(PRICELIST_TABLE, columns, " locfrom= ? and locto = ?", new String[]{String.valueOf(locfrom), String.valueOf(locto)}, null, null, null, null);
		String result = null;
		if (c != null && c.moveToFirst()){
			result = c.getString(0);
		}
		
		c.close();
		return result;
	}
	
	// Returns the price of the last matching row, or "0" when no fare is found.
	public String getPriceResult(String locfrom, String locto)
	{
		String price = "0";
		String query = "select price from pricelist a, stn b, stn c where a.locfrom = b.id and a.locto = c.id and b.stationname = ? and c.stationname = ?";
 
	
		// Each pricelist row's ids are joined to stn twice, once for the origin name and once for
		// the destination name.
		Cursor c1 = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(locfrom), String.valueOf(locto)});
		c1.moveToFirst();
		// Every row overwrites price, so if rows 1.20 and 1.60 match, the method returns 1.60.
		while (c1.isAfterLast() == false) {
			price = c1.getString(0);
			c1.moveToNext();
		}
		c1.close();
		return price;
	}
	
	
	public ArrayList queueAll(String line, String order, String route)
	{
		String[] columns = {KEY_STATIONNAME_CONTENT, KEY_STATIONNAME_ID};
		ArrayList arraylist = new ArrayList();
		
		// Only the station names are collected, in whatever order SQLite returns them. A line with
		// no stations gives an empty list.
		Cursor c1 = sqLiteDatabase.rawQuery("select stationname, id from stn where line = ?", new String[]{String.valueOf(line)});
		
		int iRow = c1.getColumnIndex(KEY_STATIONNAME_CONTENT);
		int iId = c1.getColumnIndex(KEY_STATIONNAME_ID);
		
		c1.moveToFirst();
		while (c1.isAfterLast() == false) {	
			
			arraylist.add(c1.getString(iRow));
			c1.moveToNext();
		}
	
		c1.close();
		
		
		return arraylist;
	}
}
