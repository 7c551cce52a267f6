/*
 * Robolectric tests of the home screen the launcher opens: catalogue rows built from the
 * application's base data, the owned-item check against the billing service, the progress dialog
 * or error toast around it, and the analytics app view. launch resolves the launcher activity from
 * the manifest and idles the main looper so queued work finishes first. bindStore registers a
 * StandInStore as the service behind the store's component, and must be called before launch for
 * the store to answer.
 */
package jp.co.nordedex.ccpdiaboliklovers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.StandInStore;
import com.google.analytics.tracking.android.EasyTracker;

import android.util.Base64;

import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;
import java.util.Map;

import jp.co.nordedex.ccpdiaboliklovers.activity.HomeActivity;
import jp.co.nordedex.ccpdiaboliklovers.app.CcpApplication;
import jp.co.nordedex.ccpdiaboliklovers.model.CcpBaseData;
import jp.co.nordedex.ccpdiaboliklovers.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Starts the app as the launcher does: the MAIN/LAUNCHER intent resolved from the manifest. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent names its activity only by class name, so the class is loaded by
        // name and narrowed to Activity before it is built.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling the main looper runs posted work, such as the service connection callback and the
        // dialog dismissal, before the activity is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static StandInStore bindStore() {
        StandInStore store = new StandInStore();
        // From here a bind to this component connects to the in-process store; without this call
        // the bind finds no service and Home shows the error toast.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    @Test
    public void launcherOpensHomeWithCatalogueAndChecksOwnedItems() throws Exception {
        bindStore();
        Activity home = launch();
        assertTrue(home instanceof HomeActivity);
        CcpApplication app = (CcpApplication) home.getApplication();

        ListView list = (ListView) home.findViewById(R.id.list);
        // Seven catalogue entries; row i must match base data item i.
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CcpBaseData item = app.getBaseData().get(i);
            android.view.View row = list.getAdapter().getView(i, null, list);
            String title = ((TextView) row.findViewById(R.id.text)).getText().toString();
            String price = ((TextView) row.findViewById(R.id.text2)).getText().toString();
            System.out.println("Home row " + i + ": " + title + " | " + price + " | owned=" + item.isPurchase());
            assertEquals(item.getIconContent(), title);
            assertEquals(item.getPrice() + " yen", price);
            // The row icon is found by name: iconName plus _icon01, so free01 gives the drawable
            // free01_icon01.
            assertEquals(home.getResources().getIdentifier(item.getIconName() + "_icon01", "drawable",
                    home.getPackageName()), shadowOf(((android.widget.ImageView) row.findViewById(R.id.icon))
                    .getDrawable()).getCreatedFromResId());
            // With a store that lists nothing owned, only the free01 item counts as owned.
            assertEquals("free01".equals(item.getIconName()), item.isPurchase());
        }
        assertEquals("無料アイコンセット", app.getBaseData().get(0).getIconContent());
        // descriptions quoted over two and three lines, one of them blank, keep every character,
        // and the records stay whole
        assertEquals("アイコン10個と\nライブ壁紙のセットです。", app.getBaseData().get(2).getDescription());
        assertEquals("アイコン10個と\n\nライブ壁紙の\nセットです。", app.getBaseData().get(3).getDescription());
        // one opened by a lone quote at the end of its line
        assertEquals("\nアイコン10個とライブ壁紙のセットです。", app.getBaseData().get(4).getDescription());
        assertEquals("laito01", app.getBaseData().get(3).getProductId());

        // the progress dialog was shown and is removed once the store answered
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.msg_get_purchase_list), shadowOf(dialog).getMessage());
        assertNull(shadowOf(home).getDialogById(0));
        // The application's purchase flag stays true after the check;
        // storeIsAskedOncePerSessionUntilBackKey relies on it to skip a second query.
        assertTrue(app.isPurchase());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The first recorded hit is the app view sent as Home started, carrying Home's canonical
        // class name as the screen field.
        Map<String, String> hit = EasyTracker.getInstance(home).hits().get(0);
        assertEquals("appview", hit.get("&t"));
        assertEquals(HomeActivity.class.getCanonicalName(), hit.get("&cd"));
    }

    @Test
    public void unreachableStoreGivesErrorToast() throws Exception {
        // No bindStore here, so the query cannot run and the error toast appears; the session flag
        // is still set, so the store is not asked again on the next launch.
        Activity home = launch();
        assertEquals(home.getString(R.string.msg_err_purchase_list), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getDialogById(0));
        assertTrue(((CcpApplication) home.getApplication()).isPurchase());
    }

    @Test
    public void ownedFlagsComeFromPreferencesAndForgedPurchasesAreIgnored() throws Exception {
        // Only the preferences mark kanato01 as owned; item 2 must then show as owned from that
        // alone.
        PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "kanato01", true);
        // A fresh RSA key pair signs an ayato01 purchase, so the signature is well formed but made
        // with a key that is not the app's, and the app must reject it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(generator.generateKeyPair().getPrivate());
        String json = "{\"productId\":\"ayato01\",\"purchaseState\":0}";
        signer.update(json.getBytes("UTF-8"));
        bindStore().addOwned(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));

        List<CcpBaseData> data = ((CcpApplication) launch().getApplication()).getBaseData();
        assertTrue(data.get(2).isPurchase());
        // Row 1, the ayato01 item, stays unowned, and the forged purchase is not written to
        // preferences either.
        assertFalse(data.get(1).isPurchase());
        assertFalse(PreferencesUtil.getPreferences(RuntimeEnvironment.getApplication(), "ayato01"));
    }

    @Test
    public void storeIsAskedOncePerSessionUntilBackKey() throws Exception {
        bindStore();
        Activity home = launch();
        // The first launch shows one progress dialog; the second reuses the session result and
        // shows none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The back key clears the application's purchase flag, so the next launch asks the store
        // again and a second dialog appears.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(((CcpApplication) home.getApplication()).isPurchase());
        launch();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
