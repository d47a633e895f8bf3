// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: where something sits in the engine's list.
package common;

public class IndexResult<T> {
    private final T index;

    public IndexResult(T index) {
        this.index = index;
    }

    public T getIndex() {
        return index;
    }
}
