package observable;

import io.reactivex.Observable;

/**
 * An observable of a view's value that can also tell the value it holds now.
 */
public abstract class ValueObservable<T> extends Observable<T> {

    protected abstract T getCurrentText();
}
