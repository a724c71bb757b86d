/* Part of the stand-in for the app's server; see ReplacementServer. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Version, login, password, home page, member data, customer service, feedback, news, registration. */
final class Accounts {
    private final Data data;

    Accounts(Data data) {
        this.data = data;
    }

    /** appversion "YYB_6.0.5": an update when older than the current version, forced when older than the minimum. */
    Reply sysVersion(Req r) {
        JsonObject v = data.seed.getAsJsonObject("version");
        String sent = r.p("appversion");
        sent = sent.substring(sent.lastIndexOf('_') + 1);
        String current = Data.str(v, "current");
        JsonObject out = new JsonObject();
        out.addProperty("isupdate", compare(sent, current) < 0 ? "Y" : "N");
        out.addProperty("isForceUpdate", compare(sent, Data.str(v, "minimum")) < 0 ? "Y" : "N");
        out.addProperty("message", String.format(Data.str(v, "message"), current, current));
        out.addProperty("url", data.fileUrl(Data.str(v, "url")));
        out.addProperty("url_service", data.fileUrl(Data.str(v, "url_service")));
        return Reply.ok(out);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** username and pwd come encrypted (EncryptUtils); a match opens a session and returns the user. */
    Reply mobileLogin(Req r) {
        String name;
        String pwd;
        try {
            name = Crypto.decryptAes(r.p("username"));
            pwd = Crypto.decryptAes(r.p("pwd"));
        } catch (GeneralSecurityException e) {
            return Reply.fail(r.t("用户名或密码错误", "Wrong user name or password"));
        }
        JsonObject emp = data.employeeByName(name);
        if (emp == null || !Data.str(emp, "password").equals(pwd)) {
            return Reply.fail(r.t("用户名或密码错误", "Wrong user name or password"));
        }
        String sid = data.newSid();
        data.sessions.put(sid, Data.str(emp, "employeeid"));
        return Reply.ok(user(emp, sid, r), r.t("登录成功", "Logged in"));
    }

    /** The UserObj of an employee: ids, the main insured person, the policy, the company texts and the balance notice. */
    private JsonObject user(JsonObject emp, String sid, Req r) {
        JsonObject u = Data.pick(emp, "employeeid", "employeename", "birthday", "categoryid", "clientid", "flag", "grpcontno",
                "subunderwriterid", "underwriterid", "underwritername", "mph", "linkemail", "isEmphasize");
        u.addProperty("sid", sid);
        JsonArray insured = Data.insured(emp);
        if (insured.size() > 0) {
            JsonObject main = insured.get(0).getAsJsonObject();
            u.addProperty("customid", Data.str(main, "customid"));
            u.addProperty("insuredid", Data.str(main, "insuredid"));
            u.addProperty("insuredname", name(main, r));
        }
        JsonObject policy = data.policy(emp);
        u.addProperty("cshortname", policy == null ? "" : r.text(policy, "cshortname"));
        JsonObject company = data.seed.getAsJsonObject("company");
        for (String k : new String[] {"caddress", "eaddress", "cintroduction", "eintroduction"}) {
            u.add(k, company.get(k));
        }
        boolean owes = !data.outstanding(Data.str(emp, "employeeid")).isEmpty();
        u.addProperty("ischeckob", owes ? "Y" : "N");
        u.addProperty("obnotice", owes ? Data.str(emp, "obnotice") : "");
        if (!u.has("isEmphasize")) {
            u.addProperty("isEmphasize", "N");
        }
        return u;
    }

    /** An insured person's name in the request's language. */
    static String name(JsonObject insured, Req r) {
        String zh = Data.str(insured, "insuredcname");
        String en = Data.str(insured, "insuredename");
        return r.en ? (en.isEmpty() ? zh : en) : (zh.isEmpty() ? en : zh);
    }

    /** Without a user: the company introduction and address texts. */
    Reply mobiledefaultLogin(Req r) {
        JsonObject company = data.seed.getAsJsonObject("company");
        return Reply.ok(Data.pick(company, "caddress", "eaddress", "cintroduction", "eintroduction"));
    }

    /** pusername: an e-mail reminder when the account has an address (written to the log), else customer service numbers. */
    Reply mobileforgetpwd(Req r) {
        JsonObject emp = data.employeeByName(r.p("pusername").trim());
        JsonObject out = new JsonObject();
        JsonArray cs = new JsonArray();
        if (emp == null) {
            out.addProperty("type", "1");
            out.addProperty("content", "用户名不存在");
            for (JsonObject t : Data.objects(data.array("tel24"))) {
                cs.add(info(r.text(t, "desrc"), Data.str(t, "tel")));
            }
        } else if (!Data.str(emp, "linkemail").isEmpty()) {
            String mail = Data.str(emp, "linkemail");
            ReplacementServer.log("password reminder e-mail for " + Data.str(emp, "username") + " to " + mail + " (not sent)");
            out.addProperty("type", "2");
            out.addProperty("content", r.t("密码提醒邮件已发送至 ", "A password e-mail was sent to ") + mask(mail));
        } else {
            out.addProperty("type", "1");
            out.addProperty("content", r.t("该账户没有登记邮箱，请联系客服重置密码。", "This account has no e-mail address; please ask customer service to reset your password."));
            JsonObject policy = data.policy(emp);
            if (policy != null) {
                for (JsonObject c : Data.objects(policy.getAsJsonArray("customerService"))) {
                    cs.add(info(r.en ? Data.str(c, "englisname") : Data.str(c, "chinesename"), Data.str(c, "tel")));
                }
            }
        }
        out.add("CSInfo", cs);
        return Reply.ok(out);
    }

    private static JsonObject info(String name, String tel) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("telNo", tel);
        return o;
    }

    /** z***@example.com for an e-mail address, 139****5678 for a mobile. */
    private static String mask(String s) {
        int at = s.indexOf('@');
        if (at > 1) {
            return s.charAt(0) + "***" + s.substring(at);
        }
        return at < 0 && s.length() >= 7 ? s.substring(0, 3) + "****" + s.substring(s.length() - 4) : s;
    }

    /** username is the employeeid; opwd must match; npwd 8 to 15 characters with a letter and a digit. */
    Reply mobilemodifypwd(Req r) {
        if (!Data.str(r.user, "employeeid").equals(r.p("username")) || !Data.str(r.user, "password").equals(r.p("opwd"))) {
            // Chinese in both languages: the client shows its own text for a message holding "错误".
            return Reply.fail("用户名或密码错误");
        }
        String npwd = r.p("npwd");
        if (!npwd.matches("(?=.*[A-Za-z])(?=.*\\d).{8,15}")) {
            return Reply.fail(r.t("新密码须为8至15位，且包含字母和数字", "The new password needs 8 to 15 characters with letters and digits"));
        }
        r.user.addProperty("password", npwd);
        return Reply.ok(null, r.t("密码已修改", "Password changed"));
    }

    /** language "e"/"c": banner news, the 24-hour numbers, and the company title for a signed-in user. */
    Reply getHomeInfo(Req r) {
        boolean en = "e".equals(r.p("language")) || !r.has("language") && r.en;
        JsonObject out = new JsonObject();
        JsonObject company = data.seed.getAsJsonObject("company");
        JsonObject policy = r.user == null ? null : data.policy(r.user);
        if (policy != null) {
            out.add("homepagetitle", Req.loc(policy.get("cshortname"), en));
        } else if (r.user != null) {
            out.add("homepagetitle", Req.loc(company.get("homepagetitle"), en));
        }
        JsonArray banners = new JsonArray();
        for (JsonObject n : news(en ? "e" : "c")) {
            if ("1".equals(Data.str(n, "isbannernew"))) {
                banners.add(newsItem(n));
            }
        }
        out.add("newsList", banners);
        out.add("_24tel", Req.loc(data.array("tel24"), en));
        boolean unread = false;
        if (r.user != null) {
            for (JsonObject m : Data.objects(r.user.getAsJsonArray("messages"))) {
                unread |= !m.get("read").getAsBoolean();
            }
        }
        out.addProperty("hasNewMsg", unread ? "Y" : "N");
        out.add("introduction", company.get(en ? "eintroduction" : "cintroduction"));
        return Reply.ok(out);
    }

    Reply getInsuredInfo(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject i : Data.objects(Data.insured(r.user))) {
            out.add(Data.pick(i, "customid", "insuredcname", "insuredename", "insuredid"));
            out.get(out.size() - 1).getAsJsonObject().addProperty("grpcontno", Data.str(r.user, "grpcontno"));
        }
        return Reply.ok(out, out.size() == 0 ? r.t("没有被保险人", "No insured persons") : "");
    }

    /** The member card and policy of one insured person (insuredId, or insuredID as the unused variant sends it). */
    Reply getMemberinfo(Req r) {
        String id = r.has("insuredId") ? r.p("insuredId") : r.p("insuredID");
        JsonObject i = Data.insuredBy(r.user, "insuredid", id);
        JsonObject policy = data.policy(r.user);
        if (i == null || policy == null) {
            return Reply.fail(r.t("没有该被保险人的信息", "No data for this insured person"));
        }
        JsonObject out = (JsonObject) r.loc(Data.pick(policy, "cshortname", "policyno", "grpPlanCode", "planName", "startdate", "enddate",
                "planType", "geographEName", "maternityflag", "wellnessflag", "visionflag", "dentalflag", "incopay", "outcopay", "yearlimit"));
        out.addProperty("maininsuredename", Data.str(Data.insured(r.user).get(0).getAsJsonObject(), "insuredename"));
        out.addProperty("employeeid", Data.str(r.user, "employeeid"));
        out.addProperty("grpcontno", Data.str(r.user, "grpcontno"));
        out.addProperty("mapgrpcontno", Data.str(r.user, "grpcontno"));
        for (String k : new String[] {"customid", "insuredid", "cardno", "relationship", "birthday"}) {
            out.addProperty(k, Data.str(i, k));
        }
        out.addProperty("picpath", data.uiPath(Data.str(i, "picpath")));
        out.addProperty("cardUrl", data.fileUrl(Data.str(policy, "cardUrl")));
        out.addProperty("mph", Data.str(r.user, "mph"));
        out.addProperty("linkmail", Data.str(r.user, "linkemail"));
        return Reply.ok(out);
    }

    /** The main insured person of the signed-in employee; none (a registered user without a policy) gives a null result. */
    Reply getMemberBasicInfo(Req r) {
        JsonArray insured = Data.insured(r.user);
        if (insured.size() == 0) {
            return Reply.ok(null, r.t("没有会员信息", "No member data"));
        }
        JsonObject out = Data.pick(insured.get(0).getAsJsonObject(), "customid", "insuredcname", "insuredename", "insuredid");
        out.addProperty("grpcontno", Data.str(r.user, "grpcontno"));
        return Reply.ok(out);
    }

    Reply getCSInfo(Req r) {
        JsonObject policy = data.policy(r.user);
        JsonArray out = policy == null ? new JsonArray() : (JsonArray) r.loc(policy.get("customerService"));
        return Reply.ok(out, out.size() == 0 ? r.t("暂无客服信息", "No customer service contacts") : "");
    }

    /** feedbacktype 1 (the app) or 2 (customer service, mailed to email); kept for the run and written to the log. */
    Reply feedback(Req r) {
        String content = r.p("feedbackcontent").trim();
        if (content.isEmpty()) {
            return Reply.fail(r.t("反馈内容不能为空", "Please write your feedback"));
        }
        if ("2".equals(r.p("feedbacktype")) && r.p("email").trim().isEmpty()) {
            // Chinese in both languages: the client shows its own text for a message holding "失败".
            return Reply.fail("邮件发送失败：没有客服邮箱");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(data.next()));
        f.addProperty("employeeid", Data.str(r.user, "employeeid"));
        f.addProperty("feedbacktype", r.p("feedbacktype"));
        f.addProperty("feedbackcontent", content);
        f.addProperty("email", r.p("email"));
        f.addProperty("date", Data.now());
        // Feedback of type 2 is not mailed to the given address either: the record is only added
        // to data.feedback for this run and written to the log, and its id from data.next() is
        // what the reply returns.
        data.feedback.add(f);
        ReplacementServer.log("feedback " + Data.str(f, "id") + " (type " + r.p("feedbacktype") + ") from "
                + Data.str(r.user, "employeeid") + (r.p("email").isEmpty() ? "" : " to " + r.p("email")) + ": " + content);
        return Reply.ok(f.get("id"), r.t("感谢您的反馈", "Thank you for your feedback"));
    }

    /** The news of one language ("c"/"e"), newest first. */
    private List<JsonObject> news(String language) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : Data.objects(data.array("news"))) {
            if (language.equals(Data.str(n, "language"))) {
                out.add(n);
            }
        }
        out.sort(Comparator.comparing((JsonObject n) -> Data.str(n, "adddate")).reversed());
        return out;
    }

    /** A news record as NewsModel; bpicurl is the path after /appservice. */
    private static JsonObject newsItem(JsonObject n) {
        JsonObject o = Data.pick(n, "newid", "newtitle", "newcontent", "adddate", "isbannernew");
        String pic = Data.str(n, "bpicurl");
        o.addProperty("bpicurl", pic.substring("/appservice".length()));
        o.addProperty("bpicname", pic.substring(pic.lastIndexOf('/') + 1));
        return o;
    }

    /** The list sends its language under "language " (with a space), which is not "language", so planguagetype decides. */
    Reply getNewsList(Req r) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject n : news(r.has("language") ? ("e".equals(r.p("language")) ? "e" : "c") : (r.en ? "e" : "c"))) {
            rows.add(newsItem(n));
        }
        JsonArray page = Data.page(rows, r.num("page", 1), 1, r.num("pagesize", 20));
        return Reply.ok(page, page.size() == 0 ? r.t("没有更多资讯", "No more news") : "");
    }

    Reply getNewsInfo(Req r) {
        JsonObject n = Data.find(data.array("news"), "newid", r.p("newid"));
        if (n == null) {
            return Reply.fail(r.t("资讯不存在", "News item not found"));
        }
        return Reply.ok(newsItem(n));
    }

    /** Makes a 6-digit code for the mobile and writes it to the log instead of sending an SMS. */
    Reply sendMobileVerificationCode(Req r) {
        String mobile = r.p("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail(r.t("手机号码格式不正确", "Invalid mobile number"));
        }
        String code = String.format("%06d", data.random.nextInt(1000000));
        data.smsCodes.put(mobile, code);
        ReplacementServer.log("SMS code for " + mobile + ": " + code);
        return Reply.ok(null, r.t("验证码已发送", "Verification code sent"));
    }

    /** username is the mobile; the code must be the last one sent to it; the new user is signed in. */
    Reply userRegister(Req r) {
        String mobile = r.p("username").trim();
        String pwd = r.p("userpswd");
        if (!r.p("verificationcode").equals(data.smsCodes.get(mobile))) {
            return Reply.fail(r.t("验证码错误", "Wrong verification code"));
        }
        if (pwd.isEmpty() || !pwd.equals(r.p("userpswd1"))) {
            return Reply.fail(r.t("两次输入的密码不一致", "The passwords do not match"));
        }
        if (data.employeeByName(mobile) != null) {
            return Reply.fail(r.t("该手机号已注册", "This mobile number is already registered"));
        }
        data.smsCodes.remove(mobile);
        JsonObject emp = new JsonObject();
        emp.addProperty("employeeid", "R" + (1000 + data.next()));
        emp.addProperty("username", mobile);
        emp.addProperty("password", pwd);
        emp.addProperty("employeename", mobile);
        emp.addProperty("mph", mobile);
        emp.addProperty("linkemail", "");
        emp.addProperty("grpcontno", "");
        emp.addProperty("yqmobile", r.p("yqmobile"));
        emp.addProperty("registerdate", Data.today());
        for (String list : new String[] {"insured", "patients", "contacts", "messages", "favourites"}) {
            emp.add(list, new JsonArray());
        }
        data.array("employees").add(emp);
        String sid = data.newSid();
        data.sessions.put(sid, Data.str(emp, "employeeid"));
        return Reply.ok(user(emp, sid, r), r.t("注册成功", "Registered"));
    }

    /** type 1: the terms of service. */
    Reply getAppInfo(Req r) {
        if (!"1".equals(r.p("type"))) {
            return Reply.fail(r.t("没有该内容", "No such content"));
        }
        JsonObject out = new JsonObject();
        out.add("content", r.loc(data.seed.get("terms")));
        return Reply.ok(out);
    }

    /** The users who registered with the signed-in user's mobile as the inviting number (yqmobile). */
    Reply getRecoFactList(Req r) {
        List<JsonElement> rows = new ArrayList<>();
        String mine = Data.str(r.user, "mph");
        for (JsonObject e : Data.objects(data.array("employees"))) {
            if (!mine.isEmpty() && mine.equals(Data.str(e, "yqmobile"))) {
                JsonObject o = new JsonObject();
                o.addProperty("name", mask(Data.str(e, "username")));
                o.addProperty("registerdate", Data.str(e, "registerdate"));
                rows.add(o);
            }
        }
        JsonArray page = Data.page(rows, r.num("page", 1), 1, r.num("pagesize", 20));
        return Reply.ok(page, page.size() == 0 ? r.t("暂无推荐用户", "No recommended users") : "");
    }
}
