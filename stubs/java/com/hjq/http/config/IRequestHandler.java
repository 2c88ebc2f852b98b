/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.config;

/** The app's own reading of failed requests, set with {@code EasyConfig.setHandler}. */
public interface IRequestHandler {

    /** the exception the listener hears instead of e (e itself when the app has nothing to add) */
    Exception requestFail(IRequestApi api, Exception e);
}
