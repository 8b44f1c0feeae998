/*
 * Hosts the message centre. It builds a MessageListView, tells it whether unread messages exist,
 * places it in the frame container, and clears status bar notifications on open.
 */
package com.obletec.bplusc.umeng.message;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.obletec.bplusc.R;
import com.obletec.bplusc.app.CMActivity;

/**
 * 功        能 ：消息中心活动
 */

public class MessageActivity extends CMActivity {

	private FrameLayout messageContainer;
	private MessageItemBase messageView;
	private boolean hasUnreadMessage = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.message_layout);
		
		
		// Defaults to false when the launching intent carries no such flag.
		hasUnreadMessage = getIntent().getBooleanExtra("has_unread_message", false);
		messageContainer = (FrameLayout)findViewById(R.id.message_container);
		messageView = new MessageListView(this, hasUnreadMessage);
		messageContainer.addView((View)messageView);
		
		//清除消息栏信息
		NotificationManager mManager = 
			(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app has posted, not only message ones.
		mManager.cancelAll();
		
	}//end of onCreate	

	@Override
	protected void onResume() {
		super.onResume();
		
	}//end of resume

	@Override
	protected void onPause() {
		super.onPause();
	}//end of pause

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}//end of onDestroy

}//end of class
