package sdk.b.a.a.f;

/** Stand-in for the push SDK's login request to its server (c_2). */
public class c_2 {
}
