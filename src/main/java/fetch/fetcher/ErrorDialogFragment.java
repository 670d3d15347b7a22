/*
 * Shows a one-button alert whose title and message are handed in through newInstance and kept in
 * the fragment's arguments, so onCreateDialog can rebuild the same dialog when the system
 * recreates the fragment.
 */
package fetch.fetcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ErrorDialogFragment extends DialogFragment{
    /**
     * title must be a string resource id, not text, because onCreateDialog passes it to
     * setTitle(int).
     */
    public static ErrorDialogFragment newInstance(int title, String message) {
        ErrorDialogFragment frag = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("titleId", title);
        args.putString("message",message);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("titleId");
        String message = getArguments().getString("message");

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // OK only closes the dialog; no result goes back to the caller.
                                dialog.dismiss();
                            }
                        }
                )
                .create();
    }
}
