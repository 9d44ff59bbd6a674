package com.talvotra.app.entry;

import com.talvotra.app.R;

/**
 * 字符串ID
 */
public final class StringIds {
	/** 对话框标题 */
	public static int DIALOG_TITLE = R.string.dialog_title;
	/** 退出确认消息 */
	public static int EXIT_MESSAGE = R.string.exit_message;
	/** 确定按钮 */
	public static int BUTTON_OK = R.string.button_ok;
	/** 取消按钮 */
	public static int BUTTON_CANCEL = R.string.button_cancel;
	/** 分享主题 */
	public static int SHARE_SUBJECT = R.string.share_subject;
	/** 分享内容 */
	public static int SHARE_TEXT = R.string.share_text;
	/** 检测到作弊的消息 */
	public static int ANTI_CHEAT_MESSAGE = R.string.anti_cheat_message;
}
