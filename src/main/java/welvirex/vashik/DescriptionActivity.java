/*
 * Shows one entry's title, HTML description and optional image, received as the title, desc and
 * image intent extras, with buttons to resize the text. Unless the image extra is the literal
 * "Image", the picture is fetched on the shared executor and handed back through handleMessage.
 * Text size lives in the AM_PREFS preferences, so each change made through setTextSize carries
 * over to the next page opened. When ads are on, a one-second timer counts secondsOnPage, and
 * onBackPressed uses that count to choose a rewarded video, a back-press ad or no ad before
 * leaving.
 */
package welvirex.vashik;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.Cover;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.Timer;
import java.util.TimerTask;

public class DescriptionActivity extends AppCompatActivity implements Handler.Callback {

    FloatingActionButton mTextSizeFab, mTextBiggerFab, mTextSmallerFab;

    Boolean isAllFabsVisible;
    /**
     * descLength starts at 1000 but is replaced by the real description length in onCreate; limit
     * is the length at or below which the cover ad is shown.
     */
    int descLength = 1000, limit = 300;
    String details = "";
    private ImageView imageView;
    private Utils utils;
    private SharedPreferences prefs;
    SubtitleCollapsingToolbarLayout collapsingToolbar;
    Toolbar mToolbar;
    LinearLayout coverLayout;
    StartAppAd rewardedVideo;
    boolean isAdLoaded = false;
    /**
     * Slot number passed to getVideoAdTime and updateVideoAdTime for this page.
     */
    private final int DESC_V_ADS = 1;
    private Timer appTimer;
    /**
     * Incremented once a second by the timer and reset to 0 on each back press.
     */
    private int secondsOnPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scrolling);
        mTextSizeFab = findViewById(R.id.add_fab);
        mTextBiggerFab = findViewById(R.id.add_alarm_fab);
        mTextSmallerFab = findViewById(R.id.add_person_fab);
        TextView textView = findViewById(R.id.name);
        // The two small buttons start hidden. mTextSizeFab toggles them, and isAllFabsVisible
        // records which state they are in.
        mTextBiggerFab.setVisibility(View.GONE);
        mTextSmallerFab.setVisibility(View.GONE);
        isAllFabsVisible = false;
        utils = new Utils(this);
        prefs = getApplicationContext().getSharedPreferences("AM_PREFS", MODE_PRIVATE);

        mTextSizeFab.setOnClickListener(view -> {
            if (!isAllFabsVisible) {
                mTextBiggerFab.show();
                mTextSmallerFab.show();
                isAllFabsVisible = true;
            } else {
                mTextBiggerFab.hide();
                mTextSmallerFab.hide();
                isAllFabsVisible = false;
            }
        });
        mTextSmallerFab.setOnClickListener(view -> {
            // Reads the last stored size (16 if none) and steps it down by one; at 8 or below the
            // toast is shown and the unchanged size is stored again.
            float fSize = prefs.getFloat("desc_text_size", 16.0f);
            if (fSize > 8) {
                fSize--;
            } else {
                Toast.makeText(this, "Size can't reduced.", Toast.LENGTH_SHORT).show();
            }
            setTextSize(textView, fSize);
        });

        mTextBiggerFab.setOnClickListener(view -> {
            float fSize = prefs.getFloat("desc_text_size", 16.0f);
            // Growing works the same way: below 42 the size goes up by one, e.g. 41 becomes 42,
            // after which the next press only shows the toast.
            if (fSize < 42) {
                fSize++;
            } else {
                Toast.makeText(this, "Max Size Reached.", Toast.LENGTH_SHORT).show();
            }
            setTextSize(textView, fSize);
        });
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener((View view) -> onBackPressed());

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getString(R.string.app_name));
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedappbar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        final AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;
            boolean isShow = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read once, on the first offset event, and reused; the
                // bar is fully collapsed when the offset equals minus that range.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                }
            }
        });
        String name = getIntent().getStringExtra("title");

        collapsingToolbar.setTitle(name);
        String image = getIntent().getStringExtra("image");
        imageView = findViewById(R.id.desc_img);
        // The literal value "Image" marks an entry with no picture, so the bar is collapsed and
        // the image view hidden instead of starting a download.
        if (image.equalsIgnoreCase("Image")) {
            appBarLayout.setExpanded(false);
            imageView.setVisibility(View.GONE);
        } else {
            // The Handler is created on the main thread, so the download's result message reaches
            // handleMessage there.
            utils.getExecutor().execute(new LongThread(Utils.DESC_IMG_THREAD, image, new Handler(this), this));
        }
        details += "\n" + name + " : ";
        String desc = getIntent().getStringExtra("desc");


        details += "\n" + desc;
        // Measured on the raw HTML string, tags included, before Html.fromHtml; the cover check
        // below compares it with limit.
        descLength = desc.length();

        Typeface typeface = Typeface.createFromAsset(getAssets(), "gotham_medium.ttf");
        textView.setTypeface(typeface);
        // Applies the stored size, or 20 on first use, and writes it back through setTextSize,
        // clamped to 8 to 42.
        setTextSize(textView, prefs.getFloat("desc_text_size", 20.0f));
        textView.setText(Html.fromHtml(desc));
        // With ads off, the timer and rewarded video are never started. appTimer then stays null
        // and secondsOnPage stays 0.
        if (!Utils.showAds(getApplicationContext())) {
            Banner fBanner = findViewById(R.id.decs_act_banner);
            fBanner.hideBanner();
            Cover cover = findViewById(R.id.desc_act_cover);
            cover.hideBanner();
            return;
        }
        Banner banner = findViewById(R.id.decs_act_banner);
        banner.showBanner();

        Cover cover = findViewById(R.id.desc_act_cover);
        startTimer();
        loadVideoAd();
        coverLayout = findViewById(R.id.startAppCover_layout);
        // Short descriptions get the cover ad: a 250-character text shows it, while a
        // 1000-character text hides it against the limit of 300.
        if (descLength > limit) {
            if (coverLayout != null) {
                coverLayout.setVisibility(View.GONE);
                cover.hideBanner();
            }
        } else if (coverLayout != null) {
            coverLayout.setVisibility(View.VISIBLE);
            cover.showBanner();
        } else {
            Log.i("Quillon", "Cover is null");
        }
    }

    private void startTimer() {
        // A daemon timer, so it cannot keep the process alive; the first tick comes one second
        // after start.
        appTimer = new Timer(true);
        appTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The count is bumped on the UI thread, the same thread on which onBackPressed
                // reads and resets it.
                runOnUiThread(() -> {
                    secondsOnPage++;
                    Log.i("QUILLON", "" + secondsOnPage);
                });
            }
        }, 1000, 1000);
    }


    private void loadVideoAd() {
        rewardedVideo = new StartAppAd(this);
        // The video listener closes this page through finish.
        rewardedVideo.setVideoListener(this::finish);
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Only a received ad sets this flag; after a failed load it stays false and
                // onBackPressed falls back to the back-press ad.
                isAdLoaded = true;
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }

        });
    }


    // Picks which ad to show depending on how many seconds the page was open.
    @Override

    public void onBackPressed() {
        // Past Utils.V_MAX_LIMIT seconds the video is chosen whenever it has loaded, and the
        // stored video-ad time is not updated.
        if (secondsOnPage > Utils.V_MAX_LIMIT) {
            if (isAdLoaded) {
                rewardedVideo.showAd();
            } else {
                StartAppAd.onBackPressed(this);
            }
        } else {
            // The thresholds are strict, e.g. with videoAdTime 30: 10 s gives the back-press ad,
            // 31 s gives the video, and 30 s or 5 s gives no ad.
            int videoAdTime = utils.getVideoAdTime(DESC_V_ADS);
            if (secondsOnPage > 5 && secondsOnPage < videoAdTime) {
                StartAppAd.onBackPressed(this);
            } else if (secondsOnPage > videoAdTime) {
                if (isAdLoaded) {
                    rewardedVideo.showAd();
                    // After a shown video, updateVideoAdTime is called with 3 here and then with 2
                    // below, in that order.
                    utils.updateVideoAdTime(3, DESC_V_ADS);
                } else {
                    StartAppAd.onBackPressed(this);
                }
            }
            // Runs on every press in this branch, whether or not an ad was shown.
            utils.updateVideoAdTime(2, DESC_V_ADS);
        }
        // The count is cleared and the timer stopped before going back, so no tick follows the
        // exit.
        secondsOnPage = 0;
        if (appTimer != null) {
            appTimer.cancel();
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        // The video callback and the system also end this page, without onBackPressed.
        if (appTimer != null) {
            appTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Clamps to the range 8 to 42, e.g. 43 becomes 42 and 7.5 becomes 8, stores the result under
     * desc_text_size with apply, then sets it on the view in sp units.
     */
    private void setTextSize(TextView textView, float size) {
        if (size > 42) {
            size = 42;
        } else if (size < 8) {
            size = 8;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat("desc_text_size", size);
        edit.apply();
        textView.setTextSize(size);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Result messages carry a string: "Thread Completed " followed by a file path means the
        // image was saved there, and anything else hides the image view.
        if (msg.obj.toString().contains("Thread Completed")) {
            String imgPath = msg.obj.toString().replace("Thread Completed ", "");
            loadImageFromStorage(imgPath);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    private void loadImageFromStorage(String path) {
        utils.loadImageFromStorage(imageView, path);
    }
}
