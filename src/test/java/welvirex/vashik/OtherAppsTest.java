/*
 * Checks OtherApps against the local server. Its rows come from other_apps.json, with titles,
 * descriptions and stored icons. A tap opens the app's store page, and back shows an ad.
 */
package welvirex.vashik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OtherAppsTest extends ServedTest {
    @Test
    public void listsStoredAppsAndOpensStorePage() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        // MainActivity downloads other_apps.json, which the page reads.
        await(() -> utils.isFileAvailable(Utils.OTHER_APPS));
        // An extra counted launch, so the back press below is expected to show an ad.
        utils.updateAppLaunchCount();
        Robolectric.setupActivity(OtherApps.class);
        await(() -> utils.isFileAvailable("app_one.png") && utils.isFileAvailable("app_two.png"));
        // images stored by the first visit show on the next
        OtherApps page = Robolectric.setupActivity(OtherApps.class);
        RecyclerView rows = page.findViewById(R.id.main_view);
        idleFor(100);
        View row = rows.getChildAt(1);
        assertEquals("Sample Timer", ((TextView) row.findViewById(R.id.oa_title)).getText().toString());
        assertEquals("A simple kitchen timer.", ((TextView) row.findViewById(R.id.oa_desc)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.oa_img)).getDrawable() != null);
        // tap sends a down and an up at the row's centre, as a real touch would.
        tap(rows, row);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.timer",
                shadowOf(page).getNextStartedActivity().getDataString());

        page.onBackPressed();
        assertTrue(adLogs().contains("show back-press ad"));
    }
}
