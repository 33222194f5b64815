/*
 * Callback the host activity implements to show (true) or hide (false) its banner ad.
 */
package belvilor.fakespaceinvaders;

public interface OnMyListener{

	/* 広告セット */
	public void AdDisp(boolean flg);

}
