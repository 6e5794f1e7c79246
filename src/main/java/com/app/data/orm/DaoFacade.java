/*
 * Exposes the DataAccess operations by forwarding each one to an OrmDao built on the given
 * DatabaseHelper. It also hands out raw ORMLite query builders that callers can use to build
 * queries, such as the one queryFirst takes.
 */
package com.app.data.orm;

import com.app.data.access.CachedDao;
import com.app.data.access.DataAccess;
import com.app.data.access.DataRepository;
import com.app.data.access.OrmDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class DaoFacade<T> implements DataAccess<T>, DataRepository<T> {


    /**
     * Receives every count, insert, queryFirst and deleteAll call.
     */
    private DataAccess<T> dao;

    private DataRepository<T> fallbackDao;

    private DatabaseHelper helper;

    public DaoFacade(DatabaseHelper helper) {
        this.helper = helper;
        dao = new OrmDao<>(helper);
        fallbackDao = new CachedDao<>(helper);
    }

    @Override
    public int count(Class entityClass) {
        return dao.count(entityClass);
    }

    @Override
    public int insert(Class entityClass, T obj) {
        return dao.insert(entityClass, obj);
    }

    @Override
    public T queryFirst(Class entityClass, QueryBuilder queryBuilder) {
        return dao.queryFirst(entityClass, queryBuilder);
    }

    @Override
    public int deleteAll(Class entityClass) {
        return dao.deleteAll(entityClass);
    }

    /**
     * Goes straight to the helper's ORMLite Dao for the class; on SQLException it prints the trace
     * and returns null, so callers must check the result before using it.
     */
    public QueryBuilder getQueryBuilder(Class entityClass) {
        QueryBuilder queryBuilder = null;
        try {
            Dao dao = helper.getDao(entityClass);
            queryBuilder = dao.queryBuilder();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return queryBuilder;
    }
}
