/*
 * Addresses a single shop: getApi appends the id from the chainable setId to the shops path, and
 * an unset id is written as the text null.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

public final class ShopDeleteApi implements IRequestApi {
    
    @Override
    public String getApi() {
        return "shop-server/shops/"+id;
    }
    
    private String id;

    public ShopDeleteApi setId(String id) {
        this.id = id;
        return this;
    }

    public final static class Bean {
    }
}
