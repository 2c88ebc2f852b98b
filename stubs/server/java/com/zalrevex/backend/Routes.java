package com.zalrevex.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route table: method and path pattern (relative to the host, "{name}" segments binding path
 * variables) to the handler that computes the answer. The paths are those the app's
 * {@code http/api/*Api.java} name; register new ones in {@link #all()}.
 */
final class Routes {

    /** Every route the backend answers. */
    static Routes all() {
        return new Routes()
                // AdvertPageApi: the start screen's image and the banners, by position number
                // (app_splash_page, recommend_buy, recommend_rent, land_banner).
                .get("shop-server/advert-pages", Handlers.list("advertPages").array())
                // the home map: markers of each category, counts around the map's centre
                .get("shop-server/shops/map", HomeHandlers.homeMap())
                .get("shop-server/shops/surrounding/count", HomeHandlers.surroundingCount())
                .get("shop-server/shops/district/count", HomeHandlers.districtCount())
                // the lists of shops for sale and for rent, and of purchase and rent-wanted requests
                .post("shop-server/shops/sale/query", Handlers.list("saleShops").paging("pageIndex", "pageSize")
                        .range("areas", "area").range("totalPrices", "totalSalesPrice")
                        .oneOf("projectIds", "projectId").oneOf("districts", "requirement.districts")
                        .oneOf("plates", "requirement.plate").oneOf("floors", "floor")
                        .oneOf("businessTypes", "businessType").oneOf("deliveryStatuses", "deliveryStatus")
                        .oneOf("tags", "tags").oneOf("sources", "source")
                        .keyword("keyword", "requirement.title", "projectName").sort("orderBy", "asc").near(HomeHandlers.AROUND_KM)
                        .where(SaleHandlers::withVrWhenAsked))
                .post("shop-server/shops/lease-out/query", Handlers.list("leaseOutShops").paging("pageIndex", "pageSize")
                        .range("areas", "area").range("monthlyRents", "rent")
                        .oneOf("projectIds", "projectId").oneOf("districts", "requirement.districts")
                        .oneOf("plates", "requirement.plate").oneOf("floors", "floor")
                        .oneOf("businessTypes", "businessType").oneOf("leaseTypes", "leaseType")
                        .oneOf("tags", "tags").oneOf("sources", "source")
                        .keyword("keyword", "requirement.title", "projectName").sort("orderBy", "asc").near(HomeHandlers.AROUND_KM)
                        .where(SaleHandlers::withVrWhenAsked))
                .post("shop-server/shops/purchase/query", HomeHandlers.inDistrictOfPoint(() -> Handlers.list("purchases").paging("pageIndex", "pageSize")
                        .range("areas", "minArea").range("totalPrices", "minBudget").oneOf("floors", "floors")
                        .keyword("keyword", "requirement.title").sort("orderBy", "asc")))
                .post("shop-server/shops/lease-in/query", HomeHandlers.inDistrictOfPoint(() -> Handlers.list("leaseIns").paging("pageIndex", "pageSize")
                        .range("areas", "minArea").oneOf("floors", "floors")
                        .oneOf("managementFormats", "managementFormat")
                        .keyword("keyword", "requirement.title").sort("orderBy", "asc")))
                .get("shop-server/shops/{id}", SaleHandlers.shopViewed(HomeHandlers.shopDetail()))
                // projects: the A-Z list, and the page of projects around a point
                .get("shop-server/projects", Handlers.list("projects").paging("pageIndex", "pageSize").keyword("projectName", "projectName").array())
                .get("shop-server/projects/page", Handlers.list("projects").paging("pageIndex", "pageSize")
                        .derive(HomeHandlers::withShopCounts).where(HomeHandlers::hasShopsOfType)
                        .near(HomeHandlers.AROUND_KM).oneOf("districts", "district")
                        .oneOf("businessTypes", "businessType").oneOf("openStatus", "openStatus")
                        .range("areas", "currentBusinessBuildingArea").keyword("projectName", "projectName"))
                // land plots and their statistics
                .post("shop-server/api/lionLand/page", Handlers.list("lands").paging("pageIndex", "pageSize")
                        .near(HomeHandlers.AROUND_KM).oneOf("landStatusList", "auctions.landStatus")
                        .oneOf("types", "type").oneOf("districts", "district")
                        .oneOf("supplyPlanTypes", "auctions.supplyPlanType")
                        .oneOf("transactionPricesTypes", "transactionPricesType").range("areas", "plannedBuildingArea")
                        .keyword("keyword", "listingNo", "projectName", "address")
                        .where(LandHandlers::matchesRecord).order(LandHandlers::order))
                .get("shop-server/api/lionLand/statistics", HomeHandlers.landStatistics())
                // the recommend tab's monthly statistics, and the video feed
                .get("shop-server/transactions/monthly-transaction-index", Handlers.list("monthlyIndex").array())
                .get("provider-server/videos/page", VideoHandlers.withIsLike(Handlers.list("videos").paging("pageIndex", "pageSize")
                        .keyword("search", "videoDescribe", "nickname").derive(VideoHandlers::newestFirst)
                        .where(VideoHandlers::approved)))
                // what a user posts (stored under its userId, in the collections the lists
                // read), edits (PUT, by requirement.requirementId) and deletes (ShopDeleteApi, only the owner's);
                // request comments and their replies; HighApi's speech token; BusinessDistrictApi and
                // DistrictHotApi (the post screens' district pickers)
                .post("shop-server/shops/purchase", PostHandlers.post("purchases"))
                .put("shop-server/shops/purchase", PostHandlers.edit("purchases"))
                .post("shop-server/shops/lease-in", PostHandlers.post("leaseIns"))
                .put("shop-server/shops/lease-in", PostHandlers.edit("leaseIns"))
                .post("shop-server/shops/sale", PostHandlers.post("saleShops"))
                .put("shop-server/shops/sale", PostHandlers.edit("saleShops"))
                .post("shop-server/shops/lease-out", PostHandlers.post("leaseOutShops"))
                .put("shop-server/shops/lease-out", PostHandlers.edit("leaseOutShops"))
                .delete("shop-server/shops/{id}", PostHandlers.delete())
                .get("shop-server/requirements/comments", PostHandlers.comments())
                .get("shop-server/requirements/comments/replies", PostHandlers.replies())
                .post("shop-server/requirements/comments", PostHandlers.addComment())
                .get("provider-server/speech/token", PostHandlers.speechToken())
                .get("shop-server/business-districts/location", PostHandlers.businessDistrict())
                // (above shop-server/projects/{projectId}, which would take "districts" for an id)
                .get("shop-server/projects/districts", PostHandlers.districtPlates())
                // the signed-in user's favourites, compare lists and browse history (every
                // business type), votes, a project's detail, a shop's facilities, facilities around
                .post("shop-server/favorites", SaleHandlers.addFavorite())
                .delete("shop-server/favorites/{id}", SaleHandlers.deleteFavorite())
                .get("shop-server/favorites", SaleHandlers.favorites())
                .post("shop-server/compare-histories", SaleHandlers.addCompare())
                .get("shop-server/compare-histories", SaleHandlers.compares())
                .delete("shop-server/compare-histories/{businessType}/{businessId}", SaleHandlers.deleteCompare())
                .get("shop-server/browse-histories", SaleHandlers.histories())
                .get("shop-server/interaction/satisfaction", SaleHandlers.votes())
                .post("shop-server/interaction/satisfaction", SaleHandlers.vote())
                .get("shop-server/api/lionLand/peripheral", SaleHandlers.peripherals())
                .get("shop-server/projects/{projectId}", ProjectHandlers.withSubscription(SaleHandlers.project()))
                .get("shop-server/shops/{shopId}/property-management", SaleHandlers.shopProperty())
                // the recommend lists, the shops around a project
                .get("shop-server/shops/sale/recommend", SaleHandlers.recommended("saleShops"))
                .get("shop-server/shops/lease-out/recommend", SaleHandlers.recommended("leaseOutShops"))
                .get("shop-server/projects/{projectId}/shops/sale/around", SaleHandlers.around("saleShops"))
                .get("shop-server/projects/{projectId}/shops/lease-out/around", SaleHandlers.around("leaseOutShops"))
                // the signed-in user's own posts by requirement type, files, liked videos
                .get("shop-server/requirements/mine", MeHandlers.posts())
                .post("organization-server/userFile/page", MeHandlers.files())
                .post("organization-server/userFile/save", MeHandlers.saveFile())
                .delete("organization-server/userFile/deleteByPk", MeHandlers.deleteFile())
                .get("provider-server/videos/likes/page", MeHandlers.likedVideos())
                // the user's own videos, likes, comments and replies, messages, reports
                // (VideoHandlers; all but the comment pages need the login)
                .get("provider-server/videos/release/page", VideoHandlers.released())
                .post("provider-server/videos", VideoHandlers.add())
                .post("provider-server/videos/update", VideoHandlers.update())
                .post("provider-server/videos/delete", VideoHandlers.delete())
                .post("provider-server/videos/likes", VideoHandlers.like())
                .post("provider-server/videos/likes/delete", VideoHandlers.unlike())
                .get("provider-server/videos/comments/page", VideoHandlers.comments())
                .get("provider-server/videos/comments/replies/page", VideoHandlers.replies())
                .post("provider-server/videos/comments", VideoHandlers.addComment())
                .post("provider-server/videos/comments/delete", VideoHandlers.deleteComment())
                .get("provider-server/videos/messages/page", VideoHandlers.messages())
                .post("organization-server/report/save", VideoHandlers.report())
                // reviews: UserCommentListApi (by reviewType and uniqueId, newest first, paged),
                // UserCommentAddApi (the signed-in user's review)
                .get("shop-server/reviews", Handlers.list("userComments").paging("pageIndex", "pageSize")
                        .derive(SocialHandlers::withWriters))
                .post("shop-server/reviews", SocialHandlers.addReview())
                // SearchCompositeApi: the rows of each kind that the keyword matches, on the
                // fields that the kind's own list route searches
                .get("shop-server/commons/search", (request, store) -> {
                    SearchHandlers.countSearch(request, store);
                    com.google.gson.JsonObject found = new com.google.gson.JsonObject();
                    found.add("project", Handlers.list("projects").keyword("keyword", "projectName").array().handle(request, store));
                    found.add("sale", Handlers.list("saleShops").keyword("keyword", "requirement.title", "projectName").array().handle(request, store));
                    found.add("purchase", Handlers.list("purchases").keyword("keyword", "requirement.title").array().handle(request, store));
                    found.add("lease_out", Handlers.list("leaseOutShops").keyword("keyword", "requirement.title", "projectName").array().handle(request, store));
                    found.add("lease_in", Handlers.list("leaseIns").keyword("keyword", "requirement.title").array().handle(request, store));
                    found.add("land", Handlers.list("lands").keyword("keyword", "listingNo", "projectName", "address").array().handle(request, store));
                    return found;
                })
                // SearchHotApi: the hot words, the keywords searched most first (the seed's
                // trendingTopics, and each composite search counted)
                .get("provider-server/trending/topic", SearchHandlers.hotWords())
                // what the request lists show when a search finds none: the most viewed
                .get("shop-server/shops/purchase/recommend", SaleHandlers.recommended("purchases"))
                .get("shop-server/shops/lease-in/recommend", SaleHandlers.recommended("leaseIns"))
                // the land hub's counts and index, the centralized supply's totals, plots by
                // ids (a JSON array body), around a position, nearby by use and status, and in detail
                .get("shop-server/api/lionLand/landCount", LandHandlers.landCount())
                .get("shop-server/api/lionLand/landIndex", LandHandlers.landIndex())
                .get("shop-server/api/lionLand/countLandSupply", LandHandlers.countLandSupply())
                .get("shop-server/api/lionLand/countLand", LandHandlers.countLand())
                .post("shop-server/api/lionLand/batchQueryLands", LandHandlers.batchQuery())
                .get("shop-server/api/lionLand/landByPosition", LandHandlers.byPosition())
                .get("shop-server/api/lionLand/landDetails", LandHandlers.detail())
                .get("shop-server/lands/nearby", Handlers.list("lands").near(HomeHandlers.AROUND_KM)
                        .where(LandHandlers::nearbyKinds))
                // a project's property management, the projects around it and around a
                // point, progress updates (a page, grouped by day, counts by type; subscribe per
                // user) and the land reports (news)
                .get("shop-server/projects/coordinates/around", ProjectHandlers.coordinatesAround())
                .post("shop-server/projects/progress/page", Handlers.list("projectProgress")
                        .paging("pageIndex", "pageSize"))
                .post("shop-server/projects/progress/group-page", ProjectHandlers.progressGroups())
                .get("shop-server/projects/progress/statistics", ProjectHandlers.progressStatistics())
                .get("shop-server/projects/{projectId}/around", ProjectHandlers.around())
                .get("shop-server/projects/{projectId}/property-management", ProjectHandlers.property())
                .post("shop-server/projects/{projectId}/progress/subscribe", ProjectHandlers.subscribe(true))
                .delete("shop-server/projects/{projectId}/progress/subscribe", ProjectHandlers.subscribe(false))
                .post("shop-server/api/lionReport/page", Handlers.list("lionReports").paging("pageIndex", "pageSize"))
                // GetCodeApi: a fresh 6-digit code per phone and type (LOGIN, BIND, VALIDATE, RESET),
                // printed as the SMS and read back with BackendServer.sentCode(phone)
                .post("organization-server/sms/verification-code", AccountHandlers.sendCode())
                // LoginApi: {access_token} for grant types sms, password, wechat (aurora always fails)
                .post("organization-server/oauth/token", AccountHandlers.login())
                // the signed-in user ("Authorization: Bearer TOKEN", else 401): UserInfoApi,
                // UserAuroraApi (push id), UserUpdateApi (nickname, avatar)
                .get("organization-server/users/info", AccountHandlers.userInfo())
                .put("organization-server/users/aurora", AccountHandlers.aurora())
                .put("organization-server/users/profile", AccountHandlers.updateProfile())
                // UserPasswordRestApi: new password with a RESET code (no token needed: forgotten password)
                .put("organization-server/users/password", AccountHandlers.resetPassword())
                // UserPhoneValidationApi and UserPhoneBindApi: the VALIDATE code of the current
                // phone, then the BIND code of the new one
                .put("organization-server/users/phone/validation", AccountHandlers.validatePhone())
                .put("organization-server/users/phone/binding", AccountHandlers.bindPhone())
                // UserDeleteApi: deletes the signed-in user and its sessions
                .delete("organization-server/users", AccountHandlers.deleteUser())
                // LogoutApi (no caller names its method): ends the token's session
                .get("user/logout", AccountHandlers.logout())
                .post("user/logout", AccountHandlers.logout())
                // UploadVideoApi: keeps the multipart "file" in memory, served at files/uploads/<name>
                .post("provider-server/file/upload/oss", AccountHandlers.upload());
    }

    /** A matched route: its handler and the path variables it bound. */
    record Match(Handler handler, Map<String, String> vars) {
    }

    private record Route(String method, String[] segments, Handler handler) {
    }

    private final List<Route> table = new ArrayList<>();

    Routes get(String pattern, Handler handler) {
        return add("GET", pattern, handler);
    }

    Routes post(String pattern, Handler handler) {
        return add("POST", pattern, handler);
    }

    Routes put(String pattern, Handler handler) {
        return add("PUT", pattern, handler);
    }

    Routes delete(String pattern, Handler handler) {
        return add("DELETE", pattern, handler);
    }

    Routes add(String method, String pattern, Handler handler) {
        table.add(new Route(method, pattern.split("/"), handler));
        return this;
    }

    /** The first route of that method whose pattern fits the path (no leading "/"), or null. */
    Match find(String method, String path) {
        String[] parts = path.split("/");
        for (Route route : table) {
            if (!route.method.equalsIgnoreCase(method) || route.segments.length != parts.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            boolean fits = true;
            for (int i = 0; i < parts.length && fits; i++) {
                String segment = route.segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    vars.put(segment.substring(1, segment.length() - 1), parts[i]);
                } else {
                    fits = segment.equals(parts[i]);
                }
            }
            if (fits) {
                return new Match(route.handler, vars);
            }
        }
        return null;
    }
}
