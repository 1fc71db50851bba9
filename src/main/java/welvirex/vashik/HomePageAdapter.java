/*
 * Feeds HomePage's grid from a list of MainModel entries. It inflates a new cell only when no
 * recycled one is offered, then fills the cell with the entry's title and the image stored under
 * the entry's iLoc.
 */
package welvirex.vashik;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid cells of HomePage: each entry's title and its stored image (iLoc).
 */
public class HomePageAdapter extends BaseAdapter {
    private final ArrayList<MainModel> list;
    private final Activity activity;
    private final Utils utils;

    public HomePageAdapter(ArrayList<MainModel> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        utils = new Utils(activity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still holds the last entry's values, so each field below must be set
        // again on every call.
        View cell = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.home_cell, parent, false);
        MainModel model = list.get(position);
        ((TextView) cell.findViewById(R.id.cell_title)).setText(model.getTitle());
        // Decodes the file on the calling thread each time. A missing file decodes to null, which
        // also clears any image a recycled cell still showed.
        utils.loadImageFromStorage(cell.findViewById(R.id.cell_img), model.getiLoc());
        return cell;
    }
}
