package app.photos.core.ui;

import android.os.Bundle;

/**
 * Base of screens whose layout holds map fragments; they use the theme with an action bar.
 */
public class BaseMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme("main");
        super.onCreate(savedInstanceState);
    }
}
