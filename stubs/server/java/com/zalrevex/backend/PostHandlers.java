package com.zalrevex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * What users post: shops for sale and for rent, purchase and rent-wanted requests (stored under the
 * signed-in user's userId, shaped as the list rows are), their edits and deletes, the comments on a
 * request and their replies, the speech token, the business district of a point.
 */
final class PostHandlers {

    /** The letter that starts a new item's requirementId, by collection (as the seed's S001, P001...). */
    private static final Map<String, String> PREFIX = Map.of("saleShops", "S", "leaseOutShops", "O",
            "purchases", "P", "leaseIns", "I");

    /** Numbers the app may post as text ("25") that the list rules compare as numbers. */
    private static final List<String> NUMBERS = List.of("area", "totalSalesPrice", "unitPrice", "rent", "transferFee");

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final SecureRandom RANDOM = new SecureRandom();

    private PostHandlers() {
    }

    /** Stores the body as a new item of the signed-in user; answers its requirementId. */
    static Handler post(String collection) {
        return (request, store) -> {
            JsonObject user = AccountHandlers.currentUser(request, store);
            JsonObject item = shaped(request.body);
            JsonObject requirement = item.getAsJsonObject("requirement");
            String id = nextId(store, collection);
            requirement.addProperty("requirementId", id);
            requirement.addProperty("createdTime", now());
            requirement.addProperty("updatedTime", now());
            JsonObject interactive = new JsonObject();
            interactive.addProperty("commentCount", 0);
            interactive.addProperty("pageView", 0);
            item.add("interactiveData", interactive);
            item.add("userId", user.get("userId"));
            store.add(collection, item);
            return new JsonPrimitive(id);
        };
    }

    /** Changes the signed-in user's item named by requirement.requirementId to the body's values; answers the id. */
    static Handler edit(String collection) {
        return (request, store) -> {
            JsonObject user = AccountHandlers.currentUser(request, store);
            JsonObject body = shaped(request.body);
            String id = string(body, "requirement.requirementId");
            JsonObject item = owned(store, collection, id, user);
            JsonObject requirement = item.getAsJsonObject("requirement");
            body.getAsJsonObject("requirement").entrySet().forEach(e -> requirement.add(e.getKey(), e.getValue()));
            requirement.addProperty("updatedTime", now());
            body.entrySet().stream().filter(e -> !e.getKey().equals("requirement"))
                    .forEach(e -> item.add(e.getKey(), e.getValue()));
            store.replaceBy(collection, "requirement.requirementId", item);
            return new JsonPrimitive(id);
        };
    }

    /** ShopDeleteApi: removes the signed-in user's shop or request whose requirementId is the "id" path variable. */
    static Handler delete() {
        return (request, store) -> {
            JsonObject user = AccountHandlers.currentUser(request, store);
            String id = request.value("id");
            for (String collection : HomeHandlers.BY_TYPE.values()) {
                if (byRequirementId(store, collection, id) != null) {
                    owned(store, collection, id, user);
                    store.removeBy(collection, "requirement.requirementId", id);
                    return JsonNull.INSTANCE;
                }
            }
            throw HttpError.notFound("no shop with id " + id);
        };
    }

    /** RequirementCommentListApi: a request's comments (not the replies), newest first, each with its replies' count. */
    static Handler comments() {
        return Handlers.list("requirementComments").paging("pageIndex", "pageSize")
                .derive((store, comments) -> comments.stream()
                        .filter(c -> c.get("parentCommentId").getAsInt() == 0)
                        .peek(c -> c.addProperty("commentCount", replies(store, c.get("id").getAsInt()).size()))
                        .sorted((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt())
                        .collect(Collectors.toList()));
    }

    /** RequirementCommentLastListApi: the replies under the comment parentCommentId, oldest first. */
    static Handler replies() {
        return Handlers.list("requirementComments").paging("pageIndex", "pageSize")
                .where((c, request) -> c.get("parentCommentId").getAsInt() != 0);
    }

    /**
     * RequirementCommentAddApi: the signed-in user's comment on a request, or a reply (parentCommentId
     * and replyCommentId: the comment replied to); counts on the request's commentCount. Answers the id.
     */
    static Handler addComment() {
        return (request, store) -> {
            JsonObject user = AccountHandlers.currentUser(request, store);
            String content = request.value("content");
            String requirementId = request.value("requirementId");
            if (content == null || content.isBlank()) {
                throw HttpError.badRequest("content is required");
            }
            String collection = null;
            for (String name : HomeHandlers.BY_TYPE.values()) {
                collection = byRequirementId(store, name, requirementId) != null ? name : collection;
            }
            if (collection == null) {
                throw HttpError.notFound("no request with id " + requirementId);
            }
            int parent = number(request, "parentCommentId");
            JsonObject comment = new JsonObject();
            comment.addProperty("requirementId", requirementId);
            comment.addProperty("content", content);
            comment.addProperty("parentCommentId", parent);
            comment.addProperty("createdTime", now());
            comment.add("userId", user.get("userId"));
            JsonObject from = new JsonObject();
            from.add("nickname", user.get("nickname"));
            from.add("avatarUrl", user.get("avatarUrl"));
            JsonObject people = new JsonObject();
            people.add("from", from);
            if (parent != 0) {
                JsonObject replied = store.find("requirementComments", String.valueOf(number(request, "replyCommentId")));
                if (replied == null || !requirementId.equals(replied.get("requirementId").getAsString())) {
                    throw HttpError.notFound("no comment to reply to on " + requirementId);
                }
                people.add("to", replied.getAsJsonObject("user").get("from"));
            }
            comment.add("user", people);
            JsonObject stored = store.add("requirementComments", comment);
            JsonObject item = byRequirementId(store, collection, requirementId);
            JsonObject counts = item.getAsJsonObject("interactiveData");
            counts.addProperty("commentCount", counts.get("commentCount").getAsInt() + 1);
            store.replaceBy(collection, "requirement.requirementId", item);
            return new JsonPrimitive(stored.get("id").getAsString());
        };
    }

    /** HighApi: a fresh token for the voice input. */
    static Handler speechToken() {
        return (request, store) -> {
            byte[] token = new byte[16];
            RANDOM.nextBytes(token);
            JsonObject answer = new JsonObject();
            answer.addProperty("token", HexFormat.of().formatHex(token));
            return answer;
        };
    }

    /** BusinessDistrictApi: the district the point lies in (its nearest centre) and the plate of the nearest project. */
    static Handler businessDistrict() {
        return (request, store) -> {
            double lat = Double.parseDouble(AccountHandlers.required(request, "latitude"));
            double lng = Double.parseDouble(AccountHandlers.required(request, "longitude"));
            JsonObject answer = new JsonObject();
            answer.add("district", nearest(store.list("districts"), lat, lng).get("code"));
            answer.add("businessDistrict", nearest(store.list("projects"), lat, lng).get("plate"));
            return answer;
        };
    }

    /** DistrictHotApi: each district's code with the plates (business districts) of its projects. */
    static Handler districtPlates() {
        return (request, store) -> {
            JsonObject answer = new JsonObject();
            for (JsonObject district : store.list("districts")) {
                JsonArray plates = new JsonArray();
                for (JsonObject project : store.list("projects")) {
                    if (district.get("code").equals(project.get("district")) && project.has("plate")
                            && !plates.contains(project.get("plate"))) {
                        plates.add(project.get("plate"));
                    }
                }
                answer.add(district.get("code").getAsString(), plates);
            }
            return answer;
        };
    }

    private static JsonObject nearest(List<JsonObject> items, double lat, double lng) {
        JsonObject best = null;
        for (JsonObject item : items) {
            if (best == null || Handlers.distanceKm(item, lat, lng) < Handlers.distanceKm(best, lat, lng)) {
                best = item;
            }
        }
        return best;
    }

    private static List<JsonObject> replies(Store store, int parent) {
        return store.list("requirementComments").stream()
                .filter(c -> c.get("parentCommentId").getAsInt() == parent).collect(Collectors.toList());
    }

    /** The body as a list row: a requirement, hiddenContacts and rentFreePeriod flags, numbers as numbers. */
    private static JsonObject shaped(JsonObject body) {
        JsonObject item = body.deepCopy();
        JsonElement requirement = item.get("requirement");
        if (!(requirement instanceof JsonObject)) {
            throw HttpError.badRequest("requirement is required");
        }
        JsonElement hidden = requirement.getAsJsonObject().get("hiddenContacts");
        if (hidden instanceof JsonPrimitive && hidden.getAsJsonPrimitive().isNumber()) {
            requirement.getAsJsonObject().addProperty("hiddenContacts", hidden.getAsInt() != 0);
        }
        JsonElement rentFree = item.get("rentFreePeriod");
        if (rentFree instanceof JsonPrimitive && rentFree.getAsJsonPrimitive().isNumber()) {
            // posted as 1 or 0 (PostOutShopApi), read as a yes/no (ShopDetailApi)
            item.addProperty("rentFreePeriod", rentFree.getAsInt() != 0);
        }
        if (item.get("district") instanceof JsonPrimitive && !requirement.getAsJsonObject().has("districts")) {
            JsonArray districts = new JsonArray();
            districts.add(item.get("district"));
            requirement.getAsJsonObject().add("districts", districts);
        }
        if (item.has("leaseType") && !item.has("trade")) {
            // the detail reads a shop for rent's lease mode (0 lease, 1 transfer) as trade
            item.add("trade", item.get("leaseType"));
        }
        for (String name : NUMBERS) {
            JsonElement value = item.get(name);
            if (value instanceof JsonPrimitive && value.getAsJsonPrimitive().isString()) {
                try {
                    item.addProperty(name, Double.parseDouble(value.getAsString()));
                } catch (NumberFormatException e) {
                    throw HttpError.badRequest(name + " must be a number: " + value.getAsString());
                }
            }
        }
        return item;
    }

    /** The stored item with that requirementId, when the user owns it; a 404 or a 403 else. */
    private static JsonObject owned(Store store, String collection, String id, JsonObject user) {
        JsonObject item = byRequirementId(store, collection, id);
        if (item == null) {
            throw HttpError.notFound("no " + collection + " item with id " + id);
        }
        if (!user.get("userId").equals(item.get("userId"))) {
            throw new HttpError(403, "not your post");
        }
        return item;
    }

    private static JsonObject byRequirementId(Store store, String collection, String id) {
        for (JsonObject item : store.list(collection)) {
            if (id != null && id.equals(string(item, "requirement.requirementId"))) {
                return item;
            }
        }
        return null;
    }

    /** The collection's letter and one more than the highest number after it (P006 -> P007). */
    private static String nextId(Store store, String collection) {
        String prefix = PREFIX.get(collection);
        int last = 0;
        for (JsonObject item : store.list(collection)) {
            String id = string(item, "requirement.requirementId");
            if (id != null && id.startsWith(prefix) && id.substring(1).matches("\\d+")) {
                last = Math.max(last, Integer.parseInt(id.substring(1)));
            }
        }
        return String.format("%s%03d", prefix, last + 1);
    }

    private static int number(Request request, String name) {
        String value = request.value(name);
        try {
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw HttpError.badRequest(name + " must be a whole number: " + value);
        }
    }


    private static String string(JsonObject item, String path) {
        JsonElement value = Handlers.field(item, path);
        return value instanceof JsonPrimitive ? value.getAsString() : null;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
