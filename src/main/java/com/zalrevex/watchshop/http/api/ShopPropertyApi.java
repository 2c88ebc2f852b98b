/*
 * Describes the property-management request for one shop. getApi builds the path from the shop id,
 * getType selects a form body, and getClient derives a dedicated OkHttp client from the global
 * EasyHttp one. That client has an interceptor that stamps a form Content-Type header and logs
 * each outgoing request. The response maps onto Bean, whose three slots each hold a RowDTO of
 * facility flags plus management company and fee strings. BeanData adds nothing to Bean, so either
 * class reads the same data.
 */
package com.zalrevex.watchshop.http.api;

import android.util.Log;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ShopPropertyApi implements IRequestApi, IRequestType, IRequestClient {

    @Override
    public String getApi() {
        // With shopId "12" the path is "shop-server/shops/12/property-management"; an unset id is
        // concatenated as the text null.
        return "shop-server/shops/"+shopId+"/property-management";
    }
    
    /**
     * Must be set through the chainable setShopId before the path is built, since getApi reads it
     * directly.
     */
    private String shopId;

    public String getShopId() {
        return shopId;
    }

    public ShopPropertyApi setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    /**
     * Gives the library a per-request client in place of the global one.
     */
    @Override
    public OkHttpClient getClient() {
        // newBuilder starts from a copy of the shared client's settings, so the interceptor added
        // below applies only to the client built here and not to the global one. A fresh client is
        // built on every call.
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        // 添加表单请求头
        builder.addInterceptor(new RequestInterceptor());

        return  builder.build();
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to its enclosing
     * ShopPropertyApi, although it reads none of that object's fields.
     */
    private class RequestInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // OkHttp requests are immutable, so the header is added on a rebuilt copy. addHeader
            // appends rather than replaces, leaving any Content-Type already present beside the
            // new one.
            Request request = chain.request().newBuilder().addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build();
            // Every request through this client logs its request line and all headers at verbose
            // level before it proceeds down the chain.
            Log.v("zcb", "request:" + request.toString());
            Log.v("zcb", "request headers:" + request.headers().toString());
            // Only the rebuilt request is passed on, so later interceptors and the server see the
            // added header.
            return chain.proceed(request);
        }
    }

    /**
     * Serializable, together with its nested RowDTO, so a parsed response can go through Java
     * serialization, for example as an Intent extra. supportingFacilities carries the facility set
     * shown in the sample, while row and rows hold the same type under other keys.
     */
    public static class Bean implements  Serializable {

        /**
         * supportingFacilities : {"drainContaminationPipe":1,"network":1,"elevator":1,"fluePipe":1,"openFlame":1,"naturalGas":1,"centralAirConditioning":1,"threePhaseAlternatingCurrent":1,"waterSupply":1,"parkingSpace":1,"projectId":1,"terrace":1,"outdoorBusinessArea":1,"propertyManagementCompany":"string","propertyManagementFee":"string"}
         */

        private RowDTO supportingFacilities;
        /**
         * row and rows have getters but no setters, and the fields are private, so only a parser
         * that writes fields directly can fill them.
         */
        private RowDTO row;
        private RowDTO rows;

        public RowDTO getRow() {
            return row;
        }

        public RowDTO getRows() {
            return rows;
        }

        public RowDTO getSupportingFacilities() {
            return supportingFacilities;
        }

        public void setSupportingFacilities(RowDTO supportingFacilities) {
            this.supportingFacilities = supportingFacilities;
        }

        /**
         * Each facility flag is a boxed Integer that stays null when the response omits it, so a
         * missing flag differs from a 0.
         */
        public static final class RowDTO  implements  Serializable {
            /**
             * drainContaminationPipe : 1
             * network : 1
             * elevator : 1
             * fluePipe : 1
             * openFlame : 1
             * naturalGas : 1
             * centralAirConditioning : 1
             * threePhaseAlternatingCurrent : 1
             * waterSupply : 1
             * parkingSpace : 1
             * projectId : 1
             * terrace : 1
             * outdoorBusinessArea : 1
             * propertyManagementCompany : string
             * propertyManagementFee : string
             */

            private Integer drainContaminationPipe;
            private Integer network;
            private Integer elevator;
            private Integer fluePipe;
            private Integer openFlame;
            private Integer naturalGas;
            private Integer centralAirConditioning;
            private Integer threePhaseAlternatingCurrent;
            private Integer waterSupply;
            private Integer parkingSpace;
            private Integer projectId;
            private Integer terrace;
            private Integer outdoorBusinessArea;
            /**
             * Company and fee are Strings, so the fee arrives as text and is never turned into a
             * number in this class.
             */
            private String propertyManagementCompany;
            private String propertyManagementFee;

            public Integer getNetwork() {
                return network;
            }

            public void setNetwork(Integer network) {
                this.network = network;
            }

            public Integer getOpenFlame() {
                return openFlame;
            }

            public void setOpenFlame(Integer openFlame) {
                this.openFlame = openFlame;
            }

            public Integer getCentralAirConditioning() {
                return centralAirConditioning;
            }

            public void setCentralAirConditioning(Integer centralAirConditioning) {
                this.centralAirConditioning = centralAirConditioning;
            }

            public Integer getDrainContaminationPipe() {
                return drainContaminationPipe;
            }

            public void setDrainContaminationPipe(Integer drainContaminationPipe) {
                this.drainContaminationPipe = drainContaminationPipe;
            }

            public Integer getElevator() {
                return elevator;
            }

            public void setElevator(Integer elevator) {
                this.elevator = elevator;
            }

            public Integer getFluePipe() {
                return fluePipe;
            }

            public void setFluePipe(Integer fluePipe) {
                this.fluePipe = fluePipe;
            }

            public Integer getNaturalGas() {
                return naturalGas;
            }

            public void setNaturalGas(Integer naturalGas) {
                this.naturalGas = naturalGas;
            }



            public Integer getOutdoorBusinessArea() {
                return outdoorBusinessArea;
            }

            public void setOutdoorBusinessArea(Integer outdoorBusinessArea) {
                this.outdoorBusinessArea = outdoorBusinessArea;
            }

            public Integer getParkingSpace() {
                return parkingSpace;
            }

            public void setParkingSpace(Integer parkingSpace) {
                this.parkingSpace = parkingSpace;
            }

            public Integer getProjectId() {
                return projectId;
            }

            public void setProjectId(Integer projectId) {
                this.projectId = projectId;
            }

            public String getPropertyManagementCompany() {
                return propertyManagementCompany;
            }

            public void setPropertyManagementCompany(String propertyManagementCompany) {
                this.propertyManagementCompany = propertyManagementCompany;
            }

            public String getPropertyManagementFee() {
                return propertyManagementFee;
            }

            public void setPropertyManagementFee(String propertyManagementFee) {
                this.propertyManagementFee = propertyManagementFee;
            }

            public Integer getTerrace() {
                return terrace;
            }

            public void setTerrace(Integer terrace) {
                this.terrace = terrace;
            }

            public Integer getThreePhaseAlternatingCurrent() {
                return threePhaseAlternatingCurrent;
            }

            public void setThreePhaseAlternatingCurrent(Integer threePhaseAlternatingCurrent) {
                this.threePhaseAlternatingCurrent = threePhaseAlternatingCurrent;
            }

            public Integer getWaterSupply() {
                return waterSupply;
            }

            public void setWaterSupply(Integer waterSupply) {
                this.waterSupply = waterSupply;
            }
        }
    }


    /**
     * The same response, under the name one caller uses.
     */
    public final static class BeanData extends Bean {
    }

    /**
     * FORM makes the library send the parameters as a url-encoded form body, which matches the
     * Content-Type the interceptor adds.
     */
    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
}
