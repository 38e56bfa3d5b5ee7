/*
 * Handles one upload progress report on the main thread, adding it to the owning task's total and
 * passing that total on to the task's callback.
 */
package app.storage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UploadProgressObserver implements Observer<Long> {
        public final AzureStorageManager.UploadTask owner;
        /**
         * The same byte count as the emitted value, used only in the log line.
         */
        public final long offset;
        public final long totalLength;

        public UploadProgressObserver(AzureStorageManager.UploadTask owner, long offset, long totalLength) {
            this.owner = owner;
            this.offset = offset;
            this.totalLength = totalLength;
        }

        @Override
        public void onSubscribe(Disposable d) {
            owner.getManager().disposable = d;
        }

        @Override
        public void onNext(Long added) {
            owner.progress = (int) (owner.progress + added);
            System.out.println("[azure] progress "+offset+" "+Thread.currentThread().getName()+" progresslength:"+owner.progress);
            // The id passed to onProgress is always 0, and totalLength is the file size captured
            // when the upload began.
            if (owner.listener!=null){
                owner.listener.onProgress(0,owner.progress,totalLength);
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
}
