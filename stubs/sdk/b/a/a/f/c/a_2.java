package sdk.b.a.a.f.c;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the push SDK's event log (a_2): keeps the events it is given. */
public class a_2 {
	private static final a_2 log = new a_2();
	public final List<c> events = new ArrayList<>();

	public static a_2 a() {
		return log;
	}

	public void a(c event) {
		events.add(event);
	}
}
