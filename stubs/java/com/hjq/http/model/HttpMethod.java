/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.model;

/** The HTTP method of a download. */
public enum HttpMethod {
    GET
}
