// Stand-in for the EZVIZ EZOpenSDK's com.videogo.exception.BaseException.
package com.videogo.exception;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
