/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.listener.OnHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request: URL = EasyConfig's server + the api's path; the api's non-static, non-transient,
 * non-null fields (its class and superclasses) are the parameters. The call runs on OkHttp's
 * background executor; the listener hears onStart, then onSucceed or onFail, then onEnd, on the
 * main thread. The body is read with Gson into the listener's type argument (String: the raw body;
 * JSONObject: the whole answer as one).
 */
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static Handler sHandler;

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;

    HttpRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    /** the request's path and parameters */
    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        mApi = api;
        return (T) this;
    }

    /** sends the request */
    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> target = (OnHttpListener<Object>) listener;
        Type type = resultType(listener.getClass());
        Call call;
        try {
            OkHttpClient client = mApi instanceof IRequestClient
                    ? ((IRequestClient) mApi).getClient() : EasyConfig.getInstance().getClient();
            call = client.newCall(createRequest());
        } catch (Exception e) {
            runOnMain(mOwner, () -> target.onFail(new HttpException(String.valueOf(e.getMessage()), e)));
            return;
        }
        EasyLog.print(call.request().method() + " " + call.request().url());
        runOnMain(mOwner, () -> target.onStart(call));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EasyLog.print(e);
                finish(call, target, null, call.isCanceled() ? new HttpException("request canceled", e)
                        : new NetworkException(String.valueOf(e.getMessage()), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result = null;
                Exception error = null;
                try (Response r = response) {
                    String text = r.body().string();
                    EasyLog.print(r.code() + " " + call.request().url() + "\n" + text);
                    if (!r.isSuccessful()) {
                        error = new ResponseException("HTTP " + r.code() + (r.message().isEmpty() ? "" : " " + r.message()), text);
                    } else if (type == String.class) {
                        result = text;
                    } else if (type == JSONObject.class) {
                        result = new JSONObject(text);
                    } else {
                        // Successful bodies are parsed here with the shared Gson, straight into
                        // the listener's type argument. EasyHttp instead hands a successful
                        // response to the configured IRequestHandler to parse, which this stub
                        // never does.
                        result = GsonFactory.getSingletonGson().fromJson(text, type);
                        if (result == null) {
                            error = new DataException("empty response body");
                        }
                    }
                } catch (JsonParseException | JSONException e) {
                    error = new DataException(String.valueOf(e.getMessage()), e);
                } catch (IOException e) {
                    error = new NetworkException(String.valueOf(e.getMessage()), e);
                }
                finish(call, target, result, error);
            }
        });
    }

    private void finish(Call call, OnHttpListener<Object> listener, Object result, Exception error) {
        IRequestHandler handler = EasyConfig.getInstance().getHandler();
        runOnMain(mOwner, () -> {
            if (error == null) {
                listener.onSucceed(result);
            } else {
                listener.onFail(handler == null ? error : handler.requestFail(mApi, error));
            }
            listener.onEnd(call);
        });
    }

    private Request createRequest() throws IllegalAccessException {
        Map<String, Object> params = params(mApi);
        // Always uses EasyConfig's server. EasyHttp also lets the api give its own server by
        // implementing IRequestServer, which this stub does not check.
        String server = EasyConfig.getInstance().getServer();
        String path = mApi.getApi();
        if (!server.isEmpty() && !server.endsWith("/") && !path.startsWith("/")) {
            server += "/";
        } else if (server.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        }
        HttpUrl url = HttpUrl.get(server + path);
        RequestBody body = createBody(mApi, params);
        if (body == null) {
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                for (Object value : values(param.getValue())) {
                    builder.addQueryParameter(param.getKey(), queryValue(value));
                }
            }
            url = builder.build();
        }
        return headers(new Request.Builder()).url(url).method(getMethod(), body)
                .tag(mOwner).tag(IRequestApi.class, mApi).build();
    }

    /** "GET", "POST", ... */
    abstract String getMethod();

    /** the body made of the parameters; null puts them into the query string */
    RequestBody createBody(IRequestApi api, Map<String, Object> params) {
        return null;
    }

    /** EasyConfig's headers */
    static Request.Builder headers(Request.Builder builder) {
        for (Map.Entry<String, String> header : EasyConfig.getInstance().getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    /** a plain value as it is; an object (e.g. a range bean) as its JSON */
    static String queryValue(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return GsonFactory.getSingletonGson().toJson(value);
    }

    /** a collection's elements, or the value alone */
    static Collection<?> values(Object value) {
        return value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value);
    }

    /** the api's non-static, non-transient, non-null fields by name, its own class first */
    static Map<String, Object> params(Object api) throws IllegalAccessException {
        // Each collected field becomes a parameter under its own field name. EasyHttp also honours
        // its @HttpIgnore and @HttpRename annotations on fields, which this stub does not read.
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(api);
                if (value != null) {
                    params.put(field.getName(), value);
                }
            }
        }
        return params;
    }

    /** runs on the main thread, now if already there; dropped once the owner is destroyed */
    static void runOnMain(LifecycleOwner owner, Runnable runnable) {
        Runnable guarded = () -> {
            // Once the owner is destroyed, this stub only drops the pending callbacks and leaves
            // the call running. EasyHttp also cancels the owner's requests when it is destroyed.
            if (owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
            return;
        }
        synchronized (HttpRequest.class) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
        }
        sHandler.post(guarded);
    }

    /** the T of OnHttpListener<T> as this listener class binds it; Object when left open */
    static Type resultType(Class<?> listenerClass) {
        Type type = bound(listenerClass, Collections.emptyMap());
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }

    private static Type bound(Class<?> c, Map<TypeVariable<?>, Type> vars) {
        List<Type> supers = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
        if (c.getGenericSuperclass() != null) {
            supers.add(c.getGenericSuperclass());
        }
        for (Type s : supers) {
            Class<?> raw = (Class<?>) (s instanceof ParameterizedType ? ((ParameterizedType) s).getRawType() : s);
            if (!OnHttpListener.class.isAssignableFrom(raw)) {
                continue;
            }
            Map<TypeVariable<?>, Type> next = new HashMap<>();
            if (s instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) s).getActualTypeArguments();
                for (int i = 0; i < args.length; i++) {
                    next.put(raw.getTypeParameters()[i], substitute(args[i], vars));
                }
            }
            if (raw == OnHttpListener.class) {
                return next.get(raw.getTypeParameters()[0]);
            }
            Type type = bound(raw, next);
            if (type != null) {
                return type;
            }
        }
        return null;
    }

    /** the type with the type variables bound so far put in */
    private static Type substitute(Type type, Map<TypeVariable<?>, Type> vars) {
        if (type instanceof TypeVariable) {
            return vars.containsKey(type) ? vars.get(type) : type;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type[] args = p.getActualTypeArguments().clone();
            boolean changed = false;
            for (int i = 0; i < args.length; i++) {
                Type arg = substitute(args[i], vars);
                changed |= arg != args[i];
                args[i] = arg;
            }
            return changed ? TypeToken.getParameterized(p.getRawType(), args).getType() : type;
        }
        return type;
    }
}
