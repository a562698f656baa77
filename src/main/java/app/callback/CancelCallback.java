package app.callback;

/*
    CancelCallback provides two callbacks:
    onConfirm() for the confirming action and onCancel() for the cancelling action.
*/
public interface CancelCallback {
    /**
     * Implementations must provide both methods, since neither has a default body.
     */
    void onConfirm();

    void onCancel();
}
