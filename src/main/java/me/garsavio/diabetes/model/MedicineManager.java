/*
 * Holds one personal medication entry and moves it between a server JSON object, the
 * MedicineManager SQLite table and screens that pick weekdays and dose times. Weekdays are kept as
 * a digit string in days ('1' to '7' index WEEK_NAMES, Monday to Sunday) and dose times as a digit
 * string in points. The flag and description methods turn those strings into boolean arrays and
 * Chinese labels, and the setters turn arrays back into strings. Rows are read by findById and
 * listAllByCategory and written by saveToDb or updateInDb; toContentValues and readCursor must
 * follow the column order of getCreateTableSql. Two static helpers keep a global medication switch
 * in shared preferences.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import me.garsavio.base.database.SQLitable;
import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.common.Constants;

import org.json.JSONObject;

/**
 * 个人用药
 */
public class MedicineManager extends SQLitable {
	public static final String[] WEEK_NAMES = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
	/**
	 * Indexed by a points digit minus '1', so digits 1 and 2 read 早, 3 and 4 read 中, 5 reads 晚,
	 * and 6 to 9 read 睡前; setPoints only writes 1, 3, 5 and 6.
	 */
	public static final String[] TIME_LABELS = new String[]{"早", "早", "中", "中", "晚", "睡前", "睡前", "睡前", "睡前"};
	/**
	 * One label per slot of the four-element arrays used by getPointsFlags and setPoints.
	 */
	public static final String[] TIME_SLOT_NAMES = new String[]{"早", "中", "晚", "睡前"};

	/**
	 * -1 marks an entry that saveToDb should insert rather than update.
	 */
	public int id = -1;
	public int medicineId;
    /**
     * 药品名称
     */
	public String name;
    /**
     * 类别
     */
	public String category = "自定义";
    /**
     * 服用说明
     */
	public String note;
    /**
     * 周日期
     */
	public String days = "1234567";
    /**
     * 用药时间
     */
	public String points = "135";

    /**
     * 用量
     */
	public String dosage;

	public MedicineManager() {
	}

	public MedicineManager(JSONObject json) {
		fromJson(json);
	}

    /**
     * 根据id获取对象
     */
	public static MedicineManager findById(Context context, int medicineId) {
		// Matches the row key id, not medicineId; returns null when no row has it, otherwise the
		// first match.
		final DiabetesDb db = DiabetesDb.getInstance(context);
        String[] params = {String.valueOf(medicineId)};
		final ArrayList records = db.queryList(MedicineManager.class, "id=?",params , null, null, null);
		if (records.isEmpty()) {
			return null;
		}
		return (MedicineManager) records.get(0);
	}

	public static void setTakeMedicineEnabled(Context context, boolean flag) {
        // Stored under is_take_medicine in the basic-info preferences, the same key isTakeMedicine
        // reads.
        PreferenceUtils.putValues(context, Constants.getBasicInfoKey(), new Object[]{
                "is_take_medicine", flag});
	}

    /**
     * 创建表的sql
     */
	public static String getCreateTableSql() {
		final StringBuilder sb = new StringBuilder();
		// Column order here fixes the indices readCursor uses, id at 0 through dosage at 7.
		sb.append("create table if not exists ").append("MedicineManager").append(" (");
		sb.append("id").append(" integer primary key, ");
		sb.append("medicineId").append(" int, ");
		sb.append("name").append(" text, ");
		sb.append("category").append(" text, ");
		sb.append("note").append(" text, ");
		sb.append("days").append(" text, ");
		sb.append("points").append(" text, ");
		sb.append("dosage").append(" text");
		sb.append(")");
		return sb.toString();
	}

    /**
     * 删除所有记录
     */
	public static void deleteAll(Context context) {
		final DiabetesDb db = DiabetesDb.getInstance(context);
		// Null selection and arguments remove every row in the table.
		db.delete(MedicineManager.class, null, null);
	}

    /**
     * 根据类别查询所有
     */
	public static ArrayList listAllByCategory(Context context) {
		final DiabetesDb db = DiabetesDb.getInstance(context);
		// All rows, with category passed as the ordering clause so entries of one category sit
		// together.
		return db.queryList(MedicineManager.class, null, null, null, null, "category");
	}

    /**
     * 获取全局用药开关
     */
	public static boolean isTakeMedicine(Context context) {
        // Reads true when the switch was never saved.
        return (Boolean) PreferenceUtils.getValue(context, Constants.getBasicInfoKey(), "is_take_medicine", true);
	}

	@Override
	public ContentValues toContentValues() {
		final ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("medicineId", medicineId);
		values.put("name", name);
		values.put("category", category);
		values.put("note", note);
		values.put("days", days);
		values.put("points", points);
		values.put("dosage", dosage);
		return values;
	}

	@Override
	public void readCursor(Cursor cursor) {
		// Reads by position, so it depends on the query returning columns in table order.
		id = cursor.getInt(0);
		medicineId = cursor.getInt(1);
		name = cursor.getString(2);
		category = cursor.getString(3);
		note = cursor.getString(4);
		days = cursor.getString(5);
		points = cursor.getString(6);
		dosage = cursor.getString(7);
	}

	public void fromJson(JSONObject json) {
		// Server keys differ from column names (medicine_id, medicine); a missing key gives 0 or
		// an empty string, so JSON without id leaves id at 0, not -1, and saveToDb will then
		// update instead of insert.
		id = json.optInt("id");
		medicineId = json.optInt("medicine_id");
		name = json.optString("medicine");
		category = json.optString("category");
		note = json.optString("note");
		days = json.optString("days");
		points = json.optString("points");
		dosage = json.optString("dosage");
	}

	public boolean[] getDaysFlags() {
		final boolean[] flags = new boolean[7];
		// Each digit sets its weekday: "135" gives true at indices 0, 2 and 4. Digits must lie in
		// 1 to 7 to stay inside the array.
		for (int day : days.getBytes()) {
			flags[day - '1'] = true;
		}
		return flags;
	}

    /**
     * 获取天描述
     */
    public String getDaysDescription() {
        // Any seven-character string counts as every day; an empty days string leaves desc null
        // and returns null. Example: "15" gives 周一、周五.
        if (days.length() == 7) {
            return "每天";
        }
        String desc = null;
        for (int day : days.getBytes()) {
            final int index = day - '1';
            if (desc == null) {
                desc = WEEK_NAMES[index];
            } else {
                desc += ("、" + WEEK_NAMES[index]);
            }
        }
        return desc;
    }

	public void setDays(boolean[] flags) {
		// Rebuilds days from scratch: {true,false,true,false,false,false,false} gives "13".
		days = "";
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) {
				days = days + (i + 1);
			}
		}
	}

    /**
     * 获取用药时间点标记
     */
	public boolean[] getPointsFlags() {
		final boolean[] flags = new boolean[4];
		// Digits 1, 3 and 5 set morning, noon and evening; every other digit, not only 6, sets the
		// bedtime slot. The default "135" gives {true,true,true,false}.
		for (int point : points.getBytes()) {
			int index = point - '0';
			if (index == 1) {
				flags[0] = true;
			} else if (index == 3) {
				flags[1] = true;
			} else if (index == 5) {
				flags[2] = true;
			} else {
				flags[3] = true;
			}
		}
		return flags;
	}

    /**
     * 获取用药时间描述
     */
	public String getPointsDescription() {
		String desc = null;
		for (int point : points.getBytes()) {
			// Uses TIME_LABELS, whose nine entries cover digits 1 to 9; an empty points string
			// returns null. "136" gives 早、中、睡前.
			int index = point - '1';
			if (desc == null) {
				desc = TIME_LABELS[index];
			} else {
				desc += "、" + TIME_LABELS[index];
			}
		}
		return desc;
	}

	public void setPoints(boolean[] flags) {
		points = "";
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) {
				// Slots map back to the digits getPointsFlags reads, so flags round-trip:
				// {true,false,true,true} gives "156".
				switch (i) {
					case 0:
						points = points + "1";
						break;
					case 1:
						points = points + "3";
						break;
					case 2:
						points = points + "5";
						break;
					case 3:
						points = points + "6";
						break;
				}
			}
		}
	}

    public void deleteFromDb(Context context) {
        final DiabetesDb db = DiabetesDb.getInstance(context);
        // Removes only the row whose id equals this object's id.
        db.delete(MedicineManager.class, "id=?", new String[]{String.valueOf(id)});
    }

    public void saveToDb(Context context) {
        ContentValues values = toContentValues();

        SQLiteDatabase db = DiabetesDb.getInstance(context).getWritableDatabase();
        if (id == -1) {
            db.insert(MedicineManager.class.getSimpleName(), null, values);
        } else {
            // Updates the row with the same id; if no row matches, nothing is written.
            db.update(MedicineManager.class.getSimpleName(), values, "id=?", new String[]{String.valueOf(id)});
        }
    }

    public void updateInDb(Context context){
        // Hands the update-or-insert choice to DiabetesDb, matching on id, unlike saveToDb which
        // decides from id == -1.
        DiabetesDb.getInstance(context).updateOrInsert(this, "id=?", new String[]{String.valueOf(id)});
    }
}
