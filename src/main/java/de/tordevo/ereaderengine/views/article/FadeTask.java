package de.tordevo.ereaderengine.views.article;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Task für die schrittweise Lautstärkenregelung
 *
 */
class FadeTask extends TimerTask	{
		
		/**
		 * The timer is shared with the caller and cancelled here once the volume reaches 100.
		 */
		private final Timer timer;
		private final WeakReference<DeinSpiegelArticleView> owner;

		/**
		 * Konstruktor. Wir setzen auf die schwache Variante der Referenz.
		 * @param view
		 */
		public FadeTask(DeinSpiegelArticleView view, Timer timer)	{
			this.owner = new WeakReference<DeinSpiegelArticleView>(view);
			this.timer = timer;
		}
		
		@Override
		public void run() {
			DeinSpiegelArticleView me = owner.get();
			if(me == null)	{	//View nicht mehr vorhanden
				timer.cancel();
				timer.purge();
				return;
			}
			if(me != null)	{
				
					// Each tick raises the volume by one step.
					me.adjustVolume(1);	
					if(me.volume == 100)	{	//Max erreicht
						timer.cancel();
						// Removes the cancelled task from the timer's queue.
						timer.purge();
					}
			}
		}
	}
