/*
 * Data class that pairs an integer type with an optional title or a progress record from
 * ProjectProgressGroupPageApi.
 */
package com.zalrevex.watchshop.ui.model

import com.zalrevex.watchshop.http.api.ProjectProgressGroupPageApi

data class ProgressGroupBean(var type:Int,var title:String?=null,var info:ProjectProgressGroupPageApi.Bean.RowsDTO.ProgressVOSDTO?=null)
