package sdk.b.a.a.f.c;

/** Stand-in for the push SDK's events (c): d is the heartbeat's. */
public class c {
	public static final c d = new c();
}
