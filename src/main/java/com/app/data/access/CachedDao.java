package com.app.data.access;

import com.app.data.orm.DatabaseHelper;

/**
 * The repository DaoFacade keeps beside its OrmDao, on the same helper.
 */
public class CachedDao<T> implements DataRepository<T> {

    private DatabaseHelper helper;

    public CachedDao(DatabaseHelper helper) {
        this.helper = helper;
    }
}
