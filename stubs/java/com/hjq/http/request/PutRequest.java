/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

/** A PUT request; the parameters go into the body. */
public final class PutRequest extends BodyRequest<PutRequest> {

    public PutRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    String getMethod() {
        return "PUT";
    }
}
