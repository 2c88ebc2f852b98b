/*
 * Supplies the option tables for several "more filters" panels: shop sale, recommended shop sale,
 * shop lease, recommended shop lease and commercial land. Each getter on the companion builds a
 * new list of FiltrateBean groups on every read. Each group carries a title, an optional single
 * flag and a list of Children, where value is the shown label and id is the matching key. Labels
 * and ids come either from two arrays matched by index or from one array whose label doubles as
 * the id. The two fixed tag lists are the only stored data; recommendLeaseMoreData appends the
 * groups of recommendLeaseMoreData2, and three getters read facility titles and tags from
 * FacilitiesContant.
 */
package com.zalrevex.watchshop.ui.contant

import com.zalrevex.watchshop.widget.filterView.bean.FiltrateBean

class FilterMoreContant {
    /**
     * Every member lives in this companion, named instance, so Kotlin callers write
     * FilterMoreContant.salesMoreData and Java callers go through FilterMoreContant.instance; no
     * per-object state exists.
     */
    companion object instance {
        /**
         * Holds the same labels, in the same order, as the feature-tag array in
         * recommendSalesMoreData without its leading 不限 entry; the getter repeats the labels as a
         * literal, so an edit here must be made there too.
         */
        private val sellTagItems = listOf("临街铺", "拐角铺", "出入口铺", "内街铺", "近地铁", "近学校", "近医院", "近写字楼", "成熟社区", "高端社区", "大社区", "优质商圈", "低总价", "低首付", "带租约", "可餐饮", "铺中无柱子", "格局周正", "高利用空间", "有窗户", "可停车")
        /**
         * Holds the same labels, in the same order, as the feature-tag arrays in leaseMoreData and
         * recommendLeaseMoreData2 without their leading 不限 entry, and must be kept in step with
         * both by hand.
         */
        private val outTagItems = listOf("临街铺", "拐角铺", "出入口铺", "内街铺", "近地铁", "近学校", "近医院", "近写字楼", "成熟社区", "高端社区", "优质商圈", "网红街区", "人流量大", "超大展示面", "可做两层", "可餐饮", "有窗户", "铺中无柱子", "格局周正", "可停车", "外摆区", "露台")

        /**
         * Returns the single stored list on every read, unlike the group getters below, which
         * build new objects on each access; the read-only List type keeps Kotlin callers from
         * adding to it.
         */
        val sellTags: List<String>
            get() {
                return sellTagItems
            }

        val outTags: List<String>
            get() {
                return outTagItems
            }

        /**
         * 商铺出售
         */
        val salesMoreData: List<FiltrateBean>
            get() {
                // Builds five groups in this order: shop property, floor, business type, delivery
                // state and rental state. The property has no backing field, so callers get new
                // beans on each read and can modify them without affecting another caller's copy.
                val dictList = ArrayList<FiltrateBean>()
                val types = arrayOf("不限", "新铺", "二手铺")
                // Pairs with types by index, with an empty id for 不限. The ids do not follow label
                // order: 新铺 maps to "1" and 二手铺 maps to "0".
                val typeIds = arrayOf("", "1", "0")
                val fb1 = FiltrateBean()
                fb1.typeName = "商铺属性"
                // Only the property and rental groups set single here. The other groups keep
                // whatever FiltrateBean gives them on construction.
                fb1.single = true
                val childrenList1 = ArrayList<FiltrateBean.Children>()
                // The loop walks types.indices and reads typeIds at the same index. typeIds must
                // therefore be at least as long, or the getter throws
                // ArrayIndexOutOfBoundsException. Any extra ids would be ignored.
                for (i in types.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = types[i]
                    cd.id = typeIds[i]
                    childrenList1.add(cd)
                }
                fb1.children = childrenList1

                val floors = arrayOf("不限", "一层", "二层", "三层及以上", "多层(复式)", "负一层及以下")
                // The first four options map directly: 不限 to "", 一层 to "1", 二层 to "2" and 三层及以上 to
                // "3". After that, 多层(复式) maps to "1000" and 负一层及以下 maps to "-1", so an option
                // added here needs its id placed at the same index.
                val floorIds = arrayOf("", "1", "2", "3", "1000", "-1")
                val fb2 = FiltrateBean()
                fb2.typeName = "商铺楼层"
                val childrenList2 = ArrayList<FiltrateBean.Children>()
                for (i in floors.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = floors[i]
                    cd.id = floorIds[i]
                    childrenList2.add(cd)
                }
                fb2.children = childrenList2

                val forms = arrayOf("不限", "社区底商", "商业街", "购物中心", "独栋商业", "写字楼公寓配套", "专业市场")
                val fb3 = FiltrateBean()
                fb3.typeName = "商业类型"
                val childrenList3 = ArrayList<FiltrateBean.Children>()
                for (i in forms.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = forms[i]
                    // This group has no separate id array; the label itself is the id. Choosing
                    // 商业街 yields id "商业街", and 不限 yields "不限" instead of the empty id that the
                    // paired-array groups use.
                    cd.id = forms[i]
                    childrenList3.add(cd)
                }
                fb3.children = childrenList3

                val deliverys = arrayOf("不限", "已交付现铺", "一年内交付准现铺", "一年以上交付期铺")
                // Delivery ids count up from "0" with the labels: 已交付现铺 "0", 一年内交付准现铺 "1",
                // 一年以上交付期铺 "2".
                val deliveryIds = arrayOf("", "0", "1", "2")
                val fb4 = FiltrateBean()
                fb4.typeName = "交付状态"
                val childrenList4 = ArrayList<FiltrateBean.Children>()
                for (i in deliverys.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = deliverys[i]
                    cd.id = deliveryIds[i]
                    childrenList4.add(cd)
                }
                fb4.children = childrenList4

                val rentals = arrayOf("不限", "已出租", "未出租")
                // Uses the same reversed mapping as the property group: 已出租 maps to "1" and 未出租
                // maps to "0".
                val rentalIds = arrayOf("", "1", "0")
                val fb5 = FiltrateBean()
                fb5.typeName = "租赁情况"
                fb5.single = true
                val childrenList5 = ArrayList<FiltrateBean.Children>()
                for (i in rentals.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = rentals[i]
                    cd.id = rentalIds[i]
                    childrenList5.add(cd)
                }
                fb5.children = childrenList5

                // The order of these add calls, not the variable numbers, sets each group's
                // position in the returned list.
                dictList.add(fb1)
                dictList.add(fb2)
                dictList.add(fb3)
                dictList.add(fb4)
                dictList.add(fb5)
                return dictList
            }
        /**
         * 推荐商铺出售
         */
        val recommendSalesMoreData: List<FiltrateBean>
            get() {
                // Builds ten groups: district, total price, area, rental state, delivery state,
                // floor, business type, source, feature tags and facilities.
                val dictList = ArrayList<FiltrateBean>()
                val types = arrayOf("不限", "芙蓉区", "开福区", "湘江新区", "天心区", "雨花区", "望城区", "长沙县", "浏阳市", "宁乡市")
                // Matched to types purely by position, for example 天心区 at index 4 takes "430103".
                // The ids are not ascending along the labels, so a new district must be inserted
                // at the same index in both arrays.
                val typeIds = arrayOf("", "430102", "430105", "430104", "430103", "430111", "430112", "430121", "430181", "430182")
                val fb1 = FiltrateBean()
                fb1.typeName = "区域"
                val childrenList1 = ArrayList<FiltrateBean.Children>()
                for (i in types.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = types[i]
                    cd.id = typeIds[i]
                    childrenList1.add(cd)
                }
                fb1.children = childrenList1

                val sums = arrayOf("不限", "<100", "100-150", "150-200", "200-300", "300-500", "500-1000", ">1000")
                // Labels are in units of 万元 while ids are a "min,max" pair scaled by 10000. For
                // example, "100-150" becomes "1000000,1500000" and "<100" becomes "0,1000000". The
                // open top band ">1000" uses Int.MAX_VALUE as its upper bound, giving
                // "10000000,2147483647".
                val sumIds = arrayOf("", "0,1000000", "1000000,1500000", "1500000,2000000", "2000000,3000000", "3000000,5000000", "5000000,10000000", "10000000,${Int.MAX_VALUE}")
                val fb2 = FiltrateBean()
                fb2.typeName = "总价（万元）"
                val childrenList2 = ArrayList<FiltrateBean.Children>()
                for (i in sums.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = sums[i]
                    cd.id = sumIds[i]
                    childrenList2.add(cd)
                }
                fb2.children = childrenList2

                val areas = arrayOf("不限", "<30", "30-50", "50-100", "100-300", "300-500", "500-1000", ">1000")
                // Uses the same comma-separated "min,max" form, but without scaling, since the
                // labels are already in m²: "30-50" becomes "30,50". ">1000" becomes
                // "1000,2147483647".
                val areaIds = arrayOf("", "0,30", "30,50", "50,100", "100,300", "300,500", "500,1000", "1000,${Int.MAX_VALUE}")
                val fb3 = FiltrateBean()
                fb3.typeName = "面积（m²）"
                val childrenList3 = ArrayList<FiltrateBean.Children>()
                for (i in areas.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = areas[i]
                    cd.id = areaIds[i]
                    childrenList3.add(cd)
                }
                fb3.children = childrenList3

                val rentals = arrayOf("不限", "已出租", "未出租")
                val rentalIds = arrayOf("", "1", "0")
                val fb4 = FiltrateBean()
                fb4.typeName = "租赁情况"
                // Rental state is the only group in this list marked single.
                fb4.single = true
                val childrenList4 = ArrayList<FiltrateBean.Children>()
                for (i in rentals.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = rentals[i]
                    cd.id = rentalIds[i]
                    childrenList4.add(cd)
                }
                fb4.children = childrenList4

                val deliverys = arrayOf("不限", "已交付现铺", "一年内交付准现铺", "一年以上交付期铺")
                val deliveryIds = arrayOf("", "0", "1", "2")
                val fb5 = FiltrateBean()
                fb5.typeName = "交付状态"
                val childrenList5 = ArrayList<FiltrateBean.Children>()
                for (i in deliverys.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = deliverys[i]
                    cd.id = deliveryIds[i]
                    childrenList5.add(cd)
                }
                fb5.children = childrenList5

                val floors = arrayOf("不限", "一层", "二层", "三层及以上", "多层(复式)", "负一层及以下")
                val floorIds = arrayOf("", "1", "2", "3", "1000", "-1")
                val fb6 = FiltrateBean()
                fb6.typeName = "商铺楼层"
                val childrenList6 = ArrayList<FiltrateBean.Children>()
                for (i in floors.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = floors[i]
                    cd.id = floorIds[i]
                    childrenList6.add(cd)
                }
                fb6.children = childrenList6

                val forms = arrayOf("不限", "社区底商", "商业街", "购物中心", "独栋商业", "写字楼公寓配套", "专业市场")
                val fb7 = FiltrateBean()
                fb7.typeName = "商业类型"
                val childrenList7 = ArrayList<FiltrateBean.Children>()
                for (i in forms.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = forms[i]
                    // The label doubles as the id, as in salesMoreData, so 不限 yields "不限" here.
                    cd.id = forms[i]
                    childrenList7.add(cd)
                }
                fb7.children = childrenList7

                val sources = arrayOf("不限", "个人", "开发商", "商业管理公司", "经纪人")
                val fb8 = FiltrateBean()
                fb8.typeName = "商铺来源"
                val childrenList8 = ArrayList<FiltrateBean.Children>()
                for (i in sources.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = sources[i]
                    // The label is also the id here, so the personal option yields "个人". The lease
                    // getters pair the same label with "个人房东" instead, so the two lists send
                    // different ids for the same choice.
                    cd.id = sources[i]
                    childrenList8.add(cd)
                }
                fb8.children = childrenList8

                // These are the sellTagItems labels with 不限 prepended, repeated as a literal, and
                // each tag is its own id.
                val tags = arrayOf("不限", "临街铺", "拐角铺", "出入口铺", "内街铺", "近地铁", "近学校", "近医院", "近写字楼", "成熟社区", "高端社区", "大社区", "优质商圈", "低总价", "低首付", "带租约", "可餐饮", "铺中无柱子", "格局周正", "高利用空间", "有窗户", "可停车")

                val fb9 = FiltrateBean()
                fb9.typeName = "房源特色"
                val childrenList9 = ArrayList<FiltrateBean.Children>()
                for (i in tags.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = tags[i]
                    cd.id = tags[i]
                    childrenList9.add(cd)
                }
                fb9.children = childrenList9

                val fb10 = FiltrateBean()
                fb10.typeName = "物业设施"
                // Titles and tags come from FacilitiesContant and are read by the same index. The
                // loop runs over the titles, so the tag list must be at least as long as the title
                // list.
                val fbs10 = FacilitiesContant.funFilterTitles
                val fbIds10 = FacilitiesContant.funFilterTags
                val childrenList10 = ArrayList<FiltrateBean.Children>()
                for (i in fbs10.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs10[i]
                    cd.id = fbIds10[i]
                    childrenList10.add(cd)
                }
                fb10.children = childrenList10

                // The add order, from district through facilities, fixes the position of each
                // group in the result.
                dictList.add(fb1)
                dictList.add(fb2)
                dictList.add(fb3)
                dictList.add(fb4)
                dictList.add(fb5)
                dictList.add(fb6)
                dictList.add(fb7)
                dictList.add(fb8)
                dictList.add(fb9)
                dictList.add(fb10)
                return dictList
            }
        /**
         * 商铺租赁
         */
        val leaseMoreData: List<FiltrateBean>
            get() {
                // Builds six groups, added in this order: business type, monthly rent, source,
                // lease type, feature tags and facilities. The variable numbers do not match that
                // order.
                val dictList = ArrayList<FiltrateBean>()
                val fb3 = FiltrateBean()
                fb3.typeName = "商业类型"
                val fbs3 = arrayOf("不限", "社区底商", "商业街", "购物中心", "独栋商业", "写字楼公寓配套", "专业市场")
                val childrenList3 = ArrayList<FiltrateBean.Children>()
                for (i in fbs3.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs3[i]
                    cd.id = fbs3[i]
                    childrenList3.add(cd)
                }
                fb3.children = childrenList3

                val fb1 = FiltrateBean()
                fb1.typeName = "月租金"
                val fbs1 = arrayOf("不限", "<5000元", "5000-8000元", "8000-1万元", "1-1.5万元", "1.5-2万元", "2-5万元", ">5万元")
                // Unlike the sale ranges, rent ids use a hyphen between bounds and are plain yuan.
                // For example, "8000-1万元" becomes "8000-10000" and "1-1.5万元" becomes
                // "10000-15000". The open band ">5万元" becomes "50000-2147483647".
                val fbIds1 = arrayOf("", "0-5000", "5000-8000", "8000-10000", "10000-15000", "15000-20000", "20000-50000", "50000-${Int.MAX_VALUE}")
                val childrenList1 = ArrayList<FiltrateBean.Children>()
                for (i in fbs1.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs1[i]
                    cd.id = fbIds1[i]
                    childrenList1.add(cd)
                }
                fb1.children = childrenList1

                val fb2 = FiltrateBean()
                fb2.typeName = "商铺来源"
                val fbs2 = arrayOf("不限", "个人", "开发商", "商业管理公司", "经纪人")
                // Only the personal option's id differs from its label: 个人 maps to "个人房东". The
                // other sources reuse their label text.
                val fbIds2 = arrayOf("", "个人房东", "开发商", "商业管理公司", "经纪人")
                val childrenList2 = ArrayList<FiltrateBean.Children>()
                for (i in fbs2.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs2[i]
                    cd.id = fbIds2[i]
                    childrenList2.add(cd)
                }
                fb2.children = childrenList2

                val fb4 = FiltrateBean()
                fb4.typeName = "租赁类型"
                val fbs4 = arrayOf("不限", "商铺出租", "商铺转让")
                // 商铺出租 maps to "0" and 商铺转让 maps to "1", with an empty id for 不限.
                val fbIds4 = arrayOf("", "0", "1")
                val childrenList4 = ArrayList<FiltrateBean.Children>()
                for (i in fbs4.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs4[i]
                    cd.id = fbIds4[i]
                    childrenList4.add(cd)
                }
                fb4.children = childrenList4

                // These are the outTagItems labels with 不限 prepended, kept as a separate literal.
                val tags = arrayOf("不限", "临街铺", "拐角铺", "出入口铺", "内街铺", "近地铁", "近学校", "近医院", "近写字楼", "成熟社区", "高端社区", "优质商圈", "网红街区", "人流量大", "超大展示面", "可做两层", "可餐饮", "有窗户", "铺中无柱子", "格局周正", "可停车", "外摆区", "露台")
                val fb9 = FiltrateBean()
                fb9.typeName = "房源特色"
                val childrenList9 = ArrayList<FiltrateBean.Children>()
                for (i in tags.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = tags[i]
                    cd.id = tags[i]
                    childrenList9.add(cd)
                }
                fb9.children = childrenList9

                val fb5 = FiltrateBean()
                fb5.typeName = "物业设施"
                // Reads the same FacilitiesContant title and tag lists as recommendSalesMoreData,
                // so every facilities group shows identical options.
                val fbs5 = FacilitiesContant.funFilterTitles
                val fbIds5 = FacilitiesContant.funFilterTags
                val childrenList5 = ArrayList<FiltrateBean.Children>()
                for (i in fbs5.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs5[i]
                    cd.id = fbIds5[i]
                    childrenList5.add(cd)
                }
                fb5.children = childrenList5

                // The final order puts business type first and facilities last, regardless of the
                // order in which the groups were built.
                dictList.add(fb3)
                dictList.add(fb1)
                dictList.add(fb2)
                dictList.add(fb4)
                dictList.add(fb9)
                dictList.add(fb5)
                return dictList
            }

        /**
         * 推荐商铺租赁
         */
        val recommendLeaseMoreData: List<FiltrateBean>
            get() {
                // Builds four groups here (district, area, floor, monthly rent) and then appends
                // the five from recommendLeaseMoreData2, nine in all.
                val dictList = ArrayList<FiltrateBean>()
                val types = arrayOf("不限", "芙蓉区", "开福区", "湘江新区", "天心区", "雨花区", "望城区", "长沙县", "浏阳市", "宁乡市")
                val typeIds = arrayOf("", "430102", "430105", "430104", "430103", "430111", "430112", "430121", "430181", "430182")
                val fb1 = FiltrateBean()
                fb1.typeName = "区域"
                val childrenList1 = ArrayList<FiltrateBean.Children>()
                for (i in types.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = types[i]
                    cd.id = typeIds[i]
                    childrenList1.add(cd)
                }
                fb1.children = childrenList1

                val areas = arrayOf("不限", "<30", "30-50", "50-100", "100-300", "300-500", "500-1000", ">1000")
                val areaIds = arrayOf("", "0,30", "30,50", "50,100", "100,300", "300,500", "500,1000", "1000,${Int.MAX_VALUE}")
                val fb2 = FiltrateBean()
                fb2.typeName = "面积（m²）"
                val childrenList2 = ArrayList<FiltrateBean.Children>()
                for (i in areas.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = areas[i]
                    cd.id = areaIds[i]
                    childrenList2.add(cd)
                }
                fb2.children = childrenList2

                val floors = arrayOf("不限", "一层", "二层", "三层及以上", "多层(复式)", "负一层及以下")
                val floorIds = arrayOf("", "1", "2", "3", "1000", "-1")
                val fb3 = FiltrateBean()
                // The title is 楼层 rather than the 商铺楼层 used elsewhere, but the labels and ids are
                // the same.
                fb3.typeName = "楼层"
                val childrenList3 = ArrayList<FiltrateBean.Children>()
                for (i in floors.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = floors[i]
                    cd.id = floorIds[i]
                    childrenList3.add(cd)
                }
                fb3.children = childrenList3

                val fb4 = FiltrateBean()
                fb4.typeName = "月租金"
                val fbs4 = arrayOf("不限", "<5000元", "5000-8000元", "8000-1万元", "1-1.5万元", "1.5-2万元", "2-5万元", ">5万元")
                // Uses the same hyphenated plain-yuan ids as leaseMoreData, so "2-5万元" becomes
                // "20000-50000".
                val fbIds4 = arrayOf("", "0-5000", "5000-8000", "8000-10000", "10000-15000", "15000-20000", "20000-50000", "50000-${Int.MAX_VALUE}")
                val childrenList4 = ArrayList<FiltrateBean.Children>()
                for (i in fbs4.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs4[i]
                    cd.id = fbIds4[i]
                    childrenList4.add(cd)
                }
                fb4.children = childrenList4

                dictList.add(fb1)
                dictList.add(fb2)
                dictList.add(fb3)
                dictList.add(fb4)
                // Reading recommendLeaseMoreData2 builds its groups anew, so any edit there also
                // changes this list's last five groups.
                dictList.addAll(recommendLeaseMoreData2)
                return dictList
            }

        /**
         * 推荐商铺租赁
         */
        val recommendLeaseMoreData2: List<FiltrateBean>
            get() {
                // Builds the leaseMoreData groups minus monthly rent, in this order: business
                // type, source, lease type, feature tags and facilities. recommendLeaseMoreData
                // places these after its own four groups.
                val dictList = ArrayList<FiltrateBean>()
                val fb3 = FiltrateBean()
                fb3.typeName = "商业类型"
                val fbs3 = arrayOf("不限", "社区底商", "商业街", "购物中心", "独栋商业", "写字楼公寓配套", "专业市场")
                val childrenList3 = ArrayList<FiltrateBean.Children>()
                for (i in fbs3.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs3[i]
                    cd.id = fbs3[i]
                    childrenList3.add(cd)
                }
                fb3.children = childrenList3

                val fb2 = FiltrateBean()
                fb2.typeName = "商铺来源"
                val fbs2 = arrayOf("不限", "个人", "开发商", "商业管理公司", "经纪人")
                // Uses the same mapping as leaseMoreData, so 个人 maps to "个人房东".
                val fbIds2 = arrayOf("", "个人房东", "开发商", "商业管理公司", "经纪人")
                val childrenList2 = ArrayList<FiltrateBean.Children>()
                for (i in fbs2.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs2[i]
                    cd.id = fbIds2[i]
                    childrenList2.add(cd)
                }
                fb2.children = childrenList2

                val fb4 = FiltrateBean()
                fb4.typeName = "租赁类型"
                val fbs4 = arrayOf("不限", "商铺出租", "商铺转让")
                val fbIds4 = arrayOf("", "0", "1")
                val childrenList4 = ArrayList<FiltrateBean.Children>()
                for (i in fbs4.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs4[i]
                    cd.id = fbIds4[i]
                    childrenList4.add(cd)
                }
                fb4.children = childrenList4

                val fb5 = FiltrateBean()
                fb5.typeName = "物业设施"
                val fbs5 = FacilitiesContant.funFilterTitles
                val fbIds5 = FacilitiesContant.funFilterTags
                val childrenList5 = ArrayList<FiltrateBean.Children>()
                for (i in fbs5.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs5[i]
                    cd.id = fbIds5[i]
                    childrenList5.add(cd)
                }
                fb5.children = childrenList5

                val tags = arrayOf("不限", "临街铺", "拐角铺", "出入口铺", "内街铺", "近地铁", "近学校", "近医院", "近写字楼", "成熟社区", "高端社区", "优质商圈", "网红街区", "人流量大", "超大展示面", "可做两层", "可餐饮", "有窗户", "铺中无柱子", "格局周正", "可停车", "外摆区", "露台")
                val fb9 = FiltrateBean()
                fb9.typeName = "房源特色"
                val childrenList9 = ArrayList<FiltrateBean.Children>()
                for (i in tags.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = tags[i]
                    cd.id = tags[i]
                    childrenList9.add(cd)
                }
                fb9.children = childrenList9

                // Feature tags come before facilities here, matching the tail of leaseMoreData's
                // order.
                dictList.add(fb3)
                dictList.add(fb2)
                dictList.add(fb4)
                dictList.add(fb9)
                dictList.add(fb5)
                return dictList
            }
        /**
         * 商业地块
         */
        val landMoreData: List<FiltrateBean>
            get() {
                // Builds five groups: announcement time, transaction time, supply batch, land type
                // and planned floor area.
                val dictList = ArrayList<FiltrateBean>()
                val fb3 = FiltrateBean()
                fb3.typeName = "公告时间"
                fb3.single = true
                // dateId is set to "4", the same id that the 自定义 option carries below.
                fb3.dateId = "4"
                val fbs3 = arrayOf("不限", "本月", "本年", "近6个月", "近一年", "自定义")
                // These ids are not positional: 近6个月 is "3", 近一年 is "5" and 自定义 is "4". A child's
                // index therefore cannot be used to recover its id.
                val fbIds3 = arrayOf("", "1", "2", "3", "5", "4")
                val childrenList3 = ArrayList<FiltrateBean.Children>()
                for (i in fbs3.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs3[i]
                    cd.id = fbIds3[i]
                    childrenList3.add(cd)
                }
                fb3.children = childrenList3

                val fb1 = FiltrateBean()
                fb1.typeName = "成交时间"
                // The transaction-time group repeats the announcement-time setup: single
                // selection, dateId "4" and the same label-to-id pairs.
                fb1.single = true
                fb1.dateId = "4"
                val fbs1 = arrayOf("不限", "本月", "本年", "近6个月", "近一年", "自定义")
                val fbIds1 = arrayOf("", "1", "2", "3", "5", "4")
                val childrenList1 = ArrayList<FiltrateBean.Children>()
                for (i in fbs1.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs1[i]
                    cd.id = fbIds1[i]
                    childrenList1.add(cd)
                }
                fb1.children = childrenList1

                val fb2 = FiltrateBean()
                fb2.typeName = "集中供地"
                val fbs2 = arrayOf("不限", "第一批次", "第二批次", "第三批次", "第四批次", "第五批次")
                // Batch ids follow position: 第一批次 maps to "1" through 第五批次 to "5".
                val fbIds2 = arrayOf("", "1", "2", "3", "4", "5")
                val childrenList2 = ArrayList<FiltrateBean.Children>()
                for (i in fbs2.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs2[i]
                    cd.id = fbIds2[i]
                    childrenList2.add(cd)
                }
                fb2.children = childrenList2

                val fb4 = FiltrateBean()
                fb4.typeName = "土地类型"
                val fbs4 = arrayOf("不限", "竞自持", "双限地", "限地价", "限房价")
                // The ids repeat the labels, but this group keeps a separate array so that 不限 gets
                // an empty id instead of "不限".
                val fbIds4 = arrayOf("", "竞自持", "双限地", "限地价", "限房价")
                val childrenList4 = ArrayList<FiltrateBean.Children>()
                for (i in fbs4.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs4[i]
                    cd.id = fbIds4[i]
                    childrenList4.add(cd)
                }
                fb4.children = childrenList4

                val fb5 = FiltrateBean()
                fb5.typeName = "规划建面"
                val fbs5 = arrayOf("不限", "10万m²以下", "10-30万m²", "30-50万m²", "50万m²以上")
                // Labels are in 万m² and the ids multiply by 10000 with a hyphen: "10-30万m²"
                // becomes "100000-300000". The open top band becomes "500000-2147483647".
                val fbIds5 = arrayOf("", "0-100000", "100000-300000", "300000-500000", "500000-${Int.MAX_VALUE}")
                val childrenList5 = ArrayList<FiltrateBean.Children>()
                for (i in fbs5.indices) {
                    val cd = FiltrateBean.Children()
                    cd.value = fbs5[i]
                    cd.id = fbIds5[i]
                    childrenList5.add(cd)
                }
                fb5.children = childrenList5

                // The returned order starts with announcement time, then transaction time, then
                // batch, land type and planned area.
                dictList.add(fb3)
                dictList.add(fb1)
                dictList.add(fb2)
                dictList.add(fb4)
                dictList.add(fb5)
                return dictList
            }
    }

}
