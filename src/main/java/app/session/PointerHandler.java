package app.session;

public interface PointerHandler {

	public boolean isDismissed();
	public boolean isOpen();
	public boolean isBusy();
	
	public void pointerReleased(int x, int y);
	public void onShow();
	public void onHide();
	public void onFocus();
	public void onBlur();
	
	public int getPointerCount();
}
