/*
 * SQLite helper for the local order_info table, which keeps one row per tracked order with its
 * user id, order number and two text fields. The database file sits in a fixed folder under the
 * app's internal files directory.
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

/**
 * 订单数据库
 */
public class OrderDbHelper extends SQLiteOpenHelper {
    public static final String K_ID = "id";
    public static final String K_UID = "uid";
    public static final String K_ORDER_NO = "order_no";
    public static final String K_ORDER_DATA = "order_data";
    public static final String K_ROLE_DATA = "role_data";
    public static final String TB_NAME = "order_info";

    /**
     * Both storage states give filesDir/bzhd/db/. The folder is created if absent and the full
     * file path is returned, so SQLiteOpenHelper opens this file rather than its default database
     * folder.
     */
    public static String dbFilePath(Context context) {
        String SDStoragePath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            SDStoragePath = context.getFilesDir().getPath() + File.separator + "bzhd" + File.separator + "db" + File.separator;
        } else {
            SDStoragePath = context.getFilesDir().getPath() + File.separator + "bzhd" + File.separator + "db" + File.separator;
        }
        File file = new File(SDStoragePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return SDStoragePath + "bz_order_game_sdk.db";
    }

    public OrderDbHelper(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops the table and with it every
        // stored order.
        super(context, dbFilePath(context), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME
                + " (" + K_ID + " integer primary key autoincrement,"
                + K_UID + " varchar(30), "
                + K_ORDER_NO + " varchar(32),"
                + K_ORDER_DATA + " varchar(255),"
                + K_ROLE_DATA + " varchar(255)"
                + ")";
        database.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
        onCreate(database);
    }
}
