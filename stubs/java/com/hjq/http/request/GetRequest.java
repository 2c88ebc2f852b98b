/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

/** A GET request; the parameters go into the query string. */
public final class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    String getMethod() {
        return "GET";
    }
}
