/*
 * Describes a login failure. The error code is fixed at construction, while the message and the
 * throwable can be set later and stay null until then.
 */
package renveno.login.model;

import java.io.Serializable;

/**
 * 登录失败实体类
 */

public class SocialLoginError implements Serializable {
    private String message;
    private Object error;
    private int errorCode;
    private Throwable throwable;

    public SocialLoginError(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
