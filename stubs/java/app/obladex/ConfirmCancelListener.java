// Stands in for the vendor UI library's two-button dialog listener.
package app.obladex;

public interface ConfirmCancelListener {
    void onConfirm();

    void onCancel();
}
