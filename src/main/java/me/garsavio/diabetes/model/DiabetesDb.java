/*
 * Opens and versions the per-user SQLite database that holds the app's local records, and adds a
 * few query helpers over BluesDb.queryList. One instance is cached statically: getInstance builds
 * it from the current account's username, openForUser closes it and reopens it for a given
 * username, and closeInstance releases it. onCreate builds the version 5 schema in one pass, while
 * onUpgrade steps an older file forward inside a single transaction.
 */
package me.garsavio.diabetes.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import me.garsavio.base.database.BluesDb;
import me.garsavio.base.database.SQLitable;
import me.garsavio.diabetes.chat.ChatMsg;
import me.garsavio.diabetes.common.DiabetesApp;

/**
 * One SQLite file per user, named "me.garsavio.diabetes." plus the username. For username "u1" the
 * file is "me.garsavio.diabetes.u1".
 */
public class DiabetesDb extends BluesDb {

    private static DiabetesDb instance = null;

    protected DiabetesDb(Context context, String dbName) {
        super(context, dbName, null, 5);
    }

    public static DiabetesDb getInstance(Context context) {
        if (instance == null) {
            // The file name depends on whichever username AccountUser holds when this first runs.
            // Later calls reuse the cached instance even if the account changes, until
            // closeInstance or openForUser is called.
            instance = new DiabetesDb(context, "me.garsavio.diabetes." + AccountUser.getInstance().username);
        }
        return instance;
    }

    public static void closeInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public static void openForUser(String username) {
        closeInstance();
        instance = new DiabetesDb(DiabetesApp.getInstance(), "me.garsavio.diabetes." + username);
    }

    /**
     * Copies the row with uid "0" from the old UserInfodb table into UserBasicInfo preferences,
     * reading columns 1 to 5 by position, then drops the table.
     */
    private void migrateUserInfo(SQLiteDatabase db) {
        Cursor cursor = null;
        UserBasicInfo ubi = new UserBasicInfo(DiabetesApp.getInstance());
        try {
            cursor = db.query("UserInfodb", null, "uid=?", new String[] {"0"}, null, null, null);
            if (cursor.moveToNext()) {
                ubi.gender = cursor.getInt(1);
                ubi.birthYear = cursor.getInt(2);
                ubi.height = cursor.getInt(3);
                ubi.weight = cursor.getInt(4);
                ubi.diabetesType = cursor.getInt(5);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // This runs in finally, so preferences are written even when the query fails, and any
            // field not read keeps the value UserBasicInfo loaded.
            ubi.savePreferences(DiabetesApp.getInstance());
        }

        // A failure here propagates out of onUpgrade before setTransactionSuccessful, so the whole
        // upgrade is rolled back.
        db.execSQL("drop table UserInfodb");
    }

    private void createExtraTables(SQLiteDatabase db) {
        db.execSQL(SpecialistChatMsg.getCreateTableSql());
        db.execSQL(InspectionRecorddb.createTableSql());
    }

    private void addDoctorAndHealthTipColumns(SQLiteDatabase db) {
        db.execSQL("alter table Doctor add column good_at text");
        db.execSQL("alter table Doctor add column secondClinic text");
        db.execSQL("alter table ChatMsg add column nativePath text");
        db.execSQL("alter table HealthTipdb add column read integer");
    }

    private void createForumTable(SQLiteDatabase db) {
        db.execSQL(ForumDb.createTableSql());
    }

    private void addForumColumns(SQLiteDatabase db){
        db.execSQL("alter table Doctor add column hasForum integer");
        db.execSQL("alter table GlucoseRecord add column ids text");
        db.execSQL("alter table GlucoseRecord add column times text");
        db.execSQL("alter table GlucoseRecord add column origins text");
    }

    /**
     * The limit is appended to the order clause, so limit 10 gives "date desc limit 10" with the
     * newest dates first. The class's table needs a date column.
     */
    public ArrayList queryWithLimit(Class cls, int limit) {
        return queryList(cls, null, null, null, null, "date desc limit " + limit);
    }

    /**
     * Loads every row and returns the first, or null when the table is empty.
     */
    public SQLitable queryFirst(Class cls) {
        ArrayList items = queryList(cls, null, null, null, null, null);
        return items.isEmpty() ? null : (SQLitable) items.get(0);
    }

    public SQLitable queryFirstByDate(Class cls, String date) {
        ArrayList items = queryList(cls, "date=?", new String[]{date}, null, null, null);
        return items.isEmpty() ? null : (SQLitable) items.get(0);
    }

    protected void createTables(SQLiteDatabase db) {
        db.execSQL(Doctor.createTableSql());
        db.execSQL(ChatMsg.getCreateTableSql());
        db.execSQL(PlanInfodb.getCreateTableSql());
        db.execSQL(PlanDetaildb.getCreateTableSql());
        db.execSQL(GlucoseTarget.createTableSql());
        db.execSQL(GlucoseRecord.createTableSql());
        db.execSQL(MedicineTarget.getCreateTableSql());
        db.execSQL(MedicineRecord.getCreateTableSql());
        db.execSQL(MedicineManager.getCreateTableSql());
        db.execSQL(MedicineData.createTableSql());
        db.execSQL(PedometerTarget.getCreateTableSql());
        db.execSQL(HealthTipdb.createTableSql());
    }

    public ArrayList queryByDate(Class cls, String date) {
        return queryList(cls, "date=?", new String[]{date}, null, null, null);
    }

    /**
     * A fresh file gets the full current schema, because the create statements already include the
     * columns that onUpgrade adds by alter table, such as the Doctor good_at, secondClinic and
     * hasForum columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
        createExtraTables(db);
        createForumTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            // The steps fall through in order: a version 1 file runs all three steps, version 2
            // runs the last two, and versions 3 and 4 run only the forum step.
            if (oldVersion == 1) {
                createExtraTables(db);
                migrateUserInfo(db);
                oldVersion = 2;
            }
            if (oldVersion == 2) {
                addDoctorAndHealthTipColumns(db);
                oldVersion = 3;
            }
            // 版本 3、4 都补建论坛表并添加新列
            if (oldVersion < 5) {
                createForumTable(db);
                addForumColumns(db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
