/*
 * Base checked exception of the app, whose constructors pass an optional detail message on to
 * Exception.
 */
package com.dallatia.camviewplus.common.exception;

/**
 * 应用程序异常类
 */
public class AppException extends Exception {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;

    public AppException() {
        super();
    }

    /**
     * detailMessage
     */
    public AppException(String detailMessage) {
        super(detailMessage);
    }
}
