/*
 * Holds an in-memory data set parsed from a JSON stream: each top-level array becomes a list of
 * rows in tables, each top-level object goes into objects, and exports starts empty. While
 * loading, strings such as "today", "today-3" or "today+7 10:00:00" are rewritten at any depth
 * into ISO dates offset from the load day, keeping any suffix. Lookups compare fields as strings,
 * matching integer-valued text numerically ("5.0" equals 5) and other text trimmed and
 * case-insensitively; t creates a missing table on first use, so table reads never return null.
 * insert gives a row without an id one more than the largest numeric id in its table. Replies are
 * built as {"success": bool, "message": ...}, and list answers an empty result with success false.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The backend stand-in's in-memory state: tables of JsonObjects loaded from seed.json, plus the
 * report files written since. Also the small JSON, date and reply helpers the routes share.
 */
final class Store {
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final Map<String, JsonObject> objects = new LinkedHashMap<>();
    final Map<String, byte[]> exports = new LinkedHashMap<>();

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?( .*)?");

    /** Reads the seed: every array becomes a table, every object a named object. */
    static Store load(InputStream in) {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Store s = new Store();
        LocalDate today = LocalDate.now();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonElement v = resolveDates(e.getValue(), today);
            if (v.isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : v.getAsJsonArray()) rows.add(row.getAsJsonObject());
                s.tables.put(e.getKey(), rows);
            } else if (v.isJsonObject()) {
                s.objects.put(e.getKey(), v.getAsJsonObject());
            }
        }
        return s;
    }

    /** Replaces "today", "today-3", "today+7 10:00:00" ... by dates counted from the load day. */
    private static JsonElement resolveDates(JsonElement e, LocalDate today) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolveDates(x, today));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), resolveDates(x.getValue(), today));
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = TODAY.matcher(e.getAsString());
            if (m.matches()) {
                LocalDate d = m.group(1) == null ? today : today.plusDays(Long.parseLong(m.group(1).replace("+", "")));
                return new JsonPrimitive(d + (m.group(2) == null ? "" : m.group(2)));
            }
        }
        return e;
    }

    // ---- tables ----

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject find(String table, String key, Object value) {
        if (value == null) return null;
        for (JsonObject row : t(table)) if (eq(row, key, value)) return row;
        return null;
    }

    JsonObject byId(String table, Object id) {
        return find(table, "id", id);
    }

    int nextId(String table, String key) {
        int max = 0;
        for (JsonObject row : t(table)) max = Math.max(max, i(row, key));
        return max + 1;
    }

    /** Appends the row, giving it the next "id" when it has none. */
    JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId(table, "id"));
        t(table).add(row);
        return row;
    }

    // ---- values ----

    static String s(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static Integer n(JsonObject o, String k) {
        return toInt(s(o, k));
    }

    static int i(JsonObject o, String k) {
        Integer v = n(o, k);
        return v == null ? 0 : v;
    }

    static Integer toInt(String v) {
        if (v == null) return null;
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            try {
                double d = Double.parseDouble(v.trim());
                return d == Math.rint(d) ? (int) d : null;
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** Compares a field with a value as strings ("5" equals 5). */
    static boolean eq(JsonObject o, String k, Object v) {
        String a = s(o, k);
        if (a == null || v == null) return false;
        String b = String.valueOf(v).trim();
        Integer ia = toInt(a), ib = toInt(b);
        return ia != null && ib != null ? ia.equals(ib) : a.trim().equalsIgnoreCase(b);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], j(kv[k + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v.getClass());
    }

    // ---- dates ----

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    /** "2019-3-5", "2019-03-05 10:00:00" -> "2019-03-05"; null when it is not a date. */
    static String day(String v) {
        if (blank(v)) return null;
        Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2}).*").matcher(v.trim());
        if (!m.matches()) return null;
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether the day of v lies in [from, to]; a null bound is open. */
    static boolean inRange(String v, String from, String to) {
        String d = day(v);
        return d != null && (from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) <= 0);
    }

    static LocalDateTime stamp(String v) {
        try {
            return LocalDateTime.parse(v.trim(), STAMP);
        } catch (RuntimeException e) {
            String d = day(v);
            return d == null ? null : LocalDate.parse(d).atStartOfDay();
        }
    }

    static Comparator<JsonObject> newestFirst(String k) {
        return Comparator.comparing((JsonObject o) -> Objects.toString(s(o, k), "")).reversed();
    }

    // ---- replies: {"success": bool, "message": ...} ----

    static JsonObject ok(JsonElement message) {
        return obj("success", true, "message", message);
    }

    static JsonObject fail(JsonElement message) {
        return obj("success", false, "message", message);
    }

    /** Only a success flag (classes without a message). */
    static JsonObject flag(boolean success) {
        return obj("success", success);
    }

    /** message = {"data": x}. */
    static JsonObject data(Object x) {
        return obj("data", x);
    }

    /** message = {"success": text}, the text the app shows for an action. */
    static JsonObject text(String t) {
        return obj("success", t);
    }

    /** A list reply: success false (and an empty list) when there is nothing, as the screens show "no data" then. */
    static JsonObject list(List<JsonObject> rows) {
        return rows.isEmpty() ? fail(data(rows)) : ok(data(rows));
    }
}
