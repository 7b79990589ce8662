package app.islam.shareapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

    // Installs a package whose APK is a file of the given size
    static void install(String package_name, String label, String version, int size) throws Exception {
        File apk = File.createTempFile(package_name, ".apk");
        apk.deleteOnExit();
        new RandomAccessFile(apk, "rw").setLength(size);
        PackageInfo info = new PackageInfo();
        info.packageName = package_name;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = package_name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // The shown row whose title starts with the label
    static View row(MainActivity activity, String label) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().startsWith(label + "  "))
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
        assertEquals("Alpha  1.2", ((TextView) alpha.findViewById(R.id.title)).getText().toString());
        assertEquals("2.00 kB", ((TextView) alpha.findViewById(R.id.count)).getText().toString());
        View beta = row(activity, "Beta");
        assertEquals("Beta  3.0", ((TextView) beta.findViewById(R.id.title)).getText().toString());
        assertEquals("1.50 MB", ((TextView) beta.findViewById(R.id.count)).getText().toString());
    }
}
