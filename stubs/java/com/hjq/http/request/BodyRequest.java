/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A request with a body: the explicit {@link #json(Object)} if given, else the parameters as one
 * JSON object, or as a form when the api's type is FORM (multipart when one is a File or a list
 * of them).
 */
public abstract class BodyRequest<T extends BodyRequest<?>> extends HttpRequest<T> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private String mJson;

    BodyRequest(LifecycleOwner owner) {
        super(owner);
    }

    /** the whole body: a String as it is, anything else turned into JSON by Gson */
    @SuppressWarnings("unchecked")
    public T json(Object json) {
        mJson = json instanceof String ? (String) json : GsonFactory.getSingletonGson().toJson(json);
        return (T) this;
    }

    @Override
    RequestBody createBody(IRequestApi api, Map<String, Object> params) {
        if (mJson != null) {
            return RequestBody.create(JSON, mJson);
        }
        if (!(api instanceof IRequestType) || ((IRequestType) api).getType() != BodyType.FORM) {
            return RequestBody.create(JSON, GsonFactory.getSingletonGson().toJson(params));
        }
        boolean multipart = false;
        for (Object value : params.values()) {
            for (Object item : values(value)) {
                multipart |= item instanceof File;
            }
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                for (Object value : values(param.getValue())) {
                    form.add(param.getKey(), String.valueOf(value));
                }
            }
            return form.build();
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            for (Object value : values(param.getValue())) {
                if (value instanceof File) {
                    File file = (File) value;
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    form.addFormDataPart(param.getKey(), file.getName(),
                            RequestBody.create(MediaType.get(type != null ? type : "application/octet-stream"), file));
                } else {
                    form.addFormDataPart(param.getKey(), String.valueOf(value));
                }
            }
        }
        return form.build();
    }
}
