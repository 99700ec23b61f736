/*
 * Adds MedicineData table access on top of MedicineManager: listing distinct categories, searching
 * names, listing names by category, looking up by name, raw insert, and update by id. The data
 * fields come from MedicineManager. fromJson fills them and builds the stored name from two JSON
 * parts, and updateInDb writes the object by id.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONObject;

public class MedicineData extends MedicineManager {

    public MedicineData() {
    }

    public MedicineData(JSONObject json) {
        super(json);
    }

    /**
     * Returns each category once, sorted ascending; the cursor is closed before returning.
     */
    public static ArrayList listCategories(Context context) {
        SQLiteDatabase db = DiabetesDb.getInstance(context).getReadableDatabase();
        Cursor c = db.rawQuery(
                "select distinct category from MedicineData order by category", null);
        ArrayList<String> list = new ArrayList<String>();
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    /**
     * Matches names that contain filtering anywhere; for example, "met" matches any name with
     * "met" inside. A % or _ in filtering acts as a LIKE wildcard, and SQLite's LIKE ignores ASCII
     * case by default.
     */
    public static ArrayList searchNames(Context context, CharSequence filtering) {
        SQLiteDatabase db = DiabetesDb.getInstance(context).getReadableDatabase();
        String queryInfo = "select name from MedicineData where name like ?";
        Cursor c = db.rawQuery(queryInfo, new String[] {
                "%" + filtering + "%"
        });
        ArrayList<String> list = new ArrayList<String>();
        while (c.moveToNext()) {
          list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    public static ArrayList listNamesByCategory(Context context, String category) {
        SQLiteDatabase db = DiabetesDb.getInstance(context).getReadableDatabase();
        String[] args = {
                category
        };
        Cursor c = db.rawQuery("select name from MedicineData where category=?", args);
        ArrayList<String> list = new ArrayList<String>();
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    /**
     * insertInto uses the class's simple name as the table name, which matches the MedicineData
     * table created here.
     */
    public static String createTableSql() {
        return "create table if not exists "
                + " MedicineData" + " ("
                + "id integer primary key, "
                + "medicineId integer , "
                + "name text, "
                + "category text, "
                + "note text, "
                + "days text, "
                + "points text, "
                + "dosage text"
                + ")";
    }

    /**
     * Matches the full combined name that fromJson builds and returns null when no row has it.
     */
    public static MedicineData findByName(Context context, String name) {
        ArrayList<MedicineData> data = DiabetesDb.getInstance(context).queryList(MedicineData.class, "name=?",
                new String[] {
                    name
                }, null, null, null);
      return !data.isEmpty() ? data.get(0) : null;
    }

    /**
     * Plain insert with no conflict handling; on an existing id SQLiteDatabase.insert fails and
     * returns -1, and that result is discarded.
     */
    public void insertInto(SQLiteDatabase db) {
        db.insert(MedicineData.class.getSimpleName(), null, toContentValues());
    }

    @Override
    public void fromJson(JSONObject json) {
        this.id = json.optInt("id");
        // For example, cn_name "A" and pro_name "B" give "A(B)"; when both keys are missing the
        // name is "()".
        this.name = json.optString("cn_name") + "(" + json.optString("pro_name") + ")";
        this.category = json.optString("category");
        this.note = json.optString("note");
        this.days = json.optString("days");
        this.points = json.optString("points");
        this.dosage = json.optString("dosage");
    }
    
    @Override
    public void updateInDb(Context context) {
        String[] args = {
                String.valueOf(this.id)
        };
        DiabetesDb.getInstance(context).updateOrInsert(this, "id=?", args);
    }
}
