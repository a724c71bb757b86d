package com.pririvia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 对话框基类。
 * A subclass calls init() from its constructor once its own fields are set; init() sets the
 * content view from getLayoutResID(), then runs initView() (find the views) and setListener()
 * (hook up the views found there).
 */
public abstract class BaseDialog extends Dialog {

	/** 对话框的主体 View，由子类在 initView 中赋值 */
	protected View mainView;

	public BaseDialog(Context context) {
		super(context);
	}

	protected void init() {
		setContentView(getLayoutResID());
		initView();
		setListener();
	}

	/** 对话框布局 */
	protected abstract int getLayoutResID();

	/** 查找控件 */
	protected abstract void initView();

	/** 设置监听，子类按需覆盖 */
	protected void setListener() {
	}
}
