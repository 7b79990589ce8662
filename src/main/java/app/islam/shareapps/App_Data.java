/*
 * Holds the five text fields that describe one installed app and carries them between components
 * as a Parcelable, while Gson stores lists of these records as JSON. Equality rests on the package
 * name alone, so copies decoded from either form match the live object.
 */
package app.islam.shareapps;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class App_Data implements Parcelable {

    public static final Parcelable.Creator<App_Data> CREATOR = new Parcelable.Creator<App_Data>() {
        @Override
        public App_Data createFromParcel(Parcel in) {
            return new App_Data(in);
        }

        @Override
        public App_Data[] newArray(int size) {
            return new App_Data[size];
        }
    };

    /**
     * Plain strings with no checks; source_directory is the file path that the share intents send.
     */
    String package_name, app_name, app_size, app_version, source_directory;

    /**
     * A no-argument constructor lets reflective creation, such as Gson decoding, build an instance
     * before the fields are filled.
     */
    public App_Data() {

    }

    /**
     * The argument order differs from the field order: name, version, size, package, path.
     */
    public App_Data (String app_name, String app_version, String app_size,
                     String package_name, String source_directory){
        this.package_name = package_name;
        this.app_name = app_name;
        this.app_size = app_size;
        this.app_version = app_version;
        this.source_directory = source_directory;
    }


    /**
     * Reads the strings in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every value into the wrong field.
     */
    protected App_Data(Parcel in) {
        app_name = in.readString();
        app_version = in.readString();
        app_size = in.readString();
        package_name = in.readString();
        source_directory = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(app_name);
        parcel.writeString(app_version);
        parcel.writeString(app_size);
        parcel.writeString(package_name);
        parcel.writeString(source_directory);
    }

    /**
     * The package name is the app's identity, so a decoded copy equals the original; this lets
     * SharedPreference.removeFavorite find it.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof App_Data && TextUtils.equals(package_name, ((App_Data) o).package_name);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: records with the same package name hash alike, and a null name gives
        // 0.
        return package_name == null ? 0 : package_name.hashCode();
    }
}
