/*
 * Mutable name and password pair; both start null and each setter replaces one value.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 最近一次登录用的用户名和密码，存在偏好 "login" 里，用于首页静默登录。
 */
public class LoginModel implements Serializable {
    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
