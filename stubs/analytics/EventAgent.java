package analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside analytics SDK that TrackUtil hands its events to. It sends nothing
 * anywhere: it keeps each event it is given, as {event id, label}, in the order given.
 */
public final class EventAgent {

	public static final List<String[]> events = new ArrayList<String[]>();

	public static void onEvent(Context context, String eventId, String label) {
		events.add(new String[] { eventId, label });
	}
}
