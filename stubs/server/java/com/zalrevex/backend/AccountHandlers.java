package com.zalrevex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;

/**
 * Login and the account's answers: verification codes (the stand-in is the SMS channel), tokens
 * kept in "sessions", the "users" collection, and uploaded files.
 */
final class AccountHandlers {

    /** The verification code types the app asks for. */
    static final List<String> CODE_TYPES = List.of("LOGIN", "BIND", "VALIDATE", "RESET");

    /** The fields of a user the app reads (UserInfo); the password and the bound ids stay out. */
    private static final String[] USER_INFO = {"id", "userId", "username", "nickname", "avatarUrl", "mobile", "rcToken"};

    private static final String BEARER = "Bearer ";

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountHandlers() {
    }

    /** Keeps a fresh 6-digit code for the phone and type (replacing the one before), prints it as the SMS; answers null. */
    static Handler sendCode() {
        return (request, store) -> {
            String phone = required(request, "phoneNumber");
            String type = required(request, "type");
            if (!CODE_TYPES.contains(type)) {
                throw HttpError.badRequest("type must be one of " + CODE_TYPES);
            }
            JsonObject old = codeRecord(store, phone, type);
            if (old != null) {
                store.remove("sentCodes", old.get("id").getAsString());
            }
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
            JsonObject record = new JsonObject();
            record.addProperty("phone", phone);
            record.addProperty("type", type);
            record.addProperty("code", code);
            record.addProperty("used", false);
            store.add("sentCodes", record);
            System.out.println("SMS to " + phone + ": " + code);
            return JsonNull.INSTANCE;
        };
    }

    /** The last code sent to the phone, of any type, or null. */
    static String lastCode(Store store, String phone) {
        String code = null;
        long latest = -1;
        for (JsonObject record : store.list("sentCodes")) {
            if (phone.equals(string(record, "phone")) && record.get("id").getAsLong() > latest) {
                latest = record.get("id").getAsLong();
                code = string(record, "code");
            }
        }
        return code;
    }

    /**
     * {access_token} for grant type "sms" (phone and LOGIN code; an unknown phone becomes a new
     * user), "password" (username or phone, and password), "wechat" (the WeChat code; with a phone
     * and BIND code it binds the WeChat code to that phone's user, made when there is none) or
     * "aurora" (one-tap token, which the stand-in never issues).
     */
    static Handler login() {
        return (request, store) -> {
            String grantType = required(request, "grantType");
            JsonObject user;
            switch (grantType) {
                case "sms": {
                    String phone = required(request, "phoneNumber");
                    useCode(store, phone, "LOGIN", request.value("verificationCode"));
                    user = userByPhone(store, phone);
                    if (user == null) {
                        user = newUser(store, phone);
                    }
                    break;
                }
                case "password": {
                    String username = required(request, "username");
                    String password = required(request, "password");
                    user = userByPhone(store, username);
                    if (user == null) {
                        user = findUser(store, "username", username);
                    }
                    if (user == null || !password.equals(string(user, "password"))) {
                        throw HttpError.badRequest("wrong username or password");
                    }
                    break;
                }
                case "wechat": {
                    String wechatCode = required(request, "code");
                    String phone = request.value("phoneNumber");
                    if (phone == null || phone.isEmpty()) {
                        user = findUser(store, "wechatCode", wechatCode);
                        if (user == null) {
                            throw HttpError.badRequest("this WeChat account is not bound to a phone");
                        }
                        break;
                    }
                    useCode(store, phone, "BIND", request.value("verificationCode"));
                    user = userByPhone(store, phone);
                    if (user == null) {
                        user = newUser(store, phone);
                    }
                    user.addProperty("wechatCode", wechatCode);
                    store.replace("users", user);
                    break;
                }
                case "aurora":
                    throw HttpError.badRequest("one-tap login is not available: the login token is not valid");
                default:
                    throw HttpError.badRequest("unsupported grantType: " + grantType);
            }
            byte[] bytes = new byte[16];
            RANDOM.nextBytes(bytes);
            String token = HexFormat.of().formatHex(bytes);
            JsonObject session = new JsonObject();
            session.addProperty("token", token);
            session.addProperty("userId", string(user, "userId"));
            store.add("sessions", session);
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            return answer;
        };
    }

    /** The signed-in user's UserInfo fields. */
    static Handler userInfo() {
        return (request, store) -> {
            JsonObject user = currentUser(request, store);
            JsonObject info = new JsonObject();
            for (String name : USER_INFO) {
                info.add(name, user.has(name) ? user.get(name) : JsonNull.INSTANCE);
            }
            return info;
        };
    }

    /** Keeps the push registration id (auroraId) on the signed-in user; answers true. */
    static Handler aurora() {
        return (request, store) -> {
            JsonObject user = currentUser(request, store);
            user.addProperty("auroraId", request.value("auroraId"));
            store.replace("users", user);
            return new JsonPrimitive(true);
        };
    }

    /** Sets the nickname and the avatar URL, those given; answers the user id. */
    static Handler updateProfile() {
        return (request, store) -> {
            JsonObject user = currentUser(request, store);
            for (String name : new String[]{"nickname", "avatarUrl"}) {
                if (request.value(name) != null) {
                    user.addProperty(name, request.value(name));
                }
            }
            store.replace("users", user);
            return user.get("userId");
        };
    }

    /**
     * Sets newPassword after checking the RESET code: sent to the signed-in user's phone, or, with
     * no (known) token, to the phone that code was sent to. Answers the user id.
     */
    static Handler resetPassword() {
        return (request, store) -> {
            String password = required(request, "newPassword");
            String code = required(request, "verificationCode");
            JsonObject user = sessionUser(request, store);
            String phone = user != null ? string(user, "mobile") : phoneOfCode(store, "RESET", code);
            if (phone == null) {
                throw HttpError.badRequest("wrong verification code");
            }
            useCode(store, phone, "RESET", code);
            if (user == null) {
                user = userByPhone(store, phone);
                if (user == null) {
                    throw HttpError.badRequest("no user with phone " + phone);
                }
            }
            user.addProperty("password", password);
            store.replace("users", user);
            return user.get("userId");
        };
    }

    /** Checks the VALIDATE code sent to the signed-in user's own phone (mobilePhone); answers the user id. */
    static Handler validatePhone() {
        return (request, store) -> {
            JsonObject user = currentUser(request, store);
            String phone = required(request, "mobilePhone");
            if (!phone.equals(string(user, "mobile"))) {
                throw HttpError.badRequest(phone + " is not this account's phone");
            }
            useCode(store, phone, "VALIDATE", request.value("verificationCode"));
            return user.get("userId");
        };
    }

    /** Moves the signed-in user to a new phone (mobilePhone) after checking its BIND code; answers the user id. */
    static Handler bindPhone() {
        return (request, store) -> {
            JsonObject user = currentUser(request, store);
            String phone = required(request, "mobilePhone");
            JsonObject holder = userByPhone(store, phone);
            if (holder != null && !holder.get("id").equals(user.get("id"))) {
                throw HttpError.badRequest(phone + " is bound to another account");
            }
            useCode(store, phone, "BIND", request.value("verificationCode"));
            if (string(user, "mobile") != null && string(user, "mobile").equals(string(user, "username"))) {
                user.addProperty("username", phone);
            }
            user.addProperty("mobile", phone);
            store.replace("users", user);
            return user.get("userId");
        };
    }

    /** Deletes the signed-in user and every session of it; answers the user id. */
    static Handler deleteUser() {
        return (request, store) -> {
            JsonObject user = currentUser(request, store);
            store.remove("users", user.get("id").getAsString());
            for (JsonObject session : store.list("sessions")) {
                if (string(user, "userId").equals(string(session, "userId"))) {
                    store.remove("sessions", session.get("id").getAsString());
                }
            }
            return user.get("userId");
        };
    }

    /** Ends the session of the request's token; answers null. */
    static Handler logout() {
        return (request, store) -> {
            currentUser(request, store);
            store.remove("sessions", session(request, store).get("id").getAsString());
            return JsonNull.INSTANCE;
        };
    }

    /**
     * Keeps the multipart form's "file" under a fresh name (its extension kept) and answers
     * {requestId, url} with the URL that GET files/uploads/NAME serves it at.
     */
    static Handler upload() {
        return (request, store) -> {
            Request.Upload file = request.files.get("file");
            if (file == null) {
                throw HttpError.badRequest("file is required (a multipart form with a \"file\" part)");
            }
            byte[] bytes = new byte[16];
            RANDOM.nextBytes(bytes);
            String name = HexFormat.of().formatHex(bytes);
            int dot = file.fileName().lastIndexOf('.');
            String extension = dot < 0 ? "" : file.fileName().substring(dot + 1).toLowerCase(Locale.ROOT);
            if (extension.matches("[a-z0-9]{1,8}")) {
                name += "." + extension;
            }
            store.putUpload(name, file.bytes());
            JsonObject answer = new JsonObject();
            answer.addProperty("requestId", request.value("requestId"));
            answer.addProperty("url", "{host}/files/uploads/" + name);
            return answer;
        };
    }

    /** The user of the request's "Authorization: Bearer TOKEN"; a 401 without a known token. */
    static JsonObject currentUser(Request request, Store store) {
        JsonObject user = sessionUser(request, store);
        if (user == null) {
            throw HttpError.unauthorized("login required");
        }
        return user;
    }

    private static JsonObject sessionUser(Request request, Store store) {
        JsonObject session = session(request, store);
        return session == null ? null : findUser(store, "userId", string(session, "userId"));
    }

    private static JsonObject session(Request request, Store store) {
        String header = request.header("Authorization");
        if (header == null || !header.startsWith(BEARER)) {
            return null;
        }
        return find(store, "sessions", "token", header.substring(BEARER.length()));
    }

    /** Marks the phone's unused code of that type used when it equals {@code code}; otherwise a 400. */
    private static void useCode(Store store, String phone, String type, String code) {
        if (code == null || code.isEmpty()) {
            throw HttpError.badRequest("verificationCode is required");
        }
        JsonObject record = codeRecord(store, phone, type);
        if (record == null || record.get("used").getAsBoolean() || !code.equals(string(record, "code"))) {
            throw HttpError.badRequest("wrong verification code");
        }
        record.addProperty("used", true);
        store.replace("sentCodes", record);
    }

    private static JsonObject codeRecord(Store store, String phone, String type) {
        for (JsonObject record : store.list("sentCodes")) {
            if (phone.equals(string(record, "phone")) && type.equals(string(record, "type"))) {
                return record;
            }
        }
        return null;
    }

    /** The phone the latest unused code of that type equal to {@code code} was sent to, or null. */
    private static String phoneOfCode(Store store, String type, String code) {
        String phone = null;
        for (JsonObject record : store.list("sentCodes")) {
            if (type.equals(string(record, "type")) && code.equals(string(record, "code"))
                    && !record.get("used").getAsBoolean()) {
                phone = string(record, "phone");
            }
        }
        return phone;
    }

    /** A user for the phone: username the phone, nickname "用户" and its last 4 digits, no password. */
    private static JsonObject newUser(Store store, String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("username", phone);
        user.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.add("avatarUrl", JsonNull.INSTANCE);
        user.addProperty("mobile", phone);
        user.add("password", JsonNull.INSTANCE);
        JsonObject stored = store.add("users", user);
        String id = stored.get("id").getAsString();
        stored.addProperty("userId", id);
        stored.addProperty("rcToken", id);
        store.replace("users", stored);
        return stored;
    }

    private static JsonObject userByPhone(Store store, String phone) {
        return findUser(store, "mobile", phone);
    }

    private static JsonObject findUser(Store store, String field, String value) {
        return find(store, "users", field, value);
    }

    private static JsonObject find(Store store, String collection, String field, String value) {
        for (JsonObject item : store.list(collection)) {
            if (value != null && value.equals(string(item, field))) {
                return item;
            }
        }
        return null;
    }

    static String required(Request request, String name) {
        String value = request.value(name);
        if (value == null || value.isEmpty()) {
            throw HttpError.badRequest(name + " is required");
        }
        return value;
    }

    static String string(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value instanceof JsonPrimitive ? value.getAsString() : null;
    }
}
