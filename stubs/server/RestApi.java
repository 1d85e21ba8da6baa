package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The REST paths of NetworkStores, as the stand-in answers them. State (users with their follows
 * and points, the day's signs and score gains) is kept in memory, seeded from rest.json. The user
 * is the one of the "token" header. Every answer is {code, msg, data}: code "0000" is success,
 * "0001" not signed in, "0002" nothing found, "0003" already done; an unknown path gets HTTP 404.
 * The lists page by pageNum/pageSize (numbers or text, from 1).
 */
final class RestApi {

    private static final String BASE = "/server/ag-agriculture";
    private static final JsonObject DATA = StubServer.seed("rest.json").getAsJsonObject();
    /** Signs and score gains done, as "user|day" and "user|rule|day". */
    private static final Set<String> DONE = new HashSet<>();
    /** Visitors without a token get a numbered IM user of their own. */
    private static int guests;

    private RestApi() {
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^" + BASE, "");
        String text = new String(StubServer.readBody(exchange), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        JsonObject user = find("users", "token", exchange.getRequestHeaders().getFirst("token"));
        JsonElement answer;
        switch (path) {
            case "/api/courceInfo/internal/queryThridCategory":
                answer = ok(filter(list("categories"), c -> matches(body, "moduleCode", c)));
                break;
            case "/api/courceInfo/internal/listPage":
                answer = ok(page(body, courses(body, c -> !isTrue(body, "isHot") || c.get("hot").getAsBoolean())));
                break;
            case "/api/courceInfo/listVideoPage":
                answer = ok(videoPage(body, user));
                break;
            case "/api/app/internal/fetch/center":
                answer = ok(list("center"));
                break;
            case "/api/app/internal/fetch/teamwork/apply":
                answer = ok(list("teamworkApply"));
                break;
            case "/api/app/internal/fetch/icon":
                answer = ok(list("icons"));
                break;
            case "/api/app/internal/fetch/couple":
                answer = ok(filter(list("couples"), c -> matches(body, "moduleCode", c)));
                break;
            case "/api/advertising/internal/queryAdvertising":
                answer = ok(page(body, filter(list("banners"), b -> matches(body, "showLocation", b)
                        && matches(body, "type", b) && matches(body, "status", b))));
                break;
            case "/discussionCircleRest/getCircleListPage":
                answer = ok(page(body, filter(list("circles"), c -> inCategories(body, c))));
                break;
            case "/discussionCircleRest/internal/getHostCirclePage":
                answer = ok(page(body, filter(list("circles"), c -> c.get("hot").getAsBoolean())));
                break;
            case "/personalInfoApi/getPersonalInfo":
                answer = user == null ? fail("0001", "请先登录") : ok(personalInfo(user));
                break;
            case "/discussionSignRest/saveSign":
                answer = user == null ? fail("0001", "请先登录")
                        : DONE.add(user.get("key").getAsString() + "|" + LocalDate.now()) ? ok(null)
                        : fail("0003", "今天已经签到过了");
                break;
            case "/score/gain/score":
                answer = gainScore(body, user);
                break;
            case "/api/attention/save":
            case "/api/attention/delete":
                answer = attention(body, user, path.endsWith("/save"));
                break;
            case "/api/my/getCustomerInfo":
                JsonObject teacher = find("teachers", "uniqueKey", string(body, "customerKey"));
                answer = teacher == null ? fail("0002", "没有这位老师") : ok(teacher(teacher, user));
                break;
            case "/api/courceSection/live/section/teacher":
                answer = teacherAndLive(body, user);
                break;
            default:
                StubServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        StubServer.sendJson(exchange, answer);
    }

    /** The video page: of the courses of the type and categories sent, four lists, each paged. */
    private static JsonObject videoPage(JsonObject body, JsonObject user) {
        Set<String> follows = follows(user);
        JsonObject page = new JsonObject();
        page.add("attentionVos", page(body, courses(body, c -> follows.contains(c.get("teacherKey").getAsString()))));
        page.add("recomentVos", page(body, courses(body, c -> c.get("recommend").getAsBoolean())));
        page.add("hotVos", page(body, courses(body, c -> c.get("hot").getAsBoolean())));
        page.add("historyVos", page(body, courses(body, c -> c.get("past").getAsBoolean())));
        return page;
    }

    private static JsonObject personalInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("token");
        info.remove("follows");
        info.addProperty("customerScope", user.get("customerScope").getAsString());
        info.addProperty("followNum", String.valueOf(user.getAsJsonArray("follows").size()));
        info.addProperty("sign", DONE.contains(user.get("key").getAsString() + "|" + LocalDate.now()) ? "1" : "0");
        return info;
    }

    /** A rule's points, once a day for each user. */
    private static JsonObject gainScore(JsonObject body, JsonObject user) {
        if (user == null) {
            return fail("0001", "请先登录");
        }
        String rule = string(body, "ruleCode");
        JsonElement points = rule == null ? null : DATA.getAsJsonObject("scoreRules").get(rule);
        if (points == null) {
            return fail("0002", "没有这条积分规则");
        }
        if (!DONE.add(user.get("key").getAsString() + "|" + rule + "|" + LocalDate.now())) {
            return fail("0003", "今天已经获得过这项积分");
        }
        user.addProperty("customerScope", user.get("customerScope").getAsInt() + points.getAsInt());
        return ok(null);
    }

    /** Follows (save) or unfollows (delete) a teacher, type "0", named by attentionCustomerKey. */
    private static JsonObject attention(JsonObject body, JsonObject user, boolean save) {
        if (user == null) {
            return fail("0001", "请先登录");
        }
        String key = string(body, "attentionCustomerKey");
        if (!"0".equals(string(body, "type")) || find("teachers", "uniqueKey", key) == null) {
            return fail("0002", "没有这位老师");
        }
        JsonArray follows = user.getAsJsonArray("follows");
        boolean following = follows(user).contains(key);
        if (save == following) {
            return fail("0003", save ? "已经关注了" : "还没有关注");
        }
        if (save) {
            follows.add(key);
        } else {
            follows.remove(new JsonPrimitive(key));
        }
        return ok(null);
    }

    /** The live section of a course (courceKey, sectionKey) with its teacher and the IM sign-in. */
    private static JsonObject teacherAndLive(JsonObject body, JsonObject user) {
        JsonObject course = find("courses", "uniqueKey", string(body, "courceKey"));
        JsonObject section = null;
        if (course != null && course.has("sections")) {
            for (JsonElement s : course.getAsJsonArray("sections")) {
                if (s.getAsJsonObject().get("uniqueKey").getAsString().equals(string(body, "sectionKey"))) {
                    section = s.getAsJsonObject();
                }
            }
        }
        if (section == null) {
            return fail("0002", "没有这节直播");
        }
        JsonObject live = section.deepCopy();
        String userId = user == null ? "guest-" + ++guests : user.get("key").getAsString();
        live.addProperty("userId", userId);
        live.addProperty("userSig", Base64.getEncoder().encodeToString(
                (userId + ":" + live.get("roomId").getAsString()).getBytes(StandardCharsets.UTF_8)));
        JsonObject data = new JsonObject();
        data.add("liveTeacher", teacher(find("teachers", "uniqueKey", course.get("teacherKey").getAsString()), user));
        data.add("liveSection", live);
        return ok(data);
    }

    /** A teacher as the user sees it: whether followed, and how many users follow. */
    private static JsonObject teacher(JsonObject teacher, JsonObject user) {
        String key = teacher.get("uniqueKey").getAsString();
        JsonObject answer = teacher.deepCopy();
        answer.addProperty("attentionFlag", follows(user).contains(key));
        answer.addProperty("fansNum", String.valueOf(filter(list("users"), u -> follows(u).contains(key)).size()));
        return answer;
    }

    private static JsonArray courses(JsonObject body, Predicate<JsonObject> also) {
        return filter(list("courses"), c -> matches(body, "type", c) && inCategories(body, c) && also.test(c));
    }

    private static Set<String> follows(JsonObject user) {
        Set<String> keys = new HashSet<>();
        if (user != null) {
            user.getAsJsonArray("follows").forEach(k -> keys.add(k.getAsString()));
        }
        return keys;
    }

    /** True when the body does not send the field, or sends the item's value (as text). */
    private static boolean matches(JsonObject body, String field, JsonObject item) {
        String wanted = string(body, field);
        return wanted == null || (item.has(field) && wanted.equals(item.get(field).getAsString()));
    }

    private static boolean inCategories(JsonObject body, JsonObject item) {
        JsonElement keys = body.get("categoryList");
        if (keys == null || !keys.isJsonArray() || keys.getAsJsonArray().size() == 0) {
            return true;
        }
        List<String> wanted = new ArrayList<>();
        keys.getAsJsonArray().forEach(k -> wanted.add(k.isJsonNull() ? null : k.getAsString()));
        return wanted.contains(item.get("category").getAsString());
    }

    private static boolean isTrue(JsonObject body, String field) {
        return "true".equals(string(body, field));
    }

    private static JsonArray page(JsonObject body, JsonArray all) {
        int num = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (num - 1) * size); i < Math.min(all.size(), num * size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static JsonArray filter(JsonArray items, Predicate<JsonObject> keep) {
        JsonArray kept = new JsonArray();
        for (JsonElement item : items) {
            if (keep.test(item.getAsJsonObject())) {
                kept.add(item);
            }
        }
        return kept;
    }

    private static JsonArray list(String name) {
        return DATA.getAsJsonArray(name);
    }

    private static JsonObject find(String list, String field, String value) {
        for (JsonElement item : list(list)) {
            if (value != null && value.equals(item.getAsJsonObject().get(field).getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = fail("0000", "成功");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
