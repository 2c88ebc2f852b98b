/*
 * Request description for adding a favorite. getApi gives the path the http library calls, and the
 * favorite id and business type are filled in through setters before the object is sent.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 加关注
 */
public final class AddCollectApi implements IRequestApi {
    
    @Override
    public String getApi() {
        return "shop-server/favorites";
    }

    /**
     * Request values; they leave this object only as its fields.
     */
    private String favoriteId;
    private String businessType;
    
    /**
     * The reply type declares no fields, so no response data is mapped into it.
     */
    public static final class Bean  {

    }

    public String getFavoriteId() {
      return favoriteId;
    }

    public String getBusinessType() {
      return businessType;
    }

    public void setFavoriteId(String favoriteId) {
      this.favoriteId = favoriteId;
    }

    public void setBusinessType(String businessType) {
      this.businessType = businessType;
    }
}
