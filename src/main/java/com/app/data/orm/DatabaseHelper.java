/*
 * Abstract ORMLite SQLite helper whose constructor passes context, database name and version to
 * the base class with no cursor factory.
 */
package com.app.data.orm;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public abstract class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void close() {
        super.close();
    }
}
