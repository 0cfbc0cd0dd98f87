package com.cst.android.cmdchannel;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.future.Cancellable;

/**
 * Stand-in for the maker's command-channel client library: opens a TCP connection on AndroidAsync
 * and hands it over as a CmdChannelSocket. Callbacks arrive on AndroidAsync's thread.
 */
public class CmdChannelClient {
    private static final CmdChannelClient sDefault = new CmdChannelClient();

    public interface CmdChannelConnectCallback {
        void onCompleted(CmdChannelSocket socket);

        void onError(Exception ex);
    }

    public static CmdChannelClient getDefaultInstance() {
        return sDefault;
    }

    public Cancellable connect(String host, int port, final CmdChannelConnectCallback callback) {
        return AsyncServer.getDefault().connectSocket(host, port, new ConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncSocket socket) {
                if (ex != null) {
                    callback.onError(ex);
                } else {
                    callback.onCompleted(new CmdChannelSocket(socket));
                }
            }
        });
    }
}
