package com.mivorio.dev678369.app866956;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * <p>Base of the app's screens: applies the theme and the layout, sets the title and the up
 * arrow, and answers the ad setting of the screen.</p>
 */
public abstract class MivorioActivity extends AppCompatActivity {

    //region screen settings
    protected abstract boolean shouldShowAd();

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract void applyLayout();

    protected boolean isBackEnabled() {
        return true;
    }

    protected String getScreenName() {
        return getActivityTitle();
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected String getActivityType() {
        return getScreenName();
    }

    /** The app theme, or the unpinned detail theme for a detail screen. */
    protected int getThemeStyle() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }
    //endregion

    //region Activity Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        applyLayout();
    }
    //endregion

    //region UI methods
    /** Subclasses reload their banner here. */
    public void refreshAds() {
    }

    protected void setupViews() {
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
        }
    }

    protected void initActivity() {
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the up arrow goes back
        if (item.getItemId() == android.R.id.home && isBackEnabled()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    /** Tells whether a screen shows ads, from its ad setting. */
    static class AdHelper {
        public boolean shouldShowAd(Activity activity, String adSetting) {
            return !"none".equals(adSetting);
        }
    }
}
