package welvirex.vashik;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: start.sh runs it to start the app from its launcher activity, against the file
 * server that the vashik.fileHost setting names, and to print the start screen and the files that
 * arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Utils utils = new Utils(activity);
        ServedTest.await(() -> utils.isMainDownloaded() && utils.isFileAvailable(Utils.OTHER_APPS));
        System.out.println("Start screen:");
        print(activity.findViewById(android.R.id.content), "  ");
        System.out.println("Files in imageDir:");
        for (File file : utils.getFile(Utils.MAIN_APP).getParentFile().listFiles()) {
            System.out.println("  " + file.getName() + " (" + file.length() + " bytes)");
        }
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + text + shown);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
