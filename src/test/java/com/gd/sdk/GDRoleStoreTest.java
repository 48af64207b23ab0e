/*
 * Robolectric tests of the per-user role store and of the web pay URL built from it. Each test
 * starts with a fresh activity and user u1 saved. It saves roles through the controller and reads
 * them back through GDLib.getRoleInfo, and where the storage layout matters it opens the SQLite
 * file directly. The tests cover where the file lives, one row per user, upgrading an older
 * schema, the tip for an empty role field, and the fields encoded into the pay URL.
 */
package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Base64;
import android.widget.Button;

import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Role store behind GDSDK.gamedreamerNewRoleName/SaveRoleName (GDController.gamedreamerSaveRoleInfo) and the
 * web pay URL built from the stored user and role.
 */
@RunWith(RobolectricTestRunner.class)
public class GDRoleStoreTest {
    private Activity activity;
    private File dbFile;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The store is expected in the external files directory, not under getDatabasePath.
        dbFile = new File(activity.getExternalFilesDir(""), "gd_role.db");
        // Every test runs with u1 logged in; the pay URL test checks its session and token.
        login("u1");
    }

    private void login(String userId) {
        GDInfoUser user = new GDInfoUser();
        user.setUserid(userId);
        // Session and token are built from the id (u1 gives sess-u1 and tok-u1), so the assertions
        // can predict them.
        user.setSessionid("sess-" + userId);
        user.setToken("tok-" + userId);
        GDLib.getInstance().saveUserInfo(activity, user);
    }

    private void saveRole(String roleId, String roleName, String level) {
        // GDSDK.gamedreamerSaveRoleName passes flag 8
        GDController.getInstance().gamedreamerSaveRoleInfo(activity, roleId, roleName, level, 8);
        // Runs anything the save posted to the main looper, such as the tip dialog, before the
        // test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(SQLiteDatabase db, String userId) {
        // COUNT(*) always yields exactly one row, so moveToFirst needs no check.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM gd_role WHERE userId = ?", new String[]{userId});
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void rolesLiveInCachedFileOneRowPerUser() {
        saveRole("r1", "Alice", "5");
        assertTrue("DB file under getExternalFilesDir", dbFile.exists());
        assertFalse("not in the default databases dir", activity.getDatabasePath("gd_role.db").exists());

        // A second save for the same user, with a new id, name and level; the read-back must show
        // the newer values.
        saveRole("r2", "Alicia", "6");
        GDRoleIdInfo role = GDLib.getInstance().getRoleInfo(activity, "u1");
        assertEquals("u1", role.getUserId());
        assertEquals("r2", role.getRoleId());
        assertEquals("Alicia", role.getRoleName());
        assertEquals("6", role.getLevel());

        // Opened read-only by path, so the row count comes from the file itself and not from
        // GDLib.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("replaced, not added", 1, count(db, "u1"));
        db.close();

        // A user with no saved role gives null, not an empty object.
        assertNull("no role saved", GDLib.getInstance().getRoleInfo(activity, "nobody"));
    }

    @Test
    public void olderDbFileIsUpgradedTableRecreated() {
        // Builds a file in the old layout: a two-column table at version 0, holding a row for
        // another user, u0.
        dbFile.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        old.execSQL("CREATE TABLE gd_role (userId TEXT, roleName TEXT)");
        old.execSQL("INSERT INTO gd_role (userId, roleName) VALUES (?, ?)", new Object[]{"u0", "Stale"});
        old.setVersion(0);
        old.close();

        // The save has to upgrade the file, because the old table lacks role id and level columns.
        saveRole("r1", "Bob", "9");
        GDRoleIdInfo role = GDLib.getInstance().getRoleInfo(activity, "u1");
        assertEquals("r1", role.getRoleId());
        assertEquals("9", role.getLevel());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertTrue("version raised", db.getVersion() > 0);
        // The u0 row is gone, which shows the table was dropped and recreated rather than altered.
        assertEquals("old rows dropped", 0, count(db, "u0"));
        db.close();
        assertNull(GDLib.getInstance().getRoleInfo(activity, "u0"));
    }

    @Test
    public void emptyRoleFieldShowsTipWhoseButtonExits() {
        // An array so the anonymous listener can change the flag.
        final boolean[] exited = {false};
        GDController.getInstance().setGamedreamerStartListener(new GamedreamerStartListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onExit() {
                exited[0] = true;
            }
        });

        // An empty role name is rejected: a tip dialog appears and nothing is saved.
        saveRole("r1", "", "3");
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("tip shown", tip);
        assertTrue(tip.isShowing());
        assertEquals("roleName is null", shadowOf(tip).getMessage().toString());
        Button button = tip.getButton(DialogInterface.BUTTON_POSITIVE);
        assertNotNull("tip has its button", button);
        assertEquals("OK", button.getText().toString());
        // Exit is signalled only when the button is pressed, not when the tip appears.
        assertFalse(exited[0]);
        button.performClick();
        // Lets the work posted by the click run before the listener is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("start listener onExit", exited[0]);
        assertNull("nothing saved", GDLib.getInstance().getRoleInfo(activity, "u1"));
    }

    @Test
    public void webPayUrlCarriesItemLevelAndStoredRole() throws Exception {
        // The role's level 12 is stored, but the URL carries the level passed to getWebPayUrl,
        // where "" becomes "0".
        saveRole("r7", "Carol", "12");

        // "~~~" puts a '+' in the Base64 text, which a server reads as a space unless it is URL-encoded
        String url = GDUtil.getWebPayUrl(activity, "~~~", "");
        // Everything after "upcode=" is taken, URL-decoded, then Base64-decoded into a
        // "key=value&key=value" string.
        String upcode = URLDecoder.decode(url.substring(url.indexOf("upcode=") + 7), "UTF-8");
        String query = new String(Base64.decode(upcode, Base64.NO_WRAP));
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Each pair splits at its first '=', so a value may itself contain '='.
            params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        assertEquals("~~~", params.get("itemcode"));
        assertEquals("empty level becomes 0", "0", params.get("level"));
        assertEquals("r7", params.get("roleid"));
        assertEquals("Carol", params.get("rolename"));
        // Session and token come from the user saved in setUp.
        assertEquals("sess-u1", params.get("sessionid"));
        assertEquals("tok-u1", params.get("token"));
        assertEquals("jc", params.get("gamecode"));
        assertEquals("Google", params.get("platform"));
    }
}
