// Stands in for the interface the data-binding compiler generates; this app binds no adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
