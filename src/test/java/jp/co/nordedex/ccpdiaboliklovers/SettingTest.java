/*
 * Robolectric tests of the footer tabs every screen shares, the help page, the settings buttons
 * and the two-step icon shortcut flow. They reuse PurchaseTest helpers to read background resource
 * ids, find the newest analytics event and wait for background work. The shortcut test picks an
 * icon in IconSetting1Activity and passes the intent that screen starts to IconSetting2Activity.
 * There it loads launcher apps while the package query is held, then checks the INSTALL_SHORTCUT
 * broadcast made for the chosen app.
 */
package jp.co.nordedex.ccpdiaboliklovers;

import static jp.co.nordedex.ccpdiaboliklovers.PurchaseTest.await;
import static jp.co.nordedex.ccpdiaboliklovers.PurchaseTest.backgroundOf;
import static jp.co.nordedex.ccpdiaboliklovers.PurchaseTest.lastHit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import jp.co.nordedex.ccpdiaboliklovers.activity.HelpActivity;
import jp.co.nordedex.ccpdiaboliklovers.activity.IconSetting1Activity;
import jp.co.nordedex.ccpdiaboliklovers.activity.IconSetting2Activity;
import jp.co.nordedex.ccpdiaboliklovers.activity.SettingActivity;
import jp.co.nordedex.ccpdiaboliklovers.model.IconData;
import jp.co.nordedex.ccpdiaboliklovers.model.ListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Footer tabs, help, settings, icon shortcut; analytics hits are checked along the way. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void footerTabsNavigateAndMarkTheCurrentTab() throws Exception {
        Activity home = HomeTest.launch();
        // The current screen's tab gets its select selector; the other tabs keep the plain one.
        assertEquals(R.drawable.ccp_btn_home_select_selector, backgroundOf(home.findViewById(R.id.menu_home)));
        assertEquals(R.drawable.ccp_btn_help_selector, backgroundOf(home.findViewById(R.id.menu_help)));
        home.findViewById(R.id.menu_home).performClick();
        // Tapping the tab of the screen already shown starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.menu_setting).performClick();
        Intent setting = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // The flags are exactly FLAG_ACTIVITY_CLEAR_TOP, so a running settings screen is reused
        // and screens above it closed.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, setting.getFlags());
        home.findViewById(R.id.menu_help).performClick();
        assertEquals(HelpActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, setting).setup();
        assertEquals(R.drawable.ccp_btn_setting_select_selector,
                backgroundOf(settings.get().findViewById(R.id.menu_setting)));
        // Stopping sends EasyTracker.activityStop's hit: sc set to end, with the stopped screen's
        // canonical name as cd.
        settings.pause().stop();
        List<Map<String, String>> hits = EasyTracker.getInstance(home).hits();
        assertEquals("end", hits.get(hits.size() - 1).get("&sc"));
        assertEquals(SettingActivity.class.getCanonicalName(), hits.get(hits.size() - 1).get("&cd"));

        // Built without an intent, help still loads help_url into its WebView.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(R.drawable.ccp_btn_help_select_selector, backgroundOf(help.findViewById(R.id.menu_help)));
        assertEquals(help.getString(R.string.help_url),
                shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
        help.findViewById(R.id.menu_setting).performClick();
        // Tapping another tab from help finishes the help screen.
        assertTrue(help.isFinishing());
    }

    @Test
    public void settingButtonsOpenNewsIconGridAndWallpaperChooser() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_news).performClick();
        assertEquals("NEWS_BUTTON", lastHit(setting).get("&el"));
        Intent news = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, news.getAction());
        assertEquals(setting.getString(R.string.news_url), news.getDataString());

        setting.findViewById(R.id.btn_icon_setting).performClick();
        assertEquals("ICON_SETTING_BUTTON", lastHit(setting).get("&el"));
        assertEquals(IconSetting1Activity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        setting.findViewById(R.id.btn_backgraund_setting).performClick();
        assertEquals("BACKGROUND_SETTING_BUTTON", lastHit(setting).get("&el"));
        // The background button opens the system live wallpaper chooser by its action.
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
                shadowOf(setting).getNextStartedActivity().getAction());
    }

    /**
     * Makes queryIntentActivities for MAIN/LAUNCHER return this app. The activity name is the
     * package plus .Main, and the shortcut's component must match it.
     */
    private static void addLauncherApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    @Test
    public void iconShortcutIsMadeForTheChosenApp() throws Exception {
        // Home is launched first so the application holds its base data and owned flags when the
        // icon grid is built.
        HomeTest.launch();
        IconSetting1Activity icons = Robolectric.buildActivity(IconSetting1Activity.class).setup().get();
        GridView grid = (GridView) icons.findViewById(R.id.iconGrid);
        // 70 icons, ten per set over seven sets. An unowned set such as ayato01 shows grey icons
        // (suffix g) that are disabled, so index 10 cannot be chosen.
        assertEquals(70, grid.getAdapter().getCount());
        assertEquals(R.drawable.free01_icon01, ((IconData) grid.getAdapter().getItem(0)).getIconId());
        assertEquals(R.drawable.ayato01_icon01g, ((IconData) grid.getAdapter().getItem(10)).getIconId());
        assertTrue(grid.getAdapter().isEnabled(0));
        assertFalse(grid.getAdapter().isEnabled(10));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent chosen = shadowOf(icons).getNextStartedActivity();
        // The chosen icon's resource id travels to the next screen as the iconid extra.
        assertEquals(R.drawable.free01_icon01, chosen.getIntExtra("iconid", 0));

        addLauncherApp("org.example.alpha", "Alpha");
        addLauncherApp("org.example.beta", "Beta");
        ActivityController<IconSetting2Activity> controller = Robolectric.buildActivity(IconSetting2Activity.class, chosen).setup();
        IconSetting2Activity apps = controller.get();
        assertEquals(R.drawable.free01_icon01, backgroundOf(apps.findViewById(R.id.icon_select)));
        // The package query is held, as on a slow device, so the progress dialog takes focus from
        // the window while the list is still loading; no second load may start.
        Field queryLock = ShadowPackageManager.class.getDeclaredField("lock");
        queryLock.setAccessible(true);
        // lock is a private static field of ShadowPackageManager, read by reflection. While this
        // block holds it the background query cannot finish, so focus gained and then lost within
        // the 300 ms sleep happens mid-load.
        synchronized (queryLock.get(null)) {
            controller.windowFocusChanged(true);
            controller.windowFocusChanged(false);
            Thread.sleep(300);
        }
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(apps.getString(R.string.msg_get_app_list), shadowOf(dialog).getMessage());
        ListView list = (ListView) apps.findViewById(R.id.list);
        // The adapter is set only once the background query returns.
        await(() -> list.getAdapter() != null);
        assertNull(shadowOf(apps).getDialogById(0));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // One row per launcher app, including the two added above.
        assertEquals(apps.getPackageManager().queryIntentActivities(launcher, 0).size(), list.getAdapter().getCount());

        int alpha = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is found by its label, so the test does not depend on list order.
            if ("Alpha".equals(((ListData) list.getAdapter().getItem(i)).getText1())) {
                alpha = i;
            }
        }
        // Tapping a row broadcasts INSTALL_SHORTCUT. Its intent launches that app's activity under
        // the app's label, with the chosen icon given as a resource name; then the toast shows and
        // the screen finishes.
        list.performItemClick(list.getAdapter().getView(alpha, null, list), alpha, alpha);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent install = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        Intent launch = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(new ComponentName("org.example.alpha", "org.example.alpha.Main"), launch.getComponent());
        assertEquals("Alpha", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(apps.getResources().getResourceName(R.drawable.free01_icon01), icon.resourceName);
        assertEquals(apps.getString(R.string.msg_shortcut), ShadowToast.getTextOfLatestToast());
        assertTrue(apps.isFinishing());
    }
}
