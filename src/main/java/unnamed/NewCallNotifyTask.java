package unnamed;

/**
 * Posts the saved call's details as a CALLS_UPDATED event after the call record is stored.
 */
class NewCallNotifyTask implements Runnable{

    private final SaveNewCallSuccess parent;

    public NewCallNotifyTask(SaveNewCallSuccess parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        NotificationCenter.getInstance().postNotification(
                NotificationCenter.CALLS_UPDATED,
                new Object[]{
                        parent.number,
                        parent.duration,
                        parent.name,
                        parent.isVideo,
                        parent.notify});

    }
}
