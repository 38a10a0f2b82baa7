package cn.quateza.download;

import java.util.Map;

/**
 * A running download that can be told to pause.
 */
public interface IDownload {
	/**
	 * Marks this download paused and sets the pause state on the node stored under id, if there is
	 * one.
	 */
	public void pauseDownload(Long id, Map<Long, Node> tasks);
}
