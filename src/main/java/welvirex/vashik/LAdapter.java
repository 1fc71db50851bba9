/*
 * Binds SModel rows to custom_row views in a RecyclerView, showing each row's title next to the
 * page title. Rows whose title is in the opened-titles set from Utils get their rlRight view
 * hidden. Clicks are left to the caller, and the holder's own onClick does nothing.
 */
package welvirex.vashik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Set;

public class LAdapter extends RecyclerView.Adapter<LAdapter.LViewHolder> {

    private final ArrayList<SModel> list;
    private final Context context;
    private final LayoutInflater inflater;
    String pageTitle;

    public LAdapter(ArrayList<SModel> list_members, Context context, String pageTitle) {
        list = list_members;
        this.context = context;
        this.pageTitle = pageTitle;
        inflater = LayoutInflater.from(context);
    }



    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_row, parent, false);
        return new LViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LViewHolder holder, int position) {
        SModel model = list.get(position);
        holder.title.setText(model.getTitle());
        // Creates a new Utils and reads the opened titles afresh on every bind; a null set leaves
        // the marker shown.
        Utils utils = new Utils(context);
        Set<String> set = utils.getOpenedTitles();
        if (set != null) {
            boolean contains = set.contains(model.getTitle());
            if (contains) {
                holder.rlRight.setVisibility(View.GONE);
            }
        }
        holder.time.setText(pageTitle);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each position is its own view type, so a holder is only rebound to the position it was
     * created for, and a marker hidden for one row never shows up on another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class LViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView time;
        TextView rlRight;


        public LViewHolder(View itemView) {

            super(itemView);

            itemView.setOnClickListener(this);
            title =  itemView.findViewById(R.id.name);
            rlRight = itemView.findViewById(R.id.rlRight);
            time =  itemView.findViewById(R.id.time);
        }

        @Override
        public void onClick(View v) {

        }

    }
}
