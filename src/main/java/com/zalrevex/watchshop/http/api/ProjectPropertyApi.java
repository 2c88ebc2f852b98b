/*
 * Fetches a project's property-management and facility details and sends its parameters as a form
 * body. getApi splices the String projectId into the path, and getType selects BodyType.FORM.
 * getClient hands EasyHttp a client derived from the global one, with an added interceptor that
 * appends a form Content-Type header and logs the outgoing request. The reply shape is Bean, whose
 * single supportingFacilities field holds a RowDTO of facility codes and management details.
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

/**
 * @description: 物业信息详情
 */
public final class ProjectPropertyApi implements IRequestApi, IRequestType, IRequestClient {
    /**
     * A String, so an id never set is null, and string concatenation then produces
     * shop-server/projects/null/property-management.
     */
    private String projectId;

    @Override
    public String getApi() {
        // With projectId "15" this returns shop-server/projects/15/property-management.
        return "shop-server/projects/" + projectId + "/property-management";
    }

    public ProjectPropertyApi setProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    @Override
    public OkHttpClient getClient() {
        // newBuilder starts from the globally configured client's settings. In OkHttp the derived
        // client shares that client's connection pool and dispatcher, so only the added
        // interceptor differs, and the global client itself stays unchanged.
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        // Registered as an application interceptor, so it runs once per call, before OkHttp's own
        // internal steps.
        builder.addInterceptor(new RequestInterceptor());
        // Each call to getClient builds a new client instance.
        return builder.build();
    }

    @Override
    public BodyType getType() {
        // Tells EasyHttp to encode the fields as form parameters, matching the header the
        // interceptor adds.
        return BodyType.FORM;
    }

    /**
     * A non-static inner class, so each instance holds a reference to the enclosing
     * ProjectPropertyApi, although intercept reads none of its fields.
     */
    private class RequestInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // OkHttp requests are immutable, so the header goes onto a rebuilt copy. addHeader
            // appends a value and does not replace one.
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build();
            // Logs the request line and then its headers at verbose level, after the header has
            // been added.
            Log.v("zcb", "request:" + request.toString());
            Log.v("zcb", "request headers:" + request.headers().toString());
            // The rebuilt request must be passed on for the header to take effect. Returning
            // without proceed would end the chain without a network call.
            return chain.proceed(request);
        }
    }

    /**
     * Response wrapper. The facility data sits one level down in supportingFacilities, not at the
     * top level.
     */
    public static final class Bean implements Serializable {
        private RowDTO supportingFacilities;

        public RowDTO getSupportingFacilities() {
            return supportingFacilities;
        }

        public void setSupportingFacilities(RowDTO supportingFacilities) {
            this.supportingFacilities = supportingFacilities;
        }

        /**
         * Details for one project's facilities. Most fields are Integer codes whose values this
         * class does not define, while the company name and fee are Strings.
         */
        public static final class RowDTO implements Serializable {

            private Integer parkingSpace;
            private String propertyManagementCompany;
            /**
             * The fee is a String here, unlike the Double fee on PostOutShopApi.
             */
            private String propertyManagementFee;
            private Integer waterSupply;
            private Integer threePhaseAlternatingCurrent;
            private Integer openFlame;
            private Integer naturalGas;
            private Integer fluePipe;
            private Integer network;
            private Integer centralAirConditioning;
            private Integer elevator;
            private Integer terrace;
            private Integer outdoorBusinessArea;
            private Integer drainContaminationPipe;
            /**
             * The project id is an Integer here, while the request holds it as a String.
             */
            private Integer projectId;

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
}
