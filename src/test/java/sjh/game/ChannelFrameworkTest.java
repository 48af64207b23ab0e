/*
 * Robolectric tests of the channel framework as MainActivity's runtime uses it, plus
 * PermissionsUtil. Each test resets the channel singleton and builds MainActivity. It then works
 * from the exit dialog that GameJSBridge.exitGame shows. Its positive button ends the process, its
 * neutral button opens an anti-addiction code list and its negative button opens a report of
 * lifecycle and role flags. Results are read from captured logs, through the helpers shared from
 * ChannelTestChannelTest, and from the report dialog's text. The last test drives
 * PermissionsUtil's request and answer path directly.
 */
package sjh.game;

import static com.sybevio.app.sdk.ChannelTestChannelTest.allText;
import static com.sybevio.app.sdk.ChannelTestChannelTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sybevio.app.sdk.ChannelTestChannelTest;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolRoleInfo;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import sjh.game.utils.PermissionsUtil;

/** The channel framework as RuntimeProxy uses it (logout callback, exit dialog); and PermissionsUtil. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFrameworkTest {
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // Resets the singleton before the activity is built, so role flags and callbacks from an
        // earlier test do not show up here.
        ChannelTestChannelTest.resetChannel();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog exitDialog() {
        // Every test starts from this dialog; the title check confirms it is the exit dialog.
        GameJSBridge.exitGame("");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void exitDialogConfirmEndsTheGame() {
        AlertDialog dialog = exitDialog();
        // A SecurityManager whose checkExit throws turns System.exit into a SecurityException
        // carrying the status, so the JVM keeps running; the empty checkPermission methods let
        // every other check pass. The old manager is put back in finally.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkPermission(Permission perm, Object context) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            fail("System.exit was not called");
        } catch (SecurityException e) {
            // The exit status is 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void antiAddictionCodesReachTheChannelAndAPlayLimitLogsTheGameOut() throws Exception {
        // With the callback registered, a logout reaches the game as a CallBackToJS line.
        GameJSBridge.setLogoutCallback("");
        // Item 4 gives code 1009 and item 1 gives 1008. Item 4 runs first because logged scans the
        // whole log: once 1008 has logged the game out, the logout line would also match during a
        // later 1009 check.
        int[] choices = {4, 1};
        for (int choice : choices) {
            // The exit dialog's neutral button opens the anti-addiction test list.
            exitDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            idle();
            AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("此界面为用户防沉迷回调测试样式", shadowOf(list).getTitle().toString());
            shadowOf(list).clickOnItem(choice);
            idle();
            // 1009 (a recharge limit) only reaches the channel; 1008 (a play limit) also logs out
            boolean logout = logged("CallBackToJS GameJSBridge.setLogoutCallback").call();
            if (choice == 4) {
                assertTrue(logged("channel层回调code:1009,msg:根据国家规定，未成年8到16周岁用户").call());
                assertFalse(logout);
            } else {
                assertTrue(logged("channel层回调code:1008,msg:根据国家相关规定，为了呵护未成年人健康成长，未成年人每日").call());
                assertTrue(logout);
            }
        }
    }

    @Test
    public void testReportListsTheFlagsAndTheLastRole() {
        PoolProxyChannel channel = PoolProxyChannel.getInstance();
        // Create role then level-up, both named "hero"; the report shows both flags true, enter
        // game false, and the last role's fields.
        String[] types = {"2", "3"};
        for (String type : types) {
            PoolRoleInfo role = new PoolRoleInfo();
            role.setCallType(type);
            role.setRoleName("hero");
            channel.submitRoleData(activity, role);
        }
        // The negative button opens the report dialog; allText joins its texts with "\n", so each
        // contains check matches lines that follow one another.
        exitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        String report = allText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(report, report.contains("\nApplication=false\nonCreate=true\nonPause=false"));
        assertTrue(report, report.contains("创建角色=true\n进入游戏=false\n角色升级=true"));
        assertTrue(report, report.contains("callType=3\nroleId=null\nroleName=hero"));
    }

    @Test
    public void permissionsUtilAnswersGrantedAndDenied() {
        // Each onResult call is appended, so the list shows the answers in order.
        final List<Boolean> answers = new ArrayList<>();
        PermissionsUtil.IPermissionsResult result = new PermissionsUtil.IPermissionsResult() {
            @Override
            public void onResult(boolean isOk) {
                answers.add(isOk);
            }
        };
        String[] perms = {"android.permission.READ_PHONE_STATE"};
        PermissionsUtil util = PermissionsUtil.getInstance();
        // The permission is not granted yet, so a request goes out with code 100 and no answer is
        // given.
        util.chekPermissions(activity, perms, result);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Code 1 is ignored; for code 100, denied gives false, granted true and an empty result
        // array false; once granted, chekPermissions answers true without asking. Hence false,
        // true, false, true.
        util.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        util.onRequestPermissionsResult(100, perms, new int[]{PackageManager.PERMISSION_DENIED});
        util.onRequestPermissionsResult(100, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        util.onRequestPermissionsResult(100, perms, new int[0]); // an interrupted request
        shadowOf(activity.getApplication()).grantPermissions(perms);
        util.chekPermissions(activity, perms, result);
        assertEquals(Arrays.asList(false, true, false, true), answers);
    }
}
