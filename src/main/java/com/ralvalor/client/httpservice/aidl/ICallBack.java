/*
 * Callback receiving a result as a string key plus a Bundle.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.Bundle;

public interface ICallBack {

	public void onCallback(String key, Bundle bundle);

}
