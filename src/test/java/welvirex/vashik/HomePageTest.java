/*
 * Checks HomePage against the local file server. It covers the category grid built from
 * main_app.json once MainActivity has downloaded it, the list screen a tap opens, the five-second
 * retries while the data is missing, and the closing when no data comes.
 */
package welvirex.vashik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomePageTest extends ServedTest {
    @Test
    public void gridShowsEntriesAndTapOpensList() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        // MainActivity starts the download of main_app.json, and the grid is only built once that
        // is marked done.
        await(utils::isMainDownloaded);
        HomePage page = Robolectric.setupActivity(HomePage.class);
        // Cell images arrive in the background, so both are awaited before the grid is read.
        await(() -> utils.isFileAvailable("cat_one.png") && utils.isFileAvailable("cat_two.png"));
        GridView grid = page.findViewById(R.id.gridview);
        idleFor(100);
        assertEquals(2, grid.getChildCount());
        View cell = grid.getChildAt(1);
        assertEquals("Evening", ((TextView) cell.findViewById(R.id.cell_title)).getText().toString());
        assertNotNull(((ImageView) cell.findViewById(R.id.cell_img)).getDrawable());
        // Tapping the second cell opens ListActivity with that entry's file name as dLoc and its
        // name as title.
        grid.performItemClick(cell, 1, 1);
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("cat_two.json", list.getStringExtra("dLoc"));
        assertEquals("Evening", list.getStringExtra("title"));

        // With a single entry, HomePage skips the grid and opens that entry's list straight away.
        store(Utils.MAIN_APP, "[{\"REMEDIE_NAME\":\"Only\",\"STATUS\":\"cat_one.json\",\"IMAGE_NAME\":\"cat_one.png\"}]");
        page = Robolectric.setupActivity(HomePage.class);
        assertEquals("cat_one.json", shadowOf(page).getNextStartedActivity().getStringExtra("dLoc"));
    }

    @Test
    public void retriesShowDataOnceItArrives() throws Exception {
        HomePage page = Robolectric.setupActivity(HomePage.class);
        TextView status = page.findViewById(R.id.status);
        // After five seconds with no data, the waiting message is still up.
        idleFor(5000);
        assertEquals(page.getString(R.string.plz_wait), status.getText().toString());
        Robolectric.setupActivity(MainActivity.class);
        await(utils::isMainDownloaded);
        // Once the data is downloaded, the next five-second check fills the grid with both entries
        // and hides the progress panel.
        idleFor(5000);
        assertEquals(page.getString(R.string.hold_on), status.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.pbrl).getVisibility());
        assertEquals(2, ((GridView) page.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void noDataClosesAfterFiveTriesOrAtOnceOffline() throws Exception {
        HomePage page = Robolectric.setupActivity(HomePage.class);
        // Five spans of five seconds keep the page open; the sixth closes it with the
        // unable-to-get-file toast.
        for (int i = 0; i < 5; i++) idleFor(5000);
        assertFalse(page.isFinishing());
        idleFor(5000);
        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.unable_to_get_file), ShadowToast.getTextOfLatestToast());

        // Offline with nothing downloaded, the page closes at once. It does the same when the data
        // is marked downloaded but the list is empty.
        goOffline();
        assertTrue(Robolectric.setupActivity(HomePage.class).isFinishing());
        utils.setMainDownloaded();
        store(Utils.MAIN_APP, "[]");
        assertTrue(Robolectric.setupActivity(HomePage.class).isFinishing());
    }
}
