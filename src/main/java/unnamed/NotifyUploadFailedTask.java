/*
 * Posted through AppController.post after an upload fails without a retry. Unless its index is 121
 * or 131, it sets the field's upload status to 2 with no response in ChatRepository.
 */
package unnamed;

class NotifyUploadFailedTask implements Runnable {

    private final UploadFailedTask uploadFailedTask;

    NotifyUploadFailedTask(UploadFailedTask uploadFailedTask) {
        this.uploadFailedTask = uploadFailedTask;
    }

    @Override
    public void run() {
        if (!(this.uploadFailedTask.uploadTask.getIndex() == 131 || this.uploadFailedTask.uploadTask.getIndex() == 121)) {
            ChatRepository.getInstance().updateFileUploadStatus(this.uploadFailedTask.uploadTask.getFieldName(), null, 2);
        }
    }
}
