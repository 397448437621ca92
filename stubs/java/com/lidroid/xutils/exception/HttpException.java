// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException: wraps the failure cause.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
