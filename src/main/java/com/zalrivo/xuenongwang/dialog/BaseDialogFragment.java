package com.zalrivo.xuenongwang.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment that shows the subclass's layout in a dialog of the subclass's style; the
 * subclass then sets up the window and its views in setWindowAttributes.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private View contentView;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The layout is inflated with the dialog's context so the subclass style's theme applies.
        // The null parent means the root's XML layout params are not applied.
        Dialog dialog = new Dialog(requireActivity(), getDialogStyle());
        contentView = LayoutInflater.from(dialog.getContext()).inflate(getLayoutId(), null);
        dialog.setContentView(contentView);
        // Set on the fragment, which applies it to the dialog for back presses and touches
        // outside.
        setCancelable(canCancel());
        // Called after setContentView, so subclasses can reach views through findViewById here.
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    /**
     * Only valid after onCreateDialog; before that contentView is null.
     */
    protected View findViewById(int id) {
        return contentView.findViewById(id);
    }

    protected abstract void setWindowAttributes(Window window);

    protected abstract boolean canCancel();

    protected abstract int getDialogStyle();

    protected abstract int getLayoutId();
}
