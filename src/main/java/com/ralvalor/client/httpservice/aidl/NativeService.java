/*
 * Contract for submitting a NativeRequest with an ICallBack in two forms, and for checking and
 * closing the connection.
 */
package com.ralvalor.client.httpservice.aidl;

import com.obletec.bplusc.presenter.nativerequest.NativeRequest;

public interface NativeService {
	
	public void submitRequest(NativeRequest request, ICallBack callback);
	
	public void submitRequestAsync(NativeRequest request, ICallBack callback);
	
	public boolean isConnected();
	
	public void disconnect();
	

}
