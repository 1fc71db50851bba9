/*
 * Shows the about screen and fills its version line by formatting the version string resource with
 * the version name the build records.
 */
package welvirex.vashik;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * About page: the app's name and version.
 */
public class AboutApp extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_app);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.version, BuildConfig.VERSION_NAME));
    }
}
