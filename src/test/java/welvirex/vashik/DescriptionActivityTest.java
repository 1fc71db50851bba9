/*
 * Checks DescriptionActivity under Robolectric. It covers the page built from the title, HTML
 * description and image extras, the floating buttons that grow and shrink the text, and which ad
 * leaving the page asks for. That choice depends on the time spent on the page against the per-key
 * limit kept in shared preferences.
 */
package welvirex.vashik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadow.api.Shadow;

public class DescriptionActivityTest extends ServedTest {
    @Test
    public void pageShowsTitleTextAndImage() throws Exception {
        DescriptionActivity page = open("item_one.png");
        TextView text = page.findViewById(R.id.name);
        assertEquals("Warm water", ((SubtitleCollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar)).getTitle());
        // Rendering drops the HTML tags, and trim removes the line breaks that rendering the
        // paragraph adds.
        assertEquals("Drink a glass of warm water.", text.getText().toString().trim());
        assertTrue(((ShadowTypeface) Shadow.extract(text.getTypeface())).getFontDescription().getFamilyName().endsWith("gotham_medium.ttf"));
        ImageView image = page.findViewById(R.id.desc_img);
        // The image arrives asynchronously, so the drawable is awaited rather than read at once.
        await(() -> image.getDrawable() != null);

        // The image value Image means no image, so the view is expected to be hidden.
        assertEquals(View.GONE, open("Image").findViewById(R.id.desc_img).getVisibility());
    }

    @Test
    public void sizeButtonsChangeTextSizeWithinLimits() {
        DescriptionActivity page = open("Image");
        View bigger = page.findViewById(R.id.add_alarm_fab), smaller = page.findViewById(R.id.add_person_fab);
        page.findViewById(R.id.add_fab).performClick();
        assertEquals(View.VISIBLE, bigger.getVisibility());
        assertEquals(View.VISIBLE, smaller.getVisibility());
        // Enough taps to pass the upper limit; the size is expected to stop at 42 with the limit
        // toast.
        for (int i = 0; i < 23; i++) bigger.performClick();
        assertEquals(42f, ((TextView) page.findViewById(R.id.name)).getTextSize(), 0f);
        assertEquals("Max Size Reached.", ShadowToast.getTextOfLatestToast());
        // More taps down than were made up, so the lower limit is reached too.
        for (int i = 0; i < 35; i++) smaller.performClick();
        assertEquals("Size can't reduced.", ShadowToast.getTextOfLatestToast());
        bigger.performClick();
        // The idle lets the closing animation finish before the two buttons are checked as gone.
        page.findViewById(R.id.add_fab).performClick();
        idleFor(1000);
        assertEquals(View.GONE, bigger.getVisibility());
        assertEquals(View.GONE, smaller.getVisibility());

        // A newly opened page is expected to show its text at 9.
        assertEquals(9f, ((TextView) open("Image").findViewById(R.id.name)).getTextSize(), 0f);
    }

    @Test
    public void backPicksAdByTimeOnPage() throws Exception {
        // Two counted launches make showAds true while the splash ad stays off.
        utils.updateAppLaunchCount();
        utils.updateAppLaunchCount();
        DescriptionActivity shortStay = open("Image"), longStay = open("Image");
        // Both pages stay open for 7.5 seconds, under key 1's starting limit of 30.
        long end = System.currentTimeMillis() + 7500;
        await(() -> System.currentTimeMillis() > end);

        ShadowLog.clear();
        shortStay.onBackPressed();
        // 7.5 is under 30, so back asks for the ordinary ad, and the limit grows by 2, from 30 to
        // 32.
        assertEquals(List.of("show back-press ad"), adLogs());
        assertEquals(32, utils.getVideoAdTime(1));

        // Lowering the limit to 3 puts the time longStay has been open past it.
        context.getSharedPreferences("AM_PREFS", 0).edit().putInt("video_ad_time_1", 3).commit();
        ShadowLog.clear();
        longStay.onBackPressed();
        assertEquals(List.of("show rewarded video"), adLogs());
        assertTrue(longStay.isFinishing());
        // Showing the video adds 5, taking the limit from 3 to 8.
        assertEquals(8, utils.getVideoAdTime(1));

        // a page the system ends stops counting
        Robolectric.buildActivity(DescriptionActivity.class, intent("Image")).setup().pause().stop().destroy();
        // The sleep and idle let work already queued at destruction run before the log is cleared.
        // After that, 1.5 seconds must pass with no QUILLON entry.
        Thread.sleep(100);
        idleFor(0);
        ShadowLog.clear();
        long later = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > later);
        assertEquals(List.of(), ShadowLog.getLogsForTag("QUILLON"));
    }

    private DescriptionActivity open(String image) {
        // setup takes the page through create, start and resume, so it is fully shown when
        // returned.
        return Robolectric.buildActivity(DescriptionActivity.class, intent(image)).setup().get();
    }

    private Intent intent(String image) {
        return new Intent(context, DescriptionActivity.class).putExtra("title", "Warm water")
                .putExtra("desc", "<p>Drink a glass of <b>warm water</b>.</p>").putExtra("image", image);
    }
}
