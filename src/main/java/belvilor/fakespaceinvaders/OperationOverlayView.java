/*
 * Draws the start overlay: the logo scaled to the view and a two-line long-tap prompt, in Japanese
 * when globals.Country is "JPN" and in English otherwise. Sizes come from globals.Scale and from
 * the view size captured in onSizeChanged, so MainActivity must set Scale and Country before the
 * first draw. The nested helper U.drawText shifts the given point so that the text is placed by
 * its center, right edge, top, middle or bottom rather than by its left baseline.
 */
package belvilor.fakespaceinvaders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class OperationOverlayView extends View 
{
	
	/**
	 * Field initializers run after the View constructor, so getContext is usable here; the logo is
	 * decoded once per view.
	 */
	Resources res=getContext().getResources();
	Bitmap logo = BitmapFactory.decodeResource(res,R.drawable.logo);
	
	private int width;
	private int height;
	
	//国をGlobals（Application）で取得
	Globals globals;

	/** コンストラクタ */
	public OperationOverlayView( Context context_ )
	{
		super( context_ );
		setFocusable( true );
		globals = ((Globals)context_.getApplicationContext());
	}

	/** サイズ変更 */
	@Override
	protected void onSizeChanged( int _w, int _h, int _oldw, int _oldh )
	{
		// Stored for onDraw, which centers the text and sizes the logo from them.
		width = _w;
		height = _h;
	}

	/** 描画 */
	@Override
	protected void onDraw( Canvas canvas_ )
	{
		super.onDraw( canvas_ );
		canvas_.drawColor( 0x00000000 );

		// ペイントの設定
		Paint paint = new Paint(); 
		// The text size is 18 logical units, 86.4 pixels at scale 4.8.
		paint.setTextSize( 18*globals.Scale );
		paint.setARGB(255, 255, 255,255);
		
		/* ロゴを描画先のRectに合わせて描画 */
		Rect src = new Rect(0,0,logo.getWidth(), logo.getHeight());
        // Insets of 30 and 40 logical units; the bottom is (height/2 + 40*Scale) times the logo's
        // height-to-width ratio, so a 200x100 logo on a 1920-high view at 4.8 gives (960 + 192) *
        // 100 / 200 = 576.
        Rect dst = new Rect((int)(30*globals.Scale),(int)(40*globals.Scale), width-(int)(30*globals.Scale), (height/2+((int)(40*globals.Scale)))*logo.getHeight()/logo.getWidth());
        canvas_.drawBitmap(logo,src,dst,paint);

        String msg1,msg2;
		if( globals.Country.equals("JPN") ){
			msg1= "ロングタップで";
			msg2= "ゲームスタート!!";
		}else{
        	msg1= "Let's start the game";
        	msg2= "with a long tap!!";
		}

        U.drawText(msg1, width/2, height/2-(int)(40*globals.Scale),canvas_, paint, U.Anchor.CENTER_TOP);
        // The second line starts one text size below the first.
        U.drawText(msg2, width/2, height/2-(int)(40*globals.Scale) + 18*globals.Scale, canvas_, paint, U.Anchor.CENTER_TOP);


	}

	// 文字列描画用のユーティリティ
	private static class U
	{

		/***
		 * アンカーの種類
		 */
		public static enum Anchor
		{
			LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM, LEFT_BASE,
			CENTER_TOP, CENTER_CENTER, CENTER_BOTTOM, CENTER_BASE,
			RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM, RIGHT_BASE
		}

		/***
		 * アンカー付き文字列表示
		 * @param text_ 表示文字列
		 * @param x_ 基準点
		 * @param y_ 基準点
		 * @param canvas_ 描画するキャンバス
		 * @param paint_ 描画に用いるペイント
		 * @param anchor_ アンカーの種類
		 */
		public static final void drawText( String text_, float x_, float y_, Canvas canvas_, Paint paint_, Anchor anchor_ )
		{
			float _width = paint_.measureText( text_ );
			Paint.FontMetrics _fontMetrics = paint_.getFontMetrics();

			switch( anchor_ )
			{
				case CENTER_TOP:
				case CENTER_CENTER:
				case CENTER_BOTTOM:
				case CENTER_BASE:
					// Centered anchors move left by half the measured width, right anchors by the
					// full width, and left anchors keep x.
					x_ -= _width / 2f;
					break;

				case RIGHT_TOP:
				case RIGHT_CENTER:
				case RIGHT_BOTTOM:
				case RIGHT_BASE:
					x_ -= _width;
					break;
			}

			switch( anchor_ )
			{
				case CENTER_TOP:
				case RIGHT_TOP:
				case LEFT_TOP:
					// ascent is negative, so subtracting it moves the baseline down until the text
					// top sits at y: an ascent of -17 and y = 100 give a baseline at 117.
					y_ -= _fontMetrics.ascent;
					break;

				case CENTER_CENTER:
				case RIGHT_CENTER:
				case LEFT_CENTER:
					// The midpoint of ascent and descent puts the text's vertical middle at y;
					// BASE anchors keep y as the baseline.
					y_ -= ( _fontMetrics.ascent + _fontMetrics.descent ) / 2f;
					break;

				case CENTER_BOTTOM:
				case RIGHT_BOTTOM:
				case LEFT_BOTTOM:
					y_ -= _fontMetrics.descent;
					break;
			}

			canvas_.drawText( text_, x_, y_, paint_ );

		}
	}

}
