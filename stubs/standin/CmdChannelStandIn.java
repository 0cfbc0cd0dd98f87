package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the command-channel server, which can't be had here: TCP on 127.0.0.1 and a free
 * port, frames of a 4-byte body length, a 4-byte message id and a UTF-8 JSON body. It checks login
 * 910101 against the app-server stand-in's users (920101 {error}), answers heartbeat 910001 with
 * 920001 and counts it, pushes a 910105 notice to the logged-in connection when asked and keeps the msg_sn of
 * each 920105 ack it reads.
 */
public final class CmdChannelStandIn {
    private static CmdChannelStandIn sInstance;

    /** Starts it once and names its port in the app-server stand-in's dynamic-domain config. */
    public static synchronized CmdChannelStandIn start() {
        if (sInstance == null) {
            sInstance = new CmdChannelStandIn(AppServerStandIn.start());
        }
        return sInstance;
    }

    private final AppServerStandIn mAppServer;
    private final ServerSocket mServer;
    private final List<Long> mAcks = Collections.synchronizedList(new ArrayList<Long>());
    private final AtomicInteger mHeartbeats = new AtomicInteger();
    private volatile Connection mLoggedIn;
    private long mMsgSn;

    private CmdChannelStandIn(AppServerStandIn appServer) {
        mAppServer = appServer;
        try {
            mServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        appServer.setCmdChannelPort(getPort());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        new Connection(mServer.accept()).start();
                    }
                } catch (IOException e) {
                    // the server socket is gone
                }
            }
        }, "cmd-standin");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    /** True while a logged-in connection is open. */
    public boolean hasLoggedIn() {
        return mLoggedIn != null;
    }

    /** How many heartbeats it has answered. */
    public int getHeartbeats() {
        return mHeartbeats.get();
    }

    /** The msg_sn of every 920105 ack read so far. */
    public List<Long> getAcks() {
        return mAcks;
    }

    /** Sends 910105 {msg_sn, content} to the logged-in connection; returns its msg_sn. */
    public synchronized long pushNotice(JsonObject content) throws IOException {
        Connection connection = mLoggedIn;
        if (connection == null) {
            throw new IOException("nobody is logged in");
        }
        connection.send(910105, body(++mMsgSn, content));
        return mMsgSn;
    }

    private static String body(long msgSn, JsonObject content) {
        JsonObject body = new JsonObject();
        body.addProperty("msg_sn", msgSn);
        body.add("content", content);
        return body.toString();
    }

    private boolean knows(String uid, String sid) {
        synchronized (mAppServer.state) {
            for (JsonElement e : mAppServer.state.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("userId").getAsString().equals(uid) && user.get("sessionId").getAsString().equals(sid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private final class Connection extends Thread {
        private final Socket mSocket;
        private final DataOutputStream mOut;

        Connection(Socket socket) throws IOException {
            super("cmd-standin-connection");
            setDaemon(true);
            mSocket = socket;
            mOut = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(int msgId, String body) throws IOException {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            mOut.writeInt(bytes.length);
            mOut.writeInt(msgId);
            mOut.write(bytes);
            mOut.flush();
        }

        @Override
        public void run() {
            try (Socket socket = mSocket) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] bytes = new byte[in.readInt()];
                    int msgId = in.readInt();
                    in.readFully(bytes);
                    String text = new String(bytes, StandardCharsets.UTF_8);
                    if (msgId == 910001) {
                        mHeartbeats.incrementAndGet();
                        send(920001, "");
                    } else if (msgId == 910106) {
                        return;
                    } else if (msgId == 910101 || msgId == 920105) {
                        JsonObject body = JsonParser.parseString(text).getAsJsonObject();
                        long msgSn = body.get("msg_sn").getAsLong();
                        if (msgId == 920105) {
                            mAcks.add(msgSn);
                        } else {
                            login(msgSn, body.getAsJsonObject("content"));
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                // closed by the app, or a frame it can't read: the connection ends
            } finally {
                if (mLoggedIn == this) {
                    mLoggedIn = null;
                }
            }
        }

        private void login(long msgSn, JsonObject content) throws IOException {
            boolean known = knows(content.get("uid").getAsString(), content.get("sid").getAsString());
            if (known) {
                mLoggedIn = this;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("error", known ? 0 : AppServerStandIn.CODE_SESSION_INVALID);
            send(920101, body(msgSn, answer));
        }
    }
}
