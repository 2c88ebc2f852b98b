package com.zalrevex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The land data routes: the record filters of the plot list, the hub's counts and index, the
 * centralized supply's totals, plots by ids, around a position and in detail. Plots are the
 * "lands" collection; a plot's status is auctions.landStatus (101 announced, 102 listed, 103 to 105
 * failed, suspended, ended, 106 planned, 108 sold).
 */
final class LandHandlers {

    /** Every status of a plot that was put on the market. */
    private static final List<String> SUPPLIED = List.of("101", "102", "103", "104", "105", "108");
    /** The land uses the hub counts: residential, mixed, commercial. */
    private static final List<String> HOUSING = List.of("201", "202", "203");

    private LandHandlers() {
    }

    /**
     * The record filters of LionLandListApi that no generic rule covers: notice and transaction
     * time (type 1 this month, 2 this year, 3 the last 6 months, 5 the last year, 4 the start and
     * end dates), supplier plan, enterprise brand, notice year, VR and plans only.
     */
    static boolean matchesRecord(JsonObject land, Request request) {
        return inTime(string(land, "auctions.noticeTime"), request, "noticeTime")
                && inTime(string(land, "auctions.transactionTime"), request, "transactionTime")
                && same(request.value("supplyPlan"), string(land, "auctions.supplyPlan"))
                && same(request.value("enterpriseBrand"), string(land, "auctions.enterpriseBrand"))
                && (empty(request.value("year")) || startsWith(string(land, "auctions.noticeTime"), request.value("year")))
                && (!"true".equals(request.value("hasVirtualReality")) || !empty(string(land, "documents.virtualRealityLink")))
                && (!"1".equals(request.value("isQueryPlans")) || "true".equals(string(land, "documents.isPlan")));
    }

    /**
     * Orders by orderBy (with asc) or by orderByFields ({fieldName, order}); "notice_time" is the
     * auction's notice, the other names are the plot's own fields in snake case.
     */
    static void order(List<JsonObject> rows, Request request) {
        List<String> names = new ArrayList<>(request.values("orderBy"));
        List<Boolean> ascending = new ArrayList<>();
        names.forEach(name -> ascending.add("true".equalsIgnoreCase(request.value("asc"))));
        for (String field : request.values("orderByFields")) {
            JsonObject sort = JsonParser.parseString(field).getAsJsonObject();
            names.add(sort.get("fieldName").getAsString());
            ascending.add(sort.has("order") && "ASC".equalsIgnoreCase(sort.get("order").getAsString()));
        }
        Comparator<JsonObject> order = null;
        for (int i = 0; i < names.size(); i++) {
            String path = names.get(i).equals("notice_time") ? "auctions.noticeTime" : camel(names.get(i));
            Comparator<JsonElement> values = LandHandlers::compare;
            Comparator<JsonObject> by = Comparator.comparing(land -> Handlers.field(land, path),
                    Comparator.nullsLast(ascending.get(i) ? values : values.reversed()));
            order = order == null ? by : order.thenComparing(by);
        }
        if (order != null) {
            rows.sort(order);
        }
    }

    /**
     * The hub's four counts, each that of the record list its block opens: plots supplied (201),
     * planned (202), residential, mixed and commercial plots sold since {@code time} (203) and
     * announced or listed (204); with the plot statistics of the map home.
     */
    static Handler landCount() {
        return (request, store) -> {
            String since = request.value("time") == null ? "" : request.value("time");
            List<JsonObject> lands = store.list("lands");
            JsonObject answer = HomeHandlers.landStatistics().handle(request, store).getAsJsonObject();
            answer.addProperty("notIntendToSupplyLandCount", count(lands, land -> SUPPLIED.contains(status(land))));
            answer.addProperty("intendToSupplyLandCount", count(lands, land -> "106".equals(status(land))));
            answer.addProperty("transactionLandCount", count(lands, land -> "108".equals(status(land))
                    && HOUSING.contains(string(land, "type"))
                    && string(land, "auctions.transactionTime") != null
                    && string(land, "auctions.transactionTime").compareTo(since) >= 0));
            answer.addProperty("inTransactionLandCount", count(lands, land -> List.of("101", "102").contains(status(land))
                    && HOUSING.contains(string(land, "type"))));
            return answer;
        };
    }

    /**
     * The land index of a year: "transaction" sums the plots of the given types sold that year,
     * "supply" those announced that year; totals and one row per district.
     */
    static Handler landIndex() {
        return (request, store) -> {
            String year = require(request, "year");
            boolean supply = "supply".equals(request.value("type"));
            List<String> types = empty(request.value("types")) ? List.of() : Arrays.asList(request.value("types").split(","));
            List<JsonObject> lands = new ArrayList<>();
            for (JsonObject land : store.list("lands")) {
                boolean inYear = supply ? SUPPLIED.contains(status(land)) && startsWith(string(land, "auctions.noticeTime"), year)
                        : "108".equals(status(land)) && startsWith(string(land, "auctions.transactionTime"), year);
                if (inYear && (types.isEmpty() || types.contains(string(land, "type")))) {
                    lands.add(land);
                }
            }
            JsonObject answer = sums(lands);
            Map<String, List<JsonObject>> byDistrict = new LinkedHashMap<>();
            lands.forEach(land -> byDistrict.computeIfAbsent(string(land, "district"), d -> new ArrayList<>()).add(land));
            JsonArray districts = new JsonArray();
            byDistrict.forEach((district, plots) -> {
                JsonObject row = sums(plots);
                row.addProperty("district", Integer.parseInt(district));
                row.add("floorPrice", row.get("transactionFloorPrice"));
                row.add("price", row.get("transactionTotalPrice"));
                row.addProperty("notTransactionCount", count(plots, land -> !"108".equals(status(land))));
                row.addProperty("notTransactionRatio", 100.0 * row.get("notTransactionCount").getAsInt() / plots.size());
                row.addProperty("transactionPremiumCount", count(plots, land -> number(land, "premiumRatio") > 0));
                row.addProperty("premiumRatio", plots.stream().mapToDouble(land -> number(land, "premiumRatio")).average().orElse(0));
                districts.add(row);
            });
            answer.add("landDistrictDataVO", districts);
            return answer;
        };
    }

    /** The centralized supply of a year ({@code noticeTime}) and batch: areas, deals and their total. */
    static Handler countLandSupply() {
        return (request, store) -> {
            String year = require(request, "noticeTime");
            List<String> statuses = request.values("landStatusList");
            double sold = 0;
            double planned = 0;
            int deals = 0;
            Double total = null;
            for (JsonObject land : store.list("lands")) {
                if (!startsWith(string(land, "auctions.noticeTime"), year)
                        || !same(request.value("supplyPlanType"), string(land, "auctions.supplyPlanType"))
                        || !statuses.isEmpty() && !statuses.contains(status(land))) {
                    continue;
                }
                sold += number(land, "soldArea");
                planned += number(land, "plannedBuildingArea");
                if ("108".equals(status(land))) {
                    deals++;
                    total = (total == null ? 0 : total) + number(land, "auctions.transactionTotalPrice");
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("soldAreaCount", sold);
            answer.addProperty("plannedBuildingAreaCount", planned);
            answer.addProperty("transactionCount", deals);
            answer.addProperty("transactionTotalPriceCount", total);
            return answer;
        };
    }

    /** All plots, those in transaction (announced or listed), and the deals of 2021 to 2023. */
    static Handler countLand() {
        return (request, store) -> {
            List<JsonObject> lands = store.list("lands");
            JsonObject answer = new JsonObject();
            answer.addProperty("landCount", lands.size());
            answer.addProperty("landInTransaction", count(lands, land -> List.of("101", "102").contains(status(land))));
            for (String year : new String[]{"2021", "2022", "2023"}) {
                answer.addProperty("landTransactionCount" + year, count(lands, land -> "108".equals(status(land))
                        && startsWith(string(land, "auctions.transactionTime"), year)));
            }
            return answer;
        };
    }

    /** The plots whose landIds the body lists (a JSON array), in that order; unknown ids are left out. */
    static Handler batchQuery() {
        return (request, store) -> {
            JsonArray rows = new JsonArray();
            for (String id : request.values("body")) {
                store.list("lands").stream().filter(land -> id.equals(string(land, "landId"))).forEach(rows::add);
            }
            return rows;
        };
    }

    /** The plots within {@link HomeHandlers#AROUND_KM} of the position (the plot itself among them). */
    static Handler byPosition() {
        return (request, store) -> {
            double lat = coordinate(request, "latitude");
            double lng = coordinate(request, "longitude");
            JsonArray rows = new JsonArray();
            for (JsonObject land : store.list("lands")) {
                Double km = Handlers.distanceKm(land, lat, lng);
                if (km != null && km <= HomeHandlers.AROUND_KM) {
                    rows.add(land);
                }
            }
            return rows;
        };
    }

    /**
     * The plot with that landId, a 404 when there is none; for a signed-in reader with its
     * favourite flag, and the view goes on their browse history (see {@link SaleHandlers#viewed}).
     */
    static Handler detail() {
        return (request, store) -> {
            String id = require(request, "landId");
            JsonObject land = store.list("lands").stream().filter(item -> id.equals(string(item, "landId"))).findFirst()
                    .orElseThrow(() -> HttpError.notFound("no land with landId " + id));
            return SaleHandlers.viewed(request, store, "LAND", id, land, "isFavorite");
        };
    }

    /** lands/nearby: {@code types} and {@code status} are comma lists of land uses and statuses. */
    static boolean nearbyKinds(JsonObject land, Request request) {
        return (empty(request.value("types")) || Arrays.asList(request.value("types").split(",")).contains(string(land, "type")))
                && (empty(request.value("status")) || Arrays.asList(request.value("status").split(",")).contains(status(land)));
    }

    private static JsonObject sums(List<JsonObject> lands) {
        JsonObject sums = new JsonObject();
        double planned = 0;
        double commercial = 0;
        double total = 0;
        for (String field : new String[]{"soldArea", "plannedBuildingArea", "residentialArea", "commercialBuildingArea"}) {
            sums.addProperty(field, lands.stream().mapToDouble(land -> number(land, field)).sum());
        }
        for (JsonObject land : lands) {
            planned += number(land, "plannedBuildingArea");
            commercial += number(land, "commercialBuildingArea");
            total += number(land, "auctions.transactionTotalPrice");
        }
        sums.addProperty("transactionCount", count(lands, land -> "108".equals(status(land))));
        sums.addProperty("transactionTotalPrice", total);
        // the total is in 10,000 yuan, the floor price in yuan per square metre of planned building
        sums.addProperty("transactionFloorPrice", planned == 0 ? 0 : total * 10000 / planned);
        sums.addProperty("businessRatio", planned == 0 ? 0 : commercial * 100 / planned);
        return sums;
    }

    /** Whether the date (its first 10 characters) lies in the period that {@code <name>Type} names. */
    private static boolean inTime(String date, Request request, String name) {
        String type = request.value(name + "Type");
        if (empty(type)) {
            return true;
        }
        if (empty(date)) {
            return false;
        }
        String day = date.substring(0, Math.min(10, date.length()));
        LocalDate today = LocalDate.now();
        switch (type) {
            case "1":
                return day.startsWith(today.toString().substring(0, 7));
            case "2":
                return day.startsWith(String.valueOf(today.getYear()));
            case "3":
                return day.compareTo(today.minusMonths(6).toString()) >= 0;
            case "5":
                return day.compareTo(today.minusYears(1).toString()) >= 0;
            case "4":
                String start = request.value(name + "Start");
                String end = request.value(name + "End");
                return (empty(start) || day.compareTo(start) >= 0) && (empty(end) || day.compareTo(end) <= 0);
            default:
                throw HttpError.badRequest(name + "Type must be 1 to 5: " + type);
        }
    }

    private static int count(List<JsonObject> lands, Predicate<JsonObject> rule) {
        return (int) lands.stream().filter(rule).count();
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }

    private static String camel(String name) {
        StringBuilder out = new StringBuilder();
        for (String part : name.split("_")) {
            out.append(out.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return out.toString();
    }

    private static String status(JsonObject land) {
        return string(land, "auctions.landStatus");
    }

    private static String string(JsonObject item, String path) {
        JsonElement value = Handlers.field(item, path);
        return value instanceof JsonPrimitive ? value.getAsString() : null;
    }

    private static double number(JsonObject item, String path) {
        JsonElement value = Handlers.field(item, path);
        return value instanceof JsonPrimitive && value.getAsJsonPrimitive().isNumber() ? value.getAsDouble() : 0;
    }

    private static boolean same(String wanted, String value) {
        return empty(wanted) || wanted.equals(value);
    }

    private static boolean startsWith(String value, String prefix) {
        return value != null && value.startsWith(prefix);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String require(Request request, String name) {
        String value = request.value(name);
        if (empty(value)) {
            throw HttpError.badRequest(name + " is required");
        }
        return value;
    }

    private static double coordinate(Request request, String name) {
        try {
            return Double.parseDouble(require(request, name));
        } catch (NumberFormatException e) {
            throw HttpError.badRequest(name + " must be a number");
        }
    }
}
