package sdk.b.a.a.c;

/** Stand-in for the push SDK's settings (d): l is the SDK's own appid, m its app key, set where the SDK is set up. */
public class d {
	public static String l = "";
	public static String m = "";
}
