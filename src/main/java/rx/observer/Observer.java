package rx.observer;

/**
 * Receives a subscription, values of type T, and an error or completion.
 */
public interface Observer<T> {
    void onSubscribe(Subscription disposable);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
