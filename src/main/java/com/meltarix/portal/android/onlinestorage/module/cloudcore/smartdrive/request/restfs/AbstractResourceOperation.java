/*
 * Adds query options to a REST-FS resource request and declares its response as ResponseInfo.
 * Options are kept as their parameter strings in an insertion-ordered set, so each one is sent
 * once and in the order it was added. getSubstitutedPath appends them to the parent's path after
 * '?', joined by '&'. The set is written to the Parcel after the parent's fields and read back in
 * the same order, so the two sides must stay in step.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AbstractResourceOperation<T> extends AbstractRestFSOperation<T> {
  private Set<String> mOptions;

  /**
   * Each constant carries the literal query fragment that addOption stores and getSubstitutedPath
   * appends.
   */
  public enum OPTION {
    QUERY_OFFSET("offset=0"),
    QUERY_MAX("length=5000"),
    ENABLE_THUMBNAIL("option=thumbnails"),
    ENABLE_DOWNLOAD_URI("option=download"),
    ENABLE_METADATA("option=metadata"),
    ENABLE_SHARES("option=shares"),
    /**
     * Appended verbatim, because join does no escaping, so this value goes into the URL exactly as
     * written.
     */
    FIELDS_FILTER("fields%3Dui%3Afs%2Cui%3Ashare%2Cui%3Alink%2Cui%3Ameta%3Aexif%2Cui%3Ameta%3Adocument.latitude%2Cui%3Ameta%3Adocument.longitude%2Cui%3Ameta%3Adocument.height%2Cui%3Ameta%3Adocument.width%2Cui%3Ameta%3Aexif.10F%2Cui%3Ameta%3Aexif.110%2Cui%3Ameta%3Aexif.819A%2Cui%3Ameta%3Aexif.9201%2Cui%3Ameta%3Aexif.9202%2Cui%3Ameta%3Aexif.829D%2Cui%3Ameta%3Aexif.8827%2Cui%3Ameta%3Aexif.920A%2Cui%3Ameta%3Auser.created%2Cui%3Ameta%3Aresource.mimetype");

    final String mParameter;

    OPTION(final String parameter) {
      mParameter = parameter;
    }

    String getParameter() {
      return mParameter;
    }
  }

  AbstractResourceOperation(final String path, final Method method, final String oldETag,
        final AccountId accountId, final String resId) {
    super(path, method, oldETag, accountId, resId);
    mOptions = new LinkedHashSet<>();
  }

  AbstractResourceOperation(final Parcel in) {
    super(in);
    // The parent constructor has already consumed its own fields, so this read picks up the array
    // that writeToParcel wrote last.
    final String[] options = in.createStringArray();
    // mOptions has no initializer, so it is still null at this point and is created here before
    // being filled; a null array leaves it empty.
    if (mOptions == null) {
      mOptions = new LinkedHashSet<>();
    }
    mOptions.clear();
    if (options != null) {
      Collections.addAll(mOptions, options);
    }
  }

  @Override
  public void writeToParcel(final Parcel out, final int flags) {
    super.writeToParcel(out, flags);

    // Must come after super.writeToParcel to match the read order of the Parcel constructor.
    final String[] options = new String[mOptions.size()];
    out.writeStringArray(mOptions.toArray(options));
  }

  @Override
  public JavaType getResponseType(final TypeFactory typeFactory) {
    return typeFactory.constructType(ResponseInfo.class);
  }

  /**
   * Adding the same option twice has no effect, because the set ignores duplicates.
   */
  void addOption(final OPTION option) {
    mOptions.add(option.getParameter());
  }

  boolean hasOption(final OPTION option) {
    return mOptions.contains(option.getParameter());
  }

  @Override
  protected String getSubstitutedPath() {
    // Example: base path "abc/123/children" with QUERY_OFFSET and then QUERY_MAX gives
    // "abc/123/children?offset=0&length=5000". With no options the path is returned unchanged.
    if (mOptions.size() > 0) {
      return super.getSubstitutedPath() + "?" + join(mOptions, "&");
    }
    return super.getSubstitutedPath();
  }

  /**
   * The separator goes before every element except the first, so one element yields no separator
   * and an empty input yields "".
   */
  private String join(final Iterable<?> pColl, final String separator) {
    final StringBuilder oBuilder = new StringBuilder(200);  // should be enough for most cases...
    String oSep = "";
    for (final Object o : pColl) {
      oBuilder.append(oSep).append(o);
      oSep = separator;
    }
    return oBuilder.toString();
  }
}
