/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

/** A DELETE request; the parameters go into the query string. */
public final class DeleteRequest extends HttpRequest<DeleteRequest> {

    public DeleteRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    String getMethod() {
        return "DELETE";
    }
}
