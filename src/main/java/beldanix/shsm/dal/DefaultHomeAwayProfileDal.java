/*
 * Stores home/away alarm profiles as rows of the SQLite table Profiles, writing and reading every
 * column as text, and keeps one "show the dialog" flag in shared preferences. The constructor
 * opens a writable database once, and every query reuses that handle. All reads go through
 * fillFromCursor, which rebuilds each row into a HomeAwayProfile by parsing booleans and enum
 * names. The account-and-device lookup saves a default profile when no row matches, so later
 * lookups find it.
 */
package beldanix.shsm.dal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velravik.sdk.device.constant.AlarmLevel;

import beldanix.shsm.HomeAwayProfile;

import java.util.ArrayList;
import java.util.List;

public class DefaultHomeAwayProfileDal implements HomeAwayProfileDal {
    public static final String TAG = DefaultHomeAwayProfileDal.class.getSimpleName();

    private static final String DB_NAME = "Profiles";

    private MyOpenHelper dbHelper;
    /**
     * Held for the life of this object; it is opened in the constructor and never reopened.
     */
    private SQLiteDatabase sqLiteDatabase;

    private static final String HOME_AWAY = "HOME_AWAY";
    private static final String HOME_AWAY_NEED_DIALOG = "HOME_AWAY_NEED_DIALOG";
    private final Context context;


    public DefaultHomeAwayProfileDal(Context context) {
        this.context = context;
        // The database file is named after the table and opened at version 3; getWritableDatabase
        // runs on the constructing thread, so any database setup happens there.
        dbHelper = new MyOpenHelper(context, DB_NAME, 3);
        sqLiteDatabase = dbHelper.getWritableDatabase();
    }

    @Override
    public HomeAwayProfile getProfileByDeviceId(String deviceId) {
        // Matches on device only; if several rows match, for example one device under two
        // accounts, the first row the cursor returns wins, and a miss returns null.
        String query = "select * from " + DB_NAME + " where `deviceId` = ?";
        List<HomeAwayProfile> profileList;
        // String.valueOf turns a null id into the text "null", so the query still runs and matches
        // only a row holding that text. The cursor is closed when the block ends, after the list
        // is fully built.
        try (Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(deviceId)})) {
            profileList = fillFromCursor(cursor);
        }
        if (!profileList.isEmpty()) {
            return profileList.get(0);
        }
        return null;
    }

    @Override
    public HomeAwayProfile getProfileByAccountAndDeviceId(String account, String deviceId) {
        String query = "select * from " + DB_NAME
                       + " where `deviceId` = ?"
                       + " and `account` = ?";
        List<HomeAwayProfile> profileList;
        try (Cursor cursor = sqLiteDatabase.rawQuery(query,
                new String[]{String.valueOf(deviceId), String.valueOf(account)})) {
            profileList = fillFromCursor(cursor);
        }
        // On a miss a default profile is built, stored and returned, so this method does not
        // return null. saveProfile writes only when the profile has a non-null device id.
        if (profileList.isEmpty()) {
            HomeAwayProfile defaultProfile = HomeAwayProfile.defaultProfile(account, deviceId);
            saveProfile(defaultProfile);
            return defaultProfile;
        }
        return profileList.get(0);
    }

    /**
     * Turns every row of the cursor into a profile. Column indexes are looked up by name once,
     * before the loop. Booleans use Boolean.parseBoolean, so "TRUE" gives true while "yes", "1" or
     * null give false. Enum columns use valueOf, which throws on null or on a name that is not a
     * constant, and that aborts the whole read.
     */
    private List<HomeAwayProfile> fillFromCursor(Cursor cursor) {
        int deviceIdIndex = cursor.getColumnIndex("deviceId");
        int motionEnabledIndex = cursor.getColumnIndex("motionEnabled");
        int soundEnabledIndex = cursor.getColumnIndex("soundEnabled");
        int homeLevelIndex = cursor.getColumnIndex("homeLevel");
        int awayLevelIndex = cursor.getColumnIndex("awayLevel");
        int homeSoundLevelIndex = cursor.getColumnIndex("homeSoundLevel");
        int awaySoundLevelIndex = cursor.getColumnIndex("awaySoundLevel");
        int accountIndex = cursor.getColumnIndex("account");
        int profileEnabledIndex = cursor.getColumnIndex("profileEnabled");
        int homeOpIndex = cursor.getColumnIndex("homeOp");
        int awayOpIndex = cursor.getColumnIndex("awayOp");

        // moveToFirst puts the cursor on the first row, so the do-while reads the current row
        // before each moveToNext and stops once it returns false. A cursor with no rows yields an
        // empty list.
        cursor.moveToFirst();

        List<HomeAwayProfile> homeAwayProfiles = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            do {
                HomeAwayProfile homeAwayProfile = new HomeAwayProfile();
                homeAwayProfile.setDeviceId(cursor.getString(deviceIdIndex));

                homeAwayProfile.setMotionEnabled(Boolean.parseBoolean(cursor.getString(motionEnabledIndex)));
                homeAwayProfile.setSoundEnabled(Boolean.parseBoolean(cursor.getString(soundEnabledIndex)));
                homeAwayProfile.setHomeLevel(AlarmLevel.valueOf(cursor.getString(homeLevelIndex)));
                homeAwayProfile.setAwayLevel(AlarmLevel.valueOf(cursor.getString(awayLevelIndex)));
                homeAwayProfile.setHomeSoundLevel(AlarmLevel.valueOf(cursor.getString(homeSoundLevelIndex)));
                homeAwayProfile.setAwaySoundLevel(AlarmLevel.valueOf(cursor.getString(awaySoundLevelIndex)));
                homeAwayProfile.setAccount(cursor.getString(accountIndex));
                homeAwayProfile.setProfileEnabled(Boolean.parseBoolean(cursor.getString(profileEnabledIndex)));
                homeAwayProfile.setHomeOp(HomeAwayProfile.Operation.valueOf(cursor.getString(homeOpIndex)));
                homeAwayProfile.setAwayOp(HomeAwayProfile.Operation.valueOf(cursor.getString(awayOpIndex)));

                homeAwayProfiles.add(homeAwayProfile);
            } while (cursor.moveToNext());
        }
        return homeAwayProfiles;
    }

    @Override
    public List<HomeAwayProfile> getAllProfiles() {
        String query = "select * from " + DB_NAME;
        // Returns every stored profile, in the order the cursor returns them.
        try (Cursor cursor = sqLiteDatabase.rawQuery(query, null)) {
            return fillFromCursor(cursor);
        }
    }

    @Override
    public void saveProfile(HomeAwayProfile profile) {
        Log.i(TAG, "Saving homeaway profile for device " + profile.getDeviceId());
        // A profile without a device id is logged but never written. With insert or replace, a row
        // that clashes with a uniqueness constraint is overwritten instead of rejected. The op and
        // alarm-level fields go through toString, so they must be non-null.
        if (profile.getDeviceId() != null) {
            // All values are bound as text, the same form fillFromCursor parses them back from
            sqLiteDatabase.execSQL("insert or replace into " +
                                   "" + DB_NAME + "(" +
                                   "`deviceId`, `account`, `motionEnabled`, `soundEnabled`," +
                                   "`profileEnabled`,`homeOp`,`awayOp`, `homeLevel`," +
                                   "`awayLevel`,`homeSoundLevel`,`awaySoundLevel`" +
                                   ") values (?,?,?,?,?,?,?,?,?,?,?)",
                                   new Object[]{
                                           profile.getDeviceId(),
                                           String.valueOf(profile.getAccount()),
                                           String.valueOf(profile.isMotionEnabled()),
                                           String.valueOf(profile.isSoundEnabled()),
                                           String.valueOf(profile.isProfileEnabled()),
                                           profile.getHomeOp().toString(),
                                           profile.getAwayOp().toString(),
                                           profile.getHomeLevel().toString(),
                                           profile.getAwayLevel().toString(),
                                           String.valueOf(profile.getHomeSoundLevel()),
                                           String.valueOf(profile.getAwaySoundLevel())
                                   });
        }
    }

    @Override
    public void dontShowAgain() {
        // commit writes the flag synchronously, so needDialog sees false as soon as this returns.
        SharedPreferences prefs = context.getSharedPreferences(HOME_AWAY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.putBoolean(HOME_AWAY_NEED_DIALOG, false);
        prefsEd.commit();
    }

    @Override
    public boolean needDialog() {
        SharedPreferences prefs = context.getSharedPreferences(HOME_AWAY, Context.MODE_PRIVATE);
        // The default of true means the dialog is requested until dontShowAgain has run once. The
        // flag lives in its own preferences file, HOME_AWAY.
        return prefs.getBoolean(HOME_AWAY_NEED_DIALOG, true);
    }
}
