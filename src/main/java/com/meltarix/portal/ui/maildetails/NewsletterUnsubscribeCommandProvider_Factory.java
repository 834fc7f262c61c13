/*
 * A Dagger factory for NewsletterUnsubscribeCommandProvider, which needs no dependencies. One
 * shared factory instance hands out a new provider object on each get().
 */
package com.meltarix.portal.ui.maildetails;

import dagger.internal.Factory;

public final class NewsletterUnsubscribeCommandProvider_Factory implements Factory<NewsletterUnsubscribeCommandProvider>  {

    private static final NewsletterUnsubscribeCommandProvider_Factory INSTANCE = new NewsletterUnsubscribeCommandProvider_Factory();

    @Override
    public NewsletterUnsubscribeCommandProvider get() {
        return newNewsletterUnsubscribeCommandProvider();
    }

    public static NewsletterUnsubscribeCommandProvider_Factory create() {
        return INSTANCE;
    }

    /**
     * Builds the object with its no-argument constructor.
     */
    public static NewsletterUnsubscribeCommandProvider newNewsletterUnsubscribeCommandProvider() {
        return new NewsletterUnsubscribeCommandProvider();
    }
}
