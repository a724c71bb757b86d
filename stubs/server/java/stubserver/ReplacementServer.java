/*
 * Stands in for the app's server, which cannot be had: the JSON servlet
 * /appservice/servlet/ACSClientHttp (every beanName/methodName call the app makes), the
 * upload servlets /api/upload/ and /appservice/servlet/fileServlet, the member QR code servlet
 * /appservice/qrcodeServlet and the stored files under /apptest/upfile/uploadfile and /appservice.
 * It listens on loopback only, keeps its data in memory for one run (from seed.json) and computes
 * every reply from that data and the request. Test scope; tests and Start point the app at it
 * through the system property msh.server.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ReplacementServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The client cuts characters 24 to 75 of every reply holding "{", so none may be shorter. */
    private static final int MIN_REPLY = 76;

    /** One beanName/methodName call. */
    interface Call {
        Reply run(Req r) throws Exception;
    }

    private final HttpServer http;
    private final Data data;
    private final Files files;
    private final Map<String, Call> calls = new HashMap<>();
    /** Calls the app makes without a user (sid "005"); all others need a sid from mobileLogin or userRegister. */
    private final Set<String> anonymous = new HashSet<>();

    private ReplacementServer(HttpServer http) throws IOException {
        this.http = http;
        this.data = Data.load(getUrl());
        this.files = new Files();
        files.makeSeedFiles(data.seed);
        route();
        http.createContext("/appservice/servlet/ACSClientHttp", this::json);
        http.createContext("/api/upload/", this::upload);
        http.createContext("/appservice/servlet/fileServlet", this::uploadZip);
        http.createContext("/appservice/qrcodeServlet", this::qrcode);
        http.createContext("/", this::file);
    }

    /** Starts a fresh server (data from the seed) on 127.0.0.1; port 0 takes a free one. */
    public static ReplacementServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ReplacementServer server = new ReplacementServer(http);
        http.start();
        log("listening on " + server.getUrl());
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        files.delete();
    }

    /** For tests: the version record's current and minimum versions (sysVersion compares the app's appversion with them). */
    public void setVersion(String current, String minimum) {
        data.seed.getAsJsonObject("version").addProperty("current", current);
        data.seed.getAsJsonObject("version").addProperty("minimum", minimum);
    }

    /** For manual runs: java stubserver.ReplacementServer [port] (default 8080); runs until the process ends. */
    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    static void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    private void route() {
        Accounts a = new Accounts(data);
        Hospitals h = new Hospitals(data);
        Claims c = new Claims(data, files);
        Balances b = new Balances(data);
        Appointments p = new Appointments(data);

        open("appauthorityservice/sysVersion", a::sysVersion);
        open("appauthorityservice/mobileLogin", a::mobileLogin);
        open("appauthorityservice/mobiledefaultLogin", a::mobiledefaultLogin);
        open("appauthorityservice/mobileforgetpwd", a::mobileforgetpwd);
        add("appauthorityservice/mobilemodifypwd", a::mobilemodifypwd);
        open("appmoreservice/getHomeInfo", a::getHomeInfo);
        add("appmoreservice/getInsuredInfo", a::getInsuredInfo);
        add("appmoreservice/getMemberinfo", a::getMemberinfo);
        add("appmoreservice/getMemberBasicInfo", a::getMemberBasicInfo);
        add("appmoreservice/getCSInfo", a::getCSInfo);
        add("appmoreservice/feedback", a::feedback);
        add("appnewsservice/getNewsList", a::getNewsList);
        open("appnewsservice/getNewsInfo", a::getNewsInfo);
        open("appuserinfohttpservice/sendMobileVerificationCode", a::sendMobileVerificationCode);
        open("appuserinfohttpservice/userRegister", a::userRegister);
        open("appinfohttpservice/getAppInfo", a::getAppInfo);
        add("paikefacthttpservice/getRecoFactList", a::getRecoFactList);

        add("appmoreservice/collect", h::collect);
        add("appmoreservice/getHospitalCollectList", h::getHospitalCollectList);
        add("apphospitalservice/getCitys", h::getCitys);
        add("apphospitalservice/getProvDep", h::getProvDep);
        add("appcodetypeservice/getProviderpro", h::getProviderpro);
        add("appcodetypeservice/getProviderleval", h::getProviderleval);
        add("apphospitalservice/hospitalSearch", h::hospitalSearch);
        add("apphospitalservice/hospitalAdvancedSearch", h::hospitalAdvancedSearch);
        add("apphospitalservice/getHospitalaInfo", h::getHospitalaInfo);
        add("appappointservice/appWebHosSearch", h::appWebHosSearch);

        add("appclaimservice/appWebClaimSearch", c::appWebClaimSearch);
        add("appclaimservice/getOLCLaimInfo", c::getOLCLaimInfo);
        add("appclaimservice/getCLaimPrompt", c::getCLaimPrompt);
        add("appclaimservice/appWebClaimSubmitNew", c::appWebClaimSubmitNew);
        add("appclaimservice/getEdocPdfInfo", c::getEdocPdfInfo);
        add("appclaimservice/getWebGetEdocPdf", c::getWebGetEdocPdf);
        add("apppreauthorization/appPreauthList", c::appPreauthList);
        add("apppreauthorization/getPreauthFileKeyID", c::getPreauthFileKeyID);
        add("apppreauthorization/appPreauthSubmitNew", c::appPreauthSubmitNew);
        add("appcodetypeservice/getServicetype", c::getServicetype);
        add("appcodetypeservice/getCointype", c::getCointype);

        add("appobservice/OBSerach", b::OBSerach);
        add("appobservice/OBhexiaoRecord", b::OBhexiaoRecord);
        add("appobservice/checkpay", b::checkpay);
        add("appobservice/getEobFileInfo", b::getEobFileInfo);
        add("appobservice/getPrepayId", b::getPrepayId);

        add("appappointservice/appWebAppointSearch", p::appWebAppointSearch);
        add("appappointservice/appWebAppointCancel", p::appWebAppointCancel);
        add("appappointservice/appWebAppointDetail", p::appWebAppointDetail);
        add("appappointservice/appWebAppointVisit", p::appWebAppointVisit);
        add("appappointservice/appWebContactsSearch", p::appWebContactsSearch);
        add("appappointservice/appWebContactsSubmit", p::appWebContactsSubmit);
        add("appappointservice/appWebAppointSubmit", p::appWebAppointSubmit);
    }

    /** Bean names are matched ignoring case (the app writes AppAppointService and appappointservice). */
    private static String key(String name) {
        int slash = name.indexOf('/');
        return name.substring(0, slash).toLowerCase() + name.substring(slash);
    }

    private void add(String name, Call call) {
        calls.put(key(name), call);
    }

    private void open(String name, Call call) {
        add(name, call);
        anonymous.add(key(name));
    }

    // ---- handlers ----

    private void json(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            String name = key(r.p("beanName") + "/" + r.p("methodName"));
            Call call = calls.get(name);
            boolean signedIn = signIn(r);
            Reply reply;
            if (call == null) {
                reply = Reply.fail(r.t("未知的请求：", "Unknown request: ") + name);
            } else if (!signedIn && !anonymous.contains(name)) {
                reply = Reply.fail(r.t("登录已失效，请重新登录", "Your session has expired, please log in again"));
            } else {
                try {
                    reply = call.run(r);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = Reply.fail(r.t("服务器错误：", "Server error: ") + e);
                }
            }
            log(name + " -> " + (reply.ok ? "t" : "f") + (reply.msg.isEmpty() ? "" : " " + reply.msg));
            send(ex, 200, "application/json; charset=UTF-8", envelope(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Sets r.user from the sid; false when the sid names no session. */
    private boolean signIn(Req r) {
        String employeeid = data.sessions.get(r.p("sid"));
        r.user = employeeid == null ? null : data.employee(employeeid);
        return r.user != null;
    }

    /** UPLOAD: fields path (/mobile/CLAIM, /mobile/PREAUTH) and type (CA02...), one file part per picture. No sid. */
    private void upload(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            String folder = r.p("path").replace('\\', '/');
            if (!folder.startsWith("/")) {
                folder = "/" + folder;
            }
            Reply reply;
            if (r.files.isEmpty()) {
                reply = Reply.fail(r.t("没有收到文件", "No file received"));
            } else if (Arrays.asList(folder.split("/")).contains("..")) {
                reply = Reply.fail(r.t("路径无效", "Invalid path"));
            } else {
                JsonArray saved = new JsonArray();
                for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                    String riderPath = folder.replaceAll("/+$", "") + "/" + Data.today().replace("-", "") + "/"
                            + data.next() + "_" + safeName(r.fileNames.get(f.getKey()));
                    files.save(Data.UPFILE + riderPath, f.getValue());
                    JsonObject o = new JsonObject();
                    o.addProperty("riderPath", riderPath);
                    o.addProperty("riderType", r.p("type"));
                    saved.add(o);
                    log("saved upload " + riderPath + " (" + f.getValue().length + " bytes)");
                }
                reply = Reply.upload(saved, r.t("上传成功", "Uploaded"));
            }
            send(ex, 200, "application/json; charset=UTF-8", envelope(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** UPLOADZIP: the request's fields plus the zip archive(s); each is kept under /zip/. */
    private void uploadZip(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            JsonArray saved = new JsonArray();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String riderPath = "/zip/" + Data.today().replace("-", "") + "/" + data.next() + "_" + safeName(r.fileNames.get(f.getKey()));
                files.save(Data.UPFILE + riderPath, f.getValue());
                JsonObject o = new JsonObject();
                o.addProperty("riderPath", riderPath);
                o.addProperty("riderType", "zip");
                saved.add(o);
                log("saved zip " + riderPath + " (" + f.getValue().length + " bytes)");
            }
            Reply reply = saved.size() == 0 ? Reply.fail(r.t("没有收到文件", "No file received")) : Reply.upload(saved, r.t("上传成功", "Uploaded"));
            send(ex, 200, "application/json; charset=UTF-8", envelope(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void qrcode(HttpExchange ex) throws IOException {
        try {
            String value = query(ex).getOrDefault("value", "");
            send(ex, 200, "image/png", Files.code(value));
        } finally {
            ex.close();
        }
    }

    /** Stored files: uploads and the seed's documents, at the URL path they were saved under. */
    private void file(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod()) || !files.exists(path)) {
                send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = files.read(path);
            String type = Files.type(path, body);
            send(ex, 200, type, body);
        } finally {
            ex.close();
        }
    }

    // ---- envelope and transport ----

    /** success "t"/"f", error and error_msg (the message starts at character 24, as the client expects), desc, result, data. */
    static String envelope(Reply reply) {
        JsonObject env = new JsonObject();
        env.addProperty("success", reply.ok ? "t" : "f");
        env.addProperty("error", reply.msg);
        env.addProperty("error_msg", reply.msg);
        env.addProperty("desc", "");
        if (reply.result != null) {
            env.add("result", reply.result);
        }
        if (reply.data != null) {
            env.add("data", reply.data);
        }
        StringBuilder text = new StringBuilder(GSON.toJson(env));
        while (text.length() < MIN_REPLY) {
            text.append(' ');
        }
        return text.toString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String safeName(String name) {
        String n = name == null ? "" : name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        n = n.replaceAll("[^\\w.-]", "_");
        return n.isEmpty() || n.startsWith(".") ? "file" + n : n;
    }

    /** Query fields, then the body's: form-urlencoded (UTF-8) or multipart/form-data. */
    private static Req read(HttpExchange ex) throws IOException {
        Map<String, String> params = query(ex);
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Multipart.parse(body, type, params, files, names);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Req(params, files, names);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            form(q, params);
        }
        return params;
    }

    private static void form(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
