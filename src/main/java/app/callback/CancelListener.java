package app.callback;

/*
    CancelListener exposes onConfirm() and onCancel() callbacks.
*/
public interface CancelListener {
    void onConfirm();

    /**
     * Same two callbacks as CancelCallback, but the two types are unrelated.
     */
    void onCancel();
}
