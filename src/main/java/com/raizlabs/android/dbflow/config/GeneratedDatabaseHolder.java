package com.raizlabs.android.dbflow.config;

import beldanix.shsm.AppDatabase_Database;

/**
 * The app's databases, found by FlowManager.init under this name. Generated in the form of
 * HomeAwayProfile_Table.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        putDatabase(new AppDatabase_Database(this));
    }
}
