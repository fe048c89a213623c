/*
 * Each call is routed first on model and action to the computed endpoints, and otherwise on the
 * action alone to the generic ModelStore query, count, add, mod and del, which share the store's
 * in-memory tables. Before add and mod write a rent or coop order, check compares its slot ids
 * against held, which gathers held slot ids from rent orders, from coop orders that are not
 * cancelled and from the slots' own multiPointRentOrderId links; summary, availableStart,
 * availableEnd and full use the same set. The availability and monthly endpoints first pull their
 * parameter conditions out of the request with takeOut, so only the remaining conditions filter
 * rows. Dentist schedules added through add replace that dentist's rows for each given date
 * instead of appending, and money totals go through sum, which rounds to cents.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the backend's thor API: get, count, add, mod and del on every model of the store,
 * and the named endpoints computed from the data (house schedule availability, incoming totals,
 * pay code). House schedules are 15-minute slots. A slot is held by a rent order that lists it in
 * multiPointHouseScheduleIds or that the slot names in multiPointRentOrderId, and by a coop order
 * that lists it, unless that order is cancelled (orderStatus 4).
 */
class Thor {

    static final String HOUSE = "multiPointHouseSchedule";
    static final String RENT = "multiPointRentOrder";
    static final String COOP = "multiPointCoopClinicOrder";
    static final String PATIENT = "multiPointPatientOrder";
    static final String INCOMING = "multiPointDentistIncoming";
    static final String DENTIST = "multiPointDentist";
    static final String SCHEDULE = "multiPointDentistSchedule";

    private final ModelStore store;

    Thor(ModelStore store) {
        this.store = store;
    }

    /**
     * The data of the answer to one call; body is {"request": ...} or {"requests": [...]}. optId
     * is the caller's operator (may be null), host the Host header, for links back to this server.
     */
    Object call(String model, String action, JSONObject body, String optId, String host) {
        JSONObject request = body.getJSONObject("request");
        JSONArray requests = body.getJSONArray("requests") == null ? new JSONArray() : body.getJSONArray("requests");
        switch (model + "/" + action) {
            case HOUSE + "/summary":
                return summary(request);
            case HOUSE + "/availableStart":
                return availableStart(request);
            case HOUSE + "/availableEnd":
                return availableEnd(request);
            case HOUSE + "/full":
                return full(request);
            case INCOMING + "/summary":
                return incomingSummary(request);
            case INCOMING + "/monthly":
                return incomingMonthly(request);
            case PATIENT + "/payCode":
                return payCode(requests, host);
            default:
                break;
        }
        switch (action) {
            case "get":
                return "config".equals(model) ? configs(request) : store.query(model, request);
            case "count":
                return store.find(model, request).size();
            case "add":
                return add(model, requests, optId);
            case "mod":
                return mod(model, requests);
            case "del":
                JSONObject gone = new JSONObject(true);
                for (JSONObject one : requests.toJavaList(JSONObject.class)) {
                    for (JSONObject row : store.delete(model, one.get("id"), one)) {
                        gone.put(String.valueOf(row.get("id")), row);
                    }
                }
                return gone;
            default:
                throw new ModelStore.Failure(1001, "不支持的操作: " + action);
        }
    }

    private JSONObject add(String model, JSONArray requests, String optId) {
        JSONObject added = new JSONObject(true);
        for (JSONObject one : requests.toJavaList(JSONObject.class)) {
            JSONObject fields = one.getJSONObject("fields");
            if (SCHEDULE.equals(model)) {
                for (JSONObject row : replaceSchedules(fields)) {
                    added.put(String.valueOf(row.get("id")), row);
                }
                continue;
            }
            JSONObject row = new JSONObject(true);
            ModelStore.putAll(row, fields);
            check(model, row, null);
            if (RENT.equals(model)) {
                row.putIfAbsent("confirmStatus", 0);
                row.put("optid", optId == null ? null : Integer.valueOf(optId));
            } else if (COOP.equals(model)) {
                row.putIfAbsent("orderStatus", 0);
            } else if (DENTIST.equals(model)) {
                row.putIfAbsent("status", 0);
            }
            row = store.add(model, row);
            if (COOP.equals(model)) {
                row.put("orderNo", orderNo("C", row));
            }
            added.put(String.valueOf(row.get("id")), row);
        }
        return added;
    }

    private JSONObject mod(String model, JSONArray requests) {
        JSONObject changed = new JSONObject(true);
        for (JSONObject one : requests.toJavaList(JSONObject.class)) {
            JSONObject row = store.byId(model, one.get("id"));
            if (row == null) {
                throw new ModelStore.Failure(1002, "记录不存在: " + model + " " + one.get("id"));
            }
            JSONObject next = new JSONObject(new LinkedHashMap<>(row));
            ModelStore.putAll(next, one.getJSONObject("fields"));
            check(model, next, row.get("id"));
            row.putAll(next);
            changed.put(String.valueOf(row.get("id")), row);
        }
        return changed;
    }

    /**
     * An order's slots must exist and be free (its own hold aside); a rent order takes its date,
     * times and room from them.
     */
    private void check(String model, JSONObject order, Object orderId) {
        if (!RENT.equals(model) && !COOP.equals(model)) {
            return;
        }
        Set<String> held = held(model, orderId);
        List<JSONObject> slots = new ArrayList<>();
        for (String id : ModelStore.ids(order.get("multiPointHouseScheduleIds"))) {
            JSONObject slot = store.byId(HOUSE, id);
            if (slot == null) {
                throw new ModelStore.Failure(1002, "排班不存在: " + id);
            }
            if (held.contains(id)) {
                throw new ModelStore.Failure(1003, "所选时段已被预约，请重新选择");
            }
            slots.add(slot);
        }
        if (RENT.equals(model) && !slots.isEmpty()) {
            slots.sort((a, b) -> a.getString("time").compareTo(b.getString("time")));
            JSONObject first = slots.get(0);
            order.put("rentDate", first.getString("date"));
            order.put("rentStartTime", first.getString("time"));
            order.put("rentEndTime", plus15(slots.get(slots.size() - 1).getString("time")));
            order.put("multiPointConsultingRoomId", first.get("multiPointConsultingRoomId"));
            order.put("multiPointRoomCodeId", first.get("multiPointRoomCodeId"));
            order.put("multiPointCloudClinicId", first.get("multiPointCloudClinicId"));
        }
    }

    /**
     * Ids of held slots, leaving out the hold of the given order (model and id may be null).
     */
    private Set<String> held(String model, Object orderId) {
        Set<String> held = new HashSet<>();
        Set<String> rentOrders = new HashSet<>();
        for (JSONObject order : store.table(RENT)) {
            if (!(RENT.equals(model) && ModelStore.compare(order.get("id"), orderId) == 0)) {
                rentOrders.add(String.valueOf(order.get("id")));
                held.addAll(ModelStore.ids(order.get("multiPointHouseScheduleIds")));
            }
        }
        for (JSONObject order : store.table(COOP)) {
            if (!(COOP.equals(model) && ModelStore.compare(order.get("id"), orderId) == 0)
                    && !Integer.valueOf(4).equals(order.getInteger("orderStatus"))) {
                held.addAll(ModelStore.ids(order.get("multiPointHouseScheduleIds")));
            }
        }
        for (JSONObject slot : store.table(HOUSE)) {
            if (rentOrders.contains(String.valueOf(slot.get("multiPointRentOrderId")))) {
                held.add(String.valueOf(slot.get("id")));
            }
        }
        return held;
    }

    /**
     * The dentist's schedules of each given date in the clinic become the given times; a date
     * sent as the single time "00:00" is cleared.
     */
    private List<JSONObject> replaceSchedules(JSONObject fields) {
        Object dentistId = fields.get("multiPointDentistId");
        Object clinicId = fields.get("multiPointCloudClinicId");
        List<JSONObject> added = new ArrayList<>();
        for (Map.Entry<String, Object> day : fields.getJSONObject("schedules").entrySet()) {
            store.table(SCHEDULE).removeIf(row -> day.getKey().equals(row.getString("date"))
                    && ModelStore.compare(row.get("multiPointDentistId"), dentistId) == 0
                    && ModelStore.compare(row.get("multiPointCloudClinicId"), clinicId) == 0);
            List<String> times = ((JSONArray) day.getValue()).toJavaList(String.class);
            if (times.equals(Collections.singletonList("00:00"))) {
                continue;
            }
            for (String time : times) {
                JSONObject row = new JSONObject(true);
                row.put("multiPointDentistId", dentistId);
                row.put("multiPointCloudClinicId", clinicId);
                row.put("date", day.getKey());
                row.put("time", time);
                added.add(store.add(SCHEDULE, row));
            }
        }
        return added;
    }

    /**
     * One row {"configs": {name: text}} for the config rows asked for, nothing when none matches.
     */
    private JSONArray configs(JSONObject request) {
        JSONObject configs = new JSONObject(true);
        for (JSONObject row : store.find("config", request)) {
            Object value = row.get("configs");
            configs.put(row.getString("configNames"), value instanceof String ? value : JSON.toJSONString(value));
        }
        JSONArray rows = new JSONArray();
        if (!configs.isEmpty()) {
            rows.add(new JSONObject(true).fluentPut("configs", configs));
        }
        return rows;
    }

    /**
     * date -> time -> number of free slots at that time (0 when all are held).
     */
    private Map<String, Map<String, Integer>> summary(JSONObject request) {
        Set<String> held = held(null, null);
        Map<String, Map<String, Integer>> summary = new TreeMap<>();
        for (JSONObject slot : store.find(HOUSE, request)) {
            summary.computeIfAbsent(slot.getString("date"), k -> new TreeMap<>())
                    .merge(slot.getString("time"), held.contains(slot.getString("id")) ? 0 : 1, Integer::sum);
        }
        return summary;
    }

    /**
     * Times at which some slot is free; the slots of the order being changed count as free.
     */
    private List<String> availableStart(JSONObject request) {
        Set<String> held = held(RENT, takeOut(request, "multiPointRentOrderId").get("multiPointRentOrderId"));
        Set<String> times = new TreeSet<>();
        for (JSONObject slot : store.find(HOUSE, request)) {
            if (!held.contains(slot.getString("id"))) {
                times.add(slot.getString("time"));
            }
        }
        return new ArrayList<>(times);
    }

    /**
     * End time -> the rooms free without a break from the start time up to it, each with the ids
     * of the slots that booking takes.
     */
    private Map<String, List<JSONObject>> availableEnd(JSONObject request) {
        Map<String, Object> taken = takeOut(request, "multiPointRentOrderId", "startTime");
        Set<String> held = held(RENT, taken.get("multiPointRentOrderId"));
        Map<String, List<JSONObject>> rooms = new TreeMap<>();
        for (JSONObject slot : store.find(HOUSE, request)) {
            Object room = slot.get("multiPointRoomCodeId") != null ? slot.get("multiPointRoomCodeId") : "c" + slot.get("multiPointConsultingRoomId");
            rooms.computeIfAbsent(slot.getString("date") + "/" + room, k -> new ArrayList<>()).add(slot);
        }
        Map<String, List<JSONObject>> ends = new TreeMap<>();
        for (List<JSONObject> slots : rooms.values()) {
            slots.sort((a, b) -> a.getString("time").compareTo(b.getString("time")));
            String expected = String.valueOf(taken.get("startTime"));
            List<String> ids = new ArrayList<>();
            for (JSONObject slot : slots) {
                if (slot.getString("time").compareTo(expected) < 0) {
                    continue;
                }
                if (!slot.getString("time").equals(expected) || held.contains(slot.getString("id"))) {
                    break;
                }
                ids.add(slot.getString("id"));
                expected = plus15(expected);
                JSONObject roomCode = store.byId("multiPointRoomCode", slot.get("multiPointRoomCodeId"));
                JSONObject end = new JSONObject(true);
                end.put("multiPointConsultingRoomId", slot.get("multiPointConsultingRoomId"));
                end.put("multiPointRoomCodeId", slot.get("multiPointRoomCodeId"));
                end.put("multiPointRoomCodeName", roomCode == null ? null : roomCode.get("roomCode"));
                end.put("multiPointHouseScheduleIds", String.join(",", ids));
                ends.computeIfAbsent(expected, k -> new ArrayList<>()).add(end);
            }
        }
        return ends;
    }

    /**
     * date -> hours ("HH:00") in which the clinics have slots and none is free.
     */
    private Map<String, List<String>> full(JSONObject request) {
        Set<String> held = held(null, null);
        Map<String, Map<String, Boolean>> free = new TreeMap<>();
        for (JSONObject slot : store.find(HOUSE, request)) {
            free.computeIfAbsent(slot.getString("date"), k -> new TreeMap<>())
                    .merge(slot.getString("time").substring(0, 2) + ":00", !held.contains(slot.getString("id")), Boolean::logicalOr);
        }
        Map<String, List<String>> full = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Boolean>> day : free.entrySet()) {
            for (Map.Entry<String, Boolean> hour : day.getValue().entrySet()) {
                if (!hour.getValue()) {
                    full.computeIfAbsent(day.getKey(), k -> new ArrayList<>()).add(hour.getKey());
                }
            }
        }
        return full;
    }

    /**
     * Per dentist: name and the sums of noCountMoney (unsettled) and yesCountMoney (settled).
     */
    private JSONArray incomingSummary(JSONObject request) {
        Map<Long, JSONObject> totals = new TreeMap<>();
        for (JSONObject row : store.find(INCOMING, request)) {
            JSONObject total = totals.computeIfAbsent(row.getLong("multiPointDentistId"), id -> {
                JSONObject dentist = store.byId(DENTIST, id);
                JSONObject one = new JSONObject(true);
                one.put("multiPointDentistId", id);
                one.put("name", dentist == null ? null : dentist.get("name"));
                return one;
            });
            sum(total, "noCountMoney", row.getDoubleValue("noCountMoney"));
            sum(total, "yesCountMoney", row.getDoubleValue("yesCountMoney"));
        }
        return new JSONArray(new ArrayList<>(totals.values()));
    }

    /**
     * Row 0: the month's sums, unsettled money of earlier months and the total; rows 1 to 4: ids
     * and money of the unconfirmed, confirmed, settling (confirmStatus 0, 1, 2) and settled
     * (status 1) records of the month.
     */
    private JSONArray incomingMonthly(JSONObject request) {
        String month = String.valueOf(takeOut(request, "month").get("month"));
        String[] keys = {"noCountMoney", "chairMoney", "byoStuffMoney", "byoFabricMoney", "totalMoney", "processMoney", "itemMoney"};
        JSONObject detail = new JSONObject(true);
        for (String key : keys) {
            detail.put(key, 0.0);
        }
        detail.put("beforeNoCountMoney", 0.0);
        JSONArray rows = new JSONArray();
        rows.add(detail);
        for (int i = 0; i < 4; i++) {
            rows.add(new JSONObject(true).fluentPut("ids", new JSONArray()).fluentPut("money", 0.0));
        }
        for (JSONObject row : store.find(INCOMING, request)) {
            String added = String.valueOf(row.get("incomingAddTime"));
            String rowMonth = row.getString("month") != null ? row.getString("month") : added.substring(0, Math.min(7, added.length()));
            boolean settled = Integer.valueOf(1).equals(row.getInteger("status"));
            if (rowMonth.compareTo(month) < 0 && !settled) {
                sum(detail, "beforeNoCountMoney", row.getDoubleValue("noCountMoney"));
            }
            if (!rowMonth.equals(month)) {
                continue;
            }
            for (String key : keys) {
                sum(detail, key, row.getDoubleValue(key));
            }
            int confirm = row.getIntValue("confirmStatus");
            JSONObject group = rows.getJSONObject(settled ? 4 : Math.min(Math.max(confirm, 0), 2) + 1);
            group.getJSONArray("ids").add(row.get("id"));
            sum(group, "money", row.getDoubleValue(settled ? "yesCountMoney" : "noCountMoney"));
        }
        sum(detail, "allNoCountMoney", detail.getDoubleValue("noCountMoney"));
        sum(detail, "allNoCountMoney", detail.getDoubleValue("beforeNoCountMoney"));
        return rows;
    }

    /**
     * Makes the patient order (unpaid) and answers the link of its pay code image.
     */
    private JSONObject payCode(JSONArray requests, String host) {
        JSONObject row = new JSONObject(true);
        ModelStore.putAll(row, requests.getJSONObject(0).getJSONObject("fields"));
        row.put("orderStatus", 0);
        row.putIfAbsent("orderDate", ModelStore.now());
        row = store.add(PATIENT, row);
        row.put("orderNo", orderNo("P", row));
        return new JSONObject(true).fluentPut("qrCode", "http://" + host + "/qrcode/" + row.get("orderNo") + ".png");
    }

    /**
     * Removes the conditions on the named fields, which are not row filters here, and answers
     * their first values.
     */
    private static Map<String, Object> takeOut(JSONObject request, String... fields) {
        Map<String, Object> taken = new HashMap<>();
        JSONArray conditions = request == null ? null : request.getJSONArray("conditions");
        if (conditions != null) {
            conditions.removeIf(one -> {
                JSONObject condition = (JSONObject) one;
                for (String field : fields) {
                    if (field.equals(condition.getString("field"))) {
                        JSONArray values = condition.getJSONArray("values");
                        taken.put(field, values == null || values.isEmpty() ? null : values.get(0));
                        return true;
                    }
                }
                return false;
            });
        }
        return taken;
    }

    /**
     * Adds money to a total, rounded to cents as a backend that keeps money exactly answers it.
     */
    private static void sum(JSONObject total, String key, double value) {
        total.put(key, Math.round((total.getDoubleValue(key) + value) * 100) / 100.0);
    }

    static String plus15(String time) {
        String[] parts = time.split(":");
        int minutes = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) + 15;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static String orderNo(String prefix, JSONObject row) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", row.getLongValue("id"));
    }
}
