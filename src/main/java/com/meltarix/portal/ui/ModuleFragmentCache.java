/*
 * Holds one ModuleFragmentApi per tab position in a SparseArray. Adding at a taken position
 * replaces the entry, and getModuleApi returns null for a position never added.
 */
package com.meltarix.portal.ui;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;

/**
 * Remembers the main fragment of each tab of the host screen by tab position; as a view model it
 * outlives configuration changes.
 */
public class ModuleFragmentCache extends ViewModel {

    private final SparseArray<ModuleFragmentApi> fragmentApis = new SparseArray<>();

    public void addFragmentApi(int position, ModuleFragmentApi moduleFragmentApi) {
        fragmentApis.put(position, moduleFragmentApi);
    }

    public ModuleFragmentApi getModuleApi(int position) {
        return fragmentApis.get(position);
    }

    @Override
    protected void onCleared() {
        // Drops the references once the owning scope is finished for good.
        fragmentApis.clear();
        super.onCleared();
    }
}
