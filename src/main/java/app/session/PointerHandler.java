/*
 * Declares scrolling for a scrollable view: querying scroll state, scrolling by step or to either
 * end, content height and pointer release.
 */
package app.session;

public interface PointerHandler {

	public boolean canScrollUp();
	public boolean canScrollDown();
	public boolean isScrollable();
	
	public void pointerReleased(int x, int y);
	public void scrollToTop();
	public void scrollToEnd();
	public void scrollUp();
	public void scrollDown();
	
	public int getContentHeight();
}
