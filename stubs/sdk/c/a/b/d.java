package sdk.c.a.b;

import java.util.ArrayList;
import java.util.List;

import sdk.b.a.a.f.c_2;

/** Stand-in for the push SDK's connection to its server (d): keeps the requests it sends. */
public class d {
	private static final d connection = new d();
	private final List<c_2> queued = new ArrayList<>();
	public final List<c_2> sent = new ArrayList<>();

	public static d c() {
		return connection;
	}

	public void a(c_2 request) {
		queued.add(request);
	}

	public void d() {
		sent.addAll(queued);
		queued.clear();
	}
}
