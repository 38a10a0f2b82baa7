/*
 * Pairs a download request with its caller's listener, plus the id and DownloadTaskResult that
 * TaskWorkerManager.add assigns once the node is queued. add treats a Node with a null id, result
 * or task as new, and re-queues one with all three set as it is; that reuse is how resume works.
 * getTask and getThizTask return the same field.
 */
package cn.quateza.download;

public class Node{
    private Long id;
    private IDownloadManager.DownloadTask thizTask;
    private IDownloadManager.IDownloadManagerListener lisenter;

    private Node() {
    }

    public Node(IDownloadManager.DownloadTask task, IDownloadManager.IDownloadManagerListener lisenter_) {
        thizTask = task;
        lisenter = lisenter_;
        result = null;
    }

    public IDownloadManager.IDownloadManagerListener getLisenter() {
		return lisenter;
	}

	public IDownloadManager.DownloadTask getTask() {
        return thizTask;
    }

    private IDownloadManager.DownloadTaskResult result;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public IDownloadManager.DownloadTask getThizTask() {
        return thizTask;
    }

    public void setThizTask(IDownloadManager.DownloadTask thizTask) {
        this.thizTask = thizTask;
    }

    public IDownloadManager.DownloadTaskResult getResult() {
        return result;
    }

    public void setResult(IDownloadManager.DownloadTaskResult result) {
        this.result = result;
    }
}
