/*
 * Checks HtmlSanitizer on three paths. sanitize strips active content from an HTML string, and
 * sanitizeStreamAndSaveHTMLToFile turns a plain text body into escaped HTML in a file. The same
 * method returns false when the target cannot be written. The temporary folder rule gives each
 * test its own directory and removes it afterwards.
 */
package com.meltarix.portal.html;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlSanitizerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void activeContentIsRemovedAndTheMailTextKept() {
        // The input mixes scripts, frames, event handlers and a javascript link with ordinary text
        // and a plain https link, so the assertions can check both what is removed and what
        // survives.
        String html = HtmlSanitizer.sanitize("<html><body onload=\"steal()\"><p onclick='x()'>Hello</p>"
                + "<script>alert(1)</script><iframe src=\"http://evil\"></iframe>"
                + "<a href=\"javascript:steal()\">bad</a><a href=\"https://example.org/\">good</a></body></html>");

        assertTrue(html.contains("Hello"));
        assertTrue(html.contains("href=\"https://example.org/\""));
        assertFalse(html.contains("script"));
        assertFalse(html.contains("iframe"));
        assertFalse(html.contains("onload"));
        assertFalse(html.contains("onclick"));
        assertFalse(html.contains("javascript:"));
    }

    @Test
    public void plainTextBodyIsDecodedEscapedAndSavedAsHtml() throws Exception {
        File file = folder.newFile("body.html");
        // The body is ISO-8859-1 bytes, so ü and ß are single bytes, and only decoding with the
        // charset from the content type gives the expected text back.
        byte[] body = "Grüße <b>\nzweite Zeile".getBytes(StandardCharsets.ISO_8859_1);

        assertTrue(HtmlSanitizer.sanitizeStreamAndSaveHTMLToFile(new ByteArrayInputStream(body), file,
                "text/plain; charset=ISO-8859-1"));

        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The angle brackets are escaped, the newline becomes a br tag, and the file is read back
        // as UTF-8.
        assertTrue(saved.contains("Grüße &lt;b&gt;<br>zweite Zeile"));
        assertTrue(saved.startsWith("<html>"));
    }

    @Test
    public void unwritableFileIsReportedAsFailure() {
        File directory = folder.getRoot();

        // The target is the temporary folder itself, a directory, so the write fails and the
        // method reports false.
        assertFalse(HtmlSanitizer.sanitizeStreamAndSaveHTMLToFile(
                new ByteArrayInputStream("<p>x</p>".getBytes(StandardCharsets.UTF_8)), directory, "text/html"));
    }
}
