/*
 * Runs a shop-listing search screen with four category tabs, a search field, saved history tags,
 * hot search terms fetched from SearchHotApi, and an inline result list in a BuyTipListFragment.
 * The tab index in tabPostion and the field's text decide which panel shows: tabs 0 and 2 with
 * text show the fragment list, and every other case shows history and hot terms. History is kept
 * as a JSON string list under "historyJson" through StaticDefine; addSearchHistory prepends to it
 * and getHistoryList reloads it. Submitting from the keyboard, the search button or a hot item
 * opens HomeSearchResultActivity with "keyword" and "postion" extras. searchAction needs initView
 * to have run first, because fragment is lateinit.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.SearchHotApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.StaticDefine
import com.zalrevex.watchshop.ui.adapter.HomeSearchTabAdapter
import com.zalrevex.watchshop.ui.adapter.SearchTopAdapter
import com.zalrevex.watchshop.ui.fragment.BuyTipListFragment
import com.zalrevex.watchshop.widget.tagview.TagInfo
import com.zalrevex.watchshop.widget.tagview.TagView

class HomeSearchActivity : AppActivity(), HomeSearchTabAdapter.OnTabListener {
    private val searchTabRv: RecyclerView? by lazy { findViewById(R.id.search_tab_rv) }
    private val searchBarEt: EditText by lazy { findViewById(R.id.search_bar_et)}
    private val searchCancelBtn: TextView? by lazy { findViewById(R.id.search_cancel_btn) }
    private val searchActionBtn: TextView? by lazy { findViewById(R.id.search_action_btn) }

    private val searchHistoryTag: TagView? by lazy { findViewById(R.id.search_history_tag) }
    private val searchHistoryDelBtn: ImageButton? by lazy { findViewById(R.id.search_history_del_btn) }
    private val searchFindTag: TagView? by lazy { findViewById(R.id.search_find_tag) }
    private val searchTopRv: RecyclerView? by lazy { findViewById(R.id.search_top_rv) }
    private val searchContentLl: LinearLayout by lazy{ findViewById(R.id.search_content_ll)}
    private val fragmentContainer: LinearLayout by lazy{findViewById(R.id.fragment_container)}

    private var tabAdapter: HomeSearchTabAdapter? = null
    var searchTopAdapter: SearchTopAdapter? = null
    /**
     * In-memory copy of the saved history, newest first; getHistoryList replaces it as a whole and
     * addSearchHistory writes it back.
     */
    private var historyList: MutableList<String> = ArrayList()
    /**
     * Index of the selected tab, in the order initData adds them; only 0 and 2 have an inline
     * result list.
     */
    private var tabPostion = 0
    private lateinit var fragment: BuyTipListFragment


    override fun getLayoutId(): Int {
        return R.layout.activity_home_search
    }

    override fun initView() {
        //TAB
        tabAdapter = HomeSearchTabAdapter(this)
        searchTabRv?.setAdapter(tabAdapter)

        //搜索框事件
        searchBarEt.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            // 按下搜索按钮时进行回调
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                    val text: CharSequence = v.getText()
                    // Empty text neither opens the result page nor records history; otherwise
                    // history is saved before leaving.
                    if (text.length > 0) {
                        addSearchHistory() //添加搜索
                        //直接进入结果页面
                        val intent = Intent(this, HomeSearchResultActivity::class.java)
                        intent.putExtra("keyword", v.getText().toString())
                        // The "postion" extra is always 0 here, whatever tab is selected.
                        intent.putExtra("postion",0)
                        startActivity(intent)
                    }
            }
            true
        }
        searchBarEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Fires for typed text and for setText calls from tag clicks or setKeyword. On
                // tabs 0 and 2, non-empty text swaps to the result list and refreshes it; on tabs 1
                // and 3 the search content stays in place. Clearing the field restores history and
                // hot searches.
                if (s.isNotEmpty() && (tabPostion == 0 || tabPostion == 2)){
                    searchContentLl.visibility = View.GONE
                    fragmentContainer.visibility = View.VISIBLE
                    searchAction()
                }else if (s.isEmpty()){
                    searchContentLl.visibility = View.VISIBLE
                    fragmentContainer.visibility = View.GONE
                    getHistoryList()
                }
            }
        })

        //取消按钮
        searchCancelBtn?.setOnClickListener(android.view.View.OnClickListener {
            finish()
        })

        //搜索按钮
        searchActionBtn?.setOnClickListener(android.view.View.OnClickListener {
            // Unlike the keyboard path, this sends whatever text is present, even empty, and
            // records no history; setKeyword records history before it clicks this button.
            val intent = Intent(this, HomeSearchResultActivity::class.java)
            intent.putExtra("keyword", searchBarEt.text.toString())
            intent.putExtra("postion",0)
            startActivity(intent)
        })


        searchHistoryTag?.setOnTagClickListener { tag, position ->
            searchBarEt.setText(tag.getText().toString())
            searchBarEt.setSelection(searchBarEt.length())
        }

        searchHistoryDelBtn?.setOnClickListener {
            // After the key is removed, getHistoryList parses an empty string, which Gson turns
            // into null, so the list and tags become empty.
            StaticDefine.remove("historyJson")
            getHistoryList()
        }

        // 热门搜索
        searchTopAdapter = SearchTopAdapter(this)
        // Hot terms open the result page directly and are not added to history.
        searchTopAdapter?.setOnItemClickListener { recyclerView, itemView, position ->
            val item = searchTopAdapter?.getItem(position)
            val intent = Intent(this, HomeSearchResultActivity::class.java)
            intent.putExtra("keyword", item)
            intent.putExtra("postion",0)
            startActivity(intent)
        }
        searchTopRv?.setAdapter(searchTopAdapter)

        // The single fragment instance is kept so that searchAction can call it later.
        fragment = BuyTipListFragment.newInstance()
        replaceFragment(fragment)

    }


    /**
     * 提交搜索
     */
    fun setKeyword(keyword:String){
        // setText runs afterTextChanged first, which may refresh the inline list; then history is
        // saved, and performClick launches the result page, so one call can do both.
        searchBarEt.setText(keyword)
        searchBarEt.requestFocus()
        searchBarEt.setSelection(searchBarEt.text.length)
        addSearchHistory()
        searchActionBtn?.performClick()
    }

    /**
     * 添加历史
     */
    private fun addSearchHistory(){
        // Duplicates are skipped and an existing entry is not moved to the front: with ["a","b"],
        // searching "b" changes nothing, and searching "c" saves ["c","a","b"]. The stored list
        // has no length limit.
        if (!historyList.contains(searchBarEt.text.toString())){
            historyList.add(0,searchBarEt.text.toString())
            var historyJson = GsonFactory.getSingletonGson().toJson(historyList)
            StaticDefine.putString("historyJson",historyJson)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads history on each return to the screen, so terms saved before opening the result
        // page show up; this also requests hot terms again.
        getHistoryList()
    }

    override fun initData() {
        tabAdapter?.addItem("买铺")
        tabAdapter?.addItem("卖铺")
        tabAdapter?.addItem("出租")
        tabAdapter?.addItem("求租")
        tabAdapter?.setOnTabListener(this)
        // The starting tab comes from getInt with key "tabIndex", defaulting to 0.
        tabPostion = getInt("tabIndex",0)
        tabAdapter?.setSelectedPosition(tabPostion)
    }

    private fun getHistoryList() {
        // 获取历史缓存
        val historyJson: String = StaticDefine.getString("historyJson") ?: ""
        // The TypeToken gives Gson the generic list type; missing or empty JSON yields null, which
        // the next line maps to an empty list.
        val historyData: List<String>? = GsonFactory.getSingletonGson().fromJson(historyJson, object : TypeToken<ArrayList<String>>() {}.type)
        historyList = if (historyData != null) historyData.toMutableList() else arrayListOf()
        var length = historyList.size
        // Only the 12 newest entries become tags: with 15 stored, indices 0 to 11 are shown.
        if (length > 12) length = 12
        // 显示成TAG
        val tagList: MutableList<TagInfo> = ArrayList()
        for (i in 0 until length) {
            val tagInfo = TagInfo(historyList[i])
            tagInfo.setRadius(3.0f)
            tagInfo.setLayoutColor(Color.parseColor("#F8F8F8"))
            tagInfo.setTagTextColor(Color.parseColor("#333333"))
            tagInfo.setTagTextSize(12f)
            tagList.add(tagInfo)
        }
        searchHistoryTag?.setMultiLine(true)
        searchHistoryTag?.setTextPaddingLeft(10f)
        searchHistoryTag?.setTextPaddingRight(10f)
        searchHistoryTag?.setTextPaddingTop(9f)
        searchHistoryTag?.settextPaddingBottom(9f)
        // Clears the old tags first, so repeated reloads (onResume, delete, cleared text) do not
        // stack duplicates in either tag view.
        searchHistoryTag?.removeAll()
        searchHistoryTag?.addTags(tagList)
        // The find tag view gets the same history tags as the history view.
        searchFindTag?.removeAll()
        searchFindTag?.addTags(tagList)

        // Every history reload, including on cleared text and on delete, also issues a hot-term
        // request.
        getHotListData()
    }


    fun getHotListData() {
        // The casts require this activity to implement OnHttpListener, or they throw; the request
        // is tied to the activity's lifecycle.
        EasyHttp.get(this as LifecycleOwner)
            .api(SearchHotApi())
            .request(object : HttpCallback<HttpData<List<String>>>(this as OnHttpListener<*>) {
                override fun onSucceed(result: HttpData<List<String>>) {
                    val resultData = result.getData()
                    // Clearing first makes each response replace the list rather than append to
                    // it.
                    searchTopAdapter?.clearData()
                    for (item in resultData) {
                        searchTopAdapter?.addItem(item)
                    }
                }
            })
    }

    /**
     * [OnTabListener]
     */
    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        tabPostion = position
        // On tabs 1 and 3, search content always shows; on 0 and 2, the list shows only when the
        // field has text.
        if (tabPostion == 0 || tabPostion == 2){//买铺 出租
            if (searchBarEt.length() > 0){
                searchContentLl.visibility = View.GONE
                fragmentContainer.visibility = View.VISIBLE
                searchAction()//刷新列表
            }else{
                searchContentLl.visibility = View.VISIBLE
                fragmentContainer.visibility = View.GONE
            }
        }else{
            searchContentLl.visibility = View.VISIBLE
            fragmentContainer.visibility = View.GONE
        }
        return true
    }

    fun searchAction() {
        // Tab 0 maps to list type 0 and tab 2 to type 1; other tabs leave the fragment untouched.
        if (tabPostion == 0){//买铺
            fragment.refreshListData(0,searchBarEt.text.toString())
        }
        if (tabPostion == 2){//出租
            fragment.refreshListData(1,searchBarEt.text.toString())
        }
    }


    private fun replaceFragment(fragment: androidx.fragment.app.Fragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        // commit is asynchronous, so the fragment is attached after this method returns, not
        // during it.
        transaction.commit()
    }

}
