/*
 * Static check for whether ads should be suppressed for the current user, using services from the
 * application component. The private constructor keeps the class from being instantiated.
 */
package com.meltarix.portal.ads;

import android.content.Context;

import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.injection.ComponentProvider;

public abstract class AdController
{
    private AdController()
    {
        super();
    }

    public static boolean isAdfree()
    {
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        BillingUserInventory billingUserInventory
                = new BillingUserInventory(context);
        // A fresh BillingUserInventory is read on each call, and the PayMailManager is asked only
        // when no ADFREE purchase is found.
        return billingUserInventory.hasProduct(BillingProduct.ADFREE)
                || ComponentProvider.getApplicationComponent().getPayMailManager().isAdFreeCustomer();
    }
}
