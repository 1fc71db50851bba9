/*
 * Lists the entries of one category, named by the dLoc and title extras from HomePage, and opens
 * DescriptionActivity for a tapped row. When online at start, it downloads the category file on
 * the shared executor and then shows either the file or a status message; when offline, it goes
 * straight to any copy already on disk. displayFiles parses the file, queues downloads for images
 * not yet saved and hands the models to LAdapter. Parse and file errors show a message and close
 * the page after two seconds, and a failed download with no saved file closes it after five.
 */
package welvirex.vashik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.ads.banner.Banner;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListActivity extends Activity {
    private String dLoc, pageTitle;
    Utils utils;
    private TextView tvStatus;
    RelativeLayout pbrl;
    /**
     * Read once in onCreate; it decides both the banner and whether loadFile downloads the file or
     * reads the saved copy.
     */
    private boolean isNetworkConnected;
    private Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        dLoc = getIntent().getStringExtra("dLoc");
        pageTitle = getIntent().getStringExtra("title");
        tvStatus = findViewById(R.id.status);
        utils = new Utils(this);
        isNetworkConnected = utils.isNetworkConnected();
        pbrl = findViewById(R.id.pbrl);
        banner = findViewById(R.id.list_activity_banner);
        if (!Utils.showAds(getApplicationContext())) {
            banner.hideBanner();
        } else if (isNetworkConnected) {
            banner.showBanner();
        } else {
            banner.hideBanner();
        }
        loadFile(dLoc);
    }

    private void loadFile(String d) {
        if (isNetworkConnected) {
            tvStatus.setText(getString(R.string.plz_wait));
            // The Handler is created on the main thread, so this lambda runs there: a completion
            // message passes the downloading text, and anything else passes the try-again text
            // with closeAct set.
            utils.getExecutor().execute(new LongThread(Utils.LIST_ACT_THREAD, d, new Handler(msg -> {
                if (msg.obj.toString().contains("Thread Completed")) {
                    showStatusAndDismiss(getResources().getString(R.string.downloading), false);
                } else {
                    showStatusAndDismiss(getResources().getString(R.string.plz_try_agn), true);
                }
                return true;
            }), this));
        } else {
            banner.setVisibility(View.GONE);
            displayFiles(d);
        }
    }

    private void showStatusAndDismiss(String s, final boolean closeAct) {
        // A saved file takes precedence over the message, so even a failed download still shows an
        // older copy if one is on disk.
        if (utils.isFileAvailable(dLoc)) {
            tvStatus.setVisibility(View.GONE);
            displayFiles(dLoc);
        } else {
            if (tvStatus.getVisibility() == View.GONE)
                tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(s);
            final Handler handler = new Handler(Looper.getMainLooper());
            // After five seconds the message is hidden, and the page is closed only in the failure
            // case.
            final Runnable run = () -> {
                tvStatus.setVisibility(View.GONE);
                if (closeAct) {
                    finish();
                }
            };
            runOnUiThread(() -> handler.postDelayed(run, 5000));
        }
    }

    private void displayFiles(String fName) {

        File mFile = utils.getFile(fName);
        // Unparsable contents end in plz_try_agn, an empty array in unable_to_get_file and a
        // missing file in connect_to_internet; each closes the page after two seconds.
        if (mFile.exists()) {
            String s = utils.readFile(mFile);
            JSONObject jsonObject;
            JSONArray jsonArray;
            ArrayList<SModel> list = new ArrayList<>();
            try {
                jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    SModel model = new SModel();
                    model.setTitle(jsonObject.getString("NAME"));
                    model.setDesc(jsonObject.getString("DESCRIPTION"));
                    String tImage = jsonObject.getString("Image");
                    model.setImage(tImage);
                    // Images already on disk are skipped, as is the literal "Image" that marks an
                    // entry with no picture; results of these downloads are dropped by a Handler
                    // that does nothing.
                    if (!utils.isFileAvailable(tImage)) {
                        if (!tImage.equalsIgnoreCase("Image")) {
                            utils.getExecutor().execute(new LongThread(Utils.LIST_IMG_THREAD, tImage, new Handler(msg -> false), this));
                        }
                    }
                    list.add(model);
                }
            } catch (Exception e) {
                showErrorAndClose(getString(R.string.plz_try_agn));
                return;
            }
            if (!list.isEmpty()) {
                showList(list);
            } else {
                showErrorAndClose(getString(R.string.unable_to_get_file));
            }
        } else {
            showErrorAndClose(getString(R.string.connect_to_internet));
        }
    }

    private void showErrorAndClose(String s) {
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(s);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::finish, 2000);
    }

    private void showList(final ArrayList<SModel> list) {
        if (pbrl.getVisibility() == View.VISIBLE) {
            pbrl.setVisibility(View.GONE);
        }
        LAdapter adapter = new LAdapter(list, this, pageTitle);
        RecyclerView rView = findViewById(R.id.recycleView);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rView.setItemAnimator(new DefaultItemAnimator());
        rView.setAdapter(adapter);
        rView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Log.i("QUILLON", "Item clicked : " + position);
                // Recording the title before opening the page lets LAdapter hide that row's marker
                // the next time the row is bound.
                utils.storeOpenedTitle(list.get(position).getTitle());
                Intent intent = new Intent(ListActivity.this, DescriptionActivity.class);
                // DescriptionActivity reads these three extras; image is passed unchanged, so
                // "Image" there also means no picture.
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("desc", list.get(position).getDesc());
                intent.putExtra("image", list.get(position).getImage());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }
}
