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
import java.nio.charset.StandardCharsets;
import java.util.List;
import javax.imageio.ImageIO;

final class FilesApi {

    /** Size of every generated media file; the sections' PartSize in the seed is this. */
    static final int MEDIA_SIZE = 32768;

    private FilesApi() {
    }

    static void register(StubServer server) {
        Store s = server.store();

        // /files/img/NAME.png|jpg: a plain picture; /files/media/NAME: a media file of MEDIA_SIZE
        // bytes; /files/app.apk: the update package; /files/upload/NAME: an uploaded picture.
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
