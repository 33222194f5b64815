package belvilor.fakespaceinvaders;

import android.graphics.Point;
import android.view.View;

/**
 * Reads the laid-out size of a view; MainActivity scales the game screen from it.
 */
public class DisplaySizeCheck{

	/* ビューのサイズ（幅, 高さ）を取得 */
	public static Point getViewSize(View v){
		return new Point(v.getWidth(), v.getHeight());
	}

}
