package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend's model store: one in-memory table per data file
 * (stubs/server/data/&lt;model&gt;.json, a JSON array of flat rows), with the thor query rules
 * (conditions, relations named "relation_field", order by, offset and count) and add, mod and
 * del. Changes are kept in memory only; the data files are never written.
 */
class ModelStore {

    /**
     * Answered to the client as status 400 with this error code and message.
     */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Plural relations that the naming rule does not resolve: name -> {model, key naming this row}.
     */
    private static final Map<String, String[]> PLURALS = new HashMap<>();

    static {
        PLURALS.put("multiPointLocationShopMappings",
                new String[]{"multiPointClinicLocationShopMapping", "multiPointCloudClinicId"});
        PLURALS.put("multiPointDentists", new String[]{"multiPointDentist", "manager"});
    }

    private final Map<String, List<JSONObject>> tables = new HashMap<>();

    /**
     * The data files' links to this server are written with the placeholder {server}, which takes
     * the server's own base address, so that any port works.
     */
    ModelStore(File dir, String server) throws IOException {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder " + dir.getAbsolutePath());
        }
        for (File file : files) {
            List<JSONObject> rows = new ArrayList<>();
            for (Object row : JSON.parseArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{server}", server))) {
                rows.add((JSONObject) row);
            }
            tables.put(file.getName().substring(0, file.getName().length() - 5), rows);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    List<JSONObject> table(String model) {
        return tables.computeIfAbsent(model, k -> new ArrayList<>());
    }

    JSONObject byId(String model, Object id) {
        for (JSONObject row : table(model)) {
            if (id != null && compare(row.get("id"), id) == 0) {
                return row;
            }
        }
        return null;
    }

    /**
     * Rows of the model meeting every condition of the request (none without a request).
     */
    List<JSONObject> find(String model, JSONObject request) {
        JSONArray conditions = request == null ? null : request.getJSONArray("conditions");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(model)) {
            if (conditions == null || matches(model, row, conditions)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * find, then the order by, the limits ([offset, count] or [count]) and the field list.
     */
    JSONArray query(String model, JSONObject request) {
        List<JSONObject> rows = find(model, request);
        JSONObject orderby = request == null || request.getJSONObject("optionOrderby") == null
                ? null : request.getJSONObject("optionOrderby").getJSONObject("orderby");
        if (orderby != null) {
            Comparator<JSONObject> order = (a, b) -> 0;
            for (Map.Entry<String, Object> key : orderby.entrySet()) {
                Comparator<JSONObject> one = (a, b) -> compare(value(model, a, key.getKey()), value(model, b, key.getKey()));
                order = order.thenComparing(Boolean.TRUE.equals(key.getValue()) ? one.reversed() : one);
            }
            rows.sort(order);
        }
        JSONArray limit = request == null || request.getJSONObject("limits") == null
                ? null : request.getJSONObject("limits").getJSONArray("limit");
        if (limit != null && !limit.isEmpty()) {
            long offset = limit.size() > 1 ? limit.getLongValue(0) : 0;
            long count = limit.getLongValue(limit.size() - 1);
            rows = rows.subList((int) Math.min(offset, rows.size()), (int) Math.min(offset + count, rows.size()));
        }
        List<String> fields = request == null ? null : request.getJSONArray("fields") == null
                ? null : request.getJSONArray("fields").toJavaList(String.class);
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            out.add(project(model, row, fields));
        }
        return out;
    }

    /**
     * A new row from the non-null fields, with the next id and, unless given, addTime.
     */
    JSONObject add(String model, JSONObject fields) {
        JSONObject row = new JSONObject(true);
        long id = 0;
        for (JSONObject other : table(model)) {
            id = Math.max(id, other.getLongValue("id"));
        }
        row.put("id", id + 1);
        putAll(row, fields);
        row.putIfAbsent("addTime", now());
        table(model).add(row);
        return row;
    }

    /**
     * Non-null values replace the row's; the id stays.
     */
    static void putAll(JSONObject row, JSONObject fields) {
        if (fields != null) {
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                if (field.getValue() != null && !"id".equals(field.getKey())) {
                    row.put(field.getKey(), field.getValue());
                }
            }
        }
    }

    /**
     * Removes the row with this id, or every row meeting the conditions, and answers them.
     */
    List<JSONObject> delete(String model, Object id, JSONObject request) {
        List<JSONObject> gone = new ArrayList<>();
        if (id != null) {
            JSONObject row = byId(model, id);
            if (row != null) {
                gone.add(row);
            }
        } else if (request != null && request.getJSONArray("conditions") != null) {
            gone.addAll(find(model, request));
        }
        table(model).removeAll(gone);
        return gone;
    }

    /**
     * The value at a path: a field, or relation_field through singular relations.
     */
    Object value(String model, JSONObject row, String path) {
        int cut = path.indexOf('_');
        String[] relation = cut < 0 ? null : relation(model, path.substring(0, cut));
        if (relation == null) {
            return row.get(path);
        }
        Object related = related(model, row, relation);
        return related instanceof JSONObject ? value(relation[0], (JSONObject) related, path.substring(cut + 1)) : null;
    }

    /**
     * {model, key, "plural" or null} for a relation field name of the model; null for a plain
     * field. A singular relation R is the row of model R whose id is this row's RId; a plural Rs
     * is the rows of model R whose &lt;this model&gt;Id is this row's id.
     */
    private String[] relation(String model, String name) {
        String[] plural = PLURALS.get(name);
        if (plural != null) {
            return new String[]{plural[0], plural[1], "plural"};
        }
        String single = name.substring(0, name.length() - 1);
        if (name.endsWith("s") && tables.containsKey(single)) {
            return new String[]{single, model + "Id", "plural"};
        }
        return tables.containsKey(name) ? new String[]{name, name + "Id", null} : null;
    }

    private Object related(String model, JSONObject row, String[] relation) {
        if (relation[2] == null) {
            return byId(relation[0], row.get(relation[1]));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject other : table(relation[0])) {
            if (other.get(relation[1]) != null && compare(other.get(relation[1]), row.get("id")) == 0) {
                rows.add(other);
            }
        }
        return rows;
    }

    /**
     * The named fields of a row; relations come back nested, with their id (a bare relation name
     * gives all its fields). No field list gives the whole row.
     */
    private JSONObject project(String model, JSONObject row, List<String> fields) {
        if (fields == null || fields.isEmpty()) {
            return new JSONObject(new LinkedHashMap<>(row));
        }
        JSONObject out = new JSONObject(true);
        Map<String, List<String>> nested = new LinkedHashMap<>();
        for (String field : fields) {
            int cut = field.indexOf('_');
            String head = cut < 0 ? field : field.substring(0, cut);
            if (relation(model, head) == null) {
                if (row.get(field) != null) {
                    out.put(field, row.get(field));
                }
                continue;
            }
            List<String> sub = nested.computeIfAbsent(head, k -> new ArrayList<>());
            if (cut >= 0) {
                if (sub.isEmpty()) {
                    sub.add("id");
                }
                sub.add(field.substring(cut + 1));
            }
        }
        for (Map.Entry<String, List<String>> entry : nested.entrySet()) {
            String[] relation = relation(model, entry.getKey());
            Object related = related(model, row, relation);
            if (related instanceof JSONObject) {
                out.put(entry.getKey(), project(relation[0], (JSONObject) related, entry.getValue()));
            } else if (related instanceof List) {
                JSONArray list = new JSONArray();
                for (Object one : (List<?>) related) {
                    list.add(project(relation[0], (JSONObject) one, entry.getValue()));
                }
                out.put(entry.getKey(), list);
            }
        }
        return out;
    }

    private boolean matches(String model, JSONObject row, JSONArray conditions) {
        for (Object one : conditions) {
            JSONObject condition = (JSONObject) one;
            List<Object> values = new ArrayList<>();
            flatten(condition.get("values"), values);
            if (!test(condition.getString("func"), value(model, row, condition.getString("field")), values)) {
                return false;
            }
        }
        return true;
    }

    private static void flatten(Object value, List<Object> out) {
        if (value instanceof List) {
            for (Object one : (List<?>) value) {
                flatten(one, out);
            }
        } else {
            out.add(value);
        }
    }

    /**
     * SUBIN: the value is a comma list sharing an item with the values; AND / ANDNE: the value has
     * some / none of the bits of the first value; IF: EQ when the first value is given.
     */
    private static boolean test(String func, Object value, List<Object> values) {
        Object first = values.isEmpty() ? null : values.get(0);
        switch (func) {
            case "EQ":
                return compare(value, first) == 0;
            case "NE":
                return compare(value, first) != 0;
            case "GT":
                return value != null && compare(value, first) > 0;
            case "GE":
                return value != null && compare(value, first) >= 0;
            case "LT":
                return value != null && compare(value, first) < 0;
            case "LE":
                return value != null && compare(value, first) <= 0;
            case "BETWEEN":
                return value != null && compare(value, first) >= 0 && compare(value, values.get(1)) <= 0;
            case "IN":
                for (Object one : values) {
                    if (compare(value, one) == 0) {
                        return true;
                    }
                }
                return false;
            case "LIKE":
                return value != null && String.valueOf(value).contains(String.valueOf(first).replace("%", ""));
            case "ISNULL":
                return value == null;
            case "ISNOTNULL":
                return value != null;
            case "SUBIN":
                Set<String> items = ids(value);
                items.retainAll(ids(values));
                return !items.isEmpty();
            case "AND":
                return value != null && (number(value).longValue() & number(first).longValue()) != 0;
            case "ANDNE":
                return value == null || (number(value).longValue() & number(first).longValue()) == 0;
            case "IF":
                return first == null || compare(value, first) == 0;
            default:
                throw new Failure(1001, "不支持的条件: " + func);
        }
    }

    /**
     * Numbers (and numeric text) compare by value, anything else as text; null sorts first.
     */
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        Double x = number(a);
        Double y = number(b);
        if (x != null && y != null && (a instanceof Number || b instanceof Number)) {
            return Double.compare(x, y);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The items of comma lists, as text: "3,4" and [5] give 3, 4 and 5.
     */
    static Set<String> ids(Object value) {
        Set<String> out = new LinkedHashSet<>();
        List<Object> values = new ArrayList<>();
        flatten(value, values);
        for (Object one : values) {
            if (one != null) {
                for (String item : String.valueOf(one).split(",")) {
                    if (!item.trim().isEmpty()) {
                        out.add(item.trim());
                    }
                }
            }
        }
        return out;
    }
}
