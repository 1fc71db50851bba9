/*
 * RecyclerView adapter that shows each OtherAppDetails entry as a row with its name, its
 * description and an image read from local storage by file name. It keeps the list it is given, so
 * its size and order are what OtherApps built, and row positions match that list's indexes.
 */
package welvirex.vashik;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.MyViewHolder> {

    private final List<OtherApps.OtherAppDetails> appsList;
    private final Activity activity;

    public OtherAppsAdapter(List<OtherApps.OtherAppDetails> appsList, Activity activity) {
        this.appsList = appsList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.other_apps_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OtherApps.OtherAppDetails model = appsList.get(position);
        holder.appTitle.setText(model.getAppName());
        holder.appDesc.setText(model.getAppDesc());
        // A new Utils is created on each bind, and the image is looked up by the same name
        // LongThread used to save it.
        Utils utils = new Utils(activity);
        utils.loadImageFromStorage(holder.appImg, model.getImg());
    }


    @Override
    public int getItemCount() {
        return appsList.size();
    }

    /**
     * Finds the three row views once, when the row is inflated, so binding only sets their
     * contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView appTitle, appDesc;
        public ImageView appImg;

        public MyViewHolder(View view) {
            super(view);
            appTitle = view.findViewById(R.id.oa_title);
            appDesc = view.findViewById(R.id.oa_desc);
            appImg = view.findViewById(R.id.oa_img);
        }
    }


}
