/*
 * Turns a stored HTML mail body into a printable page and hands it to the Android print framework.
 * startPrintJob drives the flow. buildPrintableHtml parses the file with HtmlCleaner, inserts the
 * header tree from createPrintHeaderNode into the body, and writes the result to a temp file. That
 * file's text is loaded into an off-screen WebView from createHiddenWebview, whose print adapter
 * is passed to PrintManager, and the temp file is deleted once its content has been read.
 */
package com.meltarix.portal.ui.maildetails;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.html.HtmlSanitizer;

import de.melvovel.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.SimpleHtmlSerializer;
import org.htmlcleaner.TagNode;

import timber.log.Timber;

public class MailPrinter {

    /**
     * Charset name passed to WebView.loadDataWithBaseURL together with CONTENT_TYPE, telling the
     * WebView how to interpret the loaded string.
     */
    private static final String ENCODING = "utf-8";

    private static final String CONTENT_TYPE = "text/html";

    /**
     * Has no dependencies; the injectable constructor lets Dagger supply an instance wherever
     * MailPrinter is requested.
     */
    @Inject
    public MailPrinter() { }

    /**
     * Builds an h4 with the branded app name, then a div ruled above and below that holds the
     * subject as h2 and a dl with From, To and Date rows. The labels come from string resources
     * through context, and the argument strings become text nodes as given.
     */
    private TagNode createPrintHeaderNode(String subject, String from, String to, String date, Context context) {
        TagNode headerTag = new TagNode("div");
        headerTag.addAttribute("style", "line-height: 1;");

        TagNode brandTag = new TagNode("h4");
        brandTag.addChild(new ContentNode(context.getString(R.string.branded_app_name)));
        headerTag.addChild(brandTag);

        TagNode containingDiv = new TagNode("div");
        containingDiv.addAttribute("style",
                "line-height: 1; border-bottom: 1px solid #7F7F7F; border-top: 1px solid #7F7F7F; margin: 3mm; padding: 1mm");

        TagNode subjectTag = new TagNode("h2");
        subjectTag.addChild(new ContentNode(subject));
        containingDiv.addChild(subjectTag);

        TagNode descriptionList = new TagNode("dl");
        TagNode descriptionTerm = new TagNode("dt");
        // Floating each dt left at a fixed 20mm width lets its dd sit on the same line, giving a
        // label/value layout; all three rows repeat this style.
        descriptionTerm.addAttribute("style", "float: left; font-weight: bold; width: 20mm; margin-bottom: 2mm;");
        descriptionTerm.addChild(new ContentNode(context.getString(R.string.message_view_from)));
        TagNode description = new TagNode("dd");
        description.addAttribute("style", "margin-bottom: 2mm;");
        description.addChild(new ContentNode(from));
        descriptionList.addChild(descriptionTerm);
        descriptionList.addChild(description);

        // The variables are reused for the next row, but each row gets fresh TagNode objects, so
        // no node ends up with two parents.
        descriptionTerm = new TagNode("dt");
        descriptionTerm.addAttribute("style", "float: left; font-weight: bold; width: 20mm; margin-bottom: 2mm;");
        descriptionTerm.addChild(new ContentNode(context.getString(R.string.message_view_to)));
        description = new TagNode("dd");
        description.addAttribute("style", "margin-bottom: 2mm;");
        description.addChild(new ContentNode(to));
        descriptionList.addChild(descriptionTerm);
        descriptionList.addChild(description);

        descriptionTerm = new TagNode("dt");
        descriptionTerm.addAttribute("style", "float: left; font-weight: bold; width: 20mm; margin-bottom: 2mm;");
        descriptionTerm.addChild(new ContentNode(context.getString(R.string.message_view_date)));
        description = new TagNode("dd");
        description.addAttribute("style", "margin-bottom: 2mm;");
        description.addChild(new ContentNode(date));
        descriptionList.addChild(descriptionTerm);
        descriptionList.addChild(description);
        containingDiv.addChild(descriptionList);
        headerTag.addChild(containingDiv);
        return headerTag;
    }

    protected File buildPrintableHtml(String fileUrl, String subject, String from, String to, String date,
            Context context) throws IOException {
        HtmlCleaner cleaner = new HtmlCleaner(HtmlSanitizer.createCleanerProperties());
        TagNode tagNode = cleaner.clean(new File(fileUrl.replace("file://", "")));
        // Only direct children of the root are searched, so the body must sit right under the html
        // element; if no body is found, this is null and the insert below throws
        // NullPointerException.
        TagNode bodyNode = tagNode.findElementByName("body", false);
        // Index 1 places the header after the body's first existing child rather than at the very
        // top.
        bodyNode.insertChild(1, createPrintHeaderNode(subject, from, to, date, context));
        SimpleHtmlSerializer serializer = new SimpleHtmlSerializer(HtmlSanitizer.createCleanerProperties());
        // A null suffix gives a ".tmp" file in the default temp directory.
        File printableFile = File.createTempFile("print", null);
        serializer.writeToFile(tagNode, printableFile.getAbsolutePath());
        return printableFile;
    }

    /**
     * TargetApi only silences lint; PrintManager and the no-argument createPrintDocumentAdapter
     * need API 19, so callers must check the version themselves. IOExceptions are logged and
     * swallowed, so on failure no print dialog appears.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void startPrintJob(String fileUrl, String subject, String from, String to, String date, Context context) {
        WebView webView = createHiddenWebview(context);
        FileInputStream fileInputStream = null;
        File printableFile = null;
        try {
            printableFile = buildPrintableHtml(fileUrl, subject, from, to, date, context);
            fileInputStream = new FileInputStream(printableFile);
            // The file is read fully into a string, so the finally block can delete it without
            // affecting the WebView. With a null base URL, relative links in the mail have nothing
            // to resolve against.
            webView.loadDataWithBaseURL(null, IOUtils.toString(fileInputStream), CONTENT_TYPE, ENCODING, null);


            PrintManager printManager = (PrintManager) context
                    .getSystemService(Context.PRINT_SERVICE);
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
            // The job name is the app name, a space and the subject; for example, subject
            // "Invoice" gives "<app name> Invoice". Default attributes leave settings such as page
            // size to the print dialog.
            printManager.print(context.getString(R.string.branded_app_name) + " " + subject,
                    printAdapter, new PrintAttributes.Builder().build());
        } catch (IOException e) {
            Timber.e(e, "Could not start print job for mail.");
        } finally {
            // This runs on success and on failure. printableFile is still null if
            // buildPrintableHtml threw, so in that case nothing is deleted.
            Io.closeQuietly(fileInputStream);
            if (printableFile != null) {
                Timber.d("Deleted printableFile: %s", printableFile.delete());
            }
        }
    }

    /**
     * Creates a WebView that is never attached to a layout and serves only as a renderer for
     * printing.
     */
    private WebView createHiddenWebview(Context context) {
        WebView webView = new WebView(context);
        // A plain WebViewClient keeps any navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // A wide viewport combined with overview mode lays the page out at its own width and zooms
        // out to fit, so wide mail layouts are not cut off.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        return webView;
    }
}
