package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.sjbdxw1.activity.FaTeiActivity;
import com.app.sjbdxw1.activity.XieyiActivity;
import com.app.sjbdxw1.fragment.BBsFragment;
import com.brimedor.utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.Backend;

/** Job 8: writing a post (FaTeiActivity), opened by tom from the forum's 发帖; also job 11's notice text. */
public class WritePostTest extends AppTestCase {

    static FaTeiActivity openWriter() {
        logIn("tom", "123456");
        BBsFragment f = ForumTest.forumTab();
        f.getView().findViewById(R.id.tv_share).performClick();
        return launch(FaTeiActivity.class, shadowOf(f.getActivity()).getNextStartedActivity());
    }

    /** The crop screen's answer. */
    static void givePicture(FaTeiActivity a) {
        a.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void albumPictureIsCroppedAndPostedWithTitleAndText() {
        FaTeiActivity a = openWriter();
        a.findViewById(R.id.fatei_img_add).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_pop_upload_picture_album).performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + " 2", pick.intent.getAction() + " " + pick.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(photo));
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP 3", crop.intent.getAction() + " " + crop.requestCode);
        assertEquals(photo, crop.intent.getData());
        givePicture(a);
        type(a.getWindow().getDecorView(), R.id.edt_fatie_title1, "新帖标题");
        type(a.getWindow().getDecorView(), R.id.edt_fatie_content, "新帖内容");
        a.findViewById(R.id.btn_fatie_Post).performClick();
        waitFor(a::isFinishing);
        Backend.Post p = Backend.posts.get(Backend.posts.size() - 1);
        assertEquals("1 新帖标题 新帖内容 false", p.userid + " " + p.title + " " + p.newstext + " " + p.checked);
        assertEquals(Collections.singletonList(p.titlepic), Backend.uploads);
        assertTrue(FaTeiActivity.fatie);
    }

    @Test
    public void aRejectedOrFailedPostOrEditCanBeSentAgain() {
        logIn("tom", "123456");
        Backend.users.get("tom").rnd = null; // the server has ended the session
        for (String mode : new String[]{"发帖", Constants.FTIE}) {
            FaTeiActivity a = launch(FaTeiActivity.class, new Intent().putExtra(Constants.XQType, mode).putExtra(Constants.Id, "13"));
            givePicture(a);
            type(a.getWindow().getDecorView(), R.id.edt_fatie_title1, "标题");
            type(a.getWindow().getDecorView(), R.id.edt_fatie_content, "内容");
            View post = a.findViewById(R.id.btn_fatie_Post);
            post.performClick();
            waitForToast("请先登录");
            assertTrue(post.isClickable());
            Backend.down.add("/e/DoInfo/ecms.php");
            post.performClick();
            waitForToast("网络错误");
            assertTrue(post.isClickable());
            Backend.down.clear();
        }
    }

    @Test
    public void needsPictureAndBothTextsAndShowsTheNotice() {
        FaTeiActivity a = openWriter();
        View post = a.findViewById(R.id.btn_fatie_Post);
        post.performClick();
        assertEquals("请选择添加一张图片上传", ShadowToast.getTextOfLatestToast());
        givePicture(a);
        type(a.getWindow().getDecorView(), R.id.edt_fatie_title1, "只有标题");
        post.performClick();
        assertEquals("不能為空", ShadowToast.getTextOfLatestToast());
        assertEquals(13, Backend.posts.size());
        a.findViewById(R.id.tv_share).performClick();
        XieyiActivity x = launch(XieyiActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals(x.getString(R.string.fatiezhuyi), ((TextView) x.findViewById(R.id.tv_xy)).getText().toString());
    }
}
