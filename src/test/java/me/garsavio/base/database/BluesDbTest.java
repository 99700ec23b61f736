/*
 * Checks BluesDb's updateOrInsert and queryList against a real SQLite file under Robolectric. Row
 * maps one text key and one int value to and from the table, and an anonymous BluesDb creates that
 * table. The test then inserts, overwrites and reads back rows.
 */
package me.garsavio.base.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The per-user tables rest on updateOrInsert: a new key inserts, a known key updates and says -1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BluesDbTest {
   /**
    * readCursor reads by column position and toContentValues writes by column name, so the table's
    * columns must be key then value. The public no-argument constructor stays because queryList is
    * handed only Row.class.
    */
   public static class Row extends SQLitable {
      String key;
      int value;

      public Row() {
      }

      Row(String key, int value) {
         this.key = key;
         this.value = value;
      }

      public void readCursor(Cursor cursor) {
         this.key = cursor.getString(0);
         this.value = cursor.getInt(1);
      }

      public ContentValues toContentValues() {
         ContentValues values = new ContentValues();
         values.put("key", this.key);
         values.put("value", this.value);
         return values;
      }
   }

   @Test
   public void updateOrInsertInsertsNewKeysAndUpdatesKnownOnes() {
      // Neither updateOrInsert nor queryList is given a table name, so the table is named Row
      // after the class. key is the primary key that the "key=?" clause matches.
      BluesDb db = new BluesDb(RuntimeEnvironment.getApplication(), "test.db", null, 1) {
         public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table Row (key text primary key, value int)");
         }

         public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         }
      };
      String[] a = {"a"};
      // No row has key a yet, so the first call inserts and returns the new rowid, 1. The second
      // call finds the row, updates it and returns -1.
      assertEquals(1L, db.updateOrInsert(new Row("a", 1), "key=?", a));
      assertEquals(-1L, db.updateOrInsert(new Row("a", 2), "key=?", a));
      db.updateOrInsert(new Row("b", 3), "key=?", new String[]{"b"});
      // Sorted by key, a comes first and must hold 2 from the update, with b second of exactly two
      // rows. A second insert for a would break the primary key instead.
      List<Row> rows = db.queryList(Row.class, null, null, null, null, "key");
      assertEquals(2, rows.size());
      assertEquals(2, rows.get(0).value);
   }
}
