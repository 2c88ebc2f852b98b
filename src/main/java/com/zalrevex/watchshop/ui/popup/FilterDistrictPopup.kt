/*
 * Shows a full-width dropdown where the user picks one district from a left list and hot areas of
 * that district from a right list, then reports the choice on confirm. On creation it fetches a
 * map of district code to hot-area names. Each code is appended to districtList (names) and
 * districtCodeList (codes) in the same order, so a district row's position maps to its code. Both
 * adapter listeners write into selDictrictMap, keyed by the current district's code, and the
 * confirm button hands that map to the OnDistrictConfirmListener.
 */
package com.zalrevex.watchshop.ui.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.http.api.DistrictHotApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.FilterDistrictAdapter
import com.zalrevex.watchshop.ui.adapter.FilterHotDistrictAdapter
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.model.FilterHotBean

class FilterDistrictPopup {

    /**
     * Is itself the PopupWindow: construction inflates the layout, wires both lists and starts the
     * network load, so a caller only sets a listener and shows it.
     */
    open class Builder(context: Context) : PopupWindow() {
        var mContext: Context
        open lateinit var filterDistrictAdapter: FilterDistrictAdapter
        open lateinit var filterHotDistrictAdapter: FilterHotDistrictAdapter
        private var mListener: OnDistrictConfirmListener? = null

        /**
         * Index 0 is the "不限" row and districtCodeList holds its code -1 at the same index; the
         * two lists must keep the same length and order because selDistrictPosition indexes the
         * code list.
         */
        var districtList: MutableList<String> = mutableListOf("不限")
        var districtCodeList: MutableList<Int> = mutableListOf(-1)
        /**
         * Maps each code, as a string key, to its hot-area names; it stays null until the request
         * succeeds, so picking a district before then shows an empty hot list.
         */
        var districtDict: MutableMap<String, MutableList<String>>? = null
        private var selDistrictPosition: Int = 0
        /**
         * Maps a district code to the hot-area beans chosen in it; after any hot-area tap it holds
         * only the current district's entry.
         */
        private var selDictrictMap: MutableMap<Int, MutableList<FilterHotBean>> = mutableMapOf()

        init {
            mContext = context
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            // Focusable plus outside-touchable lets a tap outside the window or the back key
            // dismiss it.
            this.isFocusable = true
            this.isOutsideTouchable = true
            val contentView = LayoutInflater.from(context).inflate(R.layout.filter_district, null)
            val mOnClickListener =
                View.OnClickListener {
                    when (it.id) {
                        R.id.confir_bt -> {
                            // Passes the live map and does not dismiss; the listener receives the
                            // popup so it can close it.
                            mListener?.onDistrictConfirmListener(this, selDictrictMap)
                        }
                        R.id.reset_bt -> {
                            // Back to "不限": no district and no hot area; the listener hears of
                            // it on the next confirm.
                            selDictrictMap.clear()
                            selDistrictPosition = 0
                            filterDistrictAdapter.setSelectedPosition(0)
                            filterHotDistrictAdapter.setData(mutableListOf(FilterHotBean("全长沙", true)))
                            dismiss()
                        }
                        // Only closes the window and keeps the current selection for the next time
                        // it is shown.
                        R.id.other_bt -> {
                            dismiss()
                        }
                        else -> {
                        }
                    }
                }
            contentView.findViewById<AppCompatButton>(R.id.reset_bt)
                .setOnClickListener(mOnClickListener)
            contentView.findViewById<AppCompatButton>(R.id.confir_bt)
                .setOnClickListener(mOnClickListener)
            contentView.findViewById<View>(R.id.other_bt).setOnClickListener(mOnClickListener)

            val districtRv = contentView.findViewById<RecyclerView>(R.id.district_rv)
            val districtHotRv = contentView.findViewById<RecyclerView>(R.id.district_hot_rv)
            filterDistrictAdapter = FilterDistrictAdapter(context)
            districtRv.adapter = filterDistrictAdapter
            filterDistrictAdapter.setData(districtList.toMutableList())

            filterHotDistrictAdapter = FilterHotDistrictAdapter(context)
            districtHotRv.adapter = filterHotDistrictAdapter

            filterDistrictAdapter.setOnDistrictListener(object :
                FilterDistrictAdapter.OnDistrictListener {
                override fun onDistrictSelected(
                    recyclerView: RecyclerView?,
                    position: Int,
                ): Boolean {
                    // Records the row so the hot-area listener can later look up the same district
                    // code.
                    selDistrictPosition = position
                    // 先取原来数据
                    var dis = districtCodeList[selDistrictPosition]
                    // Row 0 is "不限": every chosen hot area is dropped and the right list shows
                    // only a selected "全长沙" entry.
                    if (position == 0) {
                        for (key in selDictrictMap.keys) {
                            selDictrictMap.remove(key)
                        }
                        filterHotDistrictAdapter.setData(mutableListOf(FilterHotBean("全长沙", true)))
                        return true
                    }
                    // Holds the earlier choices for this district, used to re-mark its rows; it is
                    // null when nothing was picked there.
                    val disList = selDictrictMap[dis]

                    filterHotDistrictAdapter.setData(
                        districtDict?.get("$dis")?.mapTo(ArrayList<FilterHotBean>()) {
                            val filterHotBean = FilterHotBean(it, false)
                            val filter = disList?.filter { f -> f.name == filterHotBean.name }
                            filterHotBean.selected = !(filter == null || filter.isEmpty())
                            return@mapTo filterHotBean
                        } ?: ArrayList()
                    )
                    return true
                }
            })
            filterHotDistrictAdapter.setOnHotDistrictListener(object :
                FilterHotDistrictAdapter.OnHotDistrictListener {
                override fun onHotDistrictSelected(
                    recyclerView: RecyclerView?,
                    position: Int,
                ): Boolean {
                    // 先取原来数据
                    var dis = districtCodeList[selDistrictPosition]
                    // 每次记录一个热区
                    for (key in selDictrictMap.keys) {
                        if (key != dis) {
                            selDictrictMap.remove(key)
                        }
                    }
                    // Position 0 is the "不限" entry that getDistrictHotData inserts, and it acts as
                    // select-all: its new state is the inverse of its current one and is copied to
                    // every row, itself included.
                    if (position == 0) {
                        var flag = !filterHotDistrictAdapter.getItem(position).selected!!
                        var dataList = filterHotDistrictAdapter.data
                        dataList?.forEachIndexed { _, item -> item.selected = flag }
                        if (flag) {
                            // Stores all beans, row 0 included, so the stored list's size equals
                            // the adapter count when everything is chosen.
                            selDictrictMap[dis] = dataList!!.toMutableList()
                        } else {
                            selDictrictMap.remove(dis)
                        }
                        filterHotDistrictAdapter.notifyDataSetChanged()
                        return true
                    }
                    var disList = selDictrictMap[dis]
                    if (disList == null) {
                        disList = mutableListOf()
                        selDictrictMap[dis] = disList
                    }
                    // 获取热区当前操作的数据
                    val hotBean = filterHotDistrictAdapter.getItem(position)
                    // Matching is by name, so a bean stored as a different instance still counts
                    // as the same hot area.
                    val filter = disList.filter { f -> f.name == hotBean.name }
                    if (filter.isNotEmpty()) {
                        // 取消选择
                        hotBean.selected = false
                        disList.removeAll(filter)
                        if (disList.size == 0) {
                            selDictrictMap.remove(dis)
                        }
                        // When all rows were chosen, the list held count items, so removing one
                        // leaves count - 1 and the select-all row is unmarked and removed too.
                        // With "不限" plus 3 areas all chosen, the list holds 4; dropping one leaves
                        // 3, which equals 4 - 1, and the list ends at 2.
                        if (disList.size == (filterHotDistrictAdapter.count - 1)) {
                            val itemBean = filterHotDistrictAdapter.getItem(0)
                            itemBean.selected = false
                            disList.remove(itemBean)
                        }
                    } else {
                        // 选
                        hotBean.selected = true
                        disList.add(hotBean)
                        // Picking the last unchosen real area makes the list count - 1 long, for
                        // example 3 areas chosen in a 4-row adapter, so the select-all row is
                        // marked and added as well.
                        if (disList.size == (filterHotDistrictAdapter.count - 1)) {
                            val itemBean = filterHotDistrictAdapter.getItem(0)
                            itemBean.selected = true
                            disList.add(itemBean)
                        }
                    }
                    filterHotDistrictAdapter.notifyDataSetChanged()

                    return true
                }
            })
            setContentView(contentView)
            getDistrictHotData()
        }

        private fun getDistrictHotData() {
            // The context must be a LifecycleOwner, such as an activity, or this cast throws; the
            // request is bound to that owner.
            EasyHttp.get(mContext as LifecycleOwner)
                .api(DistrictHotApi())
                .request(object : HttpCallback<HttpData<Map<String, MutableList<String>>>>(null) {
                    override fun onSucceed(result: HttpData<Map<String, MutableList<String>>>) {
                        val resultData = result.data
                        districtDict = resultData!!.toMutableMap()
                        // 遍历区域数据
                        districtDict?.keys?.forEach {
                            var districtHotList = districtDict?.get(it)
                            // Makes row 0 of every hot list the "不限" select-all entry that the
                            // hot-area listener treats specially.
                            districtHotList?.add(0, "不限")
                            // Appending the name and the code together keeps districtList and
                            // districtCodeList aligned; a key that is not an integer makes toInt
                            // throw.
                            districtList.add(DistrictEnum.getNameByCode(it.toInt()))
                            districtCodeList.add(it.toInt())
                        }
                        filterDistrictAdapter.clearData()
                        filterDistrictAdapter.addData(districtList)
                        // 处理热区
                        districtDict!!.put("-1", mutableListOf("全长沙"))
                        filterHotDistrictAdapter.clearData()
                        filterHotDistrictAdapter.addItem(FilterHotBean("全长沙", true))
                    }
                })
        }

        /**
         * Replaces only the displayed rows and leaves districtCodeList untouched, so the given
         * list must keep the codes' order for selections to resolve to the right district.
         */
        fun setDistrictList_2(data: List<String>): Builder {
            filterDistrictAdapter.setData(data)
            return this
        }

        /**
         * Replaces the right list directly; each row's selection comes from its bean and is not
         * copied into selDictrictMap.
         */
        fun setHotDistrictList(data: List<FilterHotBean>): Builder {
            filterHotDistrictAdapter.setData(data)
            return this
        }

        fun setOnDistrictConfirmListener(listener: OnDistrictConfirmListener) {
            this.mListener = listener
        }
    }

    /**
     * Receives the popup and the map from district code to chosen hot areas. An empty map means no
     * hot area is chosen; otherwise the map holds the chosen district's beans, with the select-all
     * bean included when every area is chosen.
     */
    interface OnDistrictConfirmListener {
        fun onDistrictConfirmListener(
            popupWindow: PopupWindow,
            dictrictMap: MutableMap<Int, MutableList<FilterHotBean>>
        )
    }

}
