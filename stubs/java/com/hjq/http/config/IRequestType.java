/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/** A request that names how its parameters go into the body. */
public interface IRequestType {

    BodyType getType();
}
