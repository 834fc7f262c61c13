/*
 * Dagger factory for InlineAttachmentDownloader: create() returns one shared factory, and each
 * get() constructs a new downloader.
 */
package com.meltarix.portal.helper;

import dagger.internal.Factory;

public final class InlineAttachmentDownloader_Factory implements Factory<InlineAttachmentDownloader> {
  private static final InlineAttachmentDownloader_Factory INSTANCE = new InlineAttachmentDownloader_Factory();

  @Override
  @SuppressWarnings("squid:S2637")
  public InlineAttachmentDownloader get() {
    return newInlineAttachmentDownloader();
  }

  public static InlineAttachmentDownloader_Factory create() {
    return INSTANCE;
  }

  public static InlineAttachmentDownloader newInlineAttachmentDownloader() {
    return new InlineAttachmentDownloader();
  }
}
