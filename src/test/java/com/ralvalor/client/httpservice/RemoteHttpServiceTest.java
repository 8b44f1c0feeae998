/*
 * Calls RemoteHttpService through its binder's transact, building parcels in the AIDL wire layout
 * by hand: execute is code 1, the ready check code 2, and login callback registration code 4.
 * setUp starts a local PlatformServer and points HttpConfig at it, then creates the service and
 * takes its binder from onBind. Results arrive on service threads, so each test polls the volatile
 * fields of its callbacks for up to about 5 s. The last test checks that RemoteRequest and
 * BlockParcel survive a round trip through one parcel.
 */
package com.ralvalor.client.httpservice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.ralvalor.client.httpservice.aidl.BlockParcel;
import com.ralvalor.client.httpservice.aidl.IRemoteCallBackStub;
import com.ralvalor.client.httpservice.aidl.IRemoteLoginCallBackStub;
import com.ralvalor.client.httpservice.aidl.RemoteRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import platform.PlatformServer;

/** Calls the service through transact as another process would; callbacks answer through the proxies. */
@RunWith(RobolectricTestRunner.class)
public class RemoteHttpServiceTest {

    private PlatformServer server;
    private ServiceController<RemoteHttpService> controller;
    private IBinder service;

    /**
     * Stores the last block result; block is volatile because a service thread writes it while the
     * test thread polls. key is written just before block, so it is visible once block is seen.
     */
    static class BlockCallBack extends IRemoteCallBackStub {
        String key;
        volatile BlockParcel block;
        public IBinder asBinder() { return this; }
        /**
         * Returning null makes the service wrap the callback in a proxy, so answers come back
         * through transact as from another process.
         */
        public IInterface queryLocalInterface(String descriptor) { return null; }
        public void onBlockResult(BlockParcel blockParcel, String key) { this.key = key; block = blockParcel; }
    }

    static class LoginCallBack extends IRemoteLoginCallBackStub {
        volatile String result;
        public IBinder asBinder() { return this; }
        public IInterface queryLocalInterface(String descriptor) { return null; }
        public void onLoginStatus(boolean isLogined, int listnerId) {}
        public void onLoginResult(String flag, String msg, boolean status, String clientId) {
            // Joins the four values with commas so one string comparison checks them all.
            result = flag + "," + msg + "," + status + "," + clientId;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A null folder means this server serves no files; "reader:secret" is the accepted
        // account.
        server = new PlatformServer(0, null, "reader:secret");
        HttpConfig.platformUrl = server.url();
        controller = Robolectric.buildService(RemoteHttpService.class).create();
        service = controller.get().onBind(new Intent());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Parcel transact(int code, RemoteRequest request, IBinder callBack) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The token must match the service's descriptor, or the call is refused.
        data.writeInterfaceToken("com.ralvalor.client.httpservice.aidl.RemoteService");
        if (request != null) {
            // 1 marks a non-null parcelable before its contents; with no request nothing is
            // written, as for codes 2 and 4.
            data.writeInt(1);
            request.writeToParcel(data, 0);
        }
        data.writeStrongBinder(callBack);
        service.transact(code, data, reply, 0);
        // Rethrows any exception the service wrote into the reply.
        reply.readException();
        return reply;
    }

    private static RemoteRequest request(String key, String... fields) {
        Bundle extras = new Bundle();
        // fields are name and value pairs; an odd count throws on the missing value.
        for (int i = 0; i < fields.length; i += 2) {
            extras.putString(fields[i], fields[i + 1]);
        }
        return new NativeRequest(key, extras);
    }

    @Test
    public void executeReachesThePlatformAndAnswersTheCallBack() throws Exception {
        BlockCallBack callBack = new BlockCallBack();
        transact(1, request("GET_VERIFY_CODE", "msisdn", "13800000000"), callBack);
        for (int i = 0; i < 250 && callBack.block == null; i++) Thread.sleep(20);

        assertEquals("GET_VERIFY_CODE", callBack.key);
        assertEquals("GET_VERIFY_CODE", callBack.block.key);
        assertEquals("0", callBack.block.extras.getString("code"));
        // The platform keeps the code it generated for the number, and it is six characters long.
        assertEquals(6, server.verifyCode("13800000000").length());
    }

    @Test
    public void isReadyWhileTheServiceRuns() throws Exception {
        // Code 2 replies 1 while the service is alive and 0 after destroy.
        assertEquals(1, transact(2, null, null).readInt());
        controller.destroy();
        assertEquals(0, transact(2, null, null).readInt());
    }

    @Test
    public void registeredLoginCallBackHearsTheLoginWithoutACallerCallBack() throws Exception {
        LoginCallBack loginCallBack = new LoginCallBack();
        // Registering a login callback replies 1; the later LOGIN passes no caller callback, yet
        // the registered one still hears the result.
        assertEquals(1, transact(4, null, loginCallBack).readInt());
        // The password goes over encrypted by LoginManager.encryptPassword, as the platform
        // expects.
        transact(1, request("LOGIN", "account", "reader", "password", LoginManager.encryptPassword("secret")), null);
        for (int i = 0; i < 250 && loginCallBack.result == null; i++) Thread.sleep(20);

        // Flag "0", the success message, status true and the account as client id.
        assertEquals("0,登录成功,true,reader", loginCallBack.result);
    }

    @Test
    public void refusedLoginComesBackToTheCallerAndTheLoginCallBack() throws Exception {
        LoginCallBack loginCallBack = new LoginCallBack();
        BlockCallBack callBack = new BlockCallBack();
        transact(4, null, loginCallBack);
        transact(1, request("LOGIN", "account", "reader", "password", LoginManager.encryptPassword("wrong")), callBack);
        for (int i = 0; i < 250 && (callBack.block == null || loginCallBack.result == null); i++) Thread.sleep(20);

        assertEquals("1", callBack.block.extras.getString("code"));
        // A refused login gives code "1" to the caller and flag "1", status false and no client id
        // to the login callback.
        assertEquals("1,用户名或密码错误,false,null", loginCallBack.result);
    }

    @Test
    public void requestAndBlockComeBackWholeThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        RemoteRequest sent = request("LOGIN", "account", "reader");
        BlockParcel block = new BlockParcel("BIND_PHONE");
        // The block shares the request's extras, so both carry the same account.
        block.extras = sent.getRequestExtras();
        sent.writeToParcel(parcel, 0);
        block.writeToParcel(parcel, 0);
        // Both objects go into one parcel and are read back in the order written, so each CREATOR
        // must read exactly what its writeToParcel wrote.
        parcel.setDataPosition(0);

        RemoteRequest request = (RemoteRequest) RemoteRequest.CREATOR.createFromParcel(parcel);
        assertEquals("LOGIN", request.getRequestKey());
        assertEquals("reader", request.getRequestExtras().getString("account"));
        BlockParcel read = (BlockParcel) BlockParcel.CREATOR.createFromParcel(parcel);
        assertEquals("BIND_PHONE", read.key);
        assertEquals("reader", read.extras.getString("account"));
    }
}
