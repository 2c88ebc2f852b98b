/*
 * Fetches a speech-recognition token with no request fields; the reply Bean holds only the token
 * string, which stays null if the reply leaves it out.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 获取语音识别的 token
 */
public final class HighApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/speech/token";
    }


    public static class Bean {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
