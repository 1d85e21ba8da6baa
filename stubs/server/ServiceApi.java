/*
 * Answers the app's form-encoded service calls and its resource requests from in-memory maps
 * seeded once from service.json. service() takes the "json" form field and passes it to handle(),
 * which dispatches on func; past the first six codes, a request needs a user id found in users.
 * resource() serves stored or seeded files and stores uploads. handle(), upload() and file() are
 * static synchronized, so the shared maps and counters change under one class lock. Nothing is
 * written back to disk, so users, purchases, orders and uploads last only as long as the process.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Yoni service's func codes and its resource upload, as the stand-in answers them. State is
 * kept in memory, seeded from service.json: users (a phone becomes a user at its first login),
 * courses with their sections and comments, collections, purchases, orders and uploaded files.
 * Answers are {code, message, result}: code 0 is success, 1 a refusal with its message, 3 a
 * third-party login whose account has no phone yet. The auth code "SMS" is printed to stdout and
 * kept in an outbox that {@link #lastAuthCode(String)} reads.
 */
public final class ServiceApi {

    private static final String FILES_URL = "http://resources.learnapp.example/learnapp-resource/files/";
    private static final Path FILES_DIR = Paths.get(System.getProperty("stub.data", "stubs/server"), "files");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static final JsonObject DATA = StubServer.seed("service.json").getAsJsonObject();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private static final Map<String, JsonObject> classes = new LinkedHashMap<>();
    private static final Map<String, String> authCodes = new HashMap<>();
    private static final Map<String, String> outbox = new HashMap<>();
    private static final Map<Integer, Set<String>> collections = new HashMap<>();
    private static final Map<Integer, Set<String>> purchases = new HashMap<>();
    private static final Map<String, JsonObject> orders = new HashMap<>();
    private static final List<JsonObject> materials = new ArrayList<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static int nextUserId = 1;
    private static int nextOrder = 1;
    private static int nextFile = 1;

    static {
        for (JsonElement u : DATA.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            users.put(user.get("id").getAsInt(), user);
            nextUserId = Math.max(nextUserId, user.get("id").getAsInt() + 1);
        }
        for (JsonElement c : DATA.getAsJsonArray("classes")) {
            JsonObject course = c.getAsJsonObject().deepCopy();
            classes.put(course.get("id").getAsString(), course);
        }
    }

    private ServiceApi() {
    }

    /** The last auth code texted to this phone, or null: what a user of the stand-in reads off the "SMS". */
    public static synchronized String lastAuthCode(String phone) {
        return outbox.get(phone);
    }

    static void service(HttpExchange exchange) throws IOException {
        String body = new String(StubServer.readBody(exchange), StandardCharsets.UTF_8);
        JsonObject answer;
        try {
            String json = null;
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "json".equals(pair.substring(0, eq))) {
                    json = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
            answer = handle(JsonParser.parseString(json).getAsJsonObject());
        } catch (RuntimeException e) {
            answer = refuse("请求格式有误");
        }
        StubServer.sendJson(exchange, answer);
    }

    /** Answers one ServiceParams {func, user, params, ...}. */
    static synchronized JsonObject handle(JsonObject request) {
        String func = str(request, "func");
        JsonObject p = request.has("params") && request.get("params").isJsonObject()
                ? request.getAsJsonObject("params") : new JsonObject();
        JsonObject user = null;
        String uid = str(request, "user");
        if (uid != null && uid.matches("\\d+")) {
            user = users.get(Integer.parseInt(uid));
        }
        if (func == null) {
            return refuse("缺少功能号");
        }
        switch (func) {
            case "000":
                return ok(DATA.getAsJsonObject("init"));
            case "005":
                return sendAuthCode(p);
            case "001":
                return login(p);
            case "006":
                return checkUpdate(p);
            case "150":
                return homePage();
            case "155":
                return classDetail(p, user);
            default:
                break;
        }
        // 以下功能号需要登录
        if (user == null) {
            return refuse("请先登录");
        }
        switch (func) {
            case "300":
                return mine(user);
            case "301":
                return userInfo(user);
            case "302":
                return updateUserInfo(p, user);
            case "156":
                return comment(p, user);
            case "801":
                return playAuth(p, user);
            case "125":
                return collect(p, user);
            case "707":
                return balanceConfig(user);
            case "359":
                return balance(user);
            case "180":
                return payCourse(p, user);
            case "506_1":
                return paymentInfo(p, user);
            case "362":
                return uploadFile(p, user);
            case "365":
                return shareCoins(user);
            default:
                return refuse("未知的功能号：" + func);
        }
    }

    // 005: the phone arrives AES-encrypted (AESEncryptor); four digits are kept for it and texted.
    private static JsonObject sendAuthCode(JsonObject p) {
        String phone = decrypt(str(p, "phone"));
        if (phone == null || !phone.matches("1\\d{10}")) {
            return refuse("手机号码有误");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        authCodes.put(phone, code);
        outbox.put(phone, code);
        // No message goes to the phone through any SMS provider: the code is only printed here and
        // kept in outbox, where lastAuthCode reads it back.
        System.out.println("SMS to " + phone + ": 【学农网】您的验证码是" + code + "，请勿告诉他人。");
        return ok(null);
    }

    // 001: the phone with its auth code logs in (a new phone registers, a WeChat or QQ id given
    // with it is bound); WeChat or QQ alone logs in the account bound to it, or answers code 3.
    private static JsonObject login(JsonObject p) {
        String phone = str(p, "userName");
        String wechatUid = str(p, "wechatUid");
        String qqId = str(p, "qqId");
        JsonObject user = null;
        if (phone != null && !phone.isEmpty()) {
            String code = authCodes.get(phone);
            if (code == null || !code.equals(str(p, "authCode"))) {
                return refuse("验证码错误");
            }
            authCodes.remove(phone);
            for (JsonObject u : users.values()) {
                if (phone.equals(str(u, "phone"))) {
                    user = u;
                }
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", nextUserId++);
                user.addProperty("phone", phone);
                user.addProperty("isVip", 0);
                user.addProperty("balance", DATA.get("signupCoins").getAsBigDecimal());
                users.put(user.get("id").getAsInt(), user);
            }
            if (wechatUid != null) {
                user.addProperty("wechatUid", wechatUid);
            }
            if (qqId != null) {
                user.addProperty("qqId", qqId);
            }
        } else {
            for (JsonObject u : users.values()) {
                if (wechatUid != null && wechatUid.equals(str(u, "wechatUid"))
                        || qqId != null && qqId.equals(str(u, "qqId"))) {
                    user = u;
                }
            }
            if (user == null) {
                JsonObject unbound = new JsonObject();
                unbound.addProperty("userId", 0);
                unbound.addProperty("isVip", 0);
                unbound.addProperty("isBindPhone", 0);
                return answer(3, "请先绑定手机号", unbound);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("userId", user.get("id").getAsInt());
        result.addProperty("isVip", user.get("isVip").getAsInt());
        result.addProperty("isBindPhone", 1);
        return ok(result);
    }

    // 006: compares the version code sent with the latest one.
    private static JsonObject checkUpdate(JsonObject p) {
        String ver = str(p, "appVerCode");
        if (ver == null || !ver.matches("\\d+")) {
            return refuse("版本号有误");
        }
        int code = Integer.parseInt(ver);
        JsonObject latest = DATA.getAsJsonObject("latestVersion");
        JsonObject result = new JsonObject();
        result.addProperty("needUpdate", code < latest.get("verCode").getAsInt() ? 1 : 0);
        result.addProperty("force", code < latest.get("minVerCode").getAsInt() ? 1 : 0);
        result.add("url", latest.get("url"));
        result.add("desc", latest.get("desc"));
        return ok(result);
    }

    // 150: the seeded sections, with the video courses as they stand now.
    private static JsonObject homePage() {
        JsonObject result = DATA.getAsJsonObject("home").deepCopy();
        JsonArray videos = new JsonArray();
        for (JsonObject c : classes.values()) {
            JsonObject v = new JsonObject();
            for (String key : new String[]{"id", "title", "img_url", "original_price", "isVip", "lookCount"}) {
                v.add(key, c.get(key));
            }
            v.add("current_price", c.get("price"));
            v.addProperty("replyCount", c.getAsJsonArray("comments").size());
            videos.add(v);
        }
        result.add("videoClassList", videos);
        return ok(result);
    }

    private static JsonObject mine(JsonObject user) {
        JsonObject result = new JsonObject();
        result.add("headImg", user.get("headimg"));
        for (String key : new String[]{"nickname", "phone", "describe", "expertTitle", "isVip"}) {
            result.add(key, user.get(key));
        }
        return ok(result);
    }

    private static JsonObject userInfo(JsonObject user) {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"headimg", "nickname", "name", "phone", "sex", "describe"}) {
            result.add(key, user.get(key));
        }
        return ok(result);
    }

    // 302: what is sent replaces what is kept; a head image left out keeps the old one.
    private static JsonObject updateUserInfo(JsonObject p, JsonObject user) {
        if (p.has("nickName")) {
            user.add("nickname", p.get("nickName"));
        }
        for (String key : new String[]{"headimg", "sex", "describe"}) {
            if (p.has(key)) {
                user.add(key, p.get(key));
            }
        }
        return ok(null);
    }

    // 155: the course with one page (pageIndex, pageSize) of sections and of comments, newest
    // comment first; a bought or free course has every section open and no purchase button.
    private static JsonObject classDetail(JsonObject p, JsonObject user) {
        JsonObject course = classes.get(str(p, "classId"));
        if (course == null) {
            return refuse("课程不存在");
        }
        int pageIndex = p.has("pageIndex") ? p.get("pageIndex").getAsInt() : 1;
        int pageSize = p.has("pageSize") ? p.get("pageSize").getAsInt() : 10;
        boolean owned = owns(user, course);
        JsonObject result = new JsonObject();
        result.add("title", course.get("title"));
        result.add("classImg", course.get("img_url"));
        result.add("desc", course.get("desc"));
        result.add("descTarget", course.get("descTarget"));
        result.addProperty("price", course.get("price").getAsBigDecimal().stripTrailingZeros().toPlainString());
        result.add("lookCount", course.get("lookCount"));
        result.addProperty("sectionSize", course.getAsJsonArray("sections").size());
        result.addProperty("isCollection", user != null && set(collections, user).contains(str(course, "id")) ? 1 : 0);
        result.addProperty("showPurchase", owned ? 0 : 1);
        JsonArray sections = page(course.getAsJsonArray("sections"), pageIndex, pageSize);
        if (owned) {
            for (JsonElement s : sections) {
                s.getAsJsonObject().addProperty("isFree", 1);
            }
        }
        result.add("sectionList", sections);
        result.add("listComment", page(course.getAsJsonArray("comments"), pageIndex, pageSize));
        return ok(result);
    }

    // 156: keeps the comment (classId, content, score) at the head of the course's list.
    private static JsonObject comment(JsonObject p, JsonObject user) {
        JsonObject course = classes.get(str(p, "classId"));
        if (course == null) {
            return refuse("课程不存在");
        }
        String content = str(p, "content");
        if (content == null || content.trim().isEmpty()) {
            return refuse("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.add("headimg", user.get("headimg"));
        comment.addProperty("nickname", user.has("nickname") && !user.get("nickname").isJsonNull()
                ? str(user, "nickname") : str(user, "phone").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        comment.addProperty("createTime", System.currentTimeMillis());
        comment.addProperty("content", content.trim());
        comment.add("score", p.get("score"));
        JsonArray comments = new JsonArray();
        comments.add(comment);
        comments.addAll(course.getAsJsonArray("comments"));
        course.add("comments", comments);
        return ok(null);
    }

    // 801: a play auth for a section the user may watch.
    private static JsonObject playAuth(JsonObject p, JsonObject user) {
        String videoId = str(p, "videoId");
        for (JsonObject course : classes.values()) {
            for (JsonElement s : course.getAsJsonArray("sections")) {
                JsonObject section = s.getAsJsonObject();
                if (!section.get("video_id").getAsString().equals(videoId)) {
                    continue;
                }
                if (section.get("isFree").getAsInt() == 0 && !owns(user, course)) {
                    return refuse("请先购买课程");
                }
                long expires = System.currentTimeMillis() / 1000 + 3600;
                JsonObject meta = new JsonObject();
                meta.addProperty("videoId", videoId);
                meta.add("title", section.get("name"));
                meta.add("duration", section.get("duration"));
                meta.add("coverUrl", course.get("img_url"));
                JsonObject result = new JsonObject();
                // The play auth is only Base64 of "videoId:userId:expires", for example "v1:7:"
                // followed by the current epoch second plus 3600. A video platform does not issue
                // it, so a player that checks the auth with one would not accept it.
                result.addProperty("playAuthString", Base64.getEncoder().encodeToString(
                        (videoId + ":" + user.get("id").getAsInt() + ":" + expires).getBytes(StandardCharsets.UTF_8)));
                result.add("videoMeta", meta);
                return ok(result);
            }
        }
        return refuse("视频不存在");
    }

    // 125: toggles the collection of a course.
    private static JsonObject collect(JsonObject p, JsonObject user) {
        String classId = str(p, "classId");
        if (!classes.containsKey(classId)) {
            return refuse("课程不存在");
        }
        Set<String> collected = set(collections, user);
        if (!collected.remove(classId)) {
            collected.add(classId);
        }
        JsonObject result = new JsonObject();
        result.addProperty("isCollection", collected.contains(classId) ? 1 : 0);
        return ok(result);
    }

    private static JsonObject balanceConfig(JsonObject user) {
        JsonObject result = new JsonObject();
        result.addProperty("balance", user.get("balance").getAsBigDecimal().toPlainString());
        result.add("config", DATA.get("balanceConfig"));
        return ok(result);
    }

    private static JsonObject balance(JsonObject user) {
        JsonObject result = new JsonObject();
        result.add("balance", user.get("balance"));
        return ok(result);
    }

    // 180: buys a course with coins from the balance.
    private static JsonObject payCourse(JsonObject p, JsonObject user) {
        JsonObject course = classes.get(str(p, "classId"));
        if (course == null) {
            return refuse("课程不存在");
        }
        if (owns(user, course)) {
            return refuse("您已购买该课程");
        }
        BigDecimal balance = user.get("balance").getAsBigDecimal();
        BigDecimal price = course.get("price").getAsBigDecimal();
        if (balance.compareTo(price) < 0) {
            return refuse("学农币余额不足");
        }
        user.addProperty("balance", balance.subtract(price));
        set(purchases, user).add(str(course, "id"));
        return balance(user);
    }

    // 506_1: step 1 makes an order of a recharge option and the parameters for the WeChat (1) or
    // Alipay (2) SDK; step 2 asks for it to be credited, but no payment ever reaches this
    // stand-in, so the order stays unpaid and step 2 is refused.
    private static JsonObject paymentInfo(JsonObject p, JsonObject user) {
        int step = p.has("step") ? p.get("step").getAsInt() : 0;
        if (step == 2) {
            JsonObject order = orders.get(str(p, "certificateId"));
            if (order == null || order.get("userId").getAsInt() != user.get("id").getAsInt()) {
                return refuse("订单不存在");
            }
            return refuse("订单未支付");
        }
        if (step != 1) {
            return refuse("支付步骤有误");
        }
        JsonObject option = null;
        for (JsonElement o : DATA.getAsJsonArray("balanceConfig")) {
            if (p.has("balanceConfId") && o.getAsJsonObject().get("id").getAsInt() == p.get("balanceConfId").getAsInt()) {
                option = o.getAsJsonObject();
            }
        }
        if (option == null) {
            return refuse("请选择充值选项");
        }
        int payType = p.has("payType") ? p.get("payType").getAsInt() : 0;
        String tradeNo = String.format("XNW%08d", nextOrder++);
        String amount = option.get("amount").getAsBigDecimal().setScale(2).toPlainString();
        JsonObject pay = DATA.getAsJsonObject("payment");
        Map<String, String> params = new TreeMap<>();
        if (payType == 1) {
            params.put("appid", str(pay, "wechatAppId"));
            params.put("partnerid", str(pay, "wechatPartnerId"));
            params.put("prepayid", "wx" + tradeNo);
            params.put("package", "Sign=WXPay");
            params.put("noncestr", Long.toHexString(RANDOM.nextLong()));
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay's app-pay sign appends "&key=" and the merchant API key to the sorted
            // pairs before the MD5. Here the MD5 covers the sorted pairs alone. prepayid is also
            // built from the trade number rather than returned by WeChat's unified order, so the
            // WeChat SDK cannot complete this payment.
            StringBuilder signed = new StringBuilder();
            params.forEach((k, v) -> signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(v));
            params.put("sign", md5(signed.toString()));
        } else if (payType == 2) {
            // Alipay's SDK expects a URL-encoded orderString carrying method, charset, biz_content
            // and an RSA sign. This one is four unsigned, unencoded pairs, so it cannot start a
            // real Alipay payment.
            params.put("orderString", "app_id=" + str(pay, "alipayAppId") + "&out_trade_no=" + tradeNo
                    + "&total_amount=" + amount + "&subject=" + str(option, "name"));
        } else {
            return refuse("不支持的支付方式");
        }
        JsonObject order = new JsonObject();
        order.addProperty("userId", user.get("id").getAsInt());
        order.addProperty("amount", amount);
        order.addProperty("payType", payType);
        order.addProperty("paid", false);
        orders.put(tradeNo, order);
        JsonObject result = new JsonObject();
        result.addProperty("certificateId", tradeNo);
        JsonObject payParams = new JsonObject();
        params.forEach(payParams::addProperty);
        result.add("payParams", payParams);
        return ok(result);
    }

    // 362: keeps the uploaded material (fileName, fileURL, type).
    private static JsonObject uploadFile(JsonObject p, JsonObject user) {
        if (str(p, "fileURL") == null || str(p, "fileName") == null) {
            return refuse("请先上传文件");
        }
        JsonObject material = p.deepCopy();
        material.addProperty("userId", user.get("id").getAsInt());
        material.addProperty("createTime", System.currentTimeMillis());
        materials.add(material);
        JsonObject result = new JsonObject();
        result.addProperty("count", materials.size());
        return ok(result);
    }

    // 365: credits the coins of one share.
    private static JsonObject shareCoins(JsonObject user) {
        BigDecimal coins = DATA.get("shareCoins").getAsBigDecimal();
        user.addProperty("balance", user.get("balance").getAsBigDecimal().add(coins));
        JsonObject result = balance(user).getAsJsonObject("result");
        result.addProperty("coins", coins);
        return ok(result);
    }

    /**
     * POST .../upload stores the multipart part "file" (with appId, bucket, sn, user beside it)
     * and answers {code, message, file:{name, url, displayUrl}}; GET .../files/NAME serves an
     * uploaded file, or one of the seed's files.
     */
    static void resource(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/learnapp-resource/files/")) {
            String name = path.substring("/learnapp-resource/files/".length());
            byte[] body = file(name);
            if (body == null) {
                StubServer.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                String type = name.endsWith(".png") ? "image/png"
                        : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
                StubServer.send(exchange, 200, type, body);
            }
        } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/learnapp-resource/upload")) {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject answer = upload(contentType, StubServer.readBody(exchange));
            StubServer.sendJson(exchange, answer);
        } else {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static synchronized byte[] file(String name) throws IOException {
        if (files.containsKey(name)) {
            return files.get(name);
        }
        Path seeded = FILES_DIR.resolve(name);
        return Files.isRegularFile(seeded) ? Files.readAllBytes(seeded) : null;
    }

    private static synchronized JsonObject upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        JsonObject answer = new JsonObject();
        if (at < 0) {
            answer.addProperty("code", 1);
            answer.addProperty("message", "请求格式有误");
            return answer;
        }
        String delimiter = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String fileName = null;
        byte[] content = null;
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            Matcher name = PART_NAME.matcher(head);
            Matcher filename = PART_FILENAME.matcher(head);
            if (name.find() && "file".equals(name.group(1)) && filename.find()) {
                fileName = new String(filename.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                content = value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (content == null) {
            answer.addProperty("code", 1);
            answer.addProperty("message", "未收到文件");
            return answer;
        }
        String name = (nextFile++) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, content);
        JsonObject file = new JsonObject();
        file.addProperty("name", name);
        file.addProperty("url", FILES_URL + name);
        file.addProperty("displayUrl", FILES_URL + name);
        answer.addProperty("code", 0);
        answer.addProperty("message", "上传成功");
        answer.add("file", file);
        return answer;
    }

    private static boolean owns(JsonObject user, JsonObject course) {
        return course.get("price").getAsBigDecimal().signum() == 0
                || user != null && set(purchases, user).contains(str(course, "id"));
    }

    private static Set<String> set(Map<Integer, Set<String>> byUser, JsonObject user) {
        return byUser.computeIfAbsent(user.get("id").getAsInt(), id -> new HashSet<>());
    }

    private static JsonArray page(JsonArray all, int pageIndex, int pageSize) {
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; pageIndex > 0 && i < all.size() && i < pageIndex * pageSize; i++) {
            page.add(all.get(i).deepCopy());
        }
        return page;
    }

    /** Decrypts as AESEncryptor encrypts: AES/ECB, PKCS padding, key = the shared key's bytes padded with zeros to 16, Base64 text. */
    private static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] key = new byte[16];
            byte[] shared = DATA.get("aesKey").getAsString().getBytes(StandardCharsets.UTF_8);
            System.arraycopy(shared, 0, key, 0, Math.min(shared.length, key.length));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject ok(JsonElement result) {
        return answer(0, "成功", result);
    }

    private static JsonObject refuse(String message) {
        return answer(1, message, null);
    }

    private static JsonObject answer(int code, String message, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("result", result == null ? JsonNull.INSTANCE : result.deepCopy());
        return answer;
    }
}
