/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.model;

/** How a request's parameters go into its body. */
public enum BodyType {
    /** form fields, or multipart when a parameter is a file */
    FORM,
    /** one JSON object */
    JSON
}
