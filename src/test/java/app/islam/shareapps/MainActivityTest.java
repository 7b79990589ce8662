/*
 * Robolectric tests that register fake packages with the shadow PackageManager, start MainActivity
 * and check its rows, share intents, popup-menu actions and search. Packages must be installed
 * before the activity is built, because onCreate reads the installed list only once. The helpers
 * find a shown row by its title, tap a popup-menu item by id, and check the next started intent.
 * Each check of getNextStartedActivity consumes one started intent, so the checks follow the order
 * of the taps.
 */
package app.islam.shareapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Installs a package whose APK is a file of the given size, and returns the APK's path
    static String install(String package_name, String label, String version, int size) throws Exception {
        // A real temporary file is used so that the APK size the activity reads is exactly the
        // size given.
        File apk = File.createTempFile(package_name, ".apk");
        apk.deleteOnExit();
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(size);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = package_name;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = package_name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        // The package is visible only to activities created after this call.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return apk.getPath();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // The shown row whose title starts with the label
    static View row(MainActivity activity, String label) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Titles are shown as label, two spaces, then version. Matching the label plus the two
            // spaces keeps "Alpha" from matching a row titled "Alphabet  1.0". Only rows currently
            // attached to the RecyclerView are searched.
            if (text(row, R.id.title).startsWith(label + "  "))
                return row;
        }
        return null;
    }

    @Test
    public void listsInstalledApps() throws Exception {
        install("com.example.alpha", "Alpha", "1.2", 2000);
        install("com.example.beta", "Beta", "3.0", 1500000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        View alpha = row(activity, "Alpha");
        assertEquals("Alpha  1.2", text(alpha, R.id.title));
        // 2000 bytes is 2000 / 1000 = 2.00 kB, and 1500000 bytes below is 1.50 MB, so sizes use
        // units of 1000.
        assertEquals("2.00 kB", text(alpha, R.id.count));
        View beta = row(activity, "Beta");
        assertEquals("Beta  3.0", text(beta, R.id.title));
        assertEquals("1.50 MB", text(beta, R.id.count));
    }

    // Taps the view, then the item of the popup menu it opens; true when the click is handled
    static boolean tapMenu(View view, int id) {
        view.performClick();
        // Runs pending main-thread work so the popup is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's content is a ListView whose adapter holds the menu items.
        ListAdapter menu = ((ListView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getAdapter();
        for (int i = 0; i < menu.getCount(); i++) {
            MenuItemImpl item = (MenuItemImpl) menu.getItem(i);
            if (item.getItemId() == id)
                return item.invoke();
        }
        throw new AssertionError("no menu item " + id);
    }

    static void assertShared(MainActivity activity, String apk) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("*/*", send.getType());
        // The shared stream is a file Uri for the APK path that install returned.
        assertEquals(Uri.fromFile(new File(apk)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharesApkFromButtonAndMenu() throws Exception {
        String apk = install("com.example.alpha", "Alpha", "1.2", 10);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View alpha = row(activity, "Alpha");

        // The overflow button shares at once, with no menu in between.
        alpha.findViewById(R.id.overflow).performClick();
        assertShared(activity, apk);
        // Tapping the row itself opens the popup menu, whose share item sends the same intent.
        assertTrue(tapMenu(alpha, R.id.share));
        assertShared(activity, apk);
    }

    @Test
    public void opensLaunchIntentOrNothing() throws Exception {
        install("com.example.alpha", "Alpha", "1.2", 10);
        install("com.example.beta", "Beta", "3.0", 10);
        // Only alpha gets an activity with a MAIN and LAUNCHER filter, while beta has none.
        ComponentName main = new ComponentName("com.example.alpha", "com.example.alpha.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The thumbnail also opens the popup menu.
        assertTrue(tapMenu(row(activity, "Alpha").findViewById(R.id.thumbnail), R.id.open));
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(tapMenu(row(activity, "Beta"), R.id.open));
        // Opening beta, which has no launcher activity, starts nothing and does not fail.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void uninstallsAndOpensDetails() throws Exception {
        install("com.example.alpha", "Alpha", "1.2", 10);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(tapMenu(row(activity, "Alpha"), R.id.uninstall));
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.alpha", delete.getDataString());
        // The movetosdcard item opens the system application details screen for the package.
        assertTrue(tapMenu(row(activity, "Alpha"), R.id.movetosdcard));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.alpha", details.getDataString());
    }

    @Test
    public void searchFiltersByName() throws Exception {
        install("com.example.alpha", "Alpha", "1.2", 10);
        install("com.example.beta", "Beta", "3.0", 10);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView.Adapter list = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        // The count before searching includes every package present, not only the two installed
        // here.
        int all = list.getItemCount();
        EditText search = activity.findViewById(R.id.search);

        // "aLP" matching "Alpha" shows that the name search ignores case.
        search.setText("aLP");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getItemCount());
        assertEquals("Alpha  1.2", text(row(activity, "Alpha"), R.id.title));
        // Clearing the text brings every row back.
        search.setText("");
        assertEquals(all, list.getItemCount());
    }
}
