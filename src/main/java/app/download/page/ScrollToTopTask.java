/*
 * Smoothly scrolls the scrollView reached through holder.host back to the top.
 */
package app.download.page;

/** 滚动到顶 */
public class ScrollToTopTask  implements Runnable {
	public final StartupCheckTask holder;
	public ScrollToTopTask(StartupCheckTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.host.scrollView.smoothScrollTo(0, 0);
	}
}
