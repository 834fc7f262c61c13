/*
 * Host-provided locations for a module's cache files and its persistent files.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import java.io.File;

/**
 * The directories that the host gives a module for its own files.
 */
public interface Directories {

    File getModuleCacheDir();

    File getModuleFilesDir();
}
