/*
 * Declares the app's DBFlow database, named ShsDatabase and at schema version 6, and one migration
 * that adds columns to the HomeAwayProfile table. DBFlow picks up both annotations and runs
 * Migration6 when it upgrades a stored database to version 6.
 */
package beldanix.shsm;

import android.util.Log;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {
    public static final String NAME = "ShsDatabase";

    public static final int VERSION = 6;

    @Migration(version = 6, database = AppDatabase.class)
    public static class Migration6 extends AlterTableMigration<HomeAwayProfile> {
        private static final String TAG = AppDatabase.class.getSimpleName() + "$Migration6";

        /**
         * DBFlow builds the migration itself and passes in the HomeAwayProfile class, so the base
         * class knows which table to alter.
         */
        public Migration6(Class<HomeAwayProfile> table) {
            super(table);
        }

        /**
         * Each addColumn call queues one column, and AlterTableMigration then applies the queue as
         * ALTER TABLE statements. The names are plain strings, so they must match the columns the
         * HomeAwayProfile model maps.
         */
        @Override
        public void onPreMigrate() {
            Log.i(TAG, "Migrating database to version 6");
            addColumn(SQLiteType.INTEGER, "outlet1Enabled");
            addColumn(SQLiteType.INTEGER, "outlet2Enabled");
            addColumn(SQLiteType.INTEGER, "outlet3Enabled");
            addColumn(SQLiteType.INTEGER, "outlet4Enabled");
            addColumn(SQLiteType.INTEGER, "allUsbEnabled");
            addColumn(SQLiteType.TEXT, "outlet1HomeOp");
            addColumn(SQLiteType.TEXT, "outlet2HomeOp");
            addColumn(SQLiteType.TEXT, "outlet3HomeOp");
            addColumn(SQLiteType.TEXT, "outlet4HomeOp");
            addColumn(SQLiteType.TEXT, "outlet1AwayOp");
            addColumn(SQLiteType.TEXT, "outlet2AwayOp");
            addColumn(SQLiteType.TEXT, "outlet3AwayOp");
            addColumn(SQLiteType.TEXT, "outlet4AwayOp");
            addColumn(SQLiteType.TEXT, "allUsbHomeOp");
            addColumn(SQLiteType.TEXT, "allUsbAwayOp");
        }
    }
}
