package beldanix.shsm.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The home/away profiles database: one table, named as the database, of text columns keyed by
 * deviceId, in the form DefaultHomeAwayProfileDal writes and reads them.
 */
public class MyOpenHelper extends SQLiteOpenHelper {
    private final String table;

    public MyOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.table = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists `" + table + "` ("
                   + "`deviceId` text primary key, `account` text, `motionEnabled` text, `soundEnabled` text,"
                   + "`profileEnabled` text, `homeOp` text, `awayOp` text, `homeLevel` text,"
                   + "`awayLevel` text, `homeSoundLevel` text, `awaySoundLevel` text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists `" + table + "`");
        onCreate(db);
    }
}
