/*
 * Creates a chat group from a name, an introduction, one teacher chosen as administrator and an
 * optional avatar picture, in two network steps. commitsGroup validates the form and posts it.
 * parseJson passes a success to mHandler, which either closes the screen or calls uploadFile to
 * send the picture as multipart data linked to the new group's id. The upload reply comes back to
 * mHandler as MSG_UP_SUCCESS. The steps share imgFile, set by the camera or album result,
 * managerId from the friend picker, the two parsed replies and progressDialog; onResume must
 * create progressDialog before any submit.
 */
package teacher.longke.com.teacher.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.model.GroupCreateBean;
import teacher.longke.com.teacher.model.MsgInfoBean;
import teacher.longke.com.teacher.utils.LoadLocalImageUtil;
import teacher.longke.com.teacher.utils.PictureUtil;
import teacher.longke.com.teacher.utils.SharedUtil;

/**
 * 创建群组
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_manager_pic;
    private TextView tv_manager;
    private EditText item_group_name;
    private EditText et_introduce;
    /**
     * Picture-source dialog built by choosePic; onClick, openAlbum and openCamera dismiss it, so
     * they expect choosePic to have run first.
     */
    private AlertDialog alertDialog;
    /**
     * MSG_UP_SUCCESS is sent once the avatar upload reply is in msgInfoBean; MSG_SUCCESS is sent
     * once the group itself has been created.
     */
    private final int MSG_UP_SUCCESS = 2001;
    private final int MSG_SUCCESS = 2000;
    /**
     * Used both as the request code for FriendActivity and as the result code that
     * onActivityResult checks to recognise a manager pick.
     */
    private final int CODE_GROUP = 1001;
    private final int REQUEST_OPEN_CAMERA = 100;
    private final int REQUEST_OPEN_ALBUM = 200;

    /**
     * Null means no avatar. Each camera or album pick replaces it, so only the last picture is
     * uploaded.
     */
    private File imgFile;
    /**
     * Id taken from the picker's "friend" extra; commitsGroup wraps it in a one-element JSON
     * array.
     */
    private String managerId;
    ProgressDialog progressDialog;
    private String orgId;
    private String imgName;
    private GroupCreateBean groupCreateBean;
    private DisplayImageOptions localOptions;
    private TextView tv_manger;
    private MsgInfoBean msgInfoBean;

    /**
     * Created during construction on the main thread with that thread's looper, so handleMessage
     * can touch the dialog and call finish.
     */
    private Handler mHandler = new Handler(){

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SUCCESS:
                    // A picked file that no longer exists on disk also counts as no avatar, so the
                    // group stays created without a picture. Otherwise uploadFile needs
                    // groupCreateBean, which parseJson has already filled.
                    if(imgFile == null || !imgFile.exists()) {
                        //群组头像为空时即为成功
                        progressDialog.setCancelable(true);
                        progressDialog.dismiss();
                        finish();
                    }else{
                        uploadFile();
                    }
                    break;
                case MSG_UP_SUCCESS:
                    // The group already exists here, so a non-"0" code only means the picture
                    // failed; the screen stays open and shows the server message.
                    if("0".equals(msgInfoBean.getErrcode())){
                        progressDialog.setCancelable(true);
                        progressDialog.dismiss();
                        toastUtils("创建成功");
                        finish();
                    }else{
                        progressDialog.setCancelable(true);
                        progressDialog.dismiss();
                        toastUtils(msgInfoBean.getMsg());
                    }
                    break;
            }
        }
    };
    /**
     * Endpoint for the first step: the form request that creates the group. The avatar upload goes
     * to uploadUrl only after this one returns errcode "0".
     */
    private String createGroupUrl = HttpUrl.BASE_URL+"/chat/addChatGroups";
    /**
     * fileType and filePurpose below tell this endpoint what kind of file it gets; fkPurposeId
     * ties the file to the new group.
     */
    private String uploadUrl = HttpUrl.FileUpload;

    private String fileType = "image" ;
    private String filePurpose = "imageChatPhoto" ;
    private final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Runs only from the MSG_SUCCESS case when imgFile exists, and reads the new group id from
     * groupCreateBean's data. The file part is always sent as image/png, named after imgFile.
     */
    private void uploadFile() {
        String id = groupCreateBean.getData().getId();
        System.out.println( "group Id : "+  id);
        RequestBody requestBody = new MultipartBody.Builder()
                .addFormDataPart("fileType",fileType)
                .addFormDataPart("filePurpose",filePurpose)
                .addFormDataPart("fkPurposeId",id)
                .addFormDataPart("uploadFile",imgFile.getName(),RequestBody.create(MEDIA_TYPE_PNG,imgFile))
                .build();
        asyncHttp4Post(uploadUrl, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setCancelable(true);
                        progressDialog.dismiss();
                        toastUtils(getString(R.string.conn_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                msgInfoBean = HttpUtils.fromJson(result,MsgInfoBean.class);
                // An empty or unreadable reply is shown as a failed connection.
                if (msgInfoBean == null) {
                    // Reuses onFailure so the dialog is closed on the UI thread with the same
                    // connection-error toast.
                    onFailure(call, new IOException("unreadable reply"));
                    return;
                }
                mHandler.sendEmptyMessage(MSG_UP_SUCCESS);
            }
        });
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void initView() {
        // The view with id tv_manager is bound to tv_manger, and the manager name is written
        // there; tv_edit acts as the submit button.
        setContentView(R.layout.activity_create_group);
        iv_manager_pic = (ImageView) findViewById(R.id.iv_manager_pic);
        tv_manger = (TextView) findViewById(R.id.tv_manager);//设置群管理员text
        item_group_name = (EditText) findViewById(R.id.item_group_name);
        et_introduce = (EditText) findViewById(R.id.et_introduce);
        (findViewById(R.id.tv_edit)).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                commitsGroup();
            }
        });
    }

    @Override
    public void initDatas() {
        // The avatar preview is decoded fresh each time, with neither memory nor disk caching, in
        // RGB_565, which takes 2 bytes per pixel instead of 4.
        localOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .build();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is built on the first resume only, so a request still running when the
        // screen comes back dismisses the dialog it showed. It cannot be cancelled while a request
        // runs. Every exit path first sets it cancellable again and then dismisses it.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("数据提交中,请耐心等待~!");
        progressDialog.setCancelable(false);
    }

    /**
     * Opens FriendActivity with Tag "1"; the chosen teacher comes back through onActivityResult.
     */
    public void chooseManager(View view) {
        Intent intent = new Intent(this,FriendActivity.class);
        intent.putExtra("Tag", "1");
        startActivityForResult(intent, CODE_GROUP);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager pick is recognised by result code 1001, whatever the request code, so it is
        // checked apart from the switch. FriendActivity must return that code for the pick to
        // register.
        if(resultCode == CODE_GROUP){
            String datas = data.getStringExtra("friend");
            String name = data.getStringExtra("name");
            tv_manger.setText(name);
            managerId = datas;
        }
        // Picture results are told apart by request code, unlike the manager pick.
        switch (requestCode){
            case REQUEST_OPEN_CAMERA:
                // The "data" extra is the camera's thumbnail bitmap, because no output file is
                // passed to ACTION_IMAGE_CAPTURE.
                if(resultCode == RESULT_OK && data != null){
                    Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Bitmap bm = bundle.getParcelable("data");
                            // The thumbnail is written out first so the orientation can be read
                            // from a file path. The rotated bitmap is then saved to a second
                            // timestamped file, and imgFile ends up pointing at that one.
                            imgFile = saveFile(bm);
                            int degree = PictureUtil.getBitmapDegree(imgFile.getAbsolutePath());

                            Bitmap bitmap = PictureUtil.rotateBitmapByDegree(bm,degree);
                            imgFile = saveFile(bitmap);
                            LoadLocalImageUtil.getInstance().displayFromSDCard(imgFile.getAbsolutePath(),iv_manager_pic,localOptions);
                        }
                }
                break;
            case REQUEST_OPEN_ALBUM:
                if(data != null){
                    Uri uri = data.getData();
                    // The content Uri is resolved to a filesystem path, so imgFile points at the
                    // user's own picture, not a copy.
                    String realFilePath = PictureUtil.getRealFilePath(this, uri);
                    LoadLocalImageUtil.getInstance().displayFromSDCard(realFilePath,iv_manager_pic,localOptions);
                    imgFile = new File(realFilePath);
                }
                break;
        }
    }

    /**
     * 提交群组数据
     */
    public void commitsGroup() {
        // The name is checked before the manager, so only one prompt shows at a time; an empty
        // introduction is allowed.
        String eduName = item_group_name.getText().toString();
        String introduce = et_introduce.getText().toString();
        if(TextUtils.isEmpty(eduName)){
            toastUtils("请输入群组名称");
        }else if(TextUtils.isEmpty(managerId)){
            toastUtils("请选择一名教师");
        }else{
            // The stored "USERID" is sent as the creator.
            orgId = SharedUtil.getString(this,"USERID");
            // A managerId of "42" becomes [{"id":"42"}].
            String adminIds = "[{\"id\":\""+managerId+"\"}]";//待处理的数据
            Log.e("eduName",eduName+introduce+orgId+adminIds);
            FormBody formBody = new FormBody.Builder()
                    .add("name",eduName)
                    .add("intro",introduce)
                    .add("createUserId",orgId)
                    .add("administratorsId",adminIds)
                    .build();
            System.out.println( eduName+introduce+orgId+adminIds);
            requestHttp(createGroupUrl,formBody);
        }
    }
    // 网络请求 提交群组信息
    private void requestHttp(String url, RequestBody formBody) {
        // The dialog is shown before the request is queued. Every outcome dismisses it, through
        // mHandler or runOnUiThread. A new OkHttpClient is built for each call.
        progressDialog.show();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).post(formBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setCancelable(true);
                        progressDialog.dismiss();
                        toastUtils(getString(R.string.conn_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // OkHttp runs enqueue callbacks on its own background thread, so parseJson runs
                // off the main thread.
                parseJson(result);
            }
        });
    }
    //解析群组Json
    private void parseJson(String json) {
        // Written on the network thread and read later by uploadFile through mHandler.
        groupCreateBean = HttpUtils.fromJson(json, GroupCreateBean.class);
        // On success the reply is passed through mHandler, because parseJson runs on the network
        // thread. Failure paths use runOnUiThread for the same reason. An empty or unreadable
        // reply is shown as a failed connection.
        if(groupCreateBean != null && "0".equals(groupCreateBean.getErrcode())){
            mHandler.sendEmptyMessage(MSG_SUCCESS);
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setCancelable(true);
                    progressDialog.dismiss();
                    toastUtils(groupCreateBean != null ? groupCreateBean.getMsg() : getString(R.string.conn_error));
                }
            });
        }
    }

    /*************************图片选择部分*************************************************/
    //选择图片
    public void choosePic(View view) {
        // A fresh dialog is built on each call, and its three controls all go to this activity's
        // onClick.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        alertDialog = builder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_pick_pic, null);
        alertDialog.setView(dialogView);
        TextView camera = (TextView) dialogView.findViewById(R.id.tv_camera);
        TextView album = (TextView) dialogView.findViewById(R.id.tv_pick);
        ImageView close = (ImageView) dialogView.findViewById(R.id.cancel);
        close.setOnClickListener(this);

        camera.setOnClickListener(this);
        album.setOnClickListener(this);
        System.out.println(".............choosePic...........");
        alertDialog.show();
    }
    @Override
    public void onClick(View v) {
        // The close icon only dismisses the dialog; camera and album dismiss it and then start
        // their picker.
        switch (v.getId()){
            case R.id.cancel:
                alertDialog.dismiss();
                break;
            case R.id.tv_camera:
                openCamera();
                break;
            case R.id.tv_pick:
                openAlbum();
                break;
        }
    }
    //从相册中获取
    private void openAlbum() {
        alertDialog.dismiss();
        // Any image content provider may answer; the result is handled under REQUEST_OPEN_ALBUM.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent,REQUEST_OPEN_ALBUM);
    }

    //拍照
    private void openCamera() {
        alertDialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent,REQUEST_OPEN_CAMERA);
    }

    //保存拍照产生的图片 在根目录下的temp文件夹下
    private File saveFile(Bitmap bm) {
        // Writes to a "temp" folder at the external storage root. mkdir creates only that last
        // level.
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/temp");

        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }

        try {
            // The name comes from the current time in milliseconds, such as 1500000000000.png, so
            // two saves in a row get different files. imgFile is assigned here directly as well as
            // returned. PNG is lossless, so Android ignores the quality value of 90.
            imgFile = new File(tmpDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(imgFile);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imgFile;
    }

}
