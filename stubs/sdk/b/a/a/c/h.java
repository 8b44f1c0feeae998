package sdk.b.a.a.c;

/** Stand-in for the push SDK's state (h): G whether it is logged in to its server, M the time of the last heartbeat. */
public class h {
	public static boolean G;
	public static long M;

	/** Names the heartbeat: the time it was sent. */
	public static long f() {
		return M;
	}
}
