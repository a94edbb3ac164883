/*
 * Profiles are read and written through DBFlow queries on the generated HomeAwayProfile_Table
 * columns, while the dialog flag lives in a private SharedPreferences file.
 * getProfileByAccountAndDeviceId creates and stores a default profile on a miss, so callers going
 * through it get a profile even for a device never seen before, whereas getProfileByDeviceId can
 * give null. needDialog stays true until dontShowAgain has been called.
 */
package beldanix.shsm.dal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import beldanix.shsm.HomeAwayProfile;
import beldanix.shsm.HomeAwayProfile_Table;

import java.util.List;

/**
 * Keeps per-device home/away profiles in AppDatabase through DBFlow, and the "don't show again"
 * flag in the same SharedPreferences as DefaultHomeAwayProfileDal. FlowManager.init, run by the
 * application, has opened the database before the first call.
 */
public class SqlHomeAwayDal implements HomeAwayProfileDal {
    public static final String TAG = SqlHomeAwayDal.class.getSimpleName();

    private static final String HOME_AWAY = "HOME_AWAY";
    private static final String HOME_AWAY_NEED_DIALOG = "HOME_AWAY_NEED_DIALOG";
    private final Context context;

    public SqlHomeAwayDal(Context context) {
        this.context = context;
    }

    @Override
    public HomeAwayProfile getProfileByDeviceId(String deviceId) {
        // Matches on deviceId only, so it finds the device's profile whatever account it was saved
        // under; querySingle gives null when no row matches.
        return SQLite.select().from(HomeAwayProfile.class)
                .where(HomeAwayProfile_Table.deviceId.eq(deviceId))
                .querySingle();
    }

    /** A device without a profile of this account gets the default one, saved. */
    @Override
    public HomeAwayProfile getProfileByAccountAndDeviceId(String account, String deviceId) {
        HomeAwayProfile profile = SQLite.select().from(HomeAwayProfile.class)
                .where(HomeAwayProfile_Table.deviceId.eq(deviceId))
                .and(HomeAwayProfile_Table.account.eq(account))
                .querySingle();
        if (profile == null) {
            profile = HomeAwayProfile.defaultProfile(account, deviceId);
            saveProfile(profile);
        }
        return profile;
    }

    @Override
    public List<HomeAwayProfile> getAllProfiles() {
        return SQLite.select().from(HomeAwayProfile.class).queryList();
    }

    @Override
    public void saveProfile(HomeAwayProfile profile) {
        Log.i(TAG, "Saving homeaway profile for device " + profile.getDeviceId());
        // A profile without a device id is logged but not stored; otherwise save is DBFlow's
        // insert-or-update of the model.
        if (profile.getDeviceId() != null) {
            profile.save();
        }
    }

    @Override
    public void dontShowAgain() {
        SharedPreferences prefs = context.getSharedPreferences(HOME_AWAY, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(HOME_AWAY_NEED_DIALOG, false).commit();
    }

    @Override
    public boolean needDialog() {
        return context.getSharedPreferences(HOME_AWAY, Context.MODE_PRIVATE).getBoolean(HOME_AWAY_NEED_DIALOG, true);
    }
}
