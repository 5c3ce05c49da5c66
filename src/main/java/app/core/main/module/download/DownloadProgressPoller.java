package app.core.main.module.download;

import com.zenvivo.tellus.module.force.DownLoadService;

/**
 * One progress poll of DownLoadService's download: bytes so far, total bytes and status go to the
 * service's handler as arg1, arg2 and obj of a message of the observer's type.
 */
public class DownloadProgressPoller implements Runnable {
    private final DownLoadService service;
    private final DownLoadService.DownloadProgressObserver observer;

    public DownloadProgressPoller(DownLoadService service, DownLoadService.DownloadProgressObserver observer) {
        this.service = service;
        this.observer = observer;
    }

    @Override
    public void run() {
        // Index 0 holds bytes so far, 1 the total bytes and 2 the status.
        int[] bytesAndStatus = DownLoadService.queryDownloadStatusOf(service, DownLoadService.getDownloadIdOf(service));
        // The status is boxed into obj; arg1 and arg2 carry the byte counts.
        service.mHandler.sendMessage(service.mHandler.obtainMessage(
                observer.type, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }
}
