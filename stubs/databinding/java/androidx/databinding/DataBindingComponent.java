// Stand-in for androidx.databinding.DataBindingComponent, which the data binding plugin normally
// generates for each app and no package ships. The app has no binding adapters that need an
// instance, so it holds no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
