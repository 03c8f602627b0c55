// Stand-in for the vendor's cloud server (not served), written from the app's requests: the pages
// the app opens (service agreement and privacy policy in zh/en, notification detail pages, the
// download page of the update dialog) and the camera relay of the old printers (POST
// /Camera/Hello?MD5=... answers {"code":1} when the camera is ready, 0 when not; the stream page
// is the same URL without /Hello).
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PageHandler implements HttpHandler {

    private static final Pattern NOTICE = Pattern.compile("^/notices/(\\d{1,18})\\.html$");

    private final CloudStore store;

    PageHandler(CloudStore store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        HttpIo.body(ex);
        CloudServer.log("page " + ex.getRequestMethod() + " " + path);
        switch (path) {
            case "/zh/ServiceAgreement.html":
                HttpIo.html(ex, 200, "服务协议", "<p>本页面由本地替身服务器提供，内容仅供测试。</p>"
                        + "<p>使用本应用即表示您同意：账号信息仅用于登录与设备管理；设备序列号与密码仅保存在您的账号下。</p>");
                return;
            case "/zh/PrivacyPolicy.html":
                HttpIo.html(ex, 200, "隐私政策", "<p>本页面由本地替身服务器提供，内容仅供测试。</p>"
                        + "<p>我们收集的数据：电子邮箱、密码摘要、终端标识、已添加设备的序列号与密码、推送令牌。</p>");
                return;
            case "/en/ServiceAgreement.html":
                HttpIo.html(ex, 200, "Service Agreement", "<p>This page is served by the local stand-in server for testing.</p>"
                        + "<p>By using the app you agree that your account is used to sign in and to manage your printers; "
                        + "printer serials and passwords are kept under your account only.</p>");
                return;
            case "/en/PrivacyPolicy.html":
                HttpIo.html(ex, 200, "Privacy Policy", "<p>This page is served by the local stand-in server for testing.</p>"
                        + "<p>Data kept: e-mail address, password digest, terminal id, serials and passwords of the printers "
                        + "you add, push tokens.</p>");
                return;
            case "/cloud":
                HttpIo.html(ex, 200, "App download", "<p>Latest version: " + HttpIo.escape(store.version) + "</p>"
                        + "<p>" + HttpIo.escape(store.versionLog) + "</p>");
                return;
            case "/Camera/Hello":
                hello(ex);
                return;
            case "/Camera":
                stream(ex);
                return;
            case "/":
                HttpIo.html(ex, 200, "Cloud stand-in", "<ul>"
                        + "<li><a href=\"/zh/ServiceAgreement.html\">服务协议</a></li>"
                        + "<li><a href=\"/zh/PrivacyPolicy.html\">隐私政策</a></li>"
                        + "<li><a href=\"/en/ServiceAgreement.html\">Service Agreement</a></li>"
                        + "<li><a href=\"/en/PrivacyPolicy.html\">Privacy Policy</a></li></ul>");
                return;
            default:
                break;
        }
        Matcher m = NOTICE.matcher(path);
        if (m.matches()) {
            CloudStore.Notification n = store.notification(Long.parseLong(m.group(1)));
            if (n != null) {
                HttpIo.html(ex, 200, n.title, "<p>" + HttpIo.escape(n.pushTime) + "</p>\n<p>"
                        + HttpIo.escape(n.description) + "</p>");
                return;
            }
        }
        HttpIo.html(ex, 404, "Not found", "<p>" + HttpIo.escape(path) + "</p>");
    }

    private void hello(HttpExchange ex) throws IOException {
        String md5 = HttpIo.query(ex).get("MD5");
        CloudStore.Device d = store.cameraOf(md5);
        Map<String, Object> r = new LinkedHashMap<>();
        boolean ready;
        synchronized (store) {
            ready = d != null && d.cameraReady;
        }
        if (ready) {
            r.put("code", 1);
            r.put("msg", "camera ready");
            r.put("data", md5.toLowerCase());
        } else {
            String why = d == null ? "no camera for this key" : "camera not ready";
            r.put("code", 0);
            r.put("msg", why);
            r.put("data", why);
        }
        r.put("message", r.get("msg"));
        CloudServer.log("camera hello -> " + r.get("code") + " " + r.get("msg"));
        HttpIo.json(ex, 200, r);
    }

    private void stream(HttpExchange ex) throws IOException {
        CloudStore.Device d = store.cameraOf(HttpIo.query(ex).get("MD5"));
        if (d == null) {
            HttpIo.html(ex, 404, "Camera", "<p>No camera for this key.</p>");
            return;
        }
        HttpIo.html(ex, 200, "Camera of printer " + d.wifiId,
                "<p id=\"camera\">Camera of printer " + HttpIo.escape(d.wifiId) + " (relayed by the cloud stand-in).</p>");
    }
}
