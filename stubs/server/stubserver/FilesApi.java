// Stand-in for the app's backend (not served): the files and web pages the app loads - pictures,
// the media of the sections, the update package, uploads, the teacher's H5 pages and share pages.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Reply;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

final class FilesApi {

    /**
     * Size of every generated media file; the sections' PartSize in the seed is this. The media of a
     * section, an old lesson or an old audio starts with a header giving its length from the seed.
     */
    static final int MEDIA_SIZE = 32768;

    private FilesApi() {
    }

    static void register(StubServer server) {
        Store s = server.store();

        // /files/img/NAME.png|jpg: a plain picture; /files/media/NAME: a media file of MEDIA_SIZE
        // bytes (with its length in its header); /files/app.apk: the update package;
        // /files/upload/NAME: an uploaded picture.
        server.route("/files", r -> {
            String path = String.join("/", r.args);
            if (path.startsWith("upload/")) {
                byte[] img = s.uploads.get(path.substring(7));
                return img == null ? Reply.fail(404, "文件不存在") : Reply.raw("image/png", img);
            }
            if (path.startsWith("img/")) {
                return Reply.raw("image/png", picture(path));
            }
            if (path.startsWith("media/") || path.endsWith(".apk")) {
                byte[] data = new byte[MEDIA_SIZE];
                int h = path.hashCode();
                for (int i = 0; i < data.length; i++) {
                    h = h * 1103515245 + 12345;
                    data[i] = (byte) (h >>> 16);
                }
                long seconds = seconds(s, path);
                if (seconds >= 0) {
                    header(data, path, seconds * 1000);
                }
                String type = path.endsWith(".mp3") ? "audio/mpeg" : path.endsWith(".mp4") ? "video/mp4"
                        : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
                return Reply.raw(type, data);
            }
            return Reply.fail(404, "文件不存在");
        });

        // The teacher's pages: Content (courses and topics), Order (paid orders of the teacher's
        // products), Accounts (the income from them), Note (the rules).
        server.route("/main_co_teacher/AppH5", r -> {
            String page = r.args.isEmpty() ? "" : r.arg(0);
            JSONObject t = s.find("teachers", "ID", r.param("teacherID", ""));
            StringBuilder b = new StringBuilder();
            if (page.equals("Note")) {
                b.append(s.config("texts").getJSONObject("11").getString("text"));
            } else if (t == null) {
                b.append("<p>导师不存在</p>");
            } else {
                String id = t.getString("ID");
                List<JSONObject> courses = s.where("courses", c -> c.getString("ClassTeacherID").equals(id));
                List<JSONObject> topics = s.where("topics", c -> c.getString("TeacherID").equals(id));
                List<JSONObject> orders = s.where("orders", o -> o.getIntValue("state") == 1 && ((o.getIntValue("producttype") == Store.PRODUCT_COURSE
                        && courses.contains(s.find("courses", "ID", o.get("productid")))) || (o.getIntValue("producttype") == Store.PRODUCT_TOPIC
                        && topics.contains(s.find("topics", "ID", o.get("productid"))))));
                b.append("<h3>").append(t.getString("TeacherName")).append("</h3>");
                if (page.equals("Content")) {
                    for (JSONObject c : courses) {
                        b.append("<p>课程：").append(c.getString("ClassName")).append("</p>");
                    }
                    for (JSONObject c : topics) {
                        b.append("<p>专题：").append(c.getString("TopicName")).append("</p>");
                    }
                } else if (page.equals("Order")) {
                    for (JSONObject o : orders) {
                        JSONObject v = PayApi.orderView(s, o);
                        b.append("<p>").append(o.getString("localorderid")).append(" ").append(v.getString("producttitle"))
                                .append(" ").append(o.getIntValue("ordertotal") / 100).append("云币</p>");
                    }
                } else {
                    int income = 0;
                    for (JSONObject o : orders) {
                        income += o.getIntValue("ordertotal");
                    }
                    b.append("<p>订单 ").append(orders.size()).append(" 笔，收入 ").append(income / 100).append(" 云币</p>");
                }
            }
            return html(r.fill(b.toString()));
        });

        // Share pages (intefacewebPath + /ShareCommission/KIND/ID) and the invitation picture
        // (/ShareCommission/Share/USERID.jpg).
        server.route("/main_backstage/ShareCommission", r -> {
            String kind = r.args.isEmpty() ? "" : r.arg(0);
            String id = r.args.size() > 1 ? r.arg(1) : "";
            if (id.endsWith(".jpg")) {
                JSONObject u = s.user(id.substring(0, id.length() - 4));
                return u == null ? Reply.fail(404, "用户不存在") : Reply.raw("image/png", picture("invite-" + u.get("ID")));
            }
            JSONObject o;
            String title;
            String text;
            if (kind.equals("Course") || kind.equals("ShareAudio")) {
                o = s.find("courses", "ID", id);
                title = o == null ? null : o.getString("ClassName");
                text = o == null ? null : o.getString("ClassRecommend");
            } else if (kind.equals("Topic")) {
                o = s.find("topics", "ID", id);
                title = o == null ? null : o.getString("TopicName");
                text = o == null ? null : o.getString("TopicRecommend");
            } else if (kind.equals("Teacher")) {
                o = s.find("teachers", "ID", id);
                title = o == null ? null : o.getString("TeacherName");
                text = o == null ? null : o.getString("Title");
            } else {
                o = s.user(id);
                title = o == null ? null : o.getString("UserNickName") + " 邀请你一起学习";
                text = "";
            }
            return title == null ? Reply.fail(404, "内容不存在") : html("<h2>" + title + "</h2><p>" + text + "</p>");
        });
    }

    /**
     * The length in seconds the seed gives the media at path: a section's PartDuration, or the
     * "mm:ss" Duration of an old lesson or old audio; -1 for other files.
     */
    static long seconds(Store s, String path) {
        String url = "/files/" + path;
        for (JSONObject c : s.all("courses")) {
            for (JSONObject sec : Views.sections(c)) {
                if (sec.getString("Url").endsWith(url)) {
                    return sec.getLongValue("PartDuration");
                }
            }
        }
        List<Object> old = new ArrayList<>(s.config("old").getJSONArray("audios"));
        for (Object p : s.config("old").getJSONArray("products")) {
            old.addAll(((JSONObject) p).getJSONArray("Items"));
        }
        for (Object o : old) {
            JSONObject m = (JSONObject) o;
            if (m.getString("URL").endsWith(url)) {
                String[] t = m.getString("Duration").split(":");
                return Long.parseLong(t[0]) * 60 + Long.parseLong(t[1]);
            }
        }
        return -1;
    }

    /**
     * Writes at the start of data a header giving the length ms: for .mp3 an ID3v2.3 tag with a TLEN
     * frame, otherwise an MP4's ftyp and moov (mvhd, timescale 1000) followed by an mdat box
     * holding the rest.
     */
    static void header(byte[] data, String path, long ms) {
        ByteBuffer b = ByteBuffer.wrap(data);
        if (path.endsWith(".mp3")) {
            byte[] tlen = String.valueOf(ms).getBytes(StandardCharsets.ISO_8859_1);
            // The tag size is syncsafe (7 bits a byte); this one is under 128.
            b.put("ID3".getBytes(StandardCharsets.ISO_8859_1)).put((byte) 3).putShort((short) 0).putInt(11 + tlen.length);
            b.put("TLEN".getBytes(StandardCharsets.ISO_8859_1)).putInt(1 + tlen.length).putShort((short) 0).put((byte) 0).put(tlen);
            return;
        }
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.ISO_8859_1)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(8 + 108).put("moov".getBytes(StandardCharsets.ISO_8859_1));
        // mvhd version 0: times, timescale, duration, rate 1.0, volume 1.0, reserved, unity matrix, pre-defined, next track.
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.ISO_8859_1)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) ms)
                .putInt(0x10000).putShort((short) 0x100).put(new byte[10])
                .putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000)
                .put(new byte[24]).putInt(1);
        b.putInt(data.length - b.position()).put("mdat".getBytes(StandardCharsets.ISO_8859_1));
    }

    static Reply html(String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        return Reply.raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A small PNG in a colour taken from its name. */
    static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
