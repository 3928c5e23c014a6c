package valdemex.tamos.activities;

import android.content.DialogInterface;

/**
 * Closes the dialog without sending any request.
 */
public class CancelRemoveClickListener implements DialogInterface.OnClickListener {
    public final RemoveSessionClickListener listener;

    public CancelRemoveClickListener(RemoveSessionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
