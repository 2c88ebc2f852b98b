/*
 * Holds the data for adding a review on the reviews path: content, an image list, a field-trip
 * flag, a review type and a uniqueId, each set by a void setter. The empty Bean reads nothing from
 * the response.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public final class UserCommentAddApi implements IRequestApi {

    private String content;
    private List<String> images;
    /**
     * Primitive fields default to false and 0 when their setters are never called.
     */
    private boolean isFieldTrip;
    private int reviewType;
    private String uniqueId;

    @Override
    public String getApi() {
        return "shop-server/reviews";
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setFieldTrip(boolean fieldTrip) {
        isFieldTrip = fieldTrip;
    }

    public void setReviewType(int reviewType) {
        this.reviewType = reviewType;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public final static class Bean {


    }
}
