/*
 * Exercises SqlHomeAwayDal on the DBFlow database. openDal initialises FlowManager and then builds
 * the store, and columns flattens a profile into ContentValues through the generated model adapter
 * so two profiles compare field by field. One test saves, reads back, updates and auto-creates
 * profiles. The other writes a version-5 file holding the older 11-column table before FlowManager
 * is initialised, so the first open upgrades that file and must keep its rows.
 */
package beldanix.shsm.dal;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.velravik.sdk.device.constant.AlarmLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import beldanix.shsm.AppDatabase;
import beldanix.shsm.HomeAwayProfile;
import beldanix.shsm.HomeAwayProfile.Operation;
import beldanix.shsm.HomeAwayProfile_Table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqlHomeAwayDalTest {

    private Application app;

    @Before
    public void setUp() {
        // Each test takes the Robolectric application, so every test starts on a new database
        // directory.
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens AppDatabase as SHSMApplication does, and the store as AppModule provides it. */
    private HomeAwayProfileDal openDal() {
        // openDatabasesOnInit opens the database during init. Any upgrade of an existing file
        // therefore runs here, so the old file must already be on disk when this is called.
        FlowManager.init(new FlowConfig.Builder(app).openDatabasesOnInit(true).build());
        return new SqlHomeAwayDal(app);
    }

    private static ContentValues columns(HomeAwayProfile profile) {
        ContentValues values = new ContentValues();
        // The insert binding writes every column, including the device id, so equal ContentValues
        // mean the two profiles would be stored identically.
        FlowManager.getModelAdapter(HomeAwayProfile.class).bindToInsertValues(values, profile);
        return values;
    }

    @Test
    public void savedProfileReadsBackWithAll26Columns() {
        HomeAwayProfileDal dal = openDal();
        // The setters touch the enabled flags, home and away operations and alarm levels, so most
        // column groups differ from their defaults before the save.
        HomeAwayProfile profile = HomeAwayProfile.defaultProfile("user@example.com", "dev-1");
        profile.setMotionEnabled(false);
        profile.setProfileEnabled(true);
        profile.setOutlet1Enabled(true);
        profile.setOutlet3Enabled(true);
        profile.setOutlet1HomeOp(Operation.OFF);
        profile.setOutlet2AwayOp(Operation.ON);
        profile.setOutlet4HomeOp(Operation.OFF);
        profile.setAllUsbAwayOp(Operation.ON);
        profile.setHomeLevel(AlarmLevel.Low);
        profile.setAwayLevel(AlarmLevel.High);
        profile.setHomeSoundLevel(AlarmLevel.Close);
        profile.setAwaySoundLevel(AlarmLevel.Medium);
        dal.saveProfile(profile);

        HomeAwayProfile read = dal.getProfileByDeviceId("dev-1");
        // The current table has 26 columns, compared with the 11 in the version-5 table built
        // below.
        assertEquals(26, columns(read).size());
        assertEquals(columns(profile), columns(read));

        // A second save of the same device updates its row.
        profile.setAllUsbEnabled(true);
        profile.setAccount("other@example.com");
        dal.saveProfile(profile);
        // A second save with the same device id updates the row, including the changed account, so
        // only one row exists.
        assertEquals(1, dal.getAllProfiles().size());
        assertEquals(columns(profile), columns(dal.getProfileByDeviceId("dev-1")));
        assertNull(dal.getProfileByDeviceId("dev-2"));

        // Another account's device gets the default profile, stored.
        HomeAwayProfile created = dal.getProfileByAccountAndDeviceId("user@example.com", "dev-2");
        assertEquals(columns(HomeAwayProfile.defaultProfile("user@example.com", "dev-2")), columns(created));
        assertEquals(columns(created), columns(dal.getProfileByDeviceId("dev-2")));
    }

    @Test
    public void version5DatabaseIsMigratedBy6WithItsRowsKept() {
        // The file is created at the path DBFlow opens, AppDatabase.NAME plus ".db", so
        // FlowManager finds and upgrades it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(AppDatabase.NAME + ".db"), null);
        old.execSQL("CREATE TABLE `HomeAwayProfile`(`deviceId` TEXT,`motionEnabled` INTEGER,`soundEnabled` INTEGER,"
                + "`profileEnabled` INTEGER,`homeOp` TEXT,`awayOp` TEXT,`homeLevel` TEXT,`awayLevel` TEXT,"
                + "`homeSoundLevel` TEXT,`awaySoundLevel` TEXT,`account` TEXT, PRIMARY KEY(`deviceId`))");
        old.execSQL("INSERT INTO `HomeAwayProfile` VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{"cam-5", 1, 0, 1, "ON", "OFF", "Low", "High", "Close", "Medium", "user@example.com"});
        // A name that no Operation has any more reads back as null, and the row still loads.
        old.execSQL("INSERT INTO `HomeAwayProfile`(`deviceId`,`homeOp`) VALUES (?,?)", new Object[]{"plug-5", "AUTO"});
        // Version 5 marks the file as older than AppDatabase.VERSION. Closing it first lets
        // FlowManager open it and run the upgrade.
        old.setVersion(5);
        old.close();

        HomeAwayProfileDal dal = openDal();
        // Columns present in version 5 keep their values. Columns added since then read as false
        // or null.
        HomeAwayProfile kept = dal.getProfileByDeviceId("cam-5");
        assertTrue(kept.isMotionEnabled());
        assertFalse(kept.isSoundEnabled());
        assertEquals(Operation.OFF, kept.getAwayOp());
        assertEquals(AlarmLevel.High, kept.getAwayLevel());
        assertEquals(AlarmLevel.Medium, kept.getAwaySoundLevel());
        assertEquals("user@example.com", kept.getAccount());
        assertFalse(kept.isOutlet1Enabled());
        assertNull(kept.getAllUsbAwayOp());
        assertNull(dal.getProfileByDeviceId("plug-5").getHomeOp());

        // Flag 0 is SQLiteDatabase.OPEN_READWRITE, which opens the existing upgraded file directly
        // to check its version and schema.
        SQLiteDatabase migrated = SQLiteDatabase.openDatabase(app.getDatabasePath(AppDatabase.NAME + ".db").getPath(), null, 0);
        assertEquals(AppDatabase.VERSION, migrated.getVersion());
        try (Cursor cursor = migrated.rawQuery("SELECT * FROM `HomeAwayProfile`", null)) {
            // The upgraded table must have every column the generated table knows, or later saves
            // of those fields would fail.
            assertEquals(HomeAwayProfile_Table.ALL_COLUMN_PROPERTIES.length, cursor.getColumnCount());
        }
        migrated.close();

        // Writing a column that exists only after the upgrade shows that the migrated row can be
        // saved and read back in full.
        kept.setOutlet4Enabled(true);
        kept.setOutlet4AwayOp(Operation.ON);
        dal.saveProfile(kept);
        assertEquals(columns(kept), columns(dal.getProfileByDeviceId("cam-5")));
    }
}
