/* Stand-in for DBFlow's FlowConfig (com.raizlabs.android.dbflow.config): what FlowManager.init is given. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {
    private final Context context;
    private final boolean openDatabasesOnInit;

    private FlowConfig(Builder builder) {
        context = builder.context;
        openDatabasesOnInit = builder.openDatabasesOnInit;
    }

    public Context getContext() {
        return context;
    }

    public boolean openDatabasesOnInit() {
        return openDatabasesOnInit;
    }

    public static final class Builder {
        private final Context context;
        private boolean openDatabasesOnInit;

        public Builder(Context context) {
            // Falls back to the given context when getApplicationContext() is null; DBFlow's
            // builder just takes getApplicationContext().
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder openDatabasesOnInit(boolean open) {
            openDatabasesOnInit = open;
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
