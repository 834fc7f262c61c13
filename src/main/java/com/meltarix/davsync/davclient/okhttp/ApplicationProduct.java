package com.meltarix.davsync.davclient.okhttp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

import org.dmfs.httpessentials.types.Comment;
import org.dmfs.httpessentials.types.CommentedProduct;
import org.dmfs.httpessentials.types.Product;
import org.dmfs.httpessentials.types.SafeToken;
import org.dmfs.httpessentials.types.SimpleComment;
import org.dmfs.httpessentials.types.Token;

/**
 * A Product that describes our application based on the {@link PackageManager} information.
 *
 * <ul>
 *  <li>The name consists of the applications visible label.</li>
 *  <li>The version consists of the applications versionName string.</li>
 *  <li>The comment contains the applications package name and versionCode number plus the locale of the device.</li>
 * </ul>
 */
public final class ApplicationProduct implements Product
{

    /**
     * All Product methods forward to this, built once in the constructor from package data.
     */
    private final Product delegate;

    /**
     * Creates a http Product which represents the current application based on the {@link PackageManager} information.
     *
     * <ul>
     *  <li>The name consists of the applications visible label.</li>
     *  <li>The version consists of the applications versionName string.</li>
     *  <li>The comment contains the applications package name and versionCode number plus the locale of the device.</li>
     * </ul>
     *
     * @param context The {@link Context} used to get the applications package information from {@link PackageManager}.
     */
    public ApplicationProduct(Context context)
    {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        try
        {
            // Flag 0 requests only the basic package data; versionName and versionCode are part of
            // it.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // Gives for example "Label/1.2 (com.example.app/42; de_DE)"; English locale keeps the
            // number formatting fixed, while the device locale is put in as plain text.
            delegate = new CommentedProduct(
                    new SafeToken(context.getString(applicationInfo.labelRes)),
                    new SafeToken(packageInfo.versionName),
                    new SimpleComment(String.format(Locale.ENGLISH, "%s/%d; %s", packageInfo.packageName,
                            packageInfo.versionCode, Locale.getDefault().toString())));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The app's own package must always be found, so this is treated as a fatal error
            // rather than a checked one.
            throw new RuntimeException(String.format("Ouch! PackageManager couldn't find our own Package %s.", context
                    .getPackageName()), e);
        }

    }


    @Override
    public Token name()
    {
        return delegate.name();
    }


    @Override
    public Token version()
    {
        return delegate.version();
    }


    @Override
    public Comment comment()
    {
        return delegate.comment();
    }


    @Override
    public void appendTo(StringBuilder builder)
    {
        delegate.appendTo(builder);
    }
}
