/*
 * Lists every installed package with its label, version, formatted APK size, package name and APK
 * path, and shows the rows in a RecyclerView through App_Adapter. The list is built once in
 * onCreate and stored through SharedPreference before the adapter is created. A search field sends
 * each text change to the adapter's filter, so that store must be in place before any typing.
 */
package app.islam.shareapps;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Filled in onCreate and handed to the adapter as the full unfiltered list.
     */
    private List<App_Data> app_dataList = new ArrayList<>();
    private App_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // One row per installed package: name, version, APK size, package and APK path
        PackageManager packageManager = getPackageManager();
        // Flag 0 asks for no optional package fields; applicationInfo is still filled in and gives
        // the label and APK path.
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            String source_directory = packageInfo.applicationInfo.sourceDir;
            // The size comes from the APK file's byte length, for example 2000 bytes formats as
            // "2.00 kB". File.length gives 0 when the file cannot be read.
            app_dataList.add(new App_Data(
                    packageInfo.applicationInfo.loadLabel(packageManager).toString(),
                    packageInfo.versionName,
                    Formatter.formatFileSize(this, new File(source_directory).length()),
                    packageInfo.packageName, source_directory));
        }
        // filter() rebuilds the shown list from the saved one
        new SharedPreference().addFavorite(this, app_dataList);

        adapter = new App_Adapter(this, app_dataList);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is passed on every change, not only the edited part.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
