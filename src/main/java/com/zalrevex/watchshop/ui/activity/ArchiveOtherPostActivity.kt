/*
 * Lets the user create or edit an archive record of the "other" kind, made of uploaded photos plus
 * a remark. Each picked photo is uploaded at once, and the returned URL is appended to imageList,
 * which also feeds the grid adapter. In edit mode, initData fills imageList and the remark from a
 * serialized row. That relies on postImageAdapter already having been created in initView.
 * postData joins the URLs with commas and submits them through MeFileSaveApi.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.MeFileListApi
import com.zalrevex.watchshop.http.api.MeFileSaveApi
import com.zalrevex.watchshop.http.api.UploadVideoApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.PermissionCallback
import com.zalrevex.watchshop.ui.adapter.PostImageAdapter
import okhttp3.Call
import java.io.File
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.widget.EditText

class ArchiveOtherPostActivity : AppActivity() {
    private val postImageRv by lazy { findViewById<RecyclerView>(R.id.post_image_rv) }
    lateinit var postImageAdapter: PostImageAdapter
    private val postRemarkEt by lazy { findViewById<EditText>(R.id.post_remark_et) }
    private val postBt by lazy { findViewById<AppCompatButton>(R.id.post_bt) }

    /**
     * Sent as api.type, and it decides whether the record id is included in the save request.
     */
    private var type = 1 // 1.添加 2。修改
    /**
     * Taken from the edited row and sent only when type is 2.
     */
    private var id = 0
    /**
     * Uploaded image URLs in display order, replaced wholesale in edit mode and joined with commas
     * on save.
     */
    var imageList = mutableListOf<String>()
    override fun getLayoutId(): Int {
        return R.layout.activity_archive_other_post
    }

    override fun initView() {
        postImageAdapter = PostImageAdapter(this)
        postImageAdapter.setOnItemClickListener { _, _, position ->
            if (postImageAdapter.getItemViewType(position) == 1) {
                val isGranted =
                    XXPermissions.isGranted(this, permissions)
                if (isGranted) {
                    // The picker is opened with a limit of 1 and only data[0] is uploaded, so
                    // photos are added one per tap.
                    ImageSelectActivity.start(this, 1, object : ImageSelectActivity.OnPhotoSelectListener {
                        override fun onSelected(data: MutableList<String>) {
                            uploadFile(1, File(data[0]))
                        }

                        override fun onCancel() {
                        }
                    })
                } else {
                    XXPermissions.with(this) // 申请多个权限
                        .permission(permissions)
                        .request(object : PermissionCallback() {
                            override fun onGranted(permissions: List<String?>, all: Boolean) {
                                // Unless every requested permission was granted, it returns
                                // without opening the picker.
                                if (!all) {
                                    return
                                }
                                ImageSelectActivity.start(this@ArchiveOtherPostActivity, 1, object : ImageSelectActivity.OnPhotoSelectListener {
                                    override fun onSelected(data: MutableList<String>) {
                                        uploadFile(1, File(data[0]))
                                    }
                                    override fun onCancel() {
                                    }
                                })
                            }

                            override fun onDenied(permissions: List<String?>, never: Boolean) {}
                        })
                }

            }
        }
        postImageRv.adapter = postImageAdapter
        postImageRv.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        postImageRv.addItemDecoration(SellShopPostActivity.SpacesItemDecoration(5))
        postBt.setOnClickListener {
            postData()
        }
    }

    override fun initData() {
        type = getInt("type", 1)
        if (type == 2) {
            // The cast is to a nullable type, so a missing extra simply skips the prefill.
            val data = getSerializable("data") as MeFileListApi.Bean.RowsDTO?
            if (data != null) {
                id = data.id.toInt()
                // A stored value "u1,u2" becomes ["u1", "u2"], which mirrors the joinToString in
                // postData.
                val split = data.dataBodyUrl.split(",")
                imageList = split.toMutableList()
                postImageAdapter.addData(imageList)
                postRemarkEt.setText(data.dataName)
            }

        }
    }

    /**
     * The type parameter shadows the field. Only 1 appends the result, so other values upload the
     * file but discard the URL. A null file still sends the request, just without a file.
     */
    fun uploadFile(type: Int, file: File?) {
        val uploadVideoApi = UploadVideoApi()
        uploadVideoApi.setUploadType("LION_USER_DATA")
        if (file != null) {
            uploadVideoApi.setFile(file)
        }
        // The request id is the current time in milliseconds.
        uploadVideoApi.setRequestId(System.currentTimeMillis().toString())
        EasyHttp.post(this)
            .api(uploadVideoApi)
            .request(object : HttpCallback<HttpData<UploadVideoApi.Bean>>(this) {
                override fun onStart(call: Call) {
                    showDialog("上传中...")
                }

                override fun onSucceed(result: HttpData<UploadVideoApi.Bean>) {
                    val data = result.getData()
                    if (type == 1) {
                        val url = data.url
                        imageList.add(url)
                        // The whole list is handed back to the adapter after each append.
                        postImageAdapter.setData(imageList)
                    }

                }


            })
    }

    private fun postData() {
        // Both checks run before any request. A remark of only spaces still passes, because only
        // its length is tested.
        if (imageList.size <= 0) {
            toast("请添加资料照片")
            return
        }
        if (postRemarkEt.length() <= 0) {
            toast("请添加资料备注")
            return
        }
        val api = MeFileSaveApi()
        api.type = type
        if (type==2) {
            api.id = id
        }
        // For example, ["u1", "u2"] is sent as "u1,u2", the same format initData splits on.
        api.dataBodyUrl = imageList.joinToString(",")  // 链接地址
        api.dataName = postRemarkEt.text.toString()
        api.dataType = 3 // 3.其他
        EasyHttp.post(this).api(api).request(object : HttpCallback<HttpData<String>>(this) {
            override fun onSucceed(result: HttpData<String>) {
                val data = result.getData()
                toast("成功了")
                // The screen closes only after the server reports success.
                finish()
            }
        })
    }

    /**
     * Used both for the isGranted check and for the permission request.
     */
    val permissions = arrayOf(
        Permission.MANAGE_EXTERNAL_STORAGE,
    )

}
