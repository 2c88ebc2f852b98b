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
                .get("shop-server/advert-pages", Handlers.list("advertPages").array());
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
