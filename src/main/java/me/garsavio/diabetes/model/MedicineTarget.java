/*
 * Holds one day's medication progress: doses taken, doses planned, the ratio between them and a
 * target text, stored in a MedicineTarget table keyed by date. findByDate loads a day's row or a
 * fresh object for that date, fromJson fills it from the server, computeRate can derive rate from
 * the counts, and updateInDb writes it back by date. getRateText turns rate into the percentage
 * label shown to the user.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

import me.garsavio.base.database.SQLitable;
import me.garsavio.diabetes.common.Utils;

import org.json.JSONObject;

/**
 * 用药目标
 */
public class MedicineTarget extends SQLitable {
    public String date;
	public float rate;//完成比例
    public String targetText="暂无目标";
    public int count;//完成
    public int targetCount;//目标

	public MedicineTarget() {
	}

	public MedicineTarget(JSONObject json) {
		fromJson(json);
	}

    /**
     * 查询目标
     * @param date 日期
     */
    public static MedicineTarget findByDate(DiabetesDb db, String date) {
		MedicineTarget record = null;
		final ArrayList records = db.queryList(MedicineTarget.class, "date=?", new String[]{date}, null, null, null);
		// With no stored row it returns a new target holding only the date and defaults, unsaved
		// until updateInDb; unlike PedometerTarget.findByDate it does not return null for a
		// missing day.
		if (records.isEmpty()) {
			try {
				record = new MedicineTarget();
				record.date = date;
			} catch (Exception e) {
			}
		} else {
			record = (MedicineTarget) records.get(0);
		}
        
		return record;
	}

    /**
     * 建表语句
     */
	public static String getCreateTableSql() {
		final StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ").append("MedicineTarget").append(" (");
		sb.append("date").append(" text primary key, ");
		sb.append("rate").append(" int, ");
		sb.append("targetText").append(" text, ");
		sb.append("count").append(" int,");
        sb.append("targetCount").append(" int");
		sb.append(")");
		return sb.toString();
	}

	@Override
	public ContentValues toContentValues() {
		final ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("rate", rate);
		values.put("targetText", targetText);
		values.put("count", count);
        values.put("targetCount", targetCount);
		return values;
	}

	@Override
	public void readCursor(Cursor cursor) {
		// Positions follow the column order in getCreateTableSql: date, rate, targetText, count,
		// targetCount.
		date = cursor.getString(0);
		rate = cursor.getFloat(1);
		targetText = cursor.getString(2);
		count = cursor.getInt(3);
        targetCount = cursor.getInt(4);
	}

	public void fromJson(JSONObject json) {
		// rate comes from Utils.parsePercent of the progress text divided by 100, while count and
		// targetCount below split that same text at '/'.
		rate = Utils.parsePercent(json.optString("progress")) / 100.0F;
		JSONObject target = json.optJSONObject("target");
		if (target != null) {
			targetText = target.optString("text");
		}
        // "3/4" gives count 3 and targetCount 4; "/4" gives count 0; "3/" splits to one part
        // because trailing empties are dropped, so both become 0, as they do for text without '/'.
        String[] result = json.optString("progress").split("/");
        if (result != null && result.length >= 2) {
            count = Integer.valueOf(TextUtils.isEmpty(result[0]) ? "0" : result[0]);
            targetCount = Integer.valueOf(TextUtils.isEmpty(result[1]) ? "0" : result[1]);
        } else {
            count = 0;
            targetCount = 0;
        }
	}

    /**
     * 计算完成比例
     */
    public void computeRate() {
        // Float division: 3/4 gives 0.75; with no target (targetCount 0) the rate is 0.
        rate = targetCount == 0 ? 0 : (float) count / (float) targetCount;
    }

    /**
     * 获取比例文本
     */
    public String getRateText() {
        // Rounds to a whole percent: rate 0.756 gives 75.6, shown as "已服用:76%".
        return "已服用:" + Math.round(100 * rate) + "%";
    }

    /**
     * 获取按钮失效色
     */
    public int getInactiveColor(){
        return 0xff78de94;
    }

    /**
     * 获取按钮激活色
     */
    public int getActiveColor(){
        return 0xff5adab4;
    }

    public void updateInDb(Context context) {
        final DiabetesDb db = DiabetesDb.getInstance(context);
        // One row per date, so date must be set first, as findByDate does.
        db.updateOrInsert(this, "date=?", new String[]{date});
    }
}
