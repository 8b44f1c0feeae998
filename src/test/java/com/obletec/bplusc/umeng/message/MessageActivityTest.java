/*
 * Checks that the running application is CMApplication. It posts one notification and opens
 * MessageActivity with the has_unread_message extra. It then expects the flag on the
 * MessageListView placed in the message container and the notification shade emptied.
 */
package com.obletec.bplusc.umeng.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.obletec.bplusc.R;
import com.obletec.bplusc.app.CMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void opensTheMessageListAndClearsNotifications() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CMApplication);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 7 on channel "messages" gives exactly one notification for the activity
        // to clear.
        manager.notify(7, new Notification.Builder(app, "messages").setContentTitle("new").build());
        assertEquals(1, Shadows.shadowOf(manager).size());

        Intent intent = new Intent(app, MessageActivity.class).putExtra("has_unread_message", true);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();

        FrameLayout container = (FrameLayout) activity.findViewById(R.id.message_container);
        // The extra from the intent reaches the list view as its hasUnreadMessage field.
        assertTrue(((MessageListView) container.getChildAt(0)).hasUnreadMessage);
        assertEquals(0, Shadows.shadowOf(manager).size());
    }
}
