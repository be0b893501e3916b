/*
 * A checked exception that carries a message; its constructor can be called only from this
 * package.
 */
package com.neusoft.common.upload;

/**
 * 封装了<code>com.neusoft.common.upload</code>包所用的异常类。
 */


public class SmartUploadException extends Exception {
    SmartUploadException(String description) {
        super(description);
    }
}
