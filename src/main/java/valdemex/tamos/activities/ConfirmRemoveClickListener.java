package valdemex.tamos.activities;

import android.content.DialogInterface;

/**
 * Terminates only the session this row was bound to, by sending a one-element id array.
 */
public class ConfirmRemoveClickListener implements DialogInterface.OnClickListener {
    public final RemoveSessionClickListener listener;

    public ConfirmRemoveClickListener(RemoveSessionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActiveSessionsActivity.removeSessions(
            listener.activity,
            new String[]{listener.metadata.id} /* Remove single session */
        );
    }
}
