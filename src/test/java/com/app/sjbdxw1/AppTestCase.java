package com.app.sjbdxw1;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.app.sjbdxw1.activity.FaTeiActivity;
import com.app.sjbdxw1.activity.MainActivity1;
import com.app.sjbdxw1.ui.LoginActivity;
import com.app.sjbdxw1.ui.RegisterActivity;
import com.brimedor.utils.SharedPreUtils;
import com.brimedor.utils.UserInfo;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Backend;

/** Starts the backend stand-in, puts back its sample content and clears what the app holds between tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void resetApp() {
        Backend.start();
        Backend.reset();
        UserInfo.setUserInfo();
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
        if (EMClient.getInstance().getCurrentUser() != null) {
            DemoHelper.getInstance().logout(true, null);
        }
        MainActivity1.ishome = false;
        RegisterActivity.isRigist = false;
        FaTeiActivity.fatie = false;
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive there. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Waits until a toast with this text was shown. */
    protected static void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts another one, and returns its intent. */
    protected static Intent waitForStarted(final Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Logs in through the app's own login screen, as a user does. */
    protected static void logIn(String user, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.username, user);
        type(login.getWindow().getDecorView(), R.id.password, password);
        login.login(null);
        waitFor(login::isFinishing);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return (T) Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }
}
