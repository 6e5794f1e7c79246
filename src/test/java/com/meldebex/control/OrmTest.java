/*
 * Checks DaoFacade against a real SQLite file: Helper subclasses DatabaseHelper and creates only
 * the bike table in onCreate, and the test inserts, counts, queries and deletes through the
 * facade.
 */
package com.meldebex.control;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.app.data.orm.DaoFacade;
import com.app.data.orm.DatabaseHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.sql.SQLException;

/** DaoFacade over a caller's DatabaseHelper subclass. */
public class OrmTest extends AppTestCase {

    /**
     * Bike maps to table "bike" with a generated id, so two inserts in order get ids 1 and 2.
     */
    @DatabaseTable(tableName = "bike")
    public static class Bike {
        @DatabaseField(generatedId = true)
        int id;
        @DatabaseField
        String name;

        /**
         * ORMLite builds rows read back from the table through this no-argument constructor.
         */
        Bike() {
        }

        Bike(String name) {
            this.name = name;
        }
    }

    /**
     * Helper never creates this table, so counting Other checks the facade on a missing table,
     * expected to answer 0.
     */
    @DatabaseTable(tableName = "never_created")
    public static class Other {
        @DatabaseField(generatedId = true)
        int id;
    }

    static class Helper extends DatabaseHelper {
        Helper(Context context) {
            super(context, "test.db", 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTable(connectionSource, Bike.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }

    @Test
    public void insertCountQueryFirstAndDeleteAll() throws Exception {
        DaoFacade<Bike> bikes = new DaoFacade<>(new Helper(app));
        bikes.insert(Bike.class, new Bike("VCOM-1"));
        bikes.insert(Bike.class, new Bike("VCOM-2"));
        assertEquals(2, bikes.count(Bike.class));
        // The builder comes from the facade and is filtered on name; the second insert has id 2.
        Bike second = bikes.queryFirst(Bike.class, bikes.getQueryBuilder(Bike.class).where().eq("name", "VCOM-2").queryBuilder());
        assertEquals(2, second.id);
        // deleteAll answers how many rows it removed, here 2.
        assertEquals(2, bikes.deleteAll(Bike.class));
        assertEquals(0, bikes.count(Bike.class));
        assertEquals(0, bikes.count(Other.class));
    }
}
