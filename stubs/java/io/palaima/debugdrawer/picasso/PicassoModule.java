package io.palaima.debugdrawer.picasso;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.StatsSnapshot;

import io.palaima.debugdrawer.base.DebugModuleAdapter;

/**
 * Stand-in for the debug drawer's Picasso module, which the registry does not serve with the rest
 * of the debug drawer: a plain text panel with the image loader's cache and download counts.
 */
public class PicassoModule extends DebugModuleAdapter {

    private final Picasso picasso;

    private TextView statsView;

    public PicassoModule(Picasso picasso) {
        this.picasso = picasso;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        statsView = new TextView(parent.getContext());
        showStats();
        return statsView;
    }

    @Override
    public void onOpened() {
        showStats();
    }

    private void showStats() {
        if (statsView == null) {
            return;
        }
        StatsSnapshot snapshot = picasso.getSnapshot();
        statsView.setText("Picasso\n"
                + "Memory cache: " + snapshot.size + " of " + snapshot.maxSize + " bytes\n"
                + "Cache hits: " + snapshot.cacheHits + ", misses: " + snapshot.cacheMisses + "\n"
                + "Downloads: " + snapshot.downloadCount + " (" + snapshot.totalDownloadSize + " bytes)");
    }
}
