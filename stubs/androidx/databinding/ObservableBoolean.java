// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), not served by the
// registry at any version tried (7.4.2, 8.1.0-8.9.1): only the members the tree's binding classes call.
package androidx.databinding;

public class ObservableBoolean extends BaseObservable {

    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public ObservableBoolean() {
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
