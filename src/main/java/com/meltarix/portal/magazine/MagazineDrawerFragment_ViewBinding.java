/*
 * Connects the view fields of MagazineDrawerFragment to views found in its layout and clears them
 * again. The constructor looks up the toolbar, the list and the header container. unbind nulls
 * those fields and may be called only once.
 */
package com.meltarix.portal.magazine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class MagazineDrawerFragment_ViewBinding implements Unbinder {
    private MagazineDrawerFragment target;

    public MagazineDrawerFragment_ViewBinding(MagazineDrawerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view with this id is missing or has the wrong type,
        // so layout changes fail at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.drawer_toolbar, "field 'toolbar'", Toolbar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.magazine_drawer_list, "field 'listView'", ListView.class);
        target.headerContainer = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'headerContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MagazineDrawerFragment target = this.target;
        // A second unbind fails fast because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.listView = null;
        target.headerContainer = null;
    }
}
