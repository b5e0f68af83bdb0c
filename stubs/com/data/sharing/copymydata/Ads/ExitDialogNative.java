// Stand-in for the app's exit dialog with a native ad; the ad service is not rebuilt, so it is
// a plain dialog (built in code, no layout) offering Exit and Cancel.
package com.data.sharing.copymydata.Ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class ExitDialogNative extends DialogFragment {

    public ExitDialogNative() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage("Exit the app?")
                .setPositiveButton("Exit", (dialog, which) -> requireActivity().finishAffinity())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dismiss())
                .create();
    }
}
