/*
 * Checks ListActivity, which shows the entries of the category file named by the dLoc extra and
 * marks which ones were opened. A tap on an entry opens DescriptionActivity. A missing, empty or
 * unreadable file shows a status message, and the page then closes.
 */
package welvirex.vashik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListActivityTest extends ServedTest {
    @Test
    public void listShowsEntriesAndMarksOpenedOnes() throws Exception {
        ListActivity page = open("cat_one.json");
        await(() -> page.findViewById(R.id.pbrl).getVisibility() == View.GONE);
        RecyclerView rows = page.findViewById(R.id.recycleView);
        idleFor(100);
        assertEquals("Warm water", text(rows.getChildAt(0), R.id.name));
        assertEquals("Morning", text(rows.getChildAt(0), R.id.time));
        // rlRight shows on a row whose title has not been opened; after the tap below, only row 0
        // is expected to lose it.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.rlRight).getVisibility());
        tap(rows, rows.getChildAt(0));
        Intent desc = shadowOf(page).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), desc.getComponent().getClassName());
        assertEquals("Warm water", desc.getStringExtra("title"));
        assertTrue(desc.getStringExtra("desc").contains("<b>warm water</b>"));
        assertEquals("item_one.png", desc.getStringExtra("image"));

        // Offline, the second visit reads the copy stored by the first, so the server saw exactly
        // one request for the file.
        goOffline();
        RecyclerView again = open("cat_one.json").findViewById(R.id.recycleView);
        idleFor(100);
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.rlRight).getVisibility());
        assertEquals(View.VISIBLE, again.getChildAt(1).findViewById(R.id.rlRight).getVisibility());
        assertEquals(1, (int) requests.get("cat_one.json"));
    }

    @Test
    public void missingEmptyOrBadFilesShowTheirMessageAndClose() throws Exception {
        // Online, a file the server lacks brings up the try-again message, and the page then
        // closes within five seconds.
        ListActivity failed = open("missing.json");
        await(() -> text(failed.findViewById(R.id.pbrl), R.id.status).equals(failed.getString(R.string.plz_try_agn)));
        idleFor(5000);
        assertTrue(failed.isFinishing());

        // Offline, each file maps to its own message: a missing file asks for a connection, an
        // empty list reports no file, and broken JSON asks to try again.
        goOffline();
        store("empty.json", "[]");
        store("bad.json", "[{\"NAME\": ");
        String[] files = {"missing.json", "empty.json", "bad.json"};
        int[] messages = {R.string.connect_to_internet, R.string.unable_to_get_file, R.string.plz_try_agn};
        for (int i = 0; i < files.length; i++) {
            ListActivity page = open(files[i]);
            assertEquals(page.getString(messages[i]), text(page.findViewById(R.id.pbrl), R.id.status));
            // Each page is still open right after showing its message and closed two seconds
            // later.
            assertFalse(page.isFinishing());
            idleFor(2000);
            assertTrue(page.isFinishing());
        }
    }

    private ListActivity open(String dLoc) {
        // The title extra is the category name, which the rows show in their time field.
        Intent intent = new Intent(context, ListActivity.class).putExtra("dLoc", dLoc).putExtra("title", "Morning");
        return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
