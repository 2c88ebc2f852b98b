/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

/** A POST request; the parameters go into the body. */
public final class PostRequest extends BodyRequest<PostRequest> {

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    String getMethod() {
        return "POST";
    }
}
