/*
 * Rewrites a downloaded HTML mail body for REST-store accounts so its attachment images load
 * through InlineAttachmentProvider. convertInlineResources records the mail id and body URI in
 * fields, parses the body file into a tag tree, rewrites each img src that refers to an
 * attachment, and serializes the tree to a new cache file whose URI it returns. Any other account,
 * a null parse result or an IO failure gives back the original body URI.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.html.HtmlSanitizer;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.HtmlSerializer;
import org.htmlcleaner.SimpleHtmlSerializer;
import org.htmlcleaner.TagNode;

import timber.log.Timber;

/**
 * Converts the received mail into tree, replace the inline resources (e.g. preview attachments)
 * with content uris pointing to our InlineAttachmentProvider. Caches the converted mail and returns the file.
 */
public class InlineResourceConverter {

    private static final String CONTENT_SCHEME = "content://";

    private static final String INLINE_ATTACHMENT_PREFIX = "Attachment/";
    public static final String INLINED_BODY_PREFIX = "inlined_body_";

    private final Context context;
    private final Preferences preferences;

    /**
     * Per-call state set by convertInlineResources and read by createDomTree and replaceImgSrc, so
     * calls on one instance must not overlap.
     */
    private long mailId;
    private Uri emailBodyUri;


    @Inject
    public InlineResourceConverter(Context context,
                                   Preferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }


    public Uri convertInlineResources(long accountNumber, long id, Uri bodyUri) {

        Account account = preferences.getAccount(accountNumber);
        mailId = id;
        emailBodyUri = bodyUri;

        if (account != null && account.isUsingRestStore()) {
            try {
                // Each call creates a new file named inlined_body_ plus the mail id and a unique
                // suffix, ending in .html, in the cache directory.
                File tempFile = File.createTempFile(INLINED_BODY_PREFIX + mailId, ".html", context.getCacheDir());
                TagNode documentNode = createDomTree();
                if (documentNode != null) {
                    TagNode[] domImgList = documentNode.getElementsByName("img", true);
                    for (TagNode imgTagNode : domImgList) {
                        replaceImgSrc(imgTagNode);
                    }
                    serializeMailToFile(tempFile, documentNode);
                    return Uri.fromFile(tempFile);
                }
            } catch (IOException e) {
                Timber.e(e, "convertInlineResources error converting inline resources");
            }
            return bodyUri;
        }
        return bodyUri;
    }

    /**
     * Uses HtmlSerializer to get the tags from the TagNode tree and write it to a file.
     */

    private void serializeMailToFile(File tempFile, TagNode documentNode) throws IOException {
        HtmlSerializer htmlSerializer = new SimpleHtmlSerializer(HtmlSanitizer.createCleanerProperties());
        htmlSerializer.writeToFile(documentNode, tempFile.getAbsolutePath());
    }

    /**
     * Replaces img src values containing "Attachment/" with content uris pointing to {@link InlineAttachmentProvider}.
     */
    private void replaceImgSrc(TagNode imgTagNode) {
        String src = imgTagNode.getAttributeByName("src");
        if (src != null && src.contains(INLINE_ATTACHMENT_PREFIX)) {
            String contentUri = CONTENT_SCHEME +
                    InlineAttachmentProvider.getAuthority(context) + "/" + mailId + "/" + src;
            imgTagNode.removeAttribute("src");
            imgTagNode.removeAttribute("crossorigin");
            imgTagNode.addAttribute("src", contentUri);
        }
    }

    /**
     * Creates the tree from the original mail file by reading and parsing HTML.
     */

    private TagNode createDomTree() throws IOException {
        // Only the path of the body URI is used, so it must point to a local file; parsing and
        // serializing share the same cleaner properties.
        File emailBody = new File(this.emailBodyUri.getPath());
        HtmlCleaner cleaner = new HtmlCleaner(HtmlSanitizer.createCleanerProperties());
        return cleaner.clean(emailBody);
    }
}
