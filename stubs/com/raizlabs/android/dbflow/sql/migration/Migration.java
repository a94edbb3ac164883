/* Stand-in for DBFlow's Migration (com.raizlabs.android.dbflow.sql.migration): one step of an upgrade. */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {
    void onPreMigrate();

    void migrate(DatabaseWrapper database);

    void onPostMigrate();
}
