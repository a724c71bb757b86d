package com.pririvia.ui.dialog;

/**
 * 隐私保护声明和服务(产品)协议接口
 */
public interface OnPPClickLister {
    /**
     * 取消
     */
    void clickNo();

    /**
     * 确定
     */
    void clickYes();

    /**
     * 点击链接
     * @param type 1 隐私保护声明 2 服务（产品）协议
     */
    void clickLink(int type);
}
