/*
 * A mail compose screen that adds nothing to MailComposeActivity.
 */
package com.meltarix.portal.ui.compose;

public class WebdeMailComposeActivity extends MailComposeActivity {
}
