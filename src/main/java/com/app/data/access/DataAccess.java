/*
 * Every operation takes the entity class as an argument, so one instance can serve several mapped
 * tables.
 */
package com.app.data.access;

import com.j256.ormlite.stmt.QueryBuilder;

/**
 * Row access for one entity class.
 */
public interface DataAccess<T> {

    int count(Class entityClass);

    int insert(Class entityClass, T obj);

    T queryFirst(Class entityClass, QueryBuilder queryBuilder);

    int deleteAll(Class entityClass);
}
