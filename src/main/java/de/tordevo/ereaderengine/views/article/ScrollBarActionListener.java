package de.tordevo.ereaderengine.views.article;

/**
 * Listener-Interface, mit dem Views unterrichtet werden wollen, wenn an der Physik der Scrollbar eine Aktion stattgefunden hat.
 */
public interface ScrollBarActionListener {
	
	/**
	 * Aktuelle Scrollposition entsprechend dem Prozentanteil mitteilen.
	 * @param percentage
	 */
	public void onScrollProgress(float percentage);

	/**
	 * Scrollen wurde beendet.
	 */
	public void onScrollEnded();
}
