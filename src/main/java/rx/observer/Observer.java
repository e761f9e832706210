/*
 * Reactive stream observer: onSubscribe comes first with a Disposable, then onNext for each item,
 * and the stream ends with onError or onComplete.
 */
package rx.observer;

import io.reactivex.disposables.Disposable;

public interface Observer<T> {
    void onSubscribe(Disposable disposable);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
