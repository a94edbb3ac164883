package beldanix.shsm;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The definition of AppDatabase: its tables and its migrations. Generated in the form of
 * HomeAwayProfile_Table, from the annotations on AppDatabase and HomeAwayProfile.
 */
public final class AppDatabase_Database extends DatabaseDefinition {
    public AppDatabase_Database(DatabaseHolder holder) {
        addMigration(6, new AppDatabase.Migration6(HomeAwayProfile.class));
        addModelAdapter(new HomeAwayProfile_Table(holder, this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return AppDatabase.class;
    }

    @Override
    public final String getDatabaseName() {
        return AppDatabase.NAME;
    }

    @Override
    public final int getDatabaseVersion() {
        return AppDatabase.VERSION;
    }
}
