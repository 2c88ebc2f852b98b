package com.zalrevex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The projects' computed answers: the detail's subscription, property, projects around, progress updates and their subscriptions. */
final class ProjectHandlers {

    /** ProjectProgressStatisticsApi's counts by progress type. */
    private static final Map<String, Integer> COUNT_TYPES = Map.of("constructionCount", 5, "salesCount", 1,
            "estateInfoCount", 4, "houseUpdatedCount", 2, "deliveryCount", 3);

    private ProjectHandlers() {
    }

    /** The project detail route with the signed-in reader's progress subscription (field "subscribe"). */
    static Handler withSubscription(Handler detail) {
        return (request, store) -> {
            JsonObject project = detail.handle(request, store).getAsJsonObject();
            JsonObject user = userOrNull(request, store);
            project.addProperty("subscribe", user != null && subscription(store, user, project) != null);
            return project;
        };
    }

    /** The property management of the project: {supportingFacilities} from "projectProperties". */
    static Handler property() {
        return (request, store) -> {
            String id = request.value("projectId");
            for (JsonObject property : store.list("projectProperties")) {
                if (id.equals(HomeHandlers.string(property, "projectId"))) {
                    JsonObject answer = new JsonObject();
                    answer.add("supportingFacilities", property);
                    return answer;
                }
            }
            throw HttpError.notFound("no property management of project " + id);
        };
    }

    /** The other projects, nearest first, each as {project, distance} (kilometres). */
    static Handler around() {
        return (request, store) -> {
            JsonObject center = project(store, request.value("projectId"));
            double lat = center.get("latitude").getAsDouble();
            double lng = center.get("longitude").getAsDouble();
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject project : store.list("projects")) {
                if (!project.get("projectId").equals(center.get("projectId")) && Handlers.distanceKm(project, lat, lng) != null) {
                    JsonObject row = new JsonObject();
                    row.add("project", project);
                    row.addProperty("distance", Handlers.distanceKm(project, lat, lng));
                    others.add(row);
                }
            }
            others.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
            JsonArray answer = new JsonArray();
            others.forEach(answer::add);
            return answer;
        };
    }

    /**
     * The projects within "radius" metres of the point (every project without one), of the "levels"
     * (comma-separated) given; hasSalesShop / hasLeaseOutShop = 1 keep those with shops of that kind.
     */
    static Handler coordinatesAround() {
        return (request, store) -> {
            double lat = HomeHandlers.number(request, "latitude");
            double lng = HomeHandlers.number(request, "longitude");
            String radius = request.value("radius");
            String levels = request.value("levels");
            JsonArray answer = new JsonArray();
            for (JsonObject project : HomeHandlers.withShopCounts(store, store.list("projects"))) {
                Double km = Handlers.distanceKm(project, lat, lng);
                boolean near = radius == null || radius.isEmpty() || km != null && km * 1000 <= Double.parseDouble(radius);
                boolean level = levels == null || levels.isEmpty()
                        || List.of(levels.split(",")).contains(HomeHandlers.string(project, "level"));
                boolean sale = !"1".equals(request.value("hasSalesShop")) || project.get("saleRequirementCount").getAsInt() > 0;
                boolean lease = !"1".equals(request.value("hasLeaseOutShop")) || project.get("leaseOutRequirementCount").getAsInt() > 0;
                if (near && level && sale && lease) {
                    answer.add(project);
                }
            }
            return answer;
        };
    }

    /**
     * One page of the progress updates (of the projectId and type given) grouped by the day they
     * were posted, newest day first: {rows: [{createdTime, progressVOS}], total: number of days}.
     */
    static Handler progressGroups() {
        return (request, store) -> {
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject progress : progress(store, request)) {
                days.computeIfAbsent(HomeHandlers.string(progress, "createdTime").substring(0, 10), day -> new JsonArray()).add(progress);
            }
            List<JsonObject> groups = new ArrayList<>();
            days.forEach((day, updates) -> {
                JsonObject group = new JsonObject();
                group.addProperty("createdTime", day);
                group.add("progressVOS", updates);
                groups.add(group);
            });
            Integer page = request.intParam("pageIndex");
            Integer size = request.intParam("pageSize");
            int from = page == null || size == null ? 0 : Math.min(Math.max(page - 1, 0) * size, groups.size());
            int to = page == null || size == null ? groups.size() : Math.min(from + size, groups.size());
            JsonArray rows = new JsonArray();
            groups.subList(from, to).forEach(rows::add);
            JsonObject answer = new JsonObject();
            answer.add("rows", rows);
            answer.addProperty("total", groups.size());
            return answer;
        };
    }

    /** How many progress updates the project has, in all and of each type. */
    static Handler progressStatistics() {
        return (request, store) -> {
            List<JsonObject> updates = progress(store, request);
            JsonObject answer = new JsonObject();
            answer.addProperty("total", updates.size());
            COUNT_TYPES.forEach((name, type) -> answer.addProperty(name,
                    updates.stream().filter(p -> String.valueOf(type).equals(HomeHandlers.string(p, "type"))).count()));
            return answer;
        };
    }

    /** Subscribes (add) or unsubscribes the signed-in user to the project's progress updates; answers true. */
    static Handler subscribe(boolean add) {
        return (request, store) -> {
            JsonObject user = AccountHandlers.currentUser(request, store);
            JsonObject project = project(store, request.value("projectId"));
            JsonObject existing = subscription(store, user, project);
            if (add && existing == null) {
                JsonObject item = new JsonObject();
                item.add("userId", user.get("userId"));
                item.add("projectId", project.get("projectId"));
                store.add("projectSubscriptions", item);
            } else if (!add && existing != null) {
                store.remove("projectSubscriptions", existing.get("id").getAsString());
            }
            return new JsonPrimitive(true);
        };
    }

    private static List<JsonObject> progress(Store store, Request request) {
        String projectId = request.value("projectId");
        String type = request.value("type");
        List<JsonObject> updates = new ArrayList<>();
        for (JsonObject progress : store.list("projectProgress")) {
            if ((projectId == null || projectId.equals(HomeHandlers.string(progress, "projectId")))
                    && (type == null || type.isEmpty() || type.equals(HomeHandlers.string(progress, "type")))) {
                updates.add(progress);
            }
        }
        updates.sort((a, b) -> HomeHandlers.string(b, "createdTime").compareTo(HomeHandlers.string(a, "createdTime")));
        return updates;
    }

    private static JsonObject subscription(Store store, JsonObject user, JsonObject project) {
        for (JsonObject item : store.list("projectSubscriptions")) {
            if (item.get("userId").equals(user.get("userId")) && item.get("projectId").equals(project.get("projectId"))) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject project(Store store, String id) {
        for (JsonObject project : store.list("projects")) {
            if (project.get("projectId").getAsString().equals(id)) {
                return project;
            }
        }
        throw HttpError.notFound("no project with id " + id);
    }

    private static JsonObject userOrNull(Request request, Store store) {
        try {
            return AccountHandlers.currentUser(request, store);
        } catch (HttpError e) {
            return null;
        }
    }
}
