/*
 * Shows the top-level grid, built from the JSON file Utils.MAIN_APP, and opens ListActivity for a
 * tapped tile. Reading the file also queues one image download per entry, and each completed
 * download message makes handleMessage redraw the grid. While the file holds fewer than two
 * entries, loadData polls every five seconds, re-reading the file and swapping in a new adapter.
 * It closes the activity after five unsuccessful attempts, or at once when there is no network.
 * The list and the adapter are replaced together, so onItemClick indexes the same list the grid is
 * showing.
 */
package welvirex.vashik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.sdk.ads.banner.Banner;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends Activity implements Handler.Callback, AdapterView.OnItemClickListener {
    /**
     * Number of polling attempts already made; when it reaches 5, the next attempt closes the
     * page.
     */
    private int retryCount = 0;
    private GridView gridView;
    private HomePageAdapter adapter;
    private ArrayList<MainModel> list;
    private Utils utils;
    private TextView pb_text;
    private RelativeLayout pbrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        utils = new Utils(this);
        gridView = findViewById(R.id.gridview);
        pbrl = findViewById(R.id.pbrl);
        pb_text = findViewById(R.id.status);
        list = getDataList();
        adapter = new HomePageAdapter(list, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadData();
        if (!Utils.showAds(getApplicationContext())) {
            Banner fBanner = findViewById(R.id.content_home_banner);
            fBanner.hideBanner();
        } else {
            Banner banner = findViewById(R.id.content_home_banner);
            banner.showBanner();
        }
    }

    private void loadData() {
        // Zero or one entries counts as not loaded yet. If the main file is already downloaded and
        // holds one entry, position 0 is opened by a simulated click.
        if (list.size() == 1 || list.size() == 0) {
            // With one entry and the main file on disk, the simulated tap opens that entry's
            // ListActivity straight away.
            if (utils.isMainDownloaded() && list.size() == 1) {
                pbrl.setVisibility(View.GONE);
                gridView.performItemClick(gridView, 0, gridView.getItemIdAtPosition(0));
            } else {
                pbrl.setVisibility(View.VISIBLE);
                if (utils.isNetworkConnected()) {
                    // Retries every 5 seconds, giving up after five attempts.
                    new Handler().postDelayed(() -> {
                        // Each attempt re-reads the file and calls loadData again, which schedules
                        // the next attempt while the data is still missing. The message is picked
                        // before retryCount grows, e.g. the first attempt shows plz_wait.
                        if (retryCount != 5) {
                            // Re-reading the file queues the image downloads for every entry
                            // again.
                            list = getDataList();
                            gridView.setAdapter(adapter = new HomePageAdapter(list, HomePage.this));
                            // This schedules the next attempt before retryCount grows, but that
                            // attempt runs five seconds later and so sees the incremented count;
                            // if the network is gone by then, this call closes the page instead.
                            loadData();
                            String tMsg = "";
                            switch (retryCount) {
                                case 0:
                                    tMsg = getString(R.string.plz_wait);
                                    break;
                                case 1:
                                    tMsg = getString(R.string.hold_on);
                                    break;
                                case 2:
                                    tMsg = getString(R.string.connecting);
                                    break;
                                case 3:
                                    tMsg = getString(R.string.looping);
                                    break;
                                case 4:
                                    tMsg = getString(R.string.retrying);
                                    break;
                            }
                            pb_text.setText(tMsg);
                            retryCount++;
                        } else {
                            pbrl.setVisibility(View.GONE);
                            Toast.makeText(HomePage.this, getString(R.string.unable_to_get_file), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }, 5000);
                } else {
                    Toast.makeText(this, "Pleas connect to Network, then try again.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else {
            // With two or more entries the spinner hides only once the main file is known to be
            // downloaded; otherwise it stays and no retry is scheduled.
            if (utils.isMainDownloaded()) {
                pbrl.setVisibility(View.GONE);
            }
        }
    }

    private ArrayList<MainModel> getDataList() {
        return getList(Utils.MAIN_APP);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only completion messages redraw the grid; other results are ignored, and returning true
        // stops the Handler from processing the message further.
        if (msg.obj.toString().contains("Thread Completed")) {
            String imgPath = msg.obj.toString().replace("Thread Completed ", "");
            updateList(imgPath);
            Log.i("QUILLON", msg.obj.toString());
        }
        return true;
    }

    private void updateList(String imgPath) {
        adapter.notifyDataSetChanged();
    }


    /**
     * Parses a JSON array of objects with REMEDIE_NAME, STATUS and IMAGE_NAME; STATUS becomes the
     * dLoc passed on to ListActivity, and every model starts with status UN. If the text does not
     * parse or an entry lacks a key, the error is printed and the entries read so far are
     * returned, e.g. two models when the third entry lacks a key.
     */
    private ArrayList<MainModel> getList(String fName) {
        ArrayList<MainModel> list = new ArrayList<>();
        File mFile = utils.getFile(fName);
        String s = utils.readFile(mFile);
        JSONArray jsonArray;
        JSONObject jsonObject;
        try {
            jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                MainModel model = new MainModel();
                model.setTitle(jsonObject.getString("REMEDIE_NAME"));
                model.setdLoc(jsonObject.getString("STATUS"));
                String iLoc = jsonObject.getString("IMAGE_NAME");
                model.setiLoc(iLoc);
                // One download per entry, reported back to handleMessage through a Handler bound
                // to this thread.
                utils.getExecutor().execute(new LongThread(Utils.HOME_IMAGES_THREAD, iLoc, new Handler(this), this));
                model.setStatus("UN");
                list.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Passes the entry's dLoc, title and status on to ListActivity.
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("dLoc", list.get(position).getdLoc());
        intent.putExtra("title", list.get(position).getTitle());
        intent.putExtra("status", list.get(position).getStatus());
        startActivity(intent);
        Log.d("QUILLON", "position" + position);
    }
}
