/*
 * Request for a single project's details, addressed by an int id built into the path, plus the
 * Bean that holds the reply. Bean is a wide record of project facts, with nested objects for
 * contacts, property services, multimedia, price and area ranges, and brands. It also carries one
 * view-type field that screens set themselves. Every type nested in Bean implements Serializable,
 * so a Bean with those parts filled can be written with Java serialization; lands holds
 * LandDetailApi.Bean items, whose serializability is decided by that class.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 项目详情
 */
public final class ProjectDetailApi implements IRequestApi {

    /**
     * Primitive int, so an id that was never set reads as 0. The request class itself is not
     * Serializable; only Bean and the types nested in it are.
     */
    private int projectId;

    @Override
    public String getApi() {
        // Built at call time: after setProjectId(42) the path is shop-server/projects/42, and
        // without any call it is shop-server/projects/0.
        return "shop-server/projects/" + projectId;
    }

    /**
     * Returns this, so the id can be chained onto construction.
     */
    public ProjectDetailApi setProjectId(int projectId) {
        this.projectId = projectId;
        return this;
    }

    /**
     * 项目信息；ProjectApi、ProjectSalesApi、ProjectLeasesApi 的 Bean 都继承它
     */
    public static class Bean implements Serializable {

        /**
         * Boxed Integer here, unlike the request's int projectId, so a reply without an id leaves
         * it null. None of the Serializable classes in this file declares a serialVersionUID, so
         * the runtime derives one from each class's members. Any field change then breaks reading
         * back instances serialized earlier.
         */
        private Integer projectId;
        private String projectName;
        private String projectType;
        private String slogan;
        private String address;
        /**
         * Coordinates are boxed Doubles, and either can be null, so check both before using them
         * as a position.
         */
        private Double latitude;
        private Double longitude;
        /**
         * district is an Integer code, while plate and businessCircle are strings; nothing here
         * maps codes to names.
         */
        private Integer district;
        private String plate;
        private String businessCircle;
        /**
         * level is an Integer and projectLevel is a string; they are separate fields, and neither
         * is computed from the other.
         */
        private Integer level;
        private String projectLevel;
        /**
         * status is a list of strings, whereas openStatus is a single string; both are plain
         * stored values.
         */
        private List<String> status;
        private String openStatus;
        /**
         * businessType is a list here, whereas PostSellShopApi sends a single string under the
         * same name.
         */
        private List<String> businessType;
        /**
         * The field keeps the is prefix while its accessors are getFavorite and setFavorite. Tools
         * that match by field name see isFavorite, and tools that go through accessors see
         * favorite.
         */
        private Boolean isFavorite;
        /**
         * Boxed flags such as isFavorite and subscribe can be null as well as true or false.
         */
        private Boolean subscribe;
        private String createdBy;
        /**
         * createdBy and nickname are plain strings, and no lookup between them happens here.
         */
        private String nickname;
        /**
         * Phone numbers are strings, stored with no formatting applied.
         */
        private String salesCenterTel;
        private String investmentTel;
        /**
         * Two fields share ContactUserDTO, one for the sales contact and one for the leasing
         * contact, and either may be null independently.
         */
        private ContactUserDTO salesContactUser;
        private ContactUserDTO leasesContactUser;
        /**
         * A null here leaves every property service unknown, so check it before reading the flags
         * inside.
         */
        private PropertyManagementDTO propertyManagement;
        /**
         * Each object on a multimedia path can be null, so guard every step, for example
         * multimedia, then images, then homepageImages.
         */
        private MultimediaDTO multimedia;
        /**
         * The four top-level image strings are separate fields from the lists in ImagesDTO, and
         * nothing copies values between them.
         */
        private String panoramaCover;
        private String homepageImages;
        private String realMapImage;
        private String renderingImage;
        private Boolean hasVirtualReality;
        /**
         * priceRange and areaRange are objects, while rangeMinPrice through rangeMaxArea are flat
         * Integers. The class keeps the two sets apart and never syncs them, so a screen reads one
         * source or the other.
         */
        private RangeDTO priceRange;
        private RangeDTO areaRange;
        private Integer rangeMinPrice;
        private Integer rangeMaxPrice;
        /**
         * rangeMinPrice pairs with rangeMaxPrice and rangeMinArea pairs with rangeMaxArea; nothing
         * here checks that the min is not above the max.
         */
        private Integer rangeMinArea;
        private Integer rangeMaxArea;
        /**
         * Counts are boxed Integers, so treat null as unknown rather than zero.
         */
        private Integer saleRequirementCount;
        private Integer leaseOutRequirementCount;
        private Integer plannedResidentialNum;
        private Integer plannedApartmentNum;
        /**
         * Stored as given; it is not computed from the area or count fields around it.
         */
        private Double businessResidentialRate;
        private Double totalSiteArea;
        /**
         * The four area figures are independent Doubles, and none is derived from another; for
         * instance, business area is not checked against total area.
         */
        private Double totalBuildingArea;
        private Double businessBuildingArea;
        private Double currentBusinessBuildingArea;
        /**
         * businessBuildingsNum is not checked against totalBuildingsNum.
         */
        private Integer totalBuildingsNum;
        private Integer businessBuildingsNum;
        private Integer propertyRightsYears;
        private Double plotRate;
        /**
         * All opening and delivery dates are strings, and none is parsed or compared here, so
         * ordering them requires the caller to parse them.
         */
        private String firstOpeningDate;
        private String businessOpeningDate;
        private String estimateOpeningDate;
        private String businessDeliverTime;
        private String residenceDeliverTime;
        private String developerBrand;
        private String developerName;
        private String constructionCompany;
        private String recordName;
        private String businessManagementCompany;
        private String investmentFormat;
        /**
         * commercialFloor is a string, unlike the Integer floor in PostSellShopApi.
         */
        private String commercialFloor;
        /**
         * A text description, separate from the Integer parkingSpace code in
         * PropertyManagementDTO.
         */
        private String parkingSpaceDescription;
        private String projectIntroduction;
        /**
         * Link fields hold text as stored; nothing here validates or opens them.
         */
        private String miniProgramLink;
        private String officialAccountLink;
        /**
         * updatedTime is a string timestamp, and it is not parsed here.
         */
        private String updatedTime;
        /**
         * Brands and lands are lists that stay null when absent; callers must handle an empty list
         * and null as separate cases.
         */
        private List<CommercialBrandsDTO> commercialBrands;
        /**
         * Reuses LandDetailApi.Bean. Serializing a Bean with lands set only succeeds if that class
         * is Serializable.
         */
        private List<LandDetailApi.Bean> lands;

        public Integer getProjectId() {
            return projectId;
        }

        public void setProjectId(Integer projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getProjectType() {
            return projectType;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public Integer getDistrict() {
            return district;
        }

        public void setDistrict(Integer district) {
            this.district = district;
        }

        public String getPlate() {
            return plate;
        }

        public void setPlate(String plate) {
            this.plate = plate;
        }

        public String getBusinessCircle() {
            return businessCircle;
        }

        public void setBusinessCircle(String businessCircle) {
            this.businessCircle = businessCircle;
        }

        public Integer getLevel() {
            return level;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public String getProjectLevel() {
            return projectLevel;
        }

        public void setProjectLevel(String projectLevel) {
            this.projectLevel = projectLevel;
        }

        public List<String> getStatus() {
            return status;
        }

        public void setStatus(List<String> status) {
            this.status = status;
        }

        public String getOpenStatus() {
            return openStatus;
        }

        public void setOpenStatus(String openStatus) {
            this.openStatus = openStatus;
        }

        public List<String> getBusinessType() {
            return businessType;
        }

        public void setBusinessType(List<String> businessType) {
            this.businessType = businessType;
        }

        public Boolean getFavorite() {
            return isFavorite;
        }

        public void setFavorite(Boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public Boolean getSubscribe() {
            return subscribe;
        }

        public void setSubscribe(Boolean subscribe) {
            this.subscribe = subscribe;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSalesCenterTel() {
            return salesCenterTel;
        }

        public void setSalesCenterTel(String salesCenterTel) {
            this.salesCenterTel = salesCenterTel;
        }

        public String getInvestmentTel() {
            return investmentTel;
        }

        public void setInvestmentTel(String investmentTel) {
            this.investmentTel = investmentTel;
        }

        public ContactUserDTO getSalesContactUser() {
            return salesContactUser;
        }

        public void setSalesContactUser(ContactUserDTO salesContactUser) {
            this.salesContactUser = salesContactUser;
        }

        public ContactUserDTO getLeasesContactUser() {
            return leasesContactUser;
        }

        public void setLeasesContactUser(ContactUserDTO leasesContactUser) {
            this.leasesContactUser = leasesContactUser;
        }

        public PropertyManagementDTO getPropertyManagement() {
            return propertyManagement;
        }

        public void setPropertyManagement(PropertyManagementDTO propertyManagement) {
            this.propertyManagement = propertyManagement;
        }

        public MultimediaDTO getMultimedia() {
            return multimedia;
        }

        public void setMultimedia(MultimediaDTO multimedia) {
            this.multimedia = multimedia;
        }

        public String getPanoramaCover() {
            return panoramaCover;
        }

        public void setPanoramaCover(String panoramaCover) {
            this.panoramaCover = panoramaCover;
        }

        public String getHomepageImages() {
            return homepageImages;
        }

        public void setHomepageImages(String homepageImages) {
            this.homepageImages = homepageImages;
        }

        public String getRealMapImage() {
            return realMapImage;
        }

        public void setRealMapImage(String realMapImage) {
            this.realMapImage = realMapImage;
        }

        public String getRenderingImage() {
            return renderingImage;
        }

        public void setRenderingImage(String renderingImage) {
            this.renderingImage = renderingImage;
        }

        public Boolean getHasVirtualReality() {
            return hasVirtualReality;
        }

        public void setHasVirtualReality(Boolean hasVirtualReality) {
            this.hasVirtualReality = hasVirtualReality;
        }

        public RangeDTO getPriceRange() {
            return priceRange;
        }

        public void setPriceRange(RangeDTO priceRange) {
            this.priceRange = priceRange;
        }

        public RangeDTO getAreaRange() {
            return areaRange;
        }

        public void setAreaRange(RangeDTO areaRange) {
            this.areaRange = areaRange;
        }

        public Integer getRangeMinPrice() {
            return rangeMinPrice;
        }

        public void setRangeMinPrice(Integer rangeMinPrice) {
            this.rangeMinPrice = rangeMinPrice;
        }

        public Integer getRangeMaxPrice() {
            return rangeMaxPrice;
        }

        public void setRangeMaxPrice(Integer rangeMaxPrice) {
            this.rangeMaxPrice = rangeMaxPrice;
        }

        public Integer getRangeMinArea() {
            return rangeMinArea;
        }

        public void setRangeMinArea(Integer rangeMinArea) {
            this.rangeMinArea = rangeMinArea;
        }

        public Integer getRangeMaxArea() {
            return rangeMaxArea;
        }

        public void setRangeMaxArea(Integer rangeMaxArea) {
            this.rangeMaxArea = rangeMaxArea;
        }

        public Integer getSaleRequirementCount() {
            return saleRequirementCount;
        }

        public void setSaleRequirementCount(Integer saleRequirementCount) {
            this.saleRequirementCount = saleRequirementCount;
        }

        public Integer getLeaseOutRequirementCount() {
            return leaseOutRequirementCount;
        }

        public void setLeaseOutRequirementCount(Integer leaseOutRequirementCount) {
            this.leaseOutRequirementCount = leaseOutRequirementCount;
        }

        public Integer getPlannedResidentialNum() {
            return plannedResidentialNum;
        }

        public void setPlannedResidentialNum(Integer plannedResidentialNum) {
            this.plannedResidentialNum = plannedResidentialNum;
        }

        public Integer getPlannedApartmentNum() {
            return plannedApartmentNum;
        }

        public void setPlannedApartmentNum(Integer plannedApartmentNum) {
            this.plannedApartmentNum = plannedApartmentNum;
        }

        public Double getBusinessResidentialRate() {
            return businessResidentialRate;
        }

        public void setBusinessResidentialRate(Double businessResidentialRate) {
            this.businessResidentialRate = businessResidentialRate;
        }

        public Double getTotalSiteArea() {
            return totalSiteArea;
        }

        public void setTotalSiteArea(Double totalSiteArea) {
            this.totalSiteArea = totalSiteArea;
        }

        public Double getTotalBuildingArea() {
            return totalBuildingArea;
        }

        public void setTotalBuildingArea(Double totalBuildingArea) {
            this.totalBuildingArea = totalBuildingArea;
        }

        public Double getBusinessBuildingArea() {
            return businessBuildingArea;
        }

        public void setBusinessBuildingArea(Double businessBuildingArea) {
            this.businessBuildingArea = businessBuildingArea;
        }

        public Double getCurrentBusinessBuildingArea() {
            return currentBusinessBuildingArea;
        }

        public void setCurrentBusinessBuildingArea(Double currentBusinessBuildingArea) {
            this.currentBusinessBuildingArea = currentBusinessBuildingArea;
        }

        public Integer getTotalBuildingsNum() {
            return totalBuildingsNum;
        }

        public void setTotalBuildingsNum(Integer totalBuildingsNum) {
            this.totalBuildingsNum = totalBuildingsNum;
        }

        public Integer getBusinessBuildingsNum() {
            return businessBuildingsNum;
        }

        public void setBusinessBuildingsNum(Integer businessBuildingsNum) {
            this.businessBuildingsNum = businessBuildingsNum;
        }

        public Integer getPropertyRightsYears() {
            return propertyRightsYears;
        }

        public void setPropertyRightsYears(Integer propertyRightsYears) {
            this.propertyRightsYears = propertyRightsYears;
        }

        public Double getPlotRate() {
            return plotRate;
        }

        public void setPlotRate(Double plotRate) {
            this.plotRate = plotRate;
        }

        public String getFirstOpeningDate() {
            return firstOpeningDate;
        }

        public void setFirstOpeningDate(String firstOpeningDate) {
            this.firstOpeningDate = firstOpeningDate;
        }

        public String getBusinessOpeningDate() {
            return businessOpeningDate;
        }

        public void setBusinessOpeningDate(String businessOpeningDate) {
            this.businessOpeningDate = businessOpeningDate;
        }

        public String getEstimateOpeningDate() {
            return estimateOpeningDate;
        }

        public void setEstimateOpeningDate(String estimateOpeningDate) {
            this.estimateOpeningDate = estimateOpeningDate;
        }

        public String getBusinessDeliverTime() {
            return businessDeliverTime;
        }

        public void setBusinessDeliverTime(String businessDeliverTime) {
            this.businessDeliverTime = businessDeliverTime;
        }

        public String getResidenceDeliverTime() {
            return residenceDeliverTime;
        }

        public void setResidenceDeliverTime(String residenceDeliverTime) {
            this.residenceDeliverTime = residenceDeliverTime;
        }

        public String getDeveloperBrand() {
            return developerBrand;
        }

        public void setDeveloperBrand(String developerBrand) {
            this.developerBrand = developerBrand;
        }

        public String getDeveloperName() {
            return developerName;
        }

        public void setDeveloperName(String developerName) {
            this.developerName = developerName;
        }

        public String getConstructionCompany() {
            return constructionCompany;
        }

        public void setConstructionCompany(String constructionCompany) {
            this.constructionCompany = constructionCompany;
        }

        public String getRecordName() {
            return recordName;
        }

        public void setRecordName(String recordName) {
            this.recordName = recordName;
        }

        public String getBusinessManagementCompany() {
            return businessManagementCompany;
        }

        public void setBusinessManagementCompany(String businessManagementCompany) {
            this.businessManagementCompany = businessManagementCompany;
        }

        public String getInvestmentFormat() {
            return investmentFormat;
        }

        public void setInvestmentFormat(String investmentFormat) {
            this.investmentFormat = investmentFormat;
        }

        public String getCommercialFloor() {
            return commercialFloor;
        }

        public void setCommercialFloor(String commercialFloor) {
            this.commercialFloor = commercialFloor;
        }

        public String getParkingSpaceDescription() {
            return parkingSpaceDescription;
        }

        public void setParkingSpaceDescription(String parkingSpaceDescription) {
            this.parkingSpaceDescription = parkingSpaceDescription;
        }

        public String getProjectIntroduction() {
            return projectIntroduction;
        }

        public void setProjectIntroduction(String projectIntroduction) {
            this.projectIntroduction = projectIntroduction;
        }

        public String getMiniProgramLink() {
            return miniProgramLink;
        }

        public void setMiniProgramLink(String miniProgramLink) {
            this.miniProgramLink = miniProgramLink;
        }

        public String getOfficialAccountLink() {
            return officialAccountLink;
        }

        public void setOfficialAccountLink(String officialAccountLink) {
            this.officialAccountLink = officialAccountLink;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        public List<CommercialBrandsDTO> getCommercialBrands() {
            return commercialBrands;
        }

        public void setCommercialBrands(List<CommercialBrandsDTO> commercialBrands) {
            this.commercialBrands = commercialBrands;
        }

        public List<LandDetailApi.Bean> getLands() {
            return lands;
        }

        public void setLands(List<LandDetailApi.Bean> lands) {
            this.lands = lands;
        }

        /**
         * 列表项类型（对比页使用：-1 项目，1 分隔项），不来自接口
         */
        private Integer itemViewType;

        /**
         * Stays null unless a screen sets it. Because Bean is Serializable, the value travels with
         * the rest of the fields when the bean is passed on.
         */
        public Integer getItemViewType() {
            return itemViewType;
        }

        public void setItemViewType(Integer itemViewType) {
            this.itemViewType = itemViewType;
        }

        /**
         * 联系人（销售/招商）
         */
        public static class ContactUserDTO implements Serializable {

            /**
             * userId, username and mobile are all strings, and any of them may be null.
             */
            private String userId;
            private String username;
            private String mobile;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }

        /**
         * 物业信息
         */
        public static class PropertyManagementDTO implements Serializable {

            /**
             * Company, phone and fee are strings; the fee here is text, whereas PostSellShopApi
             * sends its propertyManagementFee as a Double.
             */
            private String propertyManagementCompany;
            private String propertyManagementTel;
            private String propertyManagementFee;
            /**
             * Each facility from parkingSpace to drainContaminationPipe is an Integer code. The
             * class assigns no meaning to the numbers, and null stays distinct from every code.
             */
            private Integer parkingSpace;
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

            public String getPropertyManagementCompany() {
                return propertyManagementCompany;
            }

            public void setPropertyManagementCompany(String propertyManagementCompany) {
                this.propertyManagementCompany = propertyManagementCompany;
            }

            public String getPropertyManagementTel() {
                return propertyManagementTel;
            }

            public void setPropertyManagementTel(String propertyManagementTel) {
                this.propertyManagementTel = propertyManagementTel;
            }

            public String getPropertyManagementFee() {
                return propertyManagementFee;
            }

            public void setPropertyManagementFee(String propertyManagementFee) {
                this.propertyManagementFee = propertyManagementFee;
            }

            public Integer getParkingSpace() {
                return parkingSpace;
            }

            public void setParkingSpace(Integer parkingSpace) {
                this.parkingSpace = parkingSpace;
            }

            public Integer getWaterSupply() {
                return waterSupply;
            }

            public void setWaterSupply(Integer waterSupply) {
                this.waterSupply = waterSupply;
            }

            public Integer getThreePhaseAlternatingCurrent() {
                return threePhaseAlternatingCurrent;
            }

            public void setThreePhaseAlternatingCurrent(Integer threePhaseAlternatingCurrent) {
                this.threePhaseAlternatingCurrent = threePhaseAlternatingCurrent;
            }

            public Integer getOpenFlame() {
                return openFlame;
            }

            public void setOpenFlame(Integer openFlame) {
                this.openFlame = openFlame;
            }

            public Integer getNaturalGas() {
                return naturalGas;
            }

            public void setNaturalGas(Integer naturalGas) {
                this.naturalGas = naturalGas;
            }

            public Integer getFluePipe() {
                return fluePipe;
            }

            public void setFluePipe(Integer fluePipe) {
                this.fluePipe = fluePipe;
            }

            public Integer getNetwork() {
                return network;
            }

            public void setNetwork(Integer network) {
                this.network = network;
            }

            public Integer getCentralAirConditioning() {
                return centralAirConditioning;
            }

            public void setCentralAirConditioning(Integer centralAirConditioning) {
                this.centralAirConditioning = centralAirConditioning;
            }

            public Integer getElevator() {
                return elevator;
            }

            public void setElevator(Integer elevator) {
                this.elevator = elevator;
            }

            public Integer getTerrace() {
                return terrace;
            }

            public void setTerrace(Integer terrace) {
                this.terrace = terrace;
            }

            public Integer getOutdoorBusinessArea() {
                return outdoorBusinessArea;
            }

            public void setOutdoorBusinessArea(Integer outdoorBusinessArea) {
                this.outdoorBusinessArea = outdoorBusinessArea;
            }

            public Integer getDrainContaminationPipe() {
                return drainContaminationPipe;
            }

            public void setDrainContaminationPipe(Integer drainContaminationPipe) {
                this.drainContaminationPipe = drainContaminationPipe;
            }
        }

        /**
         * 多媒体：视频、图片、文章、VR/全景链接
         */
        public static class MultimediaDTO implements Serializable {

            /**
             * Each part is its own object and can be null independently of the others.
             */
            private VideosDTO videos;
            private ImagesDTO images;
            private ArticlesDTO articles;
            private MultimediaConfigDTO multimediaConfig;

            public VideosDTO getVideos() {
                return videos;
            }

            public void setVideos(VideosDTO videos) {
                this.videos = videos;
            }

            public ImagesDTO getImages() {
                return images;
            }

            public void setImages(ImagesDTO images) {
                this.images = images;
            }

            public ArticlesDTO getArticles() {
                return articles;
            }

            public void setArticles(ArticlesDTO articles) {
                this.articles = articles;
            }

            public MultimediaConfigDTO getMultimediaConfig() {
                return multimediaConfig;
            }

            public void setMultimediaConfig(MultimediaConfigDTO multimediaConfig) {
                this.multimediaConfig = multimediaConfig;
            }
        }

        /**
         * 视频及封面
         */
        public static class VideosDTO implements Serializable {

            /**
             * The video and its cover are separate strings, so one can be set without the other.
             */
            private String video;
            private String videoCover;

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getVideoCover() {
                return videoCover;
            }

            public void setVideoCover(String videoCover) {
                this.videoCover = videoCover;
            }
        }

        /**
         * 各类图片
         */
        public static class ImagesDTO implements Serializable {

            /**
             * Each image category is its own list, and each list keeps its order.
             */
            private List<String> homepageImages;
            private List<String> renderingImages;
            private List<String> housePlanImages;
            private List<String> locationMapImages;
            private List<String> realMapImages;
            private List<String> sandTableImages;
            private List<String> sitePlanImages;
            private List<String> otherImages;
            /**
             * livestream, virtualRealityCover and panoramaCover are single strings; this
             * panoramaCover is separate from the Bean's top-level panoramaCover.
             */
            private String livestream;
            private String virtualRealityCover;
            private String panoramaCover;

            public List<String> getHomepageImages() {
                return homepageImages;
            }

            public void setHomepageImages(List<String> homepageImages) {
                this.homepageImages = homepageImages;
            }

            public List<String> getRenderingImages() {
                return renderingImages;
            }

            public void setRenderingImages(List<String> renderingImages) {
                this.renderingImages = renderingImages;
            }

            public List<String> getHousePlanImages() {
                return housePlanImages;
            }

            public void setHousePlanImages(List<String> housePlanImages) {
                this.housePlanImages = housePlanImages;
            }

            public List<String> getLocationMapImages() {
                return locationMapImages;
            }

            public void setLocationMapImages(List<String> locationMapImages) {
                this.locationMapImages = locationMapImages;
            }

            public List<String> getRealMapImages() {
                return realMapImages;
            }

            public void setRealMapImages(List<String> realMapImages) {
                this.realMapImages = realMapImages;
            }

            public List<String> getSandTableImages() {
                return sandTableImages;
            }

            public void setSandTableImages(List<String> sandTableImages) {
                this.sandTableImages = sandTableImages;
            }

            public List<String> getSitePlanImages() {
                return sitePlanImages;
            }

            public void setSitePlanImages(List<String> sitePlanImages) {
                this.sitePlanImages = sitePlanImages;
            }

            public List<String> getOtherImages() {
                return otherImages;
            }

            public void setOtherImages(List<String> otherImages) {
                this.otherImages = otherImages;
            }

            public String getLivestream() {
                return livestream;
            }

            public void setLivestream(String livestream) {
                this.livestream = livestream;
            }

            public String getVirtualRealityCover() {
                return virtualRealityCover;
            }

            public void setVirtualRealityCover(String virtualRealityCover) {
                this.virtualRealityCover = virtualRealityCover;
            }

            public String getPanoramaCover() {
                return panoramaCover;
            }

            public void setPanoramaCover(String panoramaCover) {
                this.panoramaCover = panoramaCover;
            }
        }

        /**
         * 文章
         */
        public static class ArticlesDTO implements Serializable {

            /**
             * A single string; the class does not show whether it holds the text or a reference to
             * it.
             */
            private String article;

            public String getArticle() {
                return article;
            }

            public void setArticle(String article) {
                this.article = article;
            }
        }

        /**
         * VR、全景链接
         */
        public static class MultimediaConfigDTO implements Serializable {

            /**
             * Both links are strings, and either may be null on its own.
             */
            private String virtualRealityLink;
            private String panoramaLink;

            public String getVirtualRealityLink() {
                return virtualRealityLink;
            }

            public void setVirtualRealityLink(String virtualRealityLink) {
                this.virtualRealityLink = virtualRealityLink;
            }

            public String getPanoramaLink() {
                return panoramaLink;
            }

            public void setPanoramaLink(String panoramaLink) {
                this.panoramaLink = panoramaLink;
            }
        }

        /**
         * 区间（总价/面积）
         */
        public static class RangeDTO implements Serializable {

            /**
             * Boxed bounds, so either end can be null; check each end before comparing.
             */
            private Integer min;
            private Integer max;

            public Integer getMin() {
                return min;
            }

            public void setMin(Integer min) {
                this.min = min;
            }

            public Integer getMax() {
                return max;
            }

            public void setMax(Integer max) {
                this.max = max;
            }
        }

        /**
         * 入驻品牌
         */
        public static class CommercialBrandsDTO implements Serializable {

            /**
             * Brand name and image are strings kept side by side, one pair per brand.
             */
            private String brandName;
            private String brandImage;

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getBrandImage() {
                return brandImage;
            }

            public void setBrandImage(String brandImage) {
                this.brandImage = brandImage;
            }
        }
    }
}
