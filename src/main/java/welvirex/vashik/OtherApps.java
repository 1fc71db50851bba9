/*
 * Lists other apps from the locally saved other-apps JSON file in a RecyclerView, with a StartApp
 * banner below. onCreate builds the list through getList, hands it to OtherAppsAdapter and opens
 * the Play Store page of a tapped row. For each entry, getList also queues a LongThread that
 * fetches the entry's image into local storage, and the adapter later loads that image by the same
 * name. OtherAppDetails holds one parsed entry.
 */
package welvirex.vashik;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherApps extends Activity {
    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //No Action Bar, No Title Bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.other_apps);
        RecyclerView recyclerView = findViewById(R.id.main_view);
        utils = new Utils(this);
        ArrayList<OtherAppDetails> list = getList(Utils.OTHER_APPS);
        OtherAppsAdapter adapter = new OtherAppsAdapter(list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The position indexes the same list the adapter shows, and the stored appId is
                // the package id appended to the store URL.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + list.get(position).getAppLink()));
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // comment following lines to disable Banner ads
        if (!Utils.showAds(getApplicationContext())) {
            ((Banner) findViewById(R.id.other_apps_banner)).hideBanner();
        } else {
            ((Banner) findViewById(R.id.other_apps_banner)).showBanner();
        }
    }

//    extracting the data from the local storage, which was downloaded from the server
    private ArrayList<OtherAppDetails> getList(String dbFile) {
        ArrayList<OtherAppDetails> list = new ArrayList<>();
        File file = utils.getFile(dbFile);
        String textFromFile = utils.readFile(file);
        try {
            // The file must hold a JSON array of objects with the string keys appName, appDesc,
            // appImg and appId; if the text is not an array, the catch below leaves the list
            // empty.
            JSONArray jsonArray = new JSONArray(textFromFile);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OtherAppDetails model = new OtherAppDetails();
                model.setAppName(jsonObject.getString("appName"));
                model.setAppDesc(jsonObject.getString("appDesc"));
                String imgName = jsonObject.getString("appImg");
                model.setImg(imgName);
                // A callback that returns false drops the result; a cached image younger than an
                // hour is reused when HOME_IMAGES_THREAD differs from MAIN_ACT_THREAD.
                utils.getExecutor().execute(new LongThread(Utils.HOME_IMAGES_THREAD, imgName, new Handler(message -> false), this));
                model.setAppLink(jsonObject.getString("appId"));
                list.add(model);
            }

        } catch (JSONException e) {
            // A missing key or a bad element stops parsing at that point, but the entries already
            // added are kept and returned.
            e.printStackTrace();
        }
        return list;
    }


    @Override
    public void onBackPressed() {
        // You can also include a Boolean
        // showInterstitialAd Pref Field
        // to show an Ad only in a particular
        // case.
        if (Utils.showAds(getApplicationContext())) {
            StartAppAd.onBackPressed(this);
        }
        super.onBackPressed();
    }

    /**
     * One parsed entry, where img is the file name used both to download and to load the image,
     * and appLink holds the package id rather than a full link.
     */
    static class OtherAppDetails {
        private String appName;

        public String getAppDesc() {
            return appDesc;
        }

        public void setAppDesc(String appDesc) {
            this.appDesc = appDesc;
        }

        private String appDesc;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        private String img;

        public String getAppLink() {
            return appLink;
        }

        public void setAppLink(String appLink) {
            this.appLink = appLink;
        }

        private String appLink;


    }
}
