/*
 * Posted through AppController.post after a successful upload, this runnable passes the server
 * response to ChatRepository. Index 121 or 131 goes to updateAvatar with that index and the field
 * name. Any other index updates the field's upload status to 3 with the response.
 */
package unnamed;

class NotifyUploadCompleteTask implements Runnable {

    private final UploadFinishedTask uploadFinishedTask;

    NotifyUploadCompleteTask(UploadFinishedTask uploadFinishedTask) {
        this.uploadFinishedTask = uploadFinishedTask;
    }

    @Override
    public void run() {
        if (uploadFinishedTask.uploadTask.getIndex() == 121) {
            ChatRepository.getInstance().updateAvatar(121, uploadFinishedTask.uploadTask.getFieldName(), uploadFinishedTask.response);
        } else if (uploadFinishedTask.uploadTask.getIndex() == 131) {
            ChatRepository.getInstance().updateAvatar(131, uploadFinishedTask.uploadTask.getFieldName(), uploadFinishedTask.response);
        } else {
            ChatRepository.getInstance().updateFileUploadStatus(uploadFinishedTask.uploadTask.getFieldName(), uploadFinishedTask.response, 3);
        }
    }
}
