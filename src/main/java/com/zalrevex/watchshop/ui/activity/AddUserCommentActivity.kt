/*
 * Lets the user write a comment with optional images and submit it. initData reads reviewType and
 * uniqueId from the launch extras, and initView wires the image grid and the confirm button.
 * Tapping the grid's add cell checks the storage permission, picks one image and sends it through
 * uploadFile. Each upload that succeeds appends its URL to imageList, which submitComment later
 * sends with the text, the radio choice and both extras.
 */
package com.zalrevex.watchshop.ui.activity

import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.UploadVideoApi
import com.zalrevex.watchshop.http.api.UserCommentAddApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.PermissionCallback
import com.zalrevex.watchshop.ui.adapter.PostImageAdapter
import java.io.File
import okhttp3.Call

class AddUserCommentActivity : AppActivity() {
    private val postShidiRb by lazy { findViewById<RadioButton>(R.id.post_shidi_rb) }
    private val postYishidiRb by lazy { findViewById<RadioButton>(R.id.post_yishidi_rb) }
    private val postProjectNameTv by lazy { findViewById<TextView>(R.id.post_project_name_tv) }
    private val postContentEt by lazy { findViewById<EditText>(R.id.post_content_et) }
    private val postImageRv by lazy { findViewById<RecyclerView>(R.id.post_image_rv) }
    private  val confirBt by lazy { findViewById<AppCompatButton>(R.id.confir_bt) }

    /**
     * Assigned in initView, and the upload callback adds items to it, so initView must run before
     * any upload finishes.
     */
    lateinit var postImageAdapter: PostImageAdapter

    /**
     * Stays 0 until initData reads the "reviewType" extra.
     */
    private var reviewType: Int = 0

    /**
     * Read in submitComment, and initData finishes the screen when it is blank.
     */
    private lateinit var uniqueId : String

    override fun getLayoutId(): Int {
        return R.layout.activity_add_user_comment
    }

    override fun initView() {

        postImageAdapter = PostImageAdapter(this)
        postImageAdapter.setOnItemClickListener { recyclerView, itemView, position ->
            when(postImageAdapter.getItemViewType(position)){
                // Only view type 1 reacts to taps, by starting the pick-and-upload flow; taps on
                // other cells do nothing.
                1 -> {
                    val granted = XXPermissions.isGranted(this, permissions)
                    if (granted) {
                        // The picker is started with a count of 1, and only data[0] is uploaded.
                        ImageSelectActivity.start(this@AddUserCommentActivity, 1, object: ImageSelectActivity.OnPhotoSelectListener{
                            override fun onSelected(data: MutableList<String>) {
                                uploadFile(1,File(data[0]))
                            }
                            override fun onCancel() {
                            }
                        })
                    } else {
                        XXPermissions.with(this)
                            .permission(permissions)
                            .request(object: PermissionCallback(){
                                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                    // The picker opens only when every requested permission is
                                    // granted; a partial grant or a denial leaves the grid
                                    // unchanged.
                                    if (all) {
                                        ImageSelectActivity.start(this@AddUserCommentActivity, 1, object: ImageSelectActivity.OnPhotoSelectListener{
                                            override fun onSelected(data: MutableList<String>) {
                                                uploadFile(1,File(data[0]))
                                            }
                                            override fun onCancel() {
                                            }
                                        })
                                    }
                                }

                                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                }
                            })
                    }
                }
            }
        }
        postImageRv.adapter = postImageAdapter
        // Four columns, stacked vertically.
        postImageRv.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        postImageRv.addItemDecoration(SellShopPostActivity.SpacesItemDecoration(5))

        confirBt.setOnClickListener {
            submitComment()
        }
    }

    override fun initData() {
        reviewType = getInt("reviewType")
        uniqueId = getString("uniqueId")
        // Stops before the user can type, since the comment request needs a non-blank uniqueId.
        if(uniqueId.isBlank()){
            finish()
            return
        }
    }

    /**
     * The only permission checked before opening the image picker.
     */
    val permissions =  arrayOf(
        Permission.MANAGE_EXTERNAL_STORAGE,
    )

    /**
     * Holds uploaded URLs in upload order and is sent whole on submit; picking the same image
     * twice adds its URL twice.
     */
    var imageList: MutableList<String> = mutableListOf()

    fun uploadFile(type:Int, file: File?) {
        val uploadVideoApi = UploadVideoApi()
        uploadVideoApi.setUploadType("LION_SALES_PUBLISH")
        // A null file leaves the file unset, but the request is still sent.
        if (file != null) {
            uploadVideoApi.setFile(file)
        }
        // The request id is the current time in milliseconds, so two uploads in the same
        // millisecond share an id.
        uploadVideoApi.setRequestId(System.currentTimeMillis().toString())
        // 发送请求
        EasyHttp.post(this)
            .api(uploadVideoApi)
            .request(object : HttpCallback<HttpData<UploadVideoApi.Bean>>(this@AddUserCommentActivity) {
                override fun onStart(call: Call) {
                    // The dialog is hidden in onEnd, so it closes whether the upload succeeds or
                    // fails.
                    showDialog("上传中...")
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    hideDialog()
                }
                override fun onSucceed(result: HttpData<UploadVideoApi.Bean>) {
                    toast("上传成功")
                    var data=result.data

                    // Only type 1 is handled; any other type shows the success toast but adds no
                    // URL.
                    when(type){
                        1-> {
                            val url = data.url
                            imageList.add(url)
                            postImageAdapter.addItem(data.url)
                        }
                    }
                }
            })
    }

    private fun submitComment(){
        // length() counts every character, so text made only of spaces passes this check.
        if(postContentEt.length() <= 0){
            toast("请说说你的看法~")
            return
        }

        val userCommentApi = UserCommentAddApi()
        // Only postYishidiRb is read, and postShidiRb's state is never sent.
        userCommentApi.setFieldTrip(postYishidiRb.isChecked)
        userCommentApi.setReviewType(reviewType)
        userCommentApi.setUniqueId(uniqueId)
        // Sends an empty list when no image was uploaded.
        userCommentApi.setImages(imageList)
        userCommentApi.setContent(postContentEt.text.toString())
        // 发送请求
        EasyHttp.post(this)
            .api(userCommentApi)
            .request(object : HttpCallback<String>(this@AddUserCommentActivity) {
                override fun onSucceed(result: String) {
                    toast("点评成功了")
                    // Only the success callback closes the screen, so after a failed request the
                    // text and images stay for another try.
                    finish()
                }
            })
    }

}
