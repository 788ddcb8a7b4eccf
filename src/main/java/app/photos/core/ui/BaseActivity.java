package app.photos.core.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.obvevex.photo_map_for_google_photos.R;

/**
 * Base of the app's screens: applies a named theme and records whether the screen is in the
 * background.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * True from onPause until the next onResume.
     */
    public boolean inBackground = false;

    /**
     * "main" is the theme with an action bar, "full" the one without. Call before super.onCreate.
     */
    public void applyTheme(String theme) {
        switch (theme) {
            case "main":
                setTheme(R.style.AppTheme);
                break;
            case "full":
                setTheme(R.style.AppTheme_Full);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
    }
}
