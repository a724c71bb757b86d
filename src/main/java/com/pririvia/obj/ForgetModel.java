/*
 * Mostly read-only result: only content has a setter, so the screen can replace the text it shows,
 * and type is compared as a string.
 */
package com.pririvia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 找回密码的结果。type 为 "2" 表示已发邮件；否则显示 content 和客服电话 CSInfo。
 */
public class ForgetModel implements Serializable {
    private String type;
    private String content;
    private ArrayList<Info> CSInfo;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<Info> getCSInfo() {
        return CSInfo;
    }

    /**
     * 客服：名称和电话
     */
    public static class Info implements Serializable {
        private String name;
        private String telNo;

        /**
         * Info is fixed at construction: both fields are set here and have no setters.
         */
        public Info(String name, String telNo) {
            this.name = name;
            this.telNo = telNo;
        }

        public String getName() {
            return name;
        }

        public String getTelNo() {
            return telNo;
        }
    }
}
