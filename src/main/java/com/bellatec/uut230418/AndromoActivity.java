/*
 * Every screen extends this class and supplies its layout, its parent class names and its
 * analytics labels. onCreate sets the layout first. Then, when the toolbar is enabled, it makes
 * the toolbar the action bar and shows Up only if ParentChecker can load one of the parent names.
 * Pressing Up runs the same lookup and starts the class it finds, so the arrow and the navigation
 * use one rule.
 */
package com.bellatec.uut230418;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toolbar;

/*
 * Base of the app's screens: lays out the subclass's content, makes its toolbar the action bar
 * and leads Up to the parent screen that the subclass names.
 */
public abstract class AndromoActivity extends Activity {

    /*
     * Finds the parent screen that an activity names, when its class can be loaded.
     */
    public static class ParentChecker {

        // Only the Material Design parent relationship is kept, so every style checks the same
        // names.
        public boolean isReachable(AndromoActivity activity, String navigationStyle) {
            // Up is offered exactly when findParent can load one of the activity's parent names.
            return findParent(activity) != null;
        }

        Class<?> findParent(AndromoActivity activity) {
            // Names are tried in array order and the first class that loads wins; an empty array,
            // or one whose names all fail to load, gives null.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // Try the next name
                }
            }
            return null;
        }
    }

    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isParentReachable() {
        return new ParentChecker().isReachable(this, "material");
    }

    // Whether this is a detail screen rather than a content screen
    protected boolean isDetailActivity() {
        return false;
    }

    // Whether the subclass sets a custom window colour itself
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById looks for the toolbar, since the lookup
        // searches this content.
        setContentView();
        if (isToolbarEnabled()) {
            setActionBar((Toolbar) findViewById(R.id.toolbar));
            getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
        if (getActionBar() != null) {
            getActionBar().setTitle(resId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            final Class<?> parent = new ParentChecker().findParent(this);
            if (parent != null) {
                final Intent upIntent = new Intent(this, parent);
                // CLEAR_TOP returns to an instance of the parent already on the back stack and
                // closes the screens above it, instead of stacking another copy; finish also
                // closes this one.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                finish();
                return true;
            }
        }
        // Other items, and Home when no parent class loads, go to Activity's default handling.
        return super.onOptionsItemSelected(item);
    }
}
