/*
 * Read-only friend row; all three fields stay null unless filled, and letter lets a list group
 * rows by it.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 好友列表项，letter 为分组字母
 */
public class FriendObj implements Serializable {
    private String name;
    private String head; // 头像地址
    private String letter;

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getLetter() {
        return letter;
    }
}
