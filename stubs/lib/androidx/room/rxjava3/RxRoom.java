/*
 * Stand-in for room-rxjava3's RxRoom (room-rxjava3 is not on Maven Central): the two factories the
 * generated DAOs call.
 * - createSingle(callable): runs the query on each subscription, on the subscribing thread; what it
 *   throws (e.g. EmptyResultSetException) ends the Single with onError.
 * - createObservable(db, inTransaction, tables, callable): on subscription watches the tables
 *   through the database's InvalidationTracker and runs the query at once and again after each
 *   change, on the database's query executor (transaction executor when inTransaction); a null
 *   result is skipped. Disposing stops the watch.
 */
package androidx.room.rxjava3;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class RxRoom {

    private static final Object CHANGED = new Object();

    private RxRoom() {
    }

    public static <T> Single<T> createSingle(Callable<? extends T> callable) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(callable.call());
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        });
    }

    public static <T> Observable<T> createObservable(RoomDatabase database, boolean inTransaction,
                                                     String[] tableNames, Callable<? extends T> callable) {
        Executor executor = inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor();
        Scheduler scheduler = Schedulers.from(executor);
        Observable<Object> changes = Observable.create(source -> {
            ObservableEmitter<Object> emitter = source.serialize();
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emitter.onNext(CHANGED);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(CHANGED);
        });
        return changes.subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .concatMapMaybe(signal -> Maybe.<T>fromCallable(callable));
    }
}
