/*
 * Implements DataAccess by asking the DatabaseHelper for the class's ORMLite DAO on every call and
 * running one operation on it. No DAO is kept here, so each call looks it up again. Exceptions
 * never reach the caller, so a 0 or null result can mean either an empty result or a failure.
 */
package com.app.data.access;

import com.app.data.orm.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

/**
 * DataAccess through the helper's ORMLite DAO for each class. On SQLException the trace is
 * printed and 0 or null returned.
 */
public class OrmDao<T> implements DataAccess<T> {

    private DatabaseHelper helper;

    public OrmDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public int count(Class entityClass) {
        try {
            // countOf returns a long, and the cast keeps only the low 32 bits, so a count above
            // Integer.MAX_VALUE would wrap.
            return (int) helper.getDao(entityClass).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int insert(Class entityClass, T obj) {
        try {
            Dao<T, ?> dao = helper.getDao(entityClass);
            // create returns the number of rows it inserted, so a normal single insert gives 1.
            return dao.create(obj);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public T queryFirst(Class entityClass, QueryBuilder queryBuilder) {
        try {
            Dao<T, ?> dao = helper.getDao(entityClass);
            // prepare turns the caller's builder into a query, and queryForFirst returns null when
            // no row matches.
            PreparedQuery<T> query = queryBuilder.prepare();
            return dao.queryForFirst(query);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int deleteAll(Class entityClass) {
        try {
            // The delete builder has no where clause, so it removes every row of the table and
            // returns the number deleted.
            return helper.getDao(entityClass).deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
