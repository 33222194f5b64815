/*
 * Turns numbers and text into small bitmaps of 8x7-pixel characters cut from a vertical glyph
 * strip, and recolors bitmaps by row. The constructor decodes the strip, makes a mutable working
 * copy of the given bitmap to crop string canvases from, and fills colY with one color per screen
 * row through color_H. getScore2BitMap and getCredit2BitMap pad a number and pass it to
 * getChar2BitMap, which draws each glyph and tints the result with l_setPixelsPaint.
 * setPixelsPaint and fillColorBorder apply the row colors, and all recoloring shares one
 * scr_pixels buffer sized for the 225x257 screen.
 */
package belvilor.fakespaceinvaders;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

    public class DotStrings{

    	/**
    	 * Scratch buffer shared by every recoloring method, so any bitmap passed to them must have
    	 * a width times height no larger than 225*257.
    	 */
    	private int [] scr_pixels= new int[VIEW_WIDTH*VIEW_HEIGHT];

    	private static final int VIEW_WIDTH  = 225;
    	private static final int VIEW_HEIGHT = 257;

    	private Bitmap mStrings;
    	private Bitmap wkBMP;	//Working Bitmap

    	private static final int MIN_Y = 33;	//色付けを始めるY座標
    	private static final int MAX_Y = 240;	//色付けを終えるY座標


    	public DotStrings(Resources res, Bitmap bitmap){

    		// Option ...
    		BitmapFactory.Options op = new BitmapFactory.Options();
    		// Keeps the strip at its stored pixel size so the fixed 8x7 cells line up; density
    		// scaling would shift every glyph offset.
    		op.inScaled = false;

    		// Bitmap
    		mStrings = BitmapFactory.decodeResource(res, R.drawable.strings, op);

    		// Mutable ARGB copy that serves as the source region for each string's canvas.
    		wkBMP = bitmap.copy(Bitmap.Config.ARGB_8888, true);

    		// Precomputes the colors of all 257 rows once, so setPixelsPaint and fillColorBorder
    		// only index colY.
    		for( int i =0;i<VIEW_HEIGHT;i++){
    			colY[i] = color_H(i);
    		}
    	}


    	/**
    	 * スコアからビットマップを取得
    	 */
        public Bitmap getScore2BitMap(int inScore, int pixClor ){
        	String	inString= "000000"+String.valueOf(inScore);	//Ａ：数値


        	// Pads to at least five digits but never cuts: 42 gives "00000042", keta rises from 2
        	// to 5, and substring(3) yields "00042"; 1234567 keeps all seven digits.
        	int keta = String.valueOf(inScore).length();
        	int a = inString.length();
        	if( keta < 5 ) keta=5;
    		inString = inString.substring(a-keta);

    		return getChar2BitMap( inString,pixClor);
		}

        /**
         * クレジット（ライフ）からビットマップを取得
         */
        public Bitmap getCredit2BitMap ( int inScore, int pixClor ){
        	String	inString= "0"+String.valueOf(inScore);	//Ａ：数値


        	int a = inString.length();
    		// Keeps only the last two characters: 3 gives "03", and 123 gives "0123" and then
    		// "23".
    		inString = inString.substring(a-2);
    		return getChar2BitMap( inString,pixClor);
		}

        //スコアやクレジットの文字
        public Bitmap getChar2BitMap ( String inString, int pixClor ){
        	String buf;
        	// Glyph order in the strip: the character at index n is the 8x7 cell that starts at y
        	// = 7*n.
        	buf = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZy<>*?-=:. ";
        	Bitmap	mImgStr;
        	Bitmap	azImg;
		  	// The canvas is 8 pixels wide per character and 7 pixels high.
		  	mImgStr = Bitmap.createBitmap(wkBMP, 0, 0, (8)*inString.length(), 7);

		    Paint	paint = new Paint();

	    	Canvas	cv = new Canvas(mImgStr);
	    	try{
	    		for(int i = 0;i < inString.length();i++){
	    			// Example: 'A' has index 10 in buf, so its cell is cut from y = 70, drawn at x
	    			// = 8*i and recycled at once.
	    			azImg = Bitmap.createBitmap(mStrings, 0, (7)*buf.indexOf(inString.charAt(i)), 8, 7);
					cv.drawBitmap(azImg,  8*i, 0, paint);
					azImg.recycle();
	    		}
				l_setPixelsPaint(mImgStr,pixClor);
        	}catch(NullPointerException e){	mImgStr = null;	}

			return mImgStr;
        }

        private void l_setPixelsPaint(Bitmap bmp , int pixColor){
        	int width;
        	int height;


        	width=bmp.getWidth();
        	height=bmp.getHeight();
        	try{
        		// The bitmap is read into the buffer, but the test below still reads each pixel
        		// from the bitmap; writes go to the buffer and are stored back in one setPixels
        		// call.
        		bmp.getPixels(scr_pixels,0,width,0,0,width,height);

        		for(int y=0;y<height;y++){
        			for(int x=0;x<width;x++){
           				if( bmp.getPixel(x,y) != Color.BLACK ){
           					scr_pixels[y*width+x] =pixColor;
           				}
           			}
        		}

        		// setPixels throws IllegalStateException on an immutable bitmap; that case is
        		// caught and the bitmap stays unchanged.
        		bmp.setPixels(scr_pixels, 0, width, 0, 0, width, height);
        	}catch(IllegalStateException e){
        	}
		}

        public void setPixelsPaint(Bitmap bmp , int y){
        	// y selects the row color from colY, so it must lie in 0..256; the whole bitmap gets
        	// that one color.
        	l_setPixelsPaint(bmp,colY[y] );
		}

        private int [] colY = new int[VIEW_HEIGHT];

        // 黒と(254,0,0)以外の画素を、行ごとの色で塗る
        public void fillColorBorder(Bitmap bmp){
        	int colorSrc;
        	// Assumes a bitmap of at least 225x257; rows outside 33..239 are written back
        	// unchanged.
        	bmp.getPixels(scr_pixels,0,VIEW_WIDTH,0,0,VIEW_WIDTH,VIEW_HEIGHT);
      			for(int y=MIN_Y;y<MAX_Y;y++){
        			for(int x=0;x<VIEW_WIDTH;x++){
        				colorSrc= scr_pixels[y*VIEW_WIDTH+x];
        				if( colorSrc != Color.BLACK && colorSrc != Color.argb(255, 254, 0, 0)){
        					scr_pixels[y*VIEW_WIDTH+x] =colY[y];
        				}
        			}
        		}
        		bmp.setPixels(scr_pixels, 0, VIEW_WIDTH, 0, 0, VIEW_WIDTH, VIEW_HEIGHT);
        }

        // Y座標に応じた色を返す
        public int color_H( int y ){
        	int col;
	    	int col1 = 0xff00ffff;
            int col2 = 0xffff0000;
        	int col3 = 0xffffff00;
        	int col4 = 0xffff00ff;
        	int col5 = 0xffff0000;
        	int col6 = 0xff00ff00; //緑
        	int col7 = 0xff0000ff; //青
        	int col8 = 0xffff00ff;		//ピンク

	    	// Bands are checked from the bottom up: y = 100 reaches the y > 96 case and gets
	    	// 0xff00ffff, y = 60 gets col7, and y of 32 or less, like y above 231, gets red.
	    	col = col2;
	    	if( y > 231 ) col = col2;		/* 赤 */
	    	else if ( y > 216 ) col = col1;	/* 水緑色 */
	    	else if ( y > 192 ) col = col2;	/* 赤 */
	    	else if ( y > 160 ) col = col3;	/* 黄色 */
	    	else if ( y > 128 ) col = col4;	/* 紫系 */
	    	else if ( y > 96 ) col = col1;	/* 水緑色 */
	    	else if ( y > 64 ) col = col6;	/* 緑系 */
	    	else if ( y > 52 ) col = col7;	/* 青地 */
	    	else if ( y > 42 ) col = col8;	/* ピンク */
	    	else if ( y > 32 ) col = col5;	/* 赤 */
	    	else col = col5;

        	return col;

        }

}
