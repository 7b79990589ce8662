/*
 * Robolectric tests for SharedPreference's stored App_Data list and for App_Data's Parcelable
 * round trip.
 */
package app.islam.shareapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceTest {

    @Test
    public void savedListRules() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreference saved = new SharedPreference();
        App_Data a = new App_Data("A", "1", "1 B", "com.a", "/a.apk");
        App_Data b = new App_Data("B", "1", "1 B", "com.b", "/b.apk");
        App_Data c = new App_Data("C", "1", "1 B", "com.c", "/c.apk");

        // Nothing saved yet: null, and removing does nothing
        assertNull(saved.getFavorites(context));
        saved.removeFavorite(context, a);
        assertNull(saved.getFavorites(context));
        // A second save replaces the first
        saved.addFavorite(context, Arrays.asList(a, b));
        saved.addFavorite(context, Arrays.asList(b, c));
        // The comparison uses App_Data.equals on each element, in order.
        assertEquals(Arrays.asList(b, c), saved.getFavorites(context));
        // Removing one app keeps the rest
        saved.removeFavorite(context, b);
        // Removing b leaves c, so removal matches one stored entry and keeps the rest.
        assertEquals(Arrays.asList(c), saved.getFavorites(context));
    }

    @Test
    public void parcelsEveryField() {
        Parcel parcel = Parcel.obtain();
        new App_Data("Alpha", "1.2", "10 B", "com.example.alpha", "/a.apk").writeToParcel(parcel, 0);
        // The read position is reset to the start, or createFromParcel would begin after the
        // written data.
        parcel.setDataPosition(0);
        App_Data read = App_Data.CREATOR.createFromParcel(parcel);
        // The fields are written and read in the order given to the constructor.
        assertEquals(Arrays.asList("Alpha", "1.2", "10 B", "com.example.alpha", "/a.apk"), Arrays.asList(
                read.app_name, read.app_version, read.app_size, read.package_name, read.source_directory));
    }
}
