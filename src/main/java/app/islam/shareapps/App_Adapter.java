/*
 * Binds a list of installed-app records to RecyclerView cards that show name, version, size and
 * icon, and turns taps into actions. Tapping a card or its icon opens a popup menu. That menu's
 * listener launches the app, shares it, uninstalls it or opens its settings page, while the share
 * icon sends the app's file straight away. The adapter holds the caller's list by reference, so
 * filter rewrites that list in place from the favorites stored by SharedPreference.
 */
package app.islam.shareapps;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class App_Adapter extends RecyclerView.Adapter<App_Adapter.MyViewHolder> {

    private MainActivity mContext;
    /**
     * appList and app_dataList refer to the one list passed to the constructor, so a change
     * through either is seen by both and by the caller.
     */
    List<App_Data> appList;
    /**
     * Only filter uses it, to reload the saved favorites.
     */
    SharedPreference sharedPreference;
    private List<App_Data> app_dataList;

    public App_Adapter(MainActivity mContext, List<App_Data> appList) {
        this.mContext = mContext;
        this.app_dataList = appList;
        this.appList = appList;
        sharedPreference = new SharedPreference();
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // position indexes the current contents of app_dataList, which filter may have replaced;
        // its notifyDataSetChanged call keeps positions and getItemCount in step.
        final App_Data app_data = app_dataList.get(position);
        // Show App Name and Version Name
        holder.app_name.setText(app_data.app_name + "  " + app_data.app_version);
        holder.app_size.setText(app_data.app_size);
        // If the package is no longer installed, the lookup throws and the thumbnail shows the
        // default icon, not the one a recycled holder had.
        try {
            Drawable appIcon = mContext.getPackageManager().getApplicationIcon(app_data.package_name);
            holder.thumbnail.setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.thumbnail.setImageDrawable(mContext.getPackageManager().getDefaultActivityIcon());
        }
        // Show Popup Menu Function
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(holder.itemView, app_data);
            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(holder.thumbnail, app_data);
            }
        });

     // Sends the file at source_directory as a stream with a wildcard type, so any app that
     // accepts a file can appear in the chooser; this is the same intent as the menu's share item.
     holder.share_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filePath = app_data.source_directory;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                mContext.startActivity(Intent.createChooser(intent, "Share app via"));
            }

        });
    }

    /*
        Show Popup Menu with Click Event on Android RecyclerView
     */
    private void showPopupMenu(View view, App_Data app_data) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_app, popup.getMenu());
        // A new listener for each popup carries the app_data of the tapped card, so the menu needs
        // no position lookup.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(app_data));
        popup.show();
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so after filter it reports only the matching favorites.
        return app_dataList.size();
    }

    /*
        Popup Menu with Click Event on Android RecyclerView
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        App_Data app_data;

        public MyMenuItemClickListener(App_Data app_data) {
            this.app_data = app_data;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Returning true marks the tap as consumed; ids not listed fall through and return
            // false.
            switch (menuItem.getItemId()) {
                case R.id.open:
                    Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(app_data.package_name);
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity; the tap then does nothing but is still reported as handled.
                    if (launchIntent != null)
                        mContext.startActivity(launchIntent);
                    return true;
                case R.id.share:
                    String filePath = app_data.source_directory;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                    mContext.startActivity(Intent.createChooser(intent, "Share app via"));
                    return true;
                case R.id.uninstall:
                    Intent deleteIntent = new Intent(Intent.ACTION_DELETE);
                    // ACTION_DELETE with a package: URI asks the system to uninstall that package,
                    // which shows its own confirmation.
                    deleteIntent.setData(Uri.parse("package:" + app_data.package_name));
                    mContext.startActivity(deleteIntent);
                    return true;
                case R.id.movetosdcard:
                    Intent detailsIntent = new Intent();
                    // The movetosdcard item only opens the system details screen for that package
                    // and moves nothing itself.
                    detailsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", app_data.package_name, null);
                    detailsIntent.setData(uri);
                    mContext.startActivity(detailsIntent);
                    return true;
                default:
            }
            return false;
        }
    }

    /**
     * Looks up the card's views once per inflated card, so binding avoids repeated findViewById;
     * the share button is the view with id overflow and the size text is the one with id count.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView app_name, app_size;
        public ImageView thumbnail, share_icon;

        public MyViewHolder(View view) {
            super(view);
            app_name = view.findViewById(R.id.title);
            app_size = view.findViewById(R.id.count);

            thumbnail = view.findViewById(R.id.thumbnail);
            share_icon = view.findViewById(R.id.overflow);

        }
    }

    /**
     * Rebuilds the shown list from the saved favorites on every call, never from what is on
     * screen, so narrowing and then widening a query works. An empty query shows all favorites.
     * Otherwise names match case-insensitively by substring, e.g. "ma" keeps "Camera" and "Email".
     * Because app_dataList is the caller's list, clear() empties that list too.
     */
    public void filter(String myString) {
        List<App_Data> favorites = sharedPreference.getFavorites(mContext);
        app_dataList.clear();
        if (myString.isEmpty()) {
            app_dataList.addAll(favorites);
        } else {
            myString = myString.toLowerCase();
            for (App_Data app : favorites) {
                if (app.app_name.toLowerCase().contains(myString)) {
                    app_dataList.add(app);
                }
            }
        }
        // The whole list may have changed, so a full refresh is signalled instead of per-item
        // updates.
        notifyDataSetChanged();
    }
}
