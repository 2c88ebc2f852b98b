/*
 * Screen for publishing a new video or editing an existing one. Picking a video or cover uploads
 * it at once through uploadFile, and the returned URLs are kept in fields rather than the local
 * files. postVideo checks that both URLs and a description exist, then sends AddVideoApi when no
 * id was supplied or UpdateVideoApi otherwise, and closes the screen on success. In edit mode
 * initData seeds the fields and previews from the supplied values, so anything not re-picked is
 * resent unchanged. Both pickers need the storage permission in permissions and request it first
 * when it is missing.
 */
package com.zalrevex.watchshop.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.permissions.XXPermissions;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.api.AddVideoApi;
import com.zalrevex.watchshop.http.api.UpdateVideoApi;
import com.zalrevex.watchshop.http.api.UploadVideoApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.other.PermissionCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class VideoPostActivity extends AppActivity {

    private FrameLayout flPostFile;
    private ImageView ivPostFile;
    private FrameLayout flPostImage;
    private ImageView ivPostImage;
    private EditText etPostContent;
    private AppCompatButton btnPost;


    /**
     * Non-null only when the screen was opened with an "id"; this alone decides between the update
     * and add requests.
     */
    private String videoId;
    /**
     * Comes from the edit values or from a successful type 1 upload; while empty, postVideo
     * refuses to send.
     */
    private String videoUrl;
    /**
     * Comes from the edit values or from a successful type 2 upload; while empty, postVideo
     * refuses to send.
     */
    private String videoImageUrl;
    /**
     * Only prefills the text box; the description actually posted is read from etPostContent.
     */
    private String videoDescribe;
    private String videoLongTime;
    /**
     * Duration of the most recently picked video; it reaches videoLongTime only in the type 1
     * success branch, so a failed upload keeps the previous URL and duration paired.
     */
    private String pendingVideoLongTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_post;
    }

    @Override
    protected void initView() {
        flPostFile=findViewById(R.id.fl_post_file);
        ivPostFile=findViewById(R.id.iv_post_file);
        flPostImage=findViewById(R.id.fl_post_image);
        ivPostImage=findViewById(R.id.iv_post_image);
        etPostContent=findViewById(R.id.et_post_content);
        btnPost=findViewById(R.id.btn_post);
        // The picker opens straight away when permission is held; otherwise it opens only after a
        // request in which every permission is granted. A partial grant leaves nothing selected.
        flPostFile.setOnClickListener(v->{
            boolean granted = XXPermissions.isGranted(this, permissions);
            if(granted) {
                VideoSelectActivity.start(this,1, new VideoSelectActivity.OnVideoSelectListener() {
                    @Override
                    public void onSelected(List<VideoSelectActivity.VideoBean> data) {
                        // A Uri is built for every picked path, but only the first drives the
                        // preview, since the picker is limited to one item.
                        Uri[] uri=new Uri[data.size()];
                        for (int i=0;i<data.size();i++){
                            uri[i]=Uri.fromFile(new File(data.get(i).getVideoPath()));
                        }
                        Glide.with(getContext()).load(uri[0]).into(ivPostFile);
                        // Duration is kept as a string because the post requests take it that way;
                        // it replaces the value passed in for an edit once the upload succeeds.
                        pendingVideoLongTime=""+data.get(0).getVideoDuration();
                        // Type 1 routes the returned URL into videoUrl, together with the pending
                        // duration.
                        uploadFile(1,new File(data.get(0).getVideoPath()));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }else{
                // This listener body duplicates the granted branch above; a change to one must be
                // made in both.
                XXPermissions.with(this).
                        permission(permissions).
                        request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    VideoSelectActivity.start(VideoPostActivity.this,1, new VideoSelectActivity.OnVideoSelectListener() {
                                        @Override
                                        public void onSelected(List<VideoSelectActivity.VideoBean> data) {
                                            Uri[] uri=new Uri[data.size()];
                                            for (int i=0;i<data.size();i++){
                                                uri[i]=Uri.fromFile(new File(data.get(i).getVideoPath()));
                                            }
                                            Glide.with(getContext()).load(uri[0]).into(ivPostFile);
                                            pendingVideoLongTime=""+data.get(0).getVideoDuration();
                                            uploadFile(1,new File(data.get(0).getVideoPath()));
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }
                        });
            }
        });
        // Mirrors the video picker but selects a single image and uploads it as type 2, the cover.
        flPostImage.setOnClickListener(v->{
            boolean granted = XXPermissions.isGranted(this, permissions);
            if(granted) {
                ImageSelectActivity.start(this,1, new ImageSelectActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        Uri[] uri=new Uri[data.size()];
                        for (int i=0;i<data.size();i++){
                            uri[i]=Uri.fromFile(new File(data.get(i)));
                        }
                        Glide.with(getContext()).load(uri[0]).into(ivPostImage);
                        uploadFile(2,new File(data.get(0)));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }else{
                XXPermissions.with(this).
                        permission(permissions).
                        request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    ImageSelectActivity.start(VideoPostActivity.this,1,new ImageSelectActivity.OnPhotoSelectListener() {
                                        @Override
                                        public void onSelected(List<String> data) {
                                            Uri[] uri=new Uri[data.size()];
                                            for (int i=0;i<data.size();i++){
                                                uri[i]=Uri.fromFile(new File(data.get(i)));
                                            }
                                            Glide.with(getContext()).load(uri[0]).into(ivPostImage);
                                            uploadFile(2,new File(data.get(0)));
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }
                        });
            }
        });
        btnPost.setOnClickListener(v->{
            postVideo();
        });
    }

    @Override
    protected void initData() {
        // A present id switches the screen to edit mode; the stored URLs and duration seed the
        // fields, so posting without re-picking sends the existing media again.
        videoId = getString("id");
        if(videoId!=null) {
            videoUrl = getString("videoUrl");
            videoImageUrl = getString("videoImageUrl");
            videoDescribe = getString("videoDescribe");
            videoLongTime = getString("videoLongTime");
            // The query asks the storage service for a JPEG snapshot of the video at time 0, which
            // lets Glide show a still frame from a video URL.
            Glide.with(getContext()).load(videoUrl+"?x-oss-process=video/snapshot,t_0,f_jpg").into(ivPostFile);
            Glide.with(getContext()).load(videoImageUrl).into(ivPostImage);
            etPostContent.setText(videoDescribe);
        }
    }

    /**
     * Uploads one file; type 1 stores the returned URL as the video and type 2 as the cover, and
     * any other type discards it. Both kinds use the same upload type, and the current time in
     * milliseconds serves as the request id. A progress dialog covers the request from start to
     * end.
     */
    private void uploadFile(int type,File file){
        UploadVideoApi uploadVideoApi = new UploadVideoApi();
        uploadVideoApi.setUploadType("LION_VIDEO");
        // A null file leaves the file part unset; the shown callers always pass a File.
        if(file!=null){
            uploadVideoApi.setFile(file);
        }
        uploadVideoApi.setRequestId(String.valueOf(System.currentTimeMillis()));
        PostRequest post = EasyHttp.post(this);
        post.api(uploadVideoApi);
        post.request(new HttpCallback<HttpData<UploadVideoApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {
                showDialog("上传中...");
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                hideDialog();
            }
            @Override
            public void onSucceed(HttpData<UploadVideoApi.Bean> result) {
                toast("上传成功");
                String data = result.getData().getUrl();
                if(type==1) {
                    videoUrl=data;
                    videoLongTime=pendingVideoLongTime;
                }
                if(type==2) {
                    videoImageUrl=data;
                }
            }
        });
    }

    /**
     * Checks run in order (video, then cover, then description), and the first one missing shows
     * its toast and stops. The description is taken from the text box, not from videoDescribe.
     */
    private void postVideo(){
        if(TextUtils.isEmpty(videoUrl)) {
            toast("请选择视频");
            return;
        }
        if(TextUtils.isEmpty(videoImageUrl)) {
            toast("请选择封面");
            return;
        }
        if(etPostContent.getText().length()==0) {
            toast("请输入作品描述");
            return;
        }
        if(videoId==null){
            AddVideoApi videoApi = new AddVideoApi();
            videoApi.setVideoUrl(videoUrl);
            videoApi.setVideoDescribe(etPostContent.getText().toString());
            videoApi.setVideoImageUrl(videoImageUrl);
            // In add mode videoUrl can only have come from a successful type 1 upload, which also
            // set videoLongTime, so the duration sent belongs to the uploaded video.
            videoApi.setVideoLongTime(videoLongTime);
            PostRequest post = EasyHttp.post(this);
            post.api(videoApi);
            post.request(new HttpCallback<HttpData<String>>(this) {

                @Override
                public void onStart(Call call) {
                    showDialog("发布中...");
                }

                @Override
                public void onSucceed(HttpData<String> result) {
                    // The screen closes only in this success branch; if the request fails, it
                    // stays open with its selections and text intact.
                    toast("发布成功");
                    finish();
                }
            });
        }else{

            // The update always sends every field, so values that were not changed are resent as
            // they came from initData.
            UpdateVideoApi videoApi = new UpdateVideoApi();
            videoApi.setVideoId(videoId);
            videoApi.setVideoUrl(videoUrl);
            videoApi.setVideoDescribe(etPostContent.getText().toString());
            videoApi.setVideoImageUrl(videoImageUrl);
            videoApi.setVideoLongTime(videoLongTime);

            PostRequest post = EasyHttp.post(this);
            post.api(videoApi);
            post.request(new HttpCallback<HttpData<String>>(this) {

                @Override
                public void onStart(Call call) {
                    showDialog("发布中...");
                }

                @Override
                public void onSucceed(HttpData<String> result) {
                    toast("发布成功");
                    finish();
                }
            });
        }
    }
    /**
     * 选择文件所需的权限
     */
    public static final String[] permissions=new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};

}
