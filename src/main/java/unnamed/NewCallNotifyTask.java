package unnamed;

/**
 * Posts the saved call's details as a newCallSaved event after the call record is stored.
 */
class NewCallNotifyTask implements Runnable{

    private final SaveNewCallSuccess parent;

    public NewCallNotifyTask(SaveNewCallSuccess parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        EventDispatcher.getInstance().postEvent(
                EventDispatcher.newCallSaved,
                new Object[]{
                        parent.number,
                        parent.duration,
                        parent.name,
                        parent.isVideo,
                        parent.notify});

    }
}
