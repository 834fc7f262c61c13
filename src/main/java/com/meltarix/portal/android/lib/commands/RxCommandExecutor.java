/*
 * Turns Command and CompletableCommand into cold RxJava sources that run the command anew on each
 * subscription, shifts that work to the io scheduler and delivers results on the Android main
 * thread. execute subscribes at once, supplying a LogErrorAction and a no-op result handler when
 * the caller gives none, and returns the Disposable whose disposal stops delivery to the
 * callbacks.
 */
package com.meltarix.portal.android.lib.commands;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Runs commands on the io scheduler and hands their result or error to the caller on the main
 * thread. A command that returns null completes without a value.
 */
public class RxCommandExecutor {

    /**
     * Holds no state, so one injected instance can be shared.
     */
    @Inject
    public RxCommandExecutor() {
    }

    /**
     * Logs an error of a subscription with the name of the object that subscribed.
     */
    public static class LogErrorAction implements Consumer<Throwable> {
        /**
         * Simple class name of the subscribing object, or "unknown" for null, fixed at
         * construction.
         */
        private final String origin;

        public LogErrorAction(Object origin) {
            this.origin = origin == null ? "unknown" : origin.getClass().getSimpleName();
        }

        @Override
        public void accept(Throwable throwable) {
            Timber.e(throwable, "Command failed in %s", origin);
        }
    }

    public <T> Observable<T> create(final Command<T> command) {
        // A CommandException thrown by doCommand escapes the lambda and RxJava routes it to
        // onError, so neither onNext nor onComplete runs.
        return Observable.create(emitter -> {
            T result = command.doCommand();
            // RxJava 2 rejects null items, so a null result is skipped and the source just
            // completes.
            if (result != null) {
                emitter.onNext(result);
            }
            emitter.onComplete();
        });
    }

    public Completable create(final CompletableCommand command) {
        // Action.run may throw checked exceptions, so a CommandException becomes the Completable's
        // error.
        return Completable.fromAction(command::doCommand);
    }

    public <T> Observable<T> asyncObservable(Command<T> command) {
        // subscribeOn puts doCommand on the io pool; observeOn hands onNext, onComplete and
        // onError to the main thread.
        return create(command).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable asyncObservable(CompletableCommand command) {
        return create(command).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Disposable execute(Command<T> command, Consumer<T> onResult, Consumer<Throwable> onError) {
        return asyncObservable(command).subscribe(onResult, onError);
    }

    public <T> Disposable execute(Command<T> command, Consumer<T> onResult) {
        // Errors are then only logged, tagged with the command's class name.
        return execute(command, onResult, new LogErrorAction(command));
    }

    public <T> Disposable execute(Command<T> command) {
        return execute(command, Functions.emptyConsumer());
    }

    public Disposable execute(CompletableCommand command, Action onComplete, Consumer<Throwable> onError) {
        return asyncObservable(command).subscribe(onComplete, onError);
    }

    public Disposable execute(CompletableCommand command, Action onComplete) {
        return execute(command, onComplete, new LogErrorAction(command));
    }

    public Disposable execute(CompletableCommand command) {
        return execute(command, Functions.EMPTY_ACTION);
    }
}
