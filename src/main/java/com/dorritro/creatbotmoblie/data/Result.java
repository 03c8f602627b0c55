/*
 * The outcome of a request: Success carries the data, Error carries the exception that ended it.
 */
package com.dorritro.creatbotmoblie.data;

public class Result<T> {

    private Result() {
    }

    public static final class Success<T> extends Result<T> {
        private final T data;

        public Success(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    public static final class Error extends Result {
        private final Exception error;

        public Error(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }
    }
}
