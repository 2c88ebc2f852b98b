/*
 * Request type with no parameter fields and a Bean that declares no fields.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

public final class CopyApi implements IRequestApi {
    
    @Override
    public String getApi() {
        return "";
    }
    
    public static final class Bean  {

    }
}
