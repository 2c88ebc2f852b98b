/*
 * Fills OutShopPostActivity's post form from an existing shop detail. It does this in several
 * steps. Media is turned into PhotoBeans in photoMap and shown by the photo adapter. The lease
 * type picks a tab by clicking it. Location, district, project, area, fees and negotiable flags
 * are copied into views, and the district and tags are also written into postOutShopApi. Tag names
 * are mapped to positions in FilterMoreContant.instance.outTags, and the detail is finally kept on
 * activity.shopDetail.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.PostOutShopApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.contant.FilterMoreContant
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.model.PhotoBean
import java.util.UUID

class ShopDetailCallback(val activity: OutShopPostActivity) : HttpCallback<HttpData<ShopDetailApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<ShopDetailApi.Bean>) {
        result.data?.let {
            // Only a non-blank video URL becomes an entry. When present, it is put into the map
            // before the images.
            val isVideo = it.getShopVideo()?.isNotBlank() == true
            if (isVideo) {
                val resultUrl = it.getShopVideo()
                val mediaPhotoBean =
                    PhotoBean()
                mediaPhotoBean.type = PhotoBean.TYPE_VIDEO
                mediaPhotoBean.content=resultUrl
                mediaPhotoBean.fileUrl=resultUrl
                mediaPhotoBean.resultUrl=resultUrl
                // A random UUID tag is the map key, so two entries with the same URL never
                // overwrite each other.
                mediaPhotoBean.tag=UUID.randomUUID().toString()
                activity.photoMap.put(mediaPhotoBean.tag!!, mediaPhotoBean)

            }
            it.getShopImages()?.let {
                it.forEach {
                    val resultUrl = it
                    val mediaPhotoBean =
                        PhotoBean()
                    mediaPhotoBean.type = PhotoBean.TYPE_IMAGE
                    mediaPhotoBean.content=resultUrl
                    mediaPhotoBean.fileUrl=resultUrl
                    mediaPhotoBean.resultUrl=resultUrl
                    mediaPhotoBean.tag=UUID.randomUUID().toString()
                    activity.photoMap.put(mediaPhotoBean.tag!!, mediaPhotoBean)
                }
            }
            // The adapter is given a fresh list copied from the map values.
            activity.postPhotoAdapter.setData(activity.photoMap.values.toMutableList())
            // getLeaseType() is force-unwrapped. A value of 0 clicks the out tab and 1 clicks the
            // transfer tab; any other value clicks neither.
            activity.leaseType=it.getLeaseType()!!
            if (activity.leaseType == 0) {
                activity.postTopOutLl.callOnClick()
            }
            if (activity.leaseType == 1) {
                activity.postTopTransferLl.callOnClick()
            }
            activity.locAddress=it.getAddress()
            activity.locLatitude=it.getLatitude()
            activity.locLongitude=it.getLongitude()
            activity.postLocTv.text = (it.getAddress())
            // The requirement is force-unwrapped, so a detail without one throws. Only the first
            // district is used.
            it.getRequirement().let { it1 ->
                val districtIndex = it1!!.getDistricts()
                if (districtIndex != null && districtIndex.size>0){
                    val district = districtIndex.get(0);
                    val businessDistrict = it.getBusinessDistrict()
                    val distStr = StringBuilder()
                    // The label reads as the district name, plus " | " and the business district
                    // when there is one, for example "Name | Area".
                    distStr.append(DistrictEnum.getNameByCode(district))
                    if (businessDistrict != null) {
                        distStr.append(" | $businessDistrict")
                        activity.postOutShopApi.businessDistrict = businessDistrict
                    }
                    activity.postDistrictTv.text = distStr
                    activity.postDistrictTv.tag = district
                    var requirementDTO = activity.postOutShopApi.requirement;
                    // A missing requirement is created here with contactGender set to 0. In every
                    // case its districts become a one-item list holding the first district.
                    if (requirementDTO == null) {
                        requirementDTO = PostOutShopApi.RequirementDTO()
                        requirementDTO.contactGender = 0;
                        activity.postOutShopApi.requirement = requirementDTO
                    }
                    requirementDTO.districts = listOf(district)
                }
            }
            activity.postProjectTv.text = (it.getProjectName())
            activity.postProjectTv.tag = (it.getProjectId())

            // toString() on a null area puts the text "null" in the field.
            activity.postAreaEt.setText(it.getArea().toString())
            // Rent and transfer fee are only set when present, so otherwise the fields keep their
            // current text.
            if (it.getRent() != null) {
                activity.postSellFeeEt.setText(it.getRent()!!.toString())
            }
            if (it.getTransferFee() != null) {
                activity.postTransferFeeEt.setText(it.getTransferFee()!!.toString())
            }
            activity.postUnitPriceRb.isSelected = (it.getRentNegotiable() == true)

            activity.postTransferFeeRb.isSelected = (it.getTransferFeeNegotiable() == true)
            //接口回显tag
            if (it.getTags() != null && it.getTags()!!.size > 0) {
                val tags = it.getTags()
                tags?.forEach {
                    // indexOf gives the first matching position. Tags missing from outTags are
                    // still shown but get no selected position.
                    val indexOf = FilterMoreContant.instance.outTags.indexOf(it)
                    if (indexOf != -1) {
                        activity.selTagPositions.add(indexOf)
                    }
                }
                val tagStr = tags?.joinToString(",")
                activity.postShopTagTv.text = (tagStr)
                activity.postShopTagTv.tag = (tagStr)
                //发布接口对应的tag数组
                val split =
                    activity.postShopTagTv.tag.toString().split(",")
                activity.postOutShopApi?.tags = split
            }
            // The detail is stored last, after every field has been filled.
            activity.postTitleEt.setText(it.getRequirement().getTitle())
            activity.shopDetail = it


        }
    }

}
