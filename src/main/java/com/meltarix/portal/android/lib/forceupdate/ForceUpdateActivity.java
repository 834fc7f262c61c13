/*
 * Shows an update prompt whose text, title and type come from intent extras read in onStart. A
 * "hard" type hides the cancel and later buttons and turns Back into sending the task to the
 * background, so the only way out is the update button, which opens the store listing for the
 * app's own package. Cancel stores a don't-show-again flag through ForceUpdateStorage before
 * closing, while later closes without storing anything. Views are bound in onCreate, and onStart
 * depends on that having run first.
 */
package com.meltarix.portal.android.lib.forceupdate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.meltarix.android.forceupdate.R;
import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateResponse;

import timber.log.Timber;

public class ForceUpdateActivity extends AppCompatActivity {
    /**
     * Keys for the extras read in onStart; the type value is compared against
     * ForceUpdateResponse.HARD, so callers should pass that class's constants.
     */
    public static final String EXTRA_UPDATE_TEXT = "updateText";
    public static final String EXTRA_UPDATE_TITLE = "updateTitle";
    public static final String EXTRA_UPDATE_TYPE = "updateType";

    private boolean isHardUpdate = false; // default: assume soft update
    private Toolbar toolbar;
    private Button updateButton;
    private Button cancelButton;
    private Button laterButton;
    private TextView updateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.force_update_activity);

        toolbar = findViewById(R.id.toolbar);
        updateButton = findViewById(R.id.buttonUpdate);
        cancelButton = findViewById(R.id.buttonCancel);
        laterButton = findViewById(R.id.buttonLater);
        updateText = findViewById(R.id.updateText);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Without any extras the layout's default text stays, no title is set and the toolbar is
        // not installed as the action bar; the buttons are still wired below.
        if(getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey(EXTRA_UPDATE_TEXT)) {
                String text = extras.getString(EXTRA_UPDATE_TEXT);
                updateText.setText(text);
            }
            if (extras.containsKey(EXTRA_UPDATE_TITLE)) {
                String title = extras.getString(EXTRA_UPDATE_TITLE);
                toolbar.setTitle(title);
            } else {
                toolbar.setTitle(getResources().getString(R.string.forceupdate_title));
            }
            setSupportActionBar(toolbar);
            // Exact, case-sensitive match: a missing type gives null, which never equals "hard",
            // so the screen falls back to the soft variant with all three buttons.
            if (ForceUpdateResponse.HARD.equals(extras.getString(EXTRA_UPDATE_TYPE))) {
                cancelButton.setVisibility(View.GONE);
                laterButton.setVisibility(View.GONE);
                isHardUpdate = true;
            }
            Timber.d("displaying forceUpdate: " + extras.getString(EXTRA_UPDATE_TYPE));
        }

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Update the app
                String packageName = getApplicationContext().getPackageName();
                // Opens the store listing for this app's own package. If nothing can handle the
                // market scheme, the screen stays open.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                                + packageName));
                // Starts the store activity as a new task rather than inside this activity's task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Timber.w(e, "no activity found to open the store listing");
                    return;
                }

                ForceUpdateActivity.this.finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike later, cancel records the don't-show-again flag before closing; for a
                // soft update it is the only button that stores anything.
                ForceUpdateStorage forceUpdateStorage = new ForceUpdateStorage(ForceUpdateActivity.this);
                forceUpdateStorage.setDontShowAgain(true);
                finish();
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For a hard update Back must not finish the prompt; moveTaskToBack(true) hides the whole
        // task instead, so the unfinished prompt is still on top when the task returns.
        if(isHardUpdate) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }
}
