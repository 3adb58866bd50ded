/*
 * Shows SweetAlert dialogs and toasts for an activity, and keeps the last dialog in one static
 * field. Each dialog method dismisses the previously tracked dialog. It then posts creation to the
 * UI thread, where it skips showing if the activity is finishing. The login dialog's confirm
 * button starts a Facebook login through SimpleFacebook. On failure or exception the login reports
 * through showMessage, which replaces the login prompt in the shared field.
 */
package com.mideria.app.utils;

import android.app.Activity;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;

import java.util.List;

public class DialogUtils {
    /**
     * Last dialog shown by any method here; it is shared across activities, so a new call
     * dismisses the tracked dialog whichever activity owns it.
     */
    static SweetAlertDialog dialog;

    public static void showMessage(Activity activity, CharSequence message){
        if(activity == null)return;
        if(dialog != null)
            dialog.dismiss();
        // Dismissal runs on the calling thread, while building and showing are posted to the UI
        // thread. isFinishing is checked inside the runnable because the activity may finish
        // before the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setContentText(message.toString())
                            .setTitleText("");
                    dialog.show();
                }
            }
        });
    }

    /**
     * Same flow as showMessage, but message is a string resource id, resolved through the activity
     * inside the UI-thread runnable.
     */
    public static void showMessageRes(Activity activity, int message){
        if(activity == null)return;
        if(dialog != null)
            dialog.dismiss();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setContentText(activity.getString(message))
                            .setTitleText("");
                    dialog.show();
                }
            }
        });
    }

    public static void showErrorMessage(Activity activity, CharSequence message){
        if(activity == null)return;
        if(dialog != null)
            dialog.dismiss();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    dialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("")
                            .setContentText(message.toString());
                    dialog.show();
                }
            }
        });
    }

    public static void showToast(Activity activity, CharSequence message){
        if(activity == null) return;
        // Unlike the dialog methods, the toast is shown on the calling thread, with no finishing
        // check, and the shared dialog is left alone.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called only from the login callback's success path.
     */
    public interface OnLoginSuccessListener {
        public void onLoginSuccess();
    }

    public static void showLoginDialog(final Activity activity, final String message, final OnLoginSuccessListener listener){
        // Finishing is checked before dismissing the old dialog and again on the UI thread.
        if(!activity.isFinishing()) {
            if (dialog != null)
                dialog.dismiss();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .showCancelButton(true)
                                .setContentText(message)
                                .setConfirmText("Login Facebook")
                                .setCancelText("Cancel")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Cancel only closes the prompt; the listener is not
                                        // called.
                                        sweetAlertDialog.cancel();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                        SimpleFacebook.getInstance().login(new OnLoginListener() {
                                            @Override
                                            public void onLogin(String s, List<Permission> list, List<Permission> list2) {
                                                // Login succeeded: the prompt is closed first, then
                                                // the listener is told.
                                                sweetAlertDialog.cancel();
                                                listener.onLoginSuccess();
                                            }

                                            @Override
                                            public void onCancel() {
                                                sweetAlertDialog.cancel();
                                            }

                                            @Override
                                            public void onFail(String s) {
                                                // showMessage first dismisses the tracked dialog,
                                                // which is this prompt unless another dialog has
                                                // replaced it, and then posts the error dialog.
                                                // cancel closes the prompt through its own reference
                                                // either way.
                                                showMessage(activity, s);
                                                sweetAlertDialog.cancel();
                                            }

                                            @Override
                                            public void onException(Throwable throwable) {
                                                showMessage(activity, throwable.toString());
                                                sweetAlertDialog.cancel();
                                            }

                                        });
                                    }
                                });
                        dialog.show();
                    }
                }
            });
        }
    }
}
