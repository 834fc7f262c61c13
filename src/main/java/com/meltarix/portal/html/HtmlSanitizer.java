/*
 * Turns mail bodies into HTML fit for the mail view. sanitize parses with HtmlCleaner, which drops
 * the pruned tags with their content, then walks the tree to strip event handler attributes and
 * script URLs before serializing; wrapToHtml escapes plain text into a minimal page.
 * sanitizeStreamAndSaveHTMLToFile reads a body in the charset named by its MIME type, picks one of
 * the two paths by type and writes the result as UTF-8.
 */
package com.meltarix.portal.html;

import android.text.TextUtils;

import com.meltarix.portal.android.lib.util.Io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.SimpleHtmlSerializer;
import org.htmlcleaner.TagNode;

import timber.log.Timber;

/**
 * Makes mail bodies safe to show in the mail view: scripts, frames, embedded objects, event handler
 * attributes and script URLs are removed. Plain text is wrapped into an HTML page.
 */
public final class HtmlSanitizer {

    private static final String PRUNED_TAGS = "script,noscript,object,embed,applet,iframe,frame,frameset,form,base";
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w-]+)\"?", Pattern.CASE_INSENSITIVE);

    private HtmlSanitizer() {
    }

    /**
     * A fresh properties object per call, so the cleaner and the serializer in sanitize each get
     * their own; comments and the XML declaration are left out of the output.
     */
    public static CleanerProperties createCleanerProperties() {
        CleanerProperties properties = new CleanerProperties();
        properties.setOmitComments(true);
        properties.setOmitXmlDeclaration(true);
        properties.setPruneTags(PRUNED_TAGS);
        properties.setTranslateSpecialEntities(true);
        properties.setAdvancedXmlEscape(true);
        properties.setNamespacesAware(false);
        return properties;
    }

    public static String sanitize(String html) {
        if (html == null) {
            return null;
        }
        TagNode root = new HtmlCleaner(createCleanerProperties()).clean(html);
        removeActiveContent(root);
        return new SimpleHtmlSerializer(createCleanerProperties()).getAsString(root);
    }

    /**
     * Shows plain text as it is: its markup characters are escaped and its line breaks kept.
     */
    public static String wrapToHtml(String text) {
        // Carriage-return-newline pairs are first reduced to newlines so each line break becomes
        // exactly one <br>; null text gives an empty body.
        String escaped = text == null ? "" : TextUtils.htmlEncode(text).replace("\r\n", "\n").replace("\n", "<br>");
        return "<html><head><meta charset=\"utf-8\"></head><body>" + escaped + "</body></html>";
    }

    /**
     * Writes the sanitized body to the file; a text/plain body is wrapped into HTML first.
     *
     * @return false when the body could not be read or written
     */
    public static boolean sanitizeStreamAndSaveHTMLToFile(InputStream inputStream, File file, String mimeType) {
        Writer writer = null;
        try {
            String body = IOUtils.toString(inputStream, getCharset(mimeType));
            // Locale.ROOT keeps the lowercasing independent of the device language, so
            // 'TEXT/PLAIN; charset=utf-8' also counts as plain text.
            boolean plainText = mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("text/plain");
            String html = plainText ? wrapToHtml(body) : sanitize(body);
            // The file is always written as UTF-8, matching the meta charset that wrapToHtml
            // declares.
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(html);
            return true;
        } catch (IOException e) {
            Timber.e(e, "Mail body could not be saved");
            return false;
        } finally {
            Io.closeQuietly(writer);
        }
    }

    private static Charset getCharset(String mimeType) {
        if (mimeType != null) {
            Matcher matcher = CHARSET.matcher(mimeType);
            // For 'text/html; charset="ISO-8859-1"' the group is ISO-8859-1; a name the platform
            // does not support falls back to UTF-8.
            if (matcher.find() && Charset.isSupported(matcher.group(1))) {
                return Charset.forName(matcher.group(1));
            }
        }
        return Charset.forName("UTF-8");
    }

    private static void removeActiveContent(TagNode node) {
        // The attributes are copied first because removing them while iterating the node's own map
        // would change it underneath the loop.
        for (Map.Entry<String, String> attribute : new HashMap<>(node.getAttributes()).entrySet()) {
            String name = attribute.getKey().toLowerCase(Locale.ROOT);
            String value = attribute.getValue() == null ? "" : attribute.getValue().trim().toLowerCase(Locale.ROOT);
            if (name.startsWith("on") || value.startsWith("javascript:") || value.startsWith("vbscript:")) {
                node.removeAttribute(attribute.getKey());
            }
        }
        for (TagNode child : node.getChildTags()) {
            removeActiveContent(child);
        }
    }
}
