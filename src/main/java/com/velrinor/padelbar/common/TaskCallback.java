package com.velrinor.padelbar.common;

/**
 * Result of an asynchronous task: success or error, then completed in both cases.
 */
public interface TaskCallback<T> {

    void success(T object);

    void error(TaskError error);

    void completed();
}
