/*
 * Drives ScrollLayout with real touch events on Robolectric's main looper. Each test checks four
 * results: where the layout's second child ends up, which broadcasts are sent, which scroll states
 * reach the listener, and which analytics events EventAgent records. open builds the host activity
 * and fills the shared fields layout and states, so every test calls it first. swipe sends a down,
 * four moves and an up, then settle runs enough frames for the scroller to finish before the
 * assertions read pageLeft.
 */
package com.obletec.bplusc.reader;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obletec.bplusc.R;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.localbook.LocalBookReader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.EventAgent;

@RunWith(RobolectricTestRunner.class)
public class ScrollLayoutTest {
    /**
     * Broadcast actions the layout sends on reaching the end (chapter list open) and the start
     * (reader page shown).
     */
    private static final String LIST = "CHAPTER_LIST_PAGEcom.lxzg.client";
    private static final String PAGE = "READER_PAGEcom.lxzg.client";
    /**
     * Scroll states in the order the collecting listener received them; it stays empty when the
     * host activity is its own listener.
     */
    private final List<Integer> states = new ArrayList<>();
    private ScrollLayout layout;

    /** A reader that is no ScrollStateListener gets one that keeps the states. */
    private Activity open(Class<? extends Activity> reader) {
        Activity activity = Robolectric.buildActivity(reader).setup().get();
        // The layout is the only view under the content frame, so it is child 0.
        layout = (ScrollLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (!(activity instanceof ScrollStateListener)) layout.setScrollStateListener(states::add);
        // Events recorded while the activity was being created are dropped, so tracked() sees only
        // what the test's gestures cause.
        EventAgent.events.clear();
        return activity;
    }

    /** Lets ms pass, then draws a frame. */
    private void frame(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // computeScroll advances the scroller by one step, as a draw pass would; without it the
        // page never moves after release.
        layout.computeScroll();
    }

    private boolean send(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now and metaState is 0; the return value says whether the
        // layout consumed the event.
        return layout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags by dx in four moves with a frame after each; a slow drag rests before the release. */
    private void swipe(int dx, boolean slow) {
        send(ACTION_DOWN, 100, 100);
        // Integer division spreads the drag evenly: dx = 200 gives moves to x = 150, 200, 250,
        // 300.
        for (int i = 1; i <= 4; i++) {
            frame(slow ? 50 : 5);
            send(ACTION_MOVE, 100 + dx * i / 4, 100);
        }
        // Moves 50 ms apart plus a 300 ms rest bring the release velocity near zero, so only the
        // distance decides the snap; 5 ms steps give a fling instead.
        if (slow) {
            frame(300);
            send(ACTION_MOVE, 100 + dx, 100);
        }
        send(ACTION_UP, 100 + dx, 100);
        settle();
    }

    private void settle() {
        // Eight 100 ms frames give the snap animation 800 ms to finish.
        for (int i = 0; i < 8; i++) frame(100);
    }

    private int pageLeft() {
        // 0 means the page is shown and 320 means the list is open, 320 being the width the layout
        // snaps to.
        return layout.getChildAt(1).getLeft();
    }

    private static List<String> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).collect(Collectors.toList());
    }

    private static List<String> tracked() {
        return EventAgent.events.stream().map(event -> event[0]).collect(Collectors.toList());
    }

    @Test
    public void bookReaderDragPastHalfOpensTheChapterList() {
        open(BookReader.class);
        swipe(200, true);
        // A slow 200 px drag passes half of 320 (160), so the layout snaps to the end, sends one
        // LIST broadcast, reports state 4 and tracks one event.
        assertEquals(320, pageLeft());
        assertEquals(Arrays.asList(LIST), broadcasts());
        assertEquals(Arrays.asList(4), states);
        assertEquals(Arrays.asList("book_srollToList"), tracked());
    }

    @Test
    public void bookReaderSnapsBackFlingsAndTracksReleasesOnly() {
        open(BookReader.class);
        // 100 px slowly is under 160, so the layout snaps back with no broadcast, state or event;
        // the fast 40 px swipe that follows still opens the list.
        swipe(100, true);
        assertEquals(0, pageLeft());
        swipe(40, false);
        assertEquals(320, pageLeft());
        swipe(-100, true);
        assertEquals(320, pageLeft());
        swipe(-40, false);
        assertEquals(0, pageLeft());
        // snapToEnd while already at the end broadcasts LIST and reports 4 again but tracks
        // nothing, since only drag releases are tracked.
        layout.snapToEnd();
        settle();
        assertEquals(Arrays.asList(LIST, PAGE, LIST), broadcasts());
        assertEquals(Arrays.asList(4, 3, 4), states);
        assertEquals(Arrays.asList("book_srollToList", "book_list_srollBack"), tracked());
    }

    @Test
    public void localBookReaderTitlesWhereASwipeEndedOtherHostsBroadcastAtOnce() {
        Activity reader = open(LocalBookReader.class);
        swipe(200, true);
        assertEquals(320, pageLeft());
        assertEquals(reader.getString(R.string.reader_chapter_list), reader.getTitle());
        swipe(-200, true);
        assertEquals(0, pageLeft());
        assertEquals(reader.getString(R.string.reader_page), reader.getTitle());
        assertEquals(0, broadcasts().size() + tracked().size());

        // A layout with no host activity broadcasts at once, without any settle() frames.
        new ScrollLayout(RuntimeEnvironment.getApplication(), 320).snapToEnd();
        assertEquals(Arrays.asList(LIST), broadcasts());
    }

    @Test
    public void verticalDragsScrollingOffAndResets() {
        open(BookReader.class);
        long now = SystemClock.uptimeMillis();
        // {action, x, y, taken}: a vertical drag is left to the children, a horizontal one is taken
        int[][] events = {{ACTION_DOWN, 100, 100, 0}, {ACTION_MOVE, 110, 150, 0}, {ACTION_MOVE, 200, 150, 0},
                {ACTION_DOWN, 100, 100, 0}, {ACTION_MOVE, 150, 110, 1}, {ACTION_MOVE, 150, 300, 1}};
        // The first move after a down fixes the direction. After a vertical start, the later
        // horizontal move is still not taken. After a horizontal start, the vertical move is still
        // taken; the second down resets the choice.
        for (int[] e : events) {
            assertEquals(e[3] == 1, layout.onInterceptTouchEvent(MotionEvent.obtain(now, now, e[0], e[1], e[2], 0)));
        }
        // The intercept checks alone report states 2 then 1.
        assertEquals(Arrays.asList(2, 1), states);

        layout.setScrollEnabled(false);
        // With scrolling off, a down is not consumed and a full slow swipe leaves the page at 0.
        assertFalse(send(ACTION_DOWN, 100, 100));
        swipe(200, true);
        assertEquals(0, pageLeft());
        layout.setScrollEnabled(true);

        // The swipe sends LIST; after setReaderPage the return to the start sends no PAGE
        // broadcast, as the final list of three LIST actions shows.
        swipe(200, true);
        layout.setReaderPage();
        layout.snapToStart();
        settle();
        assertEquals(0, pageLeft());
        layout.snapToEnd();
        settle();
        // resetPageState puts the page back at 0 at once, without frames.
        layout.resetPageState();
        assertEquals(0, pageLeft());
        layout.snapToEnd();
        settle();
        assertEquals(Arrays.asList(LIST, LIST, LIST), broadcasts());

        // The page follows the finger one to one: from 320, a drag of 300 to 50 (-250) leaves it
        // at 70 after one frame.
        send(ACTION_DOWN, 300, 100);
        send(ACTION_MOVE, 50, 100);
        frame(5);
        assertEquals(70, pageLeft());
        // resetChildPosition moves the child back to the end position of the current state, 320.
        layout.resetChildPosition();
        assertEquals(320, pageLeft());
    }
}
