/*
 * Runs PGP decryption of one message and publishes the outcome as view items on five processors.
 * startDecrypting first gets a password, either the one passed in or the one stored by the
 * password handler. With no password it emits a prompt; with one it runs a DecryptMailCommand
 * through the executor. handleDecryptionResult turns the command's result into body, loading,
 * signature or error items, and starts a single key sync after the first success. cancelDecryption
 * stops a running command, and needsDecryption reports whether a command was ever started or has
 * succeeded.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.pgp.PgpIntentService;
import com.meltarix.portal.ui.maildetails.viewitem.AskForPasswordViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.DecryptionErrorViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.LoadingViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailBodyItem;
import com.meltarix.portal.ui.maildetails.viewitem.PgpSignatureViewItem;
import com.meltarix.portal.ui.pgp.DecryptMailCommand;
import com.meltarix.portal.ui.pgp.PrivateKeyPasswordDelegate;
import com.meltarix.portal.ui.pgp.PrivateKeyPasswordHandler;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import javax.inject.Inject;

public class PgpBodyDelegate {

    private final RxCommandExecutor rxCommandExecutor;
    private final CommandFactory commandFactory;
    /**
     * Created on the first startDecrypting call with that call's accountId; later calls reuse it
     * even if they pass a different account.
     */
    private PrivateKeyPasswordHandler privateKeyPasswordHandler;

    /**
     * Stays empty until a decrypt command is started; needsDecryption treats its presence as
     * "already started".
     */
    private Optional<Disposable> decryptCommandDisposableOptional = Optional.empty();
    private Optional<DecryptMailCommand> decryptMailCommandOptional = Optional.empty();

    /**
     * PublishProcessors deliver only items emitted after a subscription is made, so observers must
     * subscribe before startDecrypting to see its first loading or prompt item.
     */
    private PublishProcessor<LoadingViewItem> loadingViewItemProcessor = PublishProcessor.create();
    private PublishProcessor<AskForPasswordViewItem> askForPasswordViewItemProcessor = PublishProcessor.create();
    private PublishProcessor<MailBodyItem> mailBodyViewItemProcessor = PublishProcessor.create();
    private PublishProcessor<PgpSignatureViewItem> pgpSignatureViewItemProcessor = PublishProcessor.create();
    private PublishProcessor<DecryptionErrorViewItem> decryptionErrorViewItemProcessor = PublishProcessor.create();

    /**
     * Keeps syncPgpKeys to a single sync request for the lifetime of this delegate.
     */
    private boolean keysSynced;
    /**
     * Set only when a result comes back with code 1.
     */
    private boolean successFullDecryption;
    /**
     * Remembered from startDecrypting so syncPgpKeys can name the account.
     */
    private long accountId;


    @Inject
    public PgpBodyDelegate(
            RxCommandExecutor rxCommandExecutor,
            CommandFactory commandFactory
    ) {

        this.rxCommandExecutor = rxCommandExecutor;
        this.commandFactory = commandFactory;
    }

    /**
     * A null privateKey means "use the stored password if there is one".
     */
    public void startDecrypting(long messageId, long accountId, String privateKey, boolean autoUnlockReset) {
        this.accountId = accountId;

        if (privateKeyPasswordHandler == null) {
            privateKeyPasswordHandler = new PrivateKeyPasswordDelegate(accountId);
        }

        if(privateKey == null) {
            privateKey = privateKeyPasswordHandler.getPrivateKeyPassword();
        }


        // No password is available anywhere, so no command is created and needsDecryption keeps
        // returning true.
        if(privateKey == null) {
            loadingViewItemProcessor.onNext(new LoadingViewItem(false, 0));
            askForPasswordViewItemProcessor.onNext(new AskForPasswordViewItem(false));
        } else {
            privateKeyPasswordHandler.onPrivateKeyPasswordEntered(privateKey, autoUnlockReset, false);
            DecryptMailCommand decryptMailCommand = commandFactory.createDecryptMailCommand(messageId, privateKey);
            decryptMailCommandOptional = Optional.of(decryptMailCommand);

            // The lambda can only capture effectively final locals, and privateKey may have been
            // reassigned above, so a final copy is taken.
            String finalPrivateKey = privateKey;

            decryptCommandDisposableOptional =
                    Optional.of(
                            rxCommandExecutor.execute(decryptMailCommand, decryptionResult -> {
                                        handleDecryptionResult(finalPrivateKey, decryptionResult);
                                    }
                            )
                    );

            // The loading item goes out after the command has been handed to the executor.
            loadingViewItemProcessor.onNext(new LoadingViewItem(true, R.string.pgp_mail_decryption_progress));
        }

    }

    private void handleDecryptionResult(String password, DecryptMailCommand.DecryptionResult decryptionResult) {
        CryptoResult cryptoResult = decryptionResult.getCryptoResult();
        // A null result emits nothing, so any loading item shown earlier stays in place.
        if(cryptoResult == null){
            return;
        }

        // result code 1: decryption succeeded
        if (cryptoResult.getResultCode() == 1) {
            String bodyContent = decryptionResult.getSanitizedBodyString();

            MailBodyItem mailBodyItem;
            // An empty or missing body yields MailBodyItem(null, "", 0); for example "Hi" yields
            // MailBodyItem(null, "Hi", 2).
            if(StringUtils.isEmpty(bodyContent)){
                mailBodyItem = new MailBodyItem(null, "", 0);
            } else {
                mailBodyItem = new MailBodyItem(null, bodyContent, 2);
            }

            mailBodyViewItemProcessor.onNext(mailBodyItem);
            // The loading state now comes from the body item rather than being forced off.
            loadingViewItemProcessor.onNext(new LoadingViewItem(mailBodyItem.isLoading(), 0));
            handlePgpSignatureResult(cryptoResult.getSignatureStatus());
            syncPgpKeys(password);
            successFullDecryption = true;
        } else {
            // Loading is turned off before the error is routed, so the prompt or error item is not
            // shown under a spinner.
            loadingViewItemProcessor.onNext(new LoadingViewItem(false, 0));
            handleDecryptionError(cryptoResult.getResultCode(), decryptionResult.getSanitizedBodyString());
        }
    }

    /**
     * Code 8 emits a password prompt with true, whereas startDecrypting emits false when no
     * password is known. Codes 9 and 13 get specific error texts, and any other code, such as 4,
     * falls to the generic text. Each error item carries the sanitized body.
     */
    private void handleDecryptionError(int errorResultCode, String sanitizedBody) {
        switch (errorResultCode) {
            // wrong private key password
            case 8:
                askForPasswordViewItemProcessor.onNext(new AskForPasswordViewItem(true));
                break;
            // no private key
            case 9:
                decryptionErrorViewItemProcessor.onNext(new DecryptionErrorViewItem(R.string.pgp_no_private_key_error, sanitizedBody));
                break;
            // integrity check failed
            case 13:
                decryptionErrorViewItemProcessor.onNext(new DecryptionErrorViewItem(R.string.pgp_data_integrity_violated, sanitizedBody));
                break;

            default:
                decryptionErrorViewItemProcessor.onNext(new DecryptionErrorViewItem(R.string.pgp_error_decrypt_generic, sanitizedBody));
        }
    }

    /**
     * Uses the application context, so the sync request does not depend on any screen. The flag is
     * set after the service is started, and later successes do nothing.
     */
    protected void syncPgpKeys(String password) {
        if (!keysSynced) {
            Context applicationContext = ComponentProvider.getApplicationComponent().getApplicationContext();
            PgpIntentService.startActionSync(applicationContext, password, accountId, false);
            keysSynced = true;
        }
    }

    /**
     * Starts from the no_signature/no_signature_desc pair. Only status 1 changes the headline
     * text; the other listed statuses change only the description. For example, status 7 gives
     * no_signature with signature_exist_mismatch, and an unlisted status such as 0 keeps both
     * defaults.
     */
    private void handlePgpSignatureResult(int signatureStatus) {
        int message = R.string.no_signature;
        int messageDescriptor = R.string.no_signature_desc;

        switch (signatureStatus) {
            case 3:
                messageDescriptor = R.string.signature_exist_no_public_key;
                break;

            case 1:
                message = R.string.signature_exist;
                messageDescriptor = R.string.signature_exist_verified;
                break;

            case 7:
                messageDescriptor = R.string.signature_exist_mismatch;
                break;

            case 5:
                messageDescriptor = R.string.signature_exist_revoked;
                break;

            case 6:
                messageDescriptor = R.string.signature_exist_expired;
                break;
            case 8:
                messageDescriptor = R.string.signature_exist_not_signature_key;
                break;
        }

        pgpSignatureViewItemProcessor.onNext(new PgpSignatureViewItem(message, messageDescriptor));
    }

    /**
     * Cancels the command first and then disposes the subscription, so no result callback follows.
     * Neither Optional is cleared, so needsDecryption stays false after a cancel.
     */
    public void cancelDecryption(){
        decryptMailCommandOptional.ifPresent(decryptMailCommand -> decryptMailCommand.cancel());
        decryptCommandDisposableOptional.ifPresent(disposable -> disposable.dispose());
    }

    /**
     * For example, it is true before any start or after a prompt-only start, and false once a
     * command has been executed.
     */
    public boolean needsDecryption(){
        return !decryptCommandDisposableOptional.isPresent() && !successFullDecryption;
    }

    /**
     * These getters return the same processor instances for the delegate's whole life.
     */
    public PublishProcessor<LoadingViewItem> getLoadingViewItemProcessor() {
        return loadingViewItemProcessor;
    }

    public PublishProcessor<AskForPasswordViewItem> getAskForPasswordViewItemProcessor() {
        return askForPasswordViewItemProcessor;
    }

    public PublishProcessor<MailBodyItem> getMailBodyViewItemProcessor() {
        return mailBodyViewItemProcessor;
    }

    public PublishProcessor<PgpSignatureViewItem> getPgpSignatureViewItemProcessor() {
        return pgpSignatureViewItemProcessor;
    }

    public PublishProcessor<DecryptionErrorViewItem> getDecryptionErrorViewItemProcessor() {
        return decryptionErrorViewItemProcessor;
    }
}
