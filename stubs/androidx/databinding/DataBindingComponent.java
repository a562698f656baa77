// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), not served by the
// registry at any version tried (7.4.2, 8.1.0-8.9.1): only the members the tree's binding classes call.
package androidx.databinding;

/** Holds the binding adapters of a binding; the tree's bindings use none. */
public interface DataBindingComponent {
}
