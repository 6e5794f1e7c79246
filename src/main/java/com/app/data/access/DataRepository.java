package com.app.data.access;

/**
 * DaoFacade's second type; it declares nothing of its own.
 */
public interface DataRepository<T> {
}
