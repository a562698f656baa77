// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), not served by the
// registry at any version tried (7.4.2, 8.1.0-8.9.1): only the members the tree's binding classes call.
package androidx.databinding;

public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
