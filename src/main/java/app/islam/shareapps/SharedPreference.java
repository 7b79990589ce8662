/*
 * Keeps the favorites list as one JSON string in private SharedPreferences, encoded by Gson. Every
 * write replaces the whole stored list, and every read decodes a fresh copy. Callers therefore
 * edit a copy and must save it back, as removeFavorite does.
 */
package app.islam.shareapps;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference {
    public static final String PREFS_NAME = "PRODUCT_APP";
    public static final String FAVORITES = "Product_Favorite";

    public SharedPreference() {
        super();
    }

    /**
     * Encodes the list with Gson and stores it under FAVORITES; commit writes synchronously before
     * returning and overwrites any earlier value.
     */
    public void save_data(Context context, List<App_Data> app_dataList) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(app_dataList);
        editor.putString(FAVORITES, jsonFavorites);
        editor.commit();
    }

    /**
     * Both branches store a copy of appList alone, so the call replaces the favorites instead of
     * appending to them; the earlier favorites are read only to test whether any existed.
     */
    public void addFavorite(Context context, List<App_Data> appList) {
        List<App_Data> appDataList = getFavorites(context);
        if (appDataList == null) {
            appDataList = new ArrayList<>();
            appDataList.addAll(appList);
            save_data(context, appDataList);

        } else {
            appDataList.clear();
            List<App_Data> newList = new ArrayList<>();
            newList.addAll(appList);
            save_data(context, newList);
        }
    }

    public void removeFavorite(Context context, App_Data app_data) {
        ArrayList<App_Data> favorites = getFavorites(context);
        if (favorites != null) {
            // remove relies on App_Data.equals, so it drops the first entry with the same package
            // name; if none matches, the unchanged list is saved again.
            favorites.remove(app_data);
            save_data(context, favorites);
        }
    }

    /**
     * Returns null when nothing has been saved yet, so callers need a null check, as addFavorite
     * and removeFavorite make.
     */
    public ArrayList<App_Data> getFavorites(Context context) {
        SharedPreferences settings;
        ArrayList<App_Data> favorites = null;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            App_Data[] favoriteItems = gson.fromJson(jsonFavorites,
                    App_Data[].class);
            // Arrays.asList returns a fixed-size list; copying it into an ArrayList lets
            // removeFavorite delete entries.
            favorites = new ArrayList<>(Arrays.asList(favoriteItems));
        }
        return favorites;
    }
}
