/*
 * Lets a teacher publish an image homework for a course: a short text (counted against 200
 * characters) plus up to three square pictures taken with the camera or picked from the gallery.
 * Each image view sets the shared field flag to its slot number before the source dialog opens.
 * The picture then goes through the system crop screen, and onActivityResult uses flag to decide
 * which view shows it and which file it is saved to. fabu first posts the homework, then reads the
 * new homework id from the response and uploads each saved file under that id with upImage.
 * onResume must have run before fabu, because that is where the progress dialog is built.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class HomeWorkImgActivity extends BaseActivity {

    EditText content;
    TextView num;
    ProgressBar pb;
    TextView commit;
    private ImageView img, img1, img2;
    /**
     * Request codes that onActivityResult switches on: gallery pick, camera capture, and the crop
     * result that both sources end in.
     */
    private static final int PHOTO_REQUEST = 1;// 相册
    private static final int CAMERA_REQUEST = 2;// 相机
    private static final int PHOTO_CLIP = 3;// 截切后
    /**
     * Folder for the cropped JPEGs; it is created on demand when a crop result arrives.
     */
    private String saveimage = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/jiazhuang";
    private String base64;
    /**
     * Slot (1, 2 or 3) that the next crop result fills. Only the last image view tapped counts,
     * since each tap overwrites it.
     */
    private int flag;
    /**
     * Stays null until a crop for that slot has been handled. fabu uploads only the files that are
     * non-null.
     */
    private File file1, file2, file3;
    private Bitmap photo;
    private Uri imageUri;
    private String base64Image1, base64Image2, base64Image3;
    private ArrayList<Bitmap> bitmaps;
    /**
     * Built anew in each onResume and shown or dismissed by fabu and its callbacks.
     */
    private ProgressDialog progressDialog;
    @Override
    public void initView() {
        setContentView(R.layout.activity_commit_homework);
        content = (EditText) findViewById(R.id.tv_reply);
        num = ((TextView) findViewById(R.id.tv_num));
        pb = (ProgressBar) findViewById(R.id.pb);
        commit = ((TextView) findViewById(R.id.tv_commit));
        img = ((ImageView) findViewById(R.id.img1));
        img1 = ((ImageView) findViewById(R.id.img2));
        img2 = ((ImageView) findViewById(R.id.img3));
        setLister();
    }


    @Override
    public void initDatas() {
    }

    private void showSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("图片来源");//设置对话框标题
        builder.setNegativeButton("取消", null);
        // The index which follows the array order: 0 is the camera and 1 is the gallery.
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {//添加列表
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        getPicFromCamera();
                        break;
                    case 1:
                        getPicFromPhoto();
                        break;
                }
            }
        });
        builder.create().show();
    }

    private void setLister() {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens so the later crop result knows it belongs to the
                // first image view.
                flag = 1;
                showSourceDialog();
            }
        });
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 2;
                showSourceDialog();
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 3;
                showSourceDialog();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabu();
            }
        });
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Shows the running count, e.g. "37/200" after 37 characters.
                num.setText(editable.length() + "/200");
                // Only warns; the text is not cut, so longer input is still sent as typed.
                if (editable.length() >= 200) {
                    Toast.makeText(getApplicationContext(), "输入字数不能大于200", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    /**
     * 从相册获取
     */
    private void getPicFromPhoto() {
        // The picked image's Uri comes back in the result's data and is passed straight to the
        // crop screen.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    /**
     * 从相机获取
     */
    private void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full-size picture to image.jpg at the external storage root.
        // onActivityResult reads the same path, and each new capture overwrites it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fabu calls show() on this field, so publishing before the first onResume would fail on a
        // null dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("作业发布中,请稍后~~~!");
        progressDialog.setCancelable(false);

    }

    /**
     * Shows the progress UI and posts the course id, the teacher id saved under "USERID", type "1"
     * and the text. Image uploads only start after this post succeeds, because they need the id
     * the server returns.
     */
    public void fabu() {
        pb.setVisibility(View.VISIBLE);
        progressDialog.show();
        RequestParams requestParams = new RequestParams(HttpUrl.AddHomeWork);
        Log.e("couId", getIntent().getStringExtra("courseId"));
        requestParams.addBodyParameter("courseId", getIntent().getStringExtra("courseId"));
        requestParams.addBodyParameter("teacherId", SharedUtil.getString(context, "USERID"));
        requestParams.addBodyParameter("type", "1");
        // Empty text is sent as an empty "content" value rather than left out.
        if (TextUtils.isEmpty(content.getText().toString())) {
            requestParams.addBodyParameter("content", "");

        } else {
            requestParams.addBodyParameter("content", content.getText().toString());
        }
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("res", result);
                pb.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(result);
                    // The new homework's id sits under data.id. If "data" or "id" is missing, a
                    // JSONException jumps to the failure toast before any upload starts.
                    JSONObject object1 = object.getJSONObject("data");

                    // Each filled slot is sent as its own request, in slot order. Empty slots are
                    // skipped.
                    if (file1 != null) {
                        upImage(object1.getString("id"), file1);
                    }
                    if (file2 != null) {
                        upImage(object1.getString("id"), file2);
                    }
                    if (file3 != null) {
                        upImage(object1.getString("id"), file3);
                    }
                    // Dismisses the dialog while the uploads are still in flight. The success
                    // toast and finish() below also run without waiting for the upload callbacks.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });


                    Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failure: the dialog is closed and the screen stays open so the teacher
                    // can retry.
                    progressDialog.dismiss();
                    Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            // A network error only closes the dialog; the spinner pb stays visible and no message
            // is shown.
            progressDialog.dismiss();    }
        });
    }

    /**
     * Uploads one JPEG for a homework id. Success is silent; a refused upload shows the response's
     * "msg".
     */
    public void upImage(String id, File file) {
        Log.e("www", "sss");
        // The file is sent with purpose "imageCourseHomeworkIssuePhoto" and linked to the homework
        // through fkPurposeId.
        RequestParams params = new RequestParams(HttpUrl.FileUpload);
        params.addBodyParameter("fileType", "image");
        params.addBodyParameter("filePurpose", "imageCourseHomeworkIssuePhoto");
        params.addBodyParameter("fkPurposeId", id);
        params.addBodyParameter("uploadFile", file);
        params.setMultipart(true); // xUtils 3.8 sends a File as its path unless the body is multipart
        Log.e("www", "545a4456a4");
        x.http().post(params, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    // A missing "errcode" reads as 0 through optInt, so such a response counts as
                    // accepted.
                    if (object.optInt("errcode") != 0) {
                        Toast.makeText(context, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results are both routed into photoClip. Only the PHOTO_CLIP result
        // changes the slots.
        switch (requestCode) {
            case PHOTO_REQUEST:
                // data is null when the user backs out of the gallery, and then nothing happens.
                if (data != null) {
                    photoClip(data.getData());
                }
                break;
            case CAMERA_REQUEST:
                // A cancelled capture leaves every slot unchanged. The file is also checked for
                // existence before it is cropped.
                switch (resultCode) {
                    case RESULT_OK:
                        File picture = new File(Environment.getExternalStorageDirectory() + "/image.jpg");
                        if (picture.exists()) {
                            photoClip(Uri.fromFile(picture));
                        }
                        break;
                    default:

                        break;
                }
                break;
            case PHOTO_CLIP:
                if (data != null) {

                    Bundle extras = data.getExtras();

                    if (extras != null) {
                        // Replaced by a one-element list on every crop result, so it only ever
                        // holds the latest picture.
                        bitmaps = new ArrayList<>();
                        // The crop screen returns the 150×150 bitmap in the "data" extra, because
                        // photoClip asks for return-data.
                        photo = extras.getParcelable("data");
                        bitmaps.add(photo);
                        File file = new File(saveimage);
                        // mkdir creates only the last folder level, under the external storage
                        // root.
                        if (!file.exists()) {
                            file.mkdir();//如果不存在就创建
                        }
                        // Example: with flag 2 the bitmap goes to img1, img2 becomes visible, and
                        // it is saved as zulin2.jpg in saveimage.
                        switch (flag) {
                            case 1:
                                img.setImageBitmap(photo);
                                // Revealing the next image view makes the slots fill in order: a
                                // second slot appears only after the first one has a picture.
                                img1.setVisibility(View.VISIBLE);
                                base64Image1 = bitmaptoString(photo);
                                // The name depends only on the slot, so picking again for the same
                                // slot overwrites the earlier file.
                                file1 = new File(saveimage, "zulin" + flag + ".jpg");
                                // Stores the number of the last slot that was filled.
                                SharedUtil.putString(getApplicationContext(), "applyTenantLeaseNum", flag + "");


                                BufferedOutputStream bos1 = null;
                                try {
                                    // 判断是否存在，不存在则创建
                                    if (!file1.exists())
                                        file1.createNewFile();

                                    // 创建文件输出流
                                    bos1 = new BufferedOutputStream(new FileOutputStream(file1));

                                    // 写入真正的内容
                                    photo.compress(Bitmap.CompressFormat.JPEG, 80, bos1);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Flush and close each sit in their own try, so a failing
                                    // flush still lets the stream close.
                                    if (bos1 != null) {
                                        try {
                                            bos1.flush();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        // 关闭流
                                        try {
                                            bos1.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                break;
                            case 2:
                                // Same steps as slot 1, but for the second view and file2.
                                img1.setImageBitmap(photo);
                                base64Image2 = bitmaptoString(photo);
                                img2.setVisibility(View.VISIBLE);

                                file2 = new File(saveimage, "zulin" + flag + ".jpg");
                                SharedUtil.putString(getApplicationContext(), "applyTenantLeaseNum", flag + "");


                                BufferedOutputStream bos2 = null;
                                try {
                                    // 判断是否存在，不存在则创建
                                    if (!file2.exists())
                                        file2.createNewFile();

                                    // 创建文件输出流
                                    bos2 = new BufferedOutputStream(new FileOutputStream(file2));

                                    // 写入真正的内容
                                    photo.compress(Bitmap.CompressFormat.JPEG, 80, bos2);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (bos2 != null) {
                                        try {
                                            bos2.flush();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        // 关闭流
                                        try {
                                            bos2.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                break;
                            case 3:
                                // The third slot is the last one, so no further view is revealed.
                                img2.setImageBitmap(photo);
                                base64Image3 = bitmaptoString(photo);
                                file3 = new File(saveimage, "zulin" + flag + ".jpg");
                                SharedUtil.putString(getApplicationContext(), "applyTenantLeaseNum", flag + "");


                                BufferedOutputStream bos3 = null;
                                try {
                                    // 判断是否存在，不存在则创建
                                    if (!file3.exists())
                                        file3.createNewFile();

                                    // 创建文件输出流
                                    bos3 = new BufferedOutputStream(new FileOutputStream(file3));

                                    // 写入真正的内容
                                    photo.compress(Bitmap.CompressFormat.JPEG, 80, bos3);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (bos3 != null) {
                                        try {
                                            bos3.flush();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        // 关闭流
                                        try {
                                            bos3.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Asks the system crop screen for a 1:1 crop scaled to 150×150 pixels and returned inline. The
     * result comes back to onActivityResult under PHOTO_CLIP.
     */
    public void photoClip(Uri uri) {
        // 调用手机自带剪切功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    public String bitmaptoString(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the text
        // into lines. The result is also kept in the base64 field.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        return base64;
    }
}
