package com.cst.android.cmdchannel;

import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.BufferedDataSink;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's command-channel socket. A frame is a 4-byte body length, a 4-byte
 * message id and the UTF-8 JSON body (big-endian). Writes and the close run in order on
 * AndroidAsync's thread, where the callbacks arrive too.
 */
public class CmdChannelSocket {
    public interface MessageCallback {
        void onMessageAvailable(int msgId, String content);

        void onError(Exception ex);
    }

    private final AsyncSocket mSocket;
    private final BufferedDataSink mSink;
    private final ByteBufferList mPending = new ByteBufferList();
    private volatile MessageCallback mMessageCallback;
    private volatile CompletedCallback mClosedCallback;
    private volatile boolean mClosed;

    CmdChannelSocket(AsyncSocket socket) {
        mSocket = socket;
        mSink = new BufferedDataSink(socket);
        socket.setDataCallback(new DataCallback() {
            @Override
            public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                bb.get(mPending);
                readFrames();
            }
        });
        socket.setEndCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                mSocket.close();
            }
        });
        socket.setClosedCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                mClosed = true;
                CompletedCallback callback = mClosedCallback;
                if (callback != null) {
                    callback.onCompleted(ex);
                }
            }
        });
    }

    private void readFrames() {
        while (mPending.remaining() >= 8) {
            int length = mPending.peekInt();
            if (length < 0) {
                mPending.recycle();
                MessageCallback callback = mMessageCallback;
                if (callback != null) {
                    callback.onError(new IOException("bad frame length " + length));
                }
                mSocket.close();
                return;
            }
            if (mPending.remaining() < 8 + length) {
                return;
            }
            mPending.getInt();
            int msgId = mPending.getInt();
            String body = new String(mPending.getBytes(length), StandardCharsets.UTF_8);
            MessageCallback callback = mMessageCallback;
            if (callback != null) {
                callback.onMessageAvailable(msgId, body);
            }
        }
    }

    public boolean isOpen() {
        return !mClosed && mSocket.isOpen();
    }

    public void setMessageCallback(MessageCallback callback) {
        mMessageCallback = callback;
    }

    public void setClosedCallback(CompletedCallback callback) {
        mClosedCallback = callback;
    }

    public void close() {
        mClosed = true;
        mSocket.getServer().post(new Runnable() {
            @Override
            public void run() {
                mSocket.close();
            }
        });
    }

    public void sendJson(int msgId, String jsonBody) {
        byte[] body = jsonBody.getBytes(StandardCharsets.UTF_8);
        final ByteBuffer frame = ByteBuffer.allocate(8 + body.length);
        frame.putInt(body.length).putInt(msgId).put(body).flip();
        mSocket.getServer().post(new Runnable() {
            @Override
            public void run() {
                mSink.write(new ByteBufferList(frame));
            }
        });
    }
}
