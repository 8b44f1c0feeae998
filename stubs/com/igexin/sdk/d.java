package com.igexin.sdk;

import sdk.b.a.a.c.h;
import sdk.b.a.a.f.c_2;

/** Stand-in for the push SDK's check of its service (d): offline, it asks the server to log in again. */
final class d {
	private final SdkMainService service;

	d(SdkMainService service) {
		this.service = service;
	}

	/** Whether the SDK is online. */
	boolean c() {
		if (!h.G && service.b_3 != null) {
			sdk.c.a.b.d.c().a(new c_2());
			sdk.c.a.b.d.c().d();
		}
		return h.G;
	}
}
