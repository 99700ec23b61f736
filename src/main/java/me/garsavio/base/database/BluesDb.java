/*
 * Stores SQLitable objects in SQLite tables named after each class's simple name, on top of
 * SQLiteOpenHelper. Because this class is abstract and does not implement onCreate or onUpgrade,
 * subclasses must supply table creation and upgrades. Each write opens the writable database per
 * call and takes row data from toContentValues. Each read queries all columns and builds one
 * instance per row through a no-argument constructor followed by readCursor.
 */
package me.garsavio.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public abstract class BluesDb extends SQLiteOpenHelper {
   protected BluesDb(Context ctx, String name, SQLiteDatabase.CursorFactory factory, int version) {
      super(ctx, name, factory, version);
   }

   /**
    * The table name is cls.getSimpleName(), so a class and its table must share a name; returns
    * the number of rows changed.
    */
   public int update(Class cls, ContentValues values, String whereClause, String[] whereArgs) {
      return this.getWritableDatabase().update(cls.getSimpleName(), values, whereClause, whereArgs);
   }

   public int delete(Class cls, String where, String[] selectionArgs) {
      return this.getWritableDatabase().delete(cls.getSimpleName(), where, selectionArgs);
   }

   /**
    * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
    */
   public long insert(SQLitable o) {
      return this.getWritableDatabase().insert(o.getClass().getSimpleName(), null, o.toContentValues());
   }

   /**
    * The table still comes from o's class, but the row data is the given values rather than
    * o.toContentValues().
    */
   public long insertWithValues(SQLitable o, String nullColumnHack, ContentValues values) {
      return this.getWritableDatabase().insert(o.getClass().getSimpleName(), nullColumnHack, values);
   }

   /**
    * Tries an update first and inserts the same values only if no row matched. Returns -1 when an
    * existing row was updated, otherwise the insert's result. Example: whereClause "id=?" with
    * args {"5"} and no row 5 updates nothing, so o is inserted.
    */
   public long updateOrInsert(SQLitable o, String whereClause, String[] whereArgs) {
      String tableName = o.getClass().getSimpleName();
      ContentValues values = o.toContentValues();
      int result = this.getWritableDatabase().update(tableName, values, whereClause, whereArgs);
      return result == 0 ? this.insertWithValues(o, null, values) : -1L;
   }

   /**
    * Each row becomes a new cls instance made by its public no-argument constructor and filled by
    * readCursor. If instantiation fails, the stack trace is printed and the rows built so far are
    * returned. The cursor is closed in every case.
    */
   public ArrayList queryList(Class cls, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
      ArrayList list = new ArrayList();
      Cursor cursor = this.getReadableDatabase().query(cls.getSimpleName(), null, selection, selectionArgs, groupBy, having, orderBy);
      try {
         while(cursor.moveToNext()) {
            // A cls that is not a SQLitable fails this cast with a ClassCastException, which is
            // not caught here.
            SQLitable e = (SQLitable)cls.newInstance();
            e.readCursor(cursor);
            list.add(e);
         }
      } catch (InstantiationException e) {
         e.printStackTrace();
      } catch (IllegalAccessException e2) {
         e2.printStackTrace();
      } finally {
         cursor.close();
      }
      return list;

   }

   /**
    * Same as queryList, with an SQL LIMIT such as "10" or "20,10".
    */
   public ArrayList queryListWithLimit(Class cls, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
      ArrayList list = new ArrayList();
      Cursor cursor = this.getReadableDatabase().query(cls.getSimpleName(), null, selection, selectionArgs, groupBy, having, orderBy, limit);
      try {
         while(cursor.moveToNext()) {
            SQLitable e = (SQLitable)cls.newInstance();
            e.readCursor(cursor);
            list.add(e);
         }
      } catch (InstantiationException e) {
         e.printStackTrace();
      } catch (IllegalAccessException e2) {
         e2.printStackTrace();
      } finally {
         cursor.close();
      }
      return list;

   }

   /**
    * Same steps and result as queryListWithLimit.
    */
   public ArrayList queryEntities(Class cls, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
      ArrayList list = new ArrayList();
      Cursor cursor = this.getReadableDatabase().query(cls.getSimpleName(), null, selection, selectionArgs, groupBy, having, orderBy, limit);
      try {
         while(cursor.moveToNext()) {
            SQLitable e = (SQLitable)cls.newInstance();
            e.readCursor(cursor);
            list.add(e);
         }
      } catch (InstantiationException e) {
         e.printStackTrace();
      } catch (IllegalAccessException e2) {
         e2.printStackTrace();
      } finally {
         cursor.close();
      }
      return list;

   }
}
