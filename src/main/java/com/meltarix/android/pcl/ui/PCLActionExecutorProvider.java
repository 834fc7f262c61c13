/*
 * One getter that hands the host's PCLActionExecutor to whoever holds the provider.
 */
package com.meltarix.android.pcl.ui;

/**
 * Implemented by the activity or fragment that hosts a big teaser. A Java interface, so that
 * implementers override getPCLActionExecutor() while Kotlin reads it as pclActionExecutor.
 */
public interface PCLActionExecutorProvider {

    PCLActionExecutor getPCLActionExecutor();
}
