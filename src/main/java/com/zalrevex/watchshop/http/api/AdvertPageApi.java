/*
 * Describes the request for the advert pictures of one placement, chosen by number. Bean holds one
 * result's picture address, and this class offers only a getter for it.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 广告页（启动页、推荐页的 banner）
 */
public final class AdvertPageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/advert-pages";
    }

    /** which advert place, e.g. "app_splash_page" */
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public static final class Bean {

        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
