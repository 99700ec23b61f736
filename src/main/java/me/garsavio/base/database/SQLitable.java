/*
 * Row type that BluesDb reads from cursors and writes as content values.
 */
package me.garsavio.base.database;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class SQLitable {

   public abstract void readCursor(Cursor cursor);

   public abstract ContentValues toContentValues();

}
