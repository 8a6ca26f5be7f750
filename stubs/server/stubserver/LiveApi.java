// Stand-in for the app's backend (not served): the live API of the streamer's screen and of the "me"
// tab (/api/live/...) over the seed's lives, and the lives' message socket (/message?liveid=).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Reply;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Lives have a status (0 not started, 1 on air, 2 ended) and their own comments. Every request
 * carries the app's sign (md5 of its other parameters as key=value, sorted by key, joined by
 * "&amp;"), and the replies are {"state": "ok" | "error", ...} as the app parses them.
 */
final class LiveApi {

    private LiveApi() {
    }

    static Socket register(StubServer server) {
        Store s = server.store();

        // publishUrl: the push address of the next live that has not ended.
        server.route("/api/live/publishUrl", r -> {
            if (!signed(r)) {
                return error("签名错误");
            }
            for (JSONObject live : s.all("lives")) {
                if (live.getIntValue("Status") != 2) {
                    String host = r.base.substring(r.base.indexOf("://") + 3);
                    return answer(Store.rec("state", "ok", "publishURL", Store.rec("stream", live.get("Stream"),
                            "live_id", live.get("ID"), "publishurl", "rtmp://" + host + "/live/" + live.get("Stream"))), r);
                }
            }
            return error("暂无直播");
        });

        // startLive: a live goes on air once; one on air refuses a second start.
        server.route("/api/live/startLive", r -> {
            JSONObject live = s.find("lives", "ID", r.param("live_id"));
            if (!signed(r) || live == null) {
                return error(live == null ? "直播不存在" : "签名错误");
            }
            if (live.getIntValue("Status") == 1) {
                return error("直播已在进行中");
            }
            live.put("Status", 1);
            live.put("StartedOn", s.now());
            return answer(Store.rec("state", "ok", "msg", "直播开始"), r);
        });

        // stopLive: ends a live that is on air.
        server.route("/api/live/stopLive", r -> {
            JSONObject live = s.find("lives", "ID", r.param("live_id"));
            if (!signed(r) || live == null) {
                return error(live == null ? "直播不存在" : "签名错误");
            }
            if (live.getIntValue("Status") != 1) {
                return error("直播未开始");
            }
            live.put("Status", 2);
            live.put("EndedOn", s.now());
            return answer(Store.rec("state", "ok", "msg", "直播结束"), r);
        });

        // getAppCommonList: the live's comments after end_id, newest first, paged.
        server.route("/api/live/getAppCommonList", r -> {
            String id = r.param("live_id");
            JSONObject live = s.find("lives", "ID", id);
            if (!signed(r) || live == null) {
                return error(live == null ? "直播不存在" : "签名错误");
            }
            int endId = r.paramInt("end_id", 0);
            List<JSONObject> list = s.where("liveComments", c -> id.equals(c.getString("live_id")) && c.getIntValue("id") > endId);
            list.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("id")).reversed());
            return answer(Store.rec("state", "ok", "result", Store.rec("viewCount", live.getIntValue("ViewCount"),
                    "list", Store.page(list, r.paramInt("page", 1), r.paramInt("pageSize", 20)))), r);
        });

        Socket socket = new Socket(s, server.url());
        // The socket runs on its own port; the server's /message sends the client there.
        server.route("/message", r -> Reply.redirect("http://127.0.0.1:" + socket.getPort() + "/message?liveid="
                + URLEncoder.encode(r.param("liveid", ""), "UTF-8")));
        return socket;
    }

    private static boolean signed(StubServer.Req r) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>(r.params);
        String sign = sorted.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5)).equals(sign);
    }

    private static Reply answer(JSONObject reply, StubServer.Req r) {
        return Reply.raw("application/json; charset=utf-8", r.fill(reply.toJSONString()).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(String msg) {
        return Reply.raw("application/json; charset=utf-8",
                Store.rec("state", "error", "msg", msg).toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The message socket. Everyone on /message?liveid=ID is in that live's room; the one that
     * sends the live's status (type 2) is its streamer, the others watch. What the streamer sends
     * is relayed to the watchers; a watcher's comment ({"type":1,"content":…}) is stored with the
     * live and sent to the room as {"type":1,"msContent":[comment]}; the room hears the number of
     * watchers ({"type":0,"num":n}) whenever someone comes, goes or starts streaming.
     */
    static final class Socket extends WebSocketServer {
        private final Store store;
        private final String base;
        private final CountDownLatch started = new CountDownLatch(1);
        private final Map<String, List<WebSocket>> rooms = new TreeMap<>();

        Socket(Store store, String base) {
            super(new InetSocketAddress("127.0.0.1", 0));
            this.store = store;
            this.base = base;
            setReuseAddr(true);
            setDaemon(true);
            start();
            try {
                started.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        /** Who a connection is: its live and whether it streams. */
        private static final class Member {
            final String liveId;
            boolean streamer;

            Member(String liveId) {
                this.liveId = liveId;
            }
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String path = handshake.getResourceDescriptor();
            int q = path.indexOf("liveid=");
            String liveId = q < 0 ? "" : URLDecoder.decode(path.substring(q + 7).split("&")[0], StandardCharsets.UTF_8);
            synchronized (store) {
                if (!path.startsWith("/message") || store.find("lives", "ID", liveId) == null) {
                    conn.close(1008, "直播不存在");
                    return;
                }
            }
            conn.setAttachment(new Member(liveId));
            synchronized (rooms) {
                rooms.computeIfAbsent(liveId, k -> new ArrayList<>()).add(conn);
            }
            sendCount(liveId);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Member m = conn.getAttachment();
            if (m == null) {
                return;
            }
            synchronized (rooms) {
                rooms.get(m.liveId).remove(conn);
            }
            sendCount(m.liveId);
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            Member m = conn.getAttachment();
            JSONObject msg = JSON.parseObject(text);
            if (m == null || msg == null) {
                return;
            }
            if (msg.getIntValue("type") == 2 && !m.streamer) {
                m.streamer = true;
                sendCount(m.liveId);
            }
            if (m.streamer) {
                for (WebSocket other : room(m.liveId)) {
                    if (!((Member) other.getAttachment()).streamer) {
                        other.send(text);
                    }
                }
            } else if (msg.getIntValue("type") == 1 && msg.getString("content") != null) {
                JSONObject comment;
                synchronized (store) {
                    comment = store.add("liveComments", Store.rec("id", store.nextId(), "live_id", m.liveId,
                            "author", msg.getString("author"), "user_image", msg.getString("user_image"),
                            "content", msg.getString("content"), "commentType", 0, "status", 0,
                            "created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(store.now()))));
                }
                JSONArray content = new JSONArray();
                content.add(comment);
                String out = Store.rec("type", 1, "msContent", content).toJSONString().replace("{server}", base);
                for (WebSocket other : room(m.liveId)) {
                    other.send(out);
                }
            }
        }

        private List<WebSocket> room(String liveId) {
            synchronized (rooms) {
                return new ArrayList<>(rooms.getOrDefault(liveId, new ArrayList<>()));
            }
        }

        private void sendCount(String liveId) {
            List<WebSocket> room = room(liveId);
            int watchers = 0;
            for (WebSocket c : room) {
                watchers += ((Member) c.getAttachment()).streamer ? 0 : 1;
            }
            String out = Store.rec("type", 0, "num", watchers).toJSONString();
            for (WebSocket c : room) {
                if (c.isOpen()) {
                    c.send(out);
                }
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        void close() {
            try {
                stop(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
