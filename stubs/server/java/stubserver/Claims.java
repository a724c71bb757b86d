/* Part of the stand-in for the app's server; see ReplacementServer. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Claims, pre-authorisations, benefit documents and their code lists. */
final class Claims {
    private final Data data;
    private final Files files;

    Claims(Data data, Files files) {
        this.data = data;
        this.files = files;
    }

    // ---- claims ----

    /**
     * customid (one of the user's insured), status, olclaimno, claimno, monthnum or
     * startdate/enddate (on the report date), page and pagesize; newest first.
     */
    Reply appWebClaimSearch(Req r) {
        JsonObject person = Data.insuredBy(r.user, "customid", r.p("customid"));
        if (person == null) {
            return Reply.fail(r.t("没有该被保险人的理赔", "No claims for this person"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : Data.objects(data.array("claims"))) {
            if (r.p("customid").equals(Data.str(c, "customid"))
                    && (r.p("status").isEmpty() || r.p("status").equals(Data.str(c, "status")))
                    && (r.p("olclaimno").isEmpty() || r.p("olclaimno").equals(Data.str(c, "olclaimno")))
                    && (r.p("claimno").isEmpty() || r.p("claimno").equals(Data.str(c, "claimno")))
                    && Data.inPeriod(Data.str(c, "reportdate"), r.p("monthnum"), r.p("startdate"), r.p("enddate"))) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparing((JsonObject c) -> Data.str(c, "reportdate")).reversed());
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject c : found) {
            JsonObject o = new JsonObject();
            o.addProperty("memberName", Accounts.name(person, r));
            o.addProperty("hospitalName", hospitalName(c, false));
            o.addProperty("hospitalEName", hospitalName(c, true));
            o.addProperty("amount", Data.str(c, "payamount").isEmpty() ? "--" : Data.str(c, "payamount"));
            o.addProperty("currency", Data.str(c, "currency"));
            o.addProperty("status", Data.str(c, "status"));
            o.addProperty("claimNo", Data.str(c, "claimno"));
            o.addProperty("OLClaimNo", Data.str(c, "olclaimno"));
            rows.add(o);
        }
        JsonArray page = Data.page(rows, r.num("page", 1), 1, r.num("pagesize", 10));
        return Reply.ok(page, page.size() == 0 ? r.t("没有理赔记录", "No claims found") : "");
    }

    /** The network hospital's name, or the name typed on an online claim. */
    private String hospitalName(JsonObject record, boolean english) {
        JsonObject h = data.hospital(Data.str(record, "hospitalid"));
        if (h == null) {
            return Data.str(record, "hospitalname");
        }
        return Data.str(h, english ? "henglishname" : "pname");
    }

    /** The user's claim with that olclaimno (when given) or claimno. */
    private JsonObject claim(Req r) {
        String ol = r.p("olclaimno");
        for (JsonObject c : Data.objects(data.array("claims"))) {
            boolean match = !ol.isEmpty() ? ol.equals(Data.str(c, "olclaimno")) : !r.p("claimno").isEmpty() && r.p("claimno").equals(Data.str(c, "claimno"));
            if (match && Data.insuredBy(r.user, "customid", Data.str(c, "customid")) != null) {
                return c;
            }
        }
        return null;
    }

    Reply getOLCLaimInfo(Req r) {
        JsonObject c = claim(r);
        if (c == null) {
            return Reply.fail(r.t("理赔不存在", "Claim not found"));
        }
        JsonObject o = Data.pick(c, "status", "olclaimno", "batchno", "claimno", "claimtype", "startdate", "enddate", "payto", "deductible",
                "selfpay", "invoiceamount", "invoicecurrency", "payamount", "currency", "paytodate", "policyyear");
        o.addProperty("insuredname", Accounts.name(Data.insuredBy(r.user, "customid", Data.str(c, "customid")), r));
        o.addProperty("henglishname", hospitalName(c, true));
        o.addProperty("hchinesename", hospitalName(c, false));
        List<String> paths = new ArrayList<>();
        List<String> types = new ArrayList<>();
        JsonArray infos = new JsonArray();
        for (JsonObject rider : Data.objects(c.getAsJsonArray("riders"))) {
            paths.add(data.uiPath(Data.str(rider, "path")));
            types.add(Data.str(rider, "type"));
            JsonObject i = new JsonObject();
            i.addProperty("riderpath", paths.get(paths.size() - 1));
            i.addProperty("ridertype", types.get(types.size() - 1));
            infos.add(i);
        }
        o.addProperty("riderpath", String.join(";", paths));
        o.addProperty("ridertype", String.join(";", types));
        o.add("riderinfos", infos);
        return Reply.ok(o);
    }

    /** Whether the user's plan takes online claims, and the two hints of the apply screen. */
    Reply getCLaimPrompt(Req r) {
        JsonObject policy = data.policy(r.user);
        JsonObject o = new JsonObject();
        o.addProperty("isAllowApply", policy == null ? "N" : Data.str(policy, "allowClaim"));
        o.addProperty("prompt1", policy == null ? "" : r.text(policy, "prompt1"));
        o.addProperty("prompt2", policy == null ? "" : r.text(policy, "prompt2"));
        return Reply.ok(o);
    }

    /** A new online claim (status 1) of one of the user's insured, with the pictures uploaded before. */
    Reply appWebClaimSubmitNew(Req r) {
        JsonObject person = Data.insuredBy(r.user, "insuredid", r.p("insuredid"));
        JsonObject policy = data.policy(r.user);
        String hospital = r.p("hospitalname").trim();
        if (person == null) {
            return Reply.fail(r.t("被保险人不存在", "Unknown insured person"));
        }
        if (policy == null || !"Y".equals(Data.str(policy, "allowClaim"))) {
            return Reply.fail(r.t("您的保障计划不支持在线理赔", "Your plan does not take online claims"));
        }
        if (hospital.isEmpty() || hospital.length() > 120 || Data.day(r.p("startdate")) == null || Data.day(r.p("enddate")) == null) {
            return Reply.fail(r.t("请填写医院名称和就诊日期", "Please give the hospital name and the dates"));
        }
        JsonArray riders = riders(r, "CA02", "CA04", "CA05");
        if (riders == null) {
            return Reply.fail(r.t("请先上传理赔单据", "Please upload the claim documents first"));
        }
        JsonObject c = new JsonObject();
        String no = "OL" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd")) + String.format("%03d", data.next());
        c.addProperty("customid", Data.str(person, "customid"));
        c.addProperty("claimno", "");
        c.addProperty("olclaimno", no);
        c.addProperty("batchno", "");
        c.addProperty("status", "1");
        c.addProperty("claimtype", "02".equals(r.p("servicetype")) ? "02" : "01");
        c.addProperty("reportdate", Data.today());
        c.addProperty("startdate", r.p("startdate"));
        c.addProperty("enddate", r.p("enddate"));
        c.addProperty("hospitalid", "");
        c.addProperty("hospitalname", hospital);
        for (String k : new String[] {"payto", "deductible", "selfpay", "invoiceamount", "invoicecurrency", "currency", "paytodate"}) {
            c.addProperty(k, "");
        }
        c.addProperty("payamount", "--");
        c.addProperty("policyyear", String.valueOf(LocalDate.now().getYear()));
        c.add("riders", riders);
        data.array("claims").add(c);
        return Reply.ok(c.get("olclaimno"), r.t("理赔已提交", "Claim submitted"));
    }

    /**
     * riderInfos [{"riderPath":"/..","riderType":"CA02"}]: each must be an uploaded file of one of
     * the allowed types; null when the list is empty or wrong.
     */
    private JsonArray riders(Req r, String... types) {
        JsonArray out = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(r.p("riderInfos")).getAsJsonArray()) {
                JsonObject i = e.getAsJsonObject();
                String path = Data.UPFILE + Data.str(i, "riderPath");
                if (!files.exists(path) || !Arrays.asList(types).contains(Data.str(i, "riderType"))) {
                    return null;
                }
                JsonObject rider = new JsonObject();
                rider.addProperty("path", path);
                rider.addProperty("type", Data.str(i, "riderType"));
                out.add(rider);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return out.size() == 0 ? null : out;
    }

    // ---- benefit documents ----

    /** The documents of the user's policy for everyone, or for insuredId. */
    Reply getEdocPdfInfo(Req r) {
        JsonObject policy = data.policy(r.user);
        JsonArray list = new JsonArray();
        if (policy != null) {
            for (JsonObject d : Data.objects(policy.getAsJsonArray("documents"))) {
                String member = Data.str(d, "member");
                if (member.isEmpty() || member.equals(r.p("insuredId"))) {
                    JsonObject o = Data.pick(d, "fileid", "filename", "grpplancode", "member");
                    o.addProperty("grpcontno", Data.str(r.user, "grpcontno"));
                    o.addProperty("downloadaddress", data.fileUrl(Data.str(d, "path")));
                    o.addProperty("viewaddress", data.fileUrl(Data.str(d, "path")));
                    list.add(o);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("LCPlanBSs", list);
        return Reply.ok(out, list.size() == 0 ? r.t("暂无保单文件", "No documents") : "");
    }

    Reply getWebGetEdocPdf(Req r) {
        JsonObject policy = data.policy(r.user);
        JsonObject d = policy == null ? null : Data.find(policy.getAsJsonArray("documents"), "fileid", r.p("fileid"));
        if (d == null) {
            return Reply.fail(r.t("文件不存在", "Document not found"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("url", data.fileUrl(Data.str(d, "path")));
        return Reply.ok(out);
    }

    // ---- pre-authorisations ----

    /**
     * With caseid: that case. Otherwise the cases of customid, filtered by prestatus and by
     * monthnum or servicesdate/serviceedate on the apply date, newest first, paged.
     */
    Reply appPreauthList(Req r) {
        List<JsonElement> rows = new ArrayList<>();
        JsonObject out = new JsonObject();
        if (!r.p("caseid").isEmpty()) {
            JsonObject p = Data.find(data.array("preauths"), "caseID", r.p("caseid"));
            JsonArray one = new JsonArray();
            if (p != null && Data.insuredBy(r.user, "customid", Data.str(p, "customid")) != null) {
                one.add(preauth(p, r));
            }
            out.add("preauthInfos", one);
            return Reply.ok(out, one.size() == 0 ? r.t("预授权不存在", "Pre-authorisation not found") : "");
        }
        if (Data.insuredBy(r.user, "customid", r.p("customid")) == null) {
            return Reply.fail(r.t("没有该被保险人的预授权", "No pre-authorisations for this person"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : Data.objects(data.array("preauths"))) {
            if (r.p("customid").equals(Data.str(p, "customid"))
                    && (r.p("prestatus").isEmpty() || r.p("prestatus").equals(Data.str(p, "preStatus")))
                    && Data.inPeriod(Data.str(p, "applyDate"), r.p("monthnum"), r.p("servicesdate"), r.p("serviceedate"))) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparing((JsonObject p) -> Data.str(p, "applyDate")).reversed());
        for (JsonObject p : found) {
            rows.add(preauth(p, r));
        }
        JsonArray page = Data.page(rows, r.num("page", 1), 1, r.num("pagesize", 10));
        out.add("preauthInfos", page);
        return Reply.ok(out, page.size() == 0 ? r.t("没有预授权记录", "No pre-authorisations found") : "");
    }

    private JsonObject preauth(JsonObject p, Req r) {
        JsonObject o = Data.pick(p, "caseID", "insuredName", "preStatus", "applyDate", "modifyDate", "benefitType", "servType2", "ICDCode",
                "operation", "predictDate", "applyDays", "applayday", "securityInDays", "securityCosts", "totleFee", "currency", "cname",
                "linkTEL", "linkEmail", "roomType", "discount", "deductible", "selfPay", "notes");
        JsonObject h = data.hospital(Data.str(p, "hospitalid"));
        o.addProperty("PName", h == null ? Data.str(p, "PName") : Data.str(h, r.en ? "henglishname" : "pname"));
        o.addProperty("prePath", data.uiPath(Data.str(p, "prePath")));
        return o;
    }

    /** The case's record pictures, ";"-joined and DES-encoded with the key the client decodes with. */
    Reply getPreauthFileKeyID(Req r) throws Exception {
        JsonObject p = Data.find(data.array("preauths"), "caseID", r.p("caseid"));
        if (p == null || Data.insuredBy(r.user, "customid", Data.str(p, "customid")) == null) {
            return Reply.fail(r.t("预授权不存在", "Pre-authorisation not found"));
        }
        List<String> paths = new ArrayList<>();
        for (JsonElement f : p.getAsJsonArray("files")) {
            paths.add(data.uiPath(f.getAsString()));
        }
        JsonArray out = new JsonArray();
        out.add(Crypto.encryptDes(Crypto.DES_KEY, String.join(";", paths)));
        return Reply.ok(out);
    }

    /** A new pre-authorisation (status 01) of one of the user's insured. */
    Reply appPreauthSubmitNew(Req r) {
        JsonObject person = Data.insuredBy(r.user, "insuredid", r.p("insuredid"));
        if (person == null) {
            return Reply.fail(r.t("被保险人不存在", "Unknown insured person"));
        }
        if (Data.find(data.array("serviceTypes"), "code", r.p("servtype2")) == null) {
            return Reply.fail(r.t("请选择服务类型", "Please choose the service type"));
        }
        if (r.p("pname").trim().isEmpty() || r.p("icdcode").trim().isEmpty() || r.p("cname").trim().isEmpty() || !r.p("linktel").matches("1\\d{10}")) {
            return Reply.fail(r.t("请完整填写医院、诊断和联系人信息", "Please fill in the hospital, the diagnosis and the contact"));
        }
        JsonArray riders = riders(r, "CA02");
        if (riders == null) {
            return Reply.fail(r.t("请先上传病历", "Please upload the medical records first"));
        }
        JsonObject p = new JsonObject();
        p.addProperty("caseID", "PA" + (7000 + data.next()));
        p.addProperty("customid", Data.str(person, "customid"));
        p.addProperty("insuredName", r.p("insuredname"));
        p.addProperty("preStatus", "01");
        p.addProperty("applyDate", Data.now());
        p.addProperty("modifyDate", Data.now());
        String type = r.p("servtype2");
        p.addProperty("benefitType", "01".equals(type) || "02".equals(type) ? type : "03");
        p.addProperty("servType2", type);
        p.addProperty("hospitalid", "");
        p.addProperty("PName", r.p("pname").trim());
        p.addProperty("ICDCode", r.p("icdcode").trim());
        p.addProperty("operation", r.p("operation"));
        p.addProperty("predictDate", r.p("operationdate").isEmpty() ? Data.today() : r.p("operationdate"));
        p.addProperty("applyDays", r.p("applydays").isEmpty() ? "1" : r.p("applydays"));
        p.addProperty("totleFee", r.p("totlefee"));
        p.addProperty("currency", r.p("currency").isEmpty() ? "CNY" : r.p("currency"));
        p.addProperty("cname", r.p("cname"));
        p.addProperty("linkTEL", r.p("linktel"));
        p.addProperty("linkEmail", r.p("linkemail"));
        for (String k : new String[] {"applayday", "securityInDays", "securityCosts", "roomType", "discount", "deductible", "selfPay", "notes", "prePath"}) {
            p.addProperty(k, "");
        }
        JsonArray paths = new JsonArray();
        for (JsonObject rider : Data.objects(riders)) {
            paths.add(Data.str(rider, "path"));
        }
        p.add("files", paths);
        data.array("preauths").add(p);
        return Reply.ok(p.get("caseID"), r.t("预授权申请已提交", "Pre-authorisation submitted"));
    }

    Reply getServicetype(Req r) {
        return Reply.ok(Hospitals.codes(data.array("serviceTypes"), r));
    }

    Reply getCointype(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement c : data.array("currencies")) {
            JsonObject o = new JsonObject();
            o.addProperty("code", c.getAsString());
            o.addProperty("name", c.getAsString());
            out.add(o);
        }
        return Reply.ok(out);
    }
}
