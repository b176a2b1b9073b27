/*
 * Lets a signed-in user write a post with a title, body text and one picture, or edit an existing
 * post when the XQType extra equals Constants.FTIE, and uploads it as a multipart POST to
 * Constants.Fatie. onCreate reads the intent extras first, because initUI depends on the mode and
 * prefill values they set; it then builds the toolbar, the form and the banner. The picture
 * arrives through activity results: the popup starts the camera (request 1, writing to
 * headCameraPath) or the gallery (request 2), either result is sent on to crop (request 3), and
 * the cropped bitmap is kept in the bitmap field. The post button turns that bitmap into a 320 by
 * 320 PNG temp file, then sendData adds a new post or sendData1 edits the post identified by aId.
 * A response with zt equal to 1 sets the static fatie flag and closes the screen.
 */
package com.app.sjbdxw1.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jpush.MyUtitls;
import com.app.sjbdxw1.R;
import com.app.sjbdxw1.widget.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;
import com.brimedor.utils.AsyncHttpClientUtils;
import com.brimedor.utils.Constants;
import com.hyphenate.easeui.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.UserInfo;
import com.brimedor.utils.htpp.PathInfo;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FaTeiActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdtContent;
    private Button btn_fatie_Post;
    /**
     * Sent as the classid form field by both the add and the edit request.
     */
    String classid = "43";
    private View mRootView;
    private ImageView ivHead;


    public final static String IMAGE_UNSPECIFIED = "image/*";
    private PopupWindow uploadPicPop;
    /**
     * Output file handed to the camera; request 1 in onActivityResult reads the photo back from
     * this path.
     */
    private String headCameraPath;
    /**
     * Holds the XQType extra; equality with Constants.FTIE picks edit mode in initUI and in the
     * post button, and it must not be null because equals is called on it.
     */
    private String title;//判断发帖和修改
    private EditText mEdttitle1;
    /**
     * The cropped picture from request 3; it stays null until a crop returns, and the post button
     * refuses to send while it is null.
     */
    private Bitmap bitmap;

    private TextView tv_title_1;
    private String newstext;
    private String text;
    private String picUrl;
    private String aId;
    /**
     * Static, so it outlives this screen; set true after an accepted submit, and nothing in this
     * class sets it back to false.
     */
    public static boolean fatie = false;
    /**
     * The current user, whose userid, username and rnd are sent with every request.
     */
    UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_tei);
        user = UserInfo.getUserInfo();
        iniIntent();
        initTitleUI();
        initUI();
        iniAD();
    }

    /**
     * Reads the mode, prefill text, picture address and post id; the values may be null in add
     * mode, where only title is used.
     */
    private void iniIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra(Constants.XQType);
        newstext = intent.getStringExtra(Constants.Newstext);
        text = intent.getStringExtra(Constants.Title);
        picUrl = intent.getStringExtra(Constants.PIC);
        aId = intent.getStringExtra(Constants.Id);
    }

    private void iniAD() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        // Hands the banner views to ShowBannerInfo, which is created for its side effects and not
        // kept.
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    private void initTitleUI() {
        mRootView = findViewById(R.id.fa_tei_linear00);
        // Touching the root layout hides the keyboard; returning false lets the touch still reach
        // the views beneath.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        tv_title_1 = (TextView) findViewById(R.id.tool_bar_title);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        back.setVisibility(View.VISIBLE);
        tv_share.setVisibility(View.VISIBLE);
        // The back and notes buttons share the activity's onClick, which tells them apart by view
        // id.
        back.setOnClickListener(this);
        //右边说明
        tv_share.setTextSize(18.0f);
        tv_title_1.setText("发帖");
        tv_share.setText("注意事项");
        tv_share.setOnClickListener(this);
    }

    //隐藏键盘
    private void hideSoftInput() {
        // peekDecorView returns null before the window's decor exists, so the keyboard is only
        // hidden once there is a window token.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initUI() {
        mEdtContent = (EditText) findViewById(R.id.edt_fatie_content);
        mEdttitle1 = (EditText) findViewById(R.id.edt_fatie_title1);
        btn_fatie_Post = (Button) findViewById(R.id.btn_fatie_Post);
        ivHead = (ImageView) findViewById(R.id.fatei_img_add);
        ivHead.setOnClickListener(this);
        TextView nr = (TextView) findViewById(R.id.nr);
        btn_fatie_Post.setOnClickListener(this);
        // In edit mode the toolbar text set by initTitleUI is overwritten, so initTitleUI must run
        // first; the old picture is only displayed, and bitmap stays null, so a new picture must
        // still be chosen before saving.
        if (title.equals(Constants.FTIE)) {
            tv_title_1.setText("修改帖子");
            mEdttitle1.setText(text);
            mEdtContent.setText(newstext);
            nr.setText("修改内容");
            btn_fatie_Post.setText("修改");
            ImageLoader.LoaderNet(this, picUrl, ivHead);

        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the toolbar, the form and the popup's three entries, which
        // showUploadPicPop registers with this activity.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_share:
                Intent intent = new Intent(this, XieyiActivity.class);
                intent.putExtra("xieyi", "aaa");
                startActivity(intent);
                break;
            case R.id.btn_fatie_Post:

                if (bitmap == null) {
                    ToastUtil.toastShow(this, "请选择添加一张图片上传");
                } else {
                    // formatHeadBitmap returns null if the file cannot be created or written; then
                    // nothing is sent.
                    File file = formatHeadBitmap(bitmap);
                    // A file that could not be written stops the send with a toast instead of
                    // posting without a picture.
                    if (file == null) {
                        ToastUtil.toastShow(this, "图片保存失败");
                    } else if (title.equals(Constants.FTIE)) {
                        sendData1("MEditInfoLizhi", aId, classid, file);
                    } else {
                        sendData("MAddInfoLizhi", classid, file);
                    }
                }
                break;
            case R.id.fatei_img_add:  //上传图片
                showUploadPicPop();
                break;
            case R.id.tv_pop_upload_picture_cancel: //取消按钮
                uploadPicPop.dismiss();
                break;
            case R.id.tv_pop_upload_picture_photo://拍照
                Intent intent1 = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // The image folder is created if missing so the camera can write there; the fixed
                // file name means each photo replaces the previous one.
                File mpath = new File(PathInfo.SDPATH + PathInfo.getImageSubPath());//文件目录
                if (!mpath.exists()) {
                    mpath.mkdirs();
                }
                headCameraPath = PathInfo.SDPATH + PathInfo.getImageSubPath()
                        + "ftphoto1.png";
                File file = new File(headCameraPath);
                Uri mOutPutFileUri = Uri.fromFile(file);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                // The camera result comes back as request 1; the popup is closed once the camera
                // has been started.
                startActivityForResult(intent1, 1);
                uploadPicPop.dismiss();
                break;
            case R.id.tv_pop_upload_picture_album://到相册
                // Picking from the media store's image collection returns the chosen item's Uri as
                // request 2.
                Intent albumIntent = new Intent(Intent.ACTION_PICK);
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(albumIntent, 2);
                uploadPicPop.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 发送帖子
     *
     * @param type 修改：MEditInfoLizhi；发表：MAddInfoLizhi
     */
    private void sendData(String type, String classId, File picFile) {
        MyUtitls.hideKeyboard(FaTeiActivity.this);
        String content = mEdtContent.getText().toString();
        String medttitle1 = mEdttitle1.getText().toString();
        // Both fields must be non-empty; otherwise only a toast is shown and nothing is sent.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(medttitle1)) {
            MyProgressDialog.dialogShow(FaTeiActivity.this);
            // The button stays disabled while the request runs and is re-enabled in both onSuccess
            // and onFailure, so extra taps do nothing until a response arrives.
            btn_fatie_Post.setClickable(false);
            RequestParams params = new RequestParams();
            params.put("enews", type);
            params.put("userid", user.getUserid());
            Log.e("userid", "ID" + user.getUserid());
            params.put("username", user.getUsername());
            Log.e("username", "USENAME" + user.getUsername());
            params.put("rnd", user.getRnd());
            params.put("classid", classId);
            params.put("title", medttitle1);
            params.put("newstext", content);
            Log.e("newstext", content);
            // Putting a File throws FileNotFoundException when the file is missing; the error is
            // only printed and the request goes out without the picture field.
            try {
                params.put("titlepicfile", picFile);
                Log.e("titlepicfile", picFile.getPath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            AsyncHttpClientUtils.getInstance().post(Constants.Fatie, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    MyProgressDialog.dialogHide();
                    btn_fatie_Post.setClickable(true);
                    // The body is decoded with the platform default charset before being parsed as
                    // JSON.
                    String responseString = new String(responseBody);
                    Log.e("发帖内容", responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // A missing zt or text key throws JSONException, which is caught below
                        // with only a stack trace, so the user sees no message.
                        int zt = jsonObject.getInt("zt");
                        String message = jsonObject.getString("text");
                        // zt 1 means accepted: the flag is set, a toast is shown and the screen
                        // closes; zt 0 shows the server's text; any other value does nothing.
                        if (zt == 1) {
                            fatie = true;
                            Toast mToast = Toast.makeText(FaTeiActivity.this, "您的帖子已成功提交，将会在审核通过后发布到社区列表里", Toast.LENGTH_SHORT);
                            // The toast is centred and then shifted by 6 horizontally and 150
                            // vertically from the centre.
                            mToast.setGravity(Gravity.CENTER, 6, 150);
                            mToast.show();
                            FaTeiActivity.this.finish();
                        }
                        if (zt == 0) {
                            Toast.makeText(FaTeiActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On any failure the dialog closes and the button comes back, so the user can
                    // retry with the same form contents.
                    MyProgressDialog.dialogHide();
                    btn_fatie_Post.setClickable(true);
                    Toast.makeText(FaTeiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, "不能為空", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 发送帖子
     *
     * @param type 修改：MEditInfoLizhi；发表：MAddInfoLizhi
     */
    private void sendData1(String type, String aid, String classId, File picFile) {
        MyUtitls.hideKeyboard(FaTeiActivity.this);
        String content = mEdtContent.getText().toString();
        String medttitle1 = mEdttitle1.getText().toString();
        // The same validation and button locking as sendData apply here.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(medttitle1)) {
            MyProgressDialog.dialogShow(FaTeiActivity.this);
            btn_fatie_Post.setClickable(false);
            RequestParams params = new RequestParams();
            params.put("enews", type);
            params.put("userid", user.getUserid());
            Log.e("userid", "ID" + user.getUserid());
            params.put("username", user.getUsername());
            Log.e("username", "USENAME" + user.getUsername());
            params.put("rnd", user.getRnd());
            // The only added field compared with sendData is id, which names the post being
            // edited.
            params.put("id", aid);
            Log.e("id=", aid);
            params.put("classid", classId);
            Log.e("classid=", classId);
            params.put("newstext", content);
            Log.e("newstext", content);
            params.put("title", medttitle1);
            Log.e("title", medttitle1);
            try {
                params.put("titlepicfile", picFile);
                Log.e("titlepicfile", picFile.getPath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("图片上传失败", e.getMessage());
            }

            AsyncHttpClientUtils.getInstance().post(Constants.Fatie, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    MyProgressDialog.dialogHide();
                    btn_fatie_Post.setClickable(true);
                    String responseString = new String(responseBody);
                    Log.e("发帖内容", responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int zt = jsonObject.getInt("zt");
                        String message = jsonObject.getString("text");
                        // Handled as in sendData, except that the success toast keeps its default
                        // position.
                        if (zt == 1) {
                            fatie = true;
                            Toast.makeText(FaTeiActivity.this, "您的帖子已成功提交，将会在审核通过后发布到社区列表里", Toast.LENGTH_SHORT).show();
                            FaTeiActivity.this.finish();
                        }
                        if (zt == 0) {
                            Toast.makeText(FaTeiActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    MyProgressDialog.dialogHide();
                    btn_fatie_Post.setClickable(true);
                    Toast.makeText(FaTeiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, "不能為空", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 选择照相或者相册
     */
    @SuppressLint("InflateParams")
    private void showUploadPicPop() {
        // The popup is built once and reused; its three entries route their clicks to onClick.
        if (uploadPicPop == null) {
            View contentView = getLayoutInflater().inflate(
                    R.layout.pop_upload_picture1, null);

            contentView.findViewById(R.id.tv_pop_upload_picture_photo)
                    .setOnClickListener(this);
            contentView.findViewById(R.id.tv_pop_upload_picture_album)
                    .setOnClickListener(this);
            contentView.findViewById(R.id.tv_pop_upload_picture_cancel)
                    .setOnClickListener(this);

            uploadPicPop = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            uploadPicPop.setAnimationStyle(R.style.popwin_anim_style);
        }
        // 显示的时候透明度设置
        ColorDrawable dw = new ColorDrawable(0x00000000);
        uploadPicPop.setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed to 0.4 alpha while the popup shows; onDismiss restores full alpha
        // 300 ms later.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        uploadPicPop.setOutsideTouchable(true);
        uploadPicPop.setFocusable(true);

        View parent = getLayoutInflater().inflate(
                R.layout.fragment_peoplecenter, null);
        // The popup is placed at the bottom centre of the screen, shifted 150 horizontally.
        uploadPicPop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 150, 0);
        uploadPicPop.update();
        // The listener is set again on each show, replacing the earlier one, so only one restore
        // runs per dismiss.
        uploadPicPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = getWindow()
                                .getAttributes();
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                    }
                }, 300);
            }
        });

    }

    /**
     * 格式化中转图片
     */
    private File formatHeadBitmap(Bitmap headBitmap) {
        try {
            // Crops the largest centred square and scales it; for 800 by 600 the side is 600, x is
            // (800 - 600) / 2 = 100, y is 0, and that 600 by 600 square becomes 320 by 320.
            int headWidtn = headBitmap.getWidth();
            int headHeight = headBitmap.getHeight();
            int side;
            if (headWidtn < headHeight) {
                side = headWidtn;
            } else {
                side = headHeight;
            }
            int x = (headWidtn - side) / 2;
            int y = (headHeight - side) / 2;
            Bitmap bitmap = Bitmap.createBitmap(headBitmap, x, y, side, side);
            Bitmap save = Bitmap.createScaledBitmap(bitmap, 320, 320, true);
            File path = new File(PathInfo.SDPATH + "/"
                    + PathInfo.getImageSubPath());
            // createTempFile gives each call a new unique name starting with "image" and ending in
            // ".png" in the image folder, and throws IOException when the folder cannot be used,
            // which makes this method return null.
            File file = File.createTempFile("image", ".png", path);
            OutputStream stream = new FileOutputStream(file);
            save.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            // Only the two intermediate bitmaps are recycled; the input stays usable because
            // ivHead is still displaying it.
            bitmap.recycle();
            save.recycle();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a null result always means the file was not written.
        return null;
    }

    /**
     * 裁剪图片
     */
    private void crop(Uri uri) {
        // return-data asks the crop screen to send the result back as a bitmap in the "data"
        // extra, which request 3 reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all three requests, leaving the current
        // bitmap unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1://相机
                    File fileimg = new File(headCameraPath);
                    // The camera may return OK without writing the file, so its existence is
                    // checked before cropping.
                    if (fileimg.exists()) {
                        Uri uri = Uri.fromFile(fileimg);
                        crop(uri);
                    } else {
                        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2://相册
                    // A gallery result with no data intent is ignored without a message.
                    if (data != null) {
                        Uri originalUri = data.getData();
                        crop(originalUri);
                    }
                    break;
                case 3://裁剪结果
                    try {
                        // Any exception, such as a null data intent, is caught and printed; if the
                        // extra is absent, bitmap becomes null and the post button will ask for a
                        // picture again.
                        bitmap = (Bitmap) data.getParcelableExtra("data");
                        ivHead.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
