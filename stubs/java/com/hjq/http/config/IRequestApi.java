/*
 * Stand-in for EasyHttp (com.hjq.http), which no registry serves here: a small working
 * replacement written from this app's calls. See README, "Stand-ins".
 */
package com.hjq.http.config;

/** A request: the path under the host URL; its non-static fields are the request's parameters. */
public interface IRequestApi {

    String getApi();
}
