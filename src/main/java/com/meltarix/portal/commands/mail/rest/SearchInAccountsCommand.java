/*
 * Runs one server search per REST account, either the given account or all of them for the unified
 * inbox, and saves the hits into the matching local folders through RestUiController. Each
 * constructor turns its input into a search condition string. doCommand wraps that condition into
 * a JSON request, runs SearchForMessagesCommand synchronously for each account, maps each folder
 * key of the answer to a local folder and passes that folder's sync point along. Injected fields
 * are filled in both constructors before the condition is built.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the server for mails, by text or by mail id, in one REST account or (for the unified
 * inbox, account id -100) in all of them, and stores what it finds in the local folders so that
 * the search screen lists it. Mails older than a folder's synced ones are stored hidden from the
 * mail list.
 */
public class SearchInAccountsCommand implements CompletableCommand {

    @Inject
    Context context;
    @Inject
    Preferences preferences;
    @Inject
    MailProviderClient mailProviderClient;

    private final String condition;
    private final long accountId;

    public SearchInAccountsCommand(String searchQuery, long accountId) {
        ComponentProvider.getApplicationComponent().inject(this);
        // Full-text form: the query "invoice" gives the condition "mail.fulltext:invoice".
        this.condition = "mail.fulltext:" + searchQuery;
        this.accountId = accountId;
    }

    public SearchInAccountsCommand(List<String> mailUids, long accountId) {
        ComponentProvider.getApplicationComponent().inject(this);
        final List<String> ids = new ArrayList<>(mailUids.size());
        for (String uid : mailUids) {
            // Only the text after the last '/' of each uid is kept, so "Mail/12" and "Mail/15"
            // give the condition "mail.id.in:12,15". An empty list gives "mail.id.in:".
            ids.add(uid.substring(uid.lastIndexOf('/') + 1));
        }
        this.condition = "mail.id.in:" + android.text.TextUtils.join(",", ids);
        this.accountId = accountId;
    }

    @Override
    public void doCommand() throws CommandException {
        final List<Account> accounts = new ArrayList<>();
        // -100 selects every account. Otherwise an unknown id leaves the list empty, and doCommand
        // then does nothing.
        if (accountId == -100L) {
            accounts.addAll(Arrays.asList(preferences.getAccounts()));
        } else if (preferences.getAccount(accountId) != null) {
            accounts.add(preferences.getAccount(accountId));
        }
        final String request;
        try {
            // The request has the form
            // {"condition":["mail.fulltext:invoice"],"preferAbsoluteURIs":false}.
            // SearchForMessagesCommand later keeps only the last segment of each folder URI.
            request = new JSONObject()
                    .put("condition", new JSONArray(Collections.singletonList(condition)))
                    .put("preferAbsoluteURIs", false)
                    .toString();
        } catch (JSONException e) {
            throw new CommandException("Could not create the search request", e);
        }
        // The folder client is created here from the injected Context rather than injected itself.
        // Both helpers are shared by all accounts in the loop.
        final FolderProviderClient folderProviderClient = new FolderProviderClient(context);
        final RestUiController restUiController = new RestUiController();
        for (Account account : accounts) {
            // Accounts that do not use the REST store are skipped, because the search runs only
            // through the REST communicator.
            if (!account.isUsingRestStore()) {
                continue;
            }
            final Map<String, List<RestMessageHeaderResponse>> found =
                    new SearchForMessagesCommand(account.getUuid(), request).doCommand();
            for (Map.Entry<String, List<RestMessageHeaderResponse>> folderMails : found.entrySet()) {
                final MailFolder folder;
                try {
                    // Folder keys must be numeric. A key that does not parse, such as "" for a
                    // mail without a folder URI, is skipped, and so is a key with no matching
                    // local folder.
                    folder = folderProviderClient.getMailFolder(account.getId(),
                            Long.parseLong(folderMails.getKey()));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (folder == null) {
                    continue;
                }
                // A folder with no sync point is handled with Long.MAX_VALUE as the cutoff.
                final Long syncPoint = mailProviderClient.getSyncPointDateMillis(account.getId(), folder.getId());
                restUiController.insertMailsFromSearchIntoFolder(account.getId(), folder.getId(),
                        folderMails.getValue(), syncPoint == null ? Long.MAX_VALUE : syncPoint);
            }
        }
    }
}
