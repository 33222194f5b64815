package belvilor.fakespaceinvaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Controller choice button of the layout; MainActivity sizes it to the game's scale.
 */
public class CustomRadioButton extends RadioButton{

	/* レイアウトから生成 */
	public CustomRadioButton(Context context, AttributeSet attrs){
		super(context, attrs);
	}

}
