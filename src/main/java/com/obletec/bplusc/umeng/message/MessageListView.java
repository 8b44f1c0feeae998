/*
 * List view usable as a message item; it records at creation whether unread messages existed when
 * the message center opened.
 */
package com.obletec.bplusc.umeng.message;

import android.content.Context;
import android.widget.ListView;

/**
 * 消息列表
 */
public class MessageListView extends ListView implements MessageItemBase {

	/** 打开消息中心时是否有未读消息 */
	final boolean hasUnreadMessage;

	public MessageListView(Context context, boolean hasUnreadMessage) {
		super(context);
		this.hasUnreadMessage = hasUnreadMessage;
	}
}
