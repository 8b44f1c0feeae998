package sdk.a.a.a.a.a;

/** Stand-in for the push SDK's callback of a heartbeat (c). */
public class c {
}
