package com.velrinor.padelbar.common;

/**
 * Error of a task, with the message to show to the user.
 */
public class TaskError {

    private final String error;

    public TaskError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
