package belvilor.fakespaceinvaders;

import android.app.Application;

/**
 * Process-wide settings shared through the Application object; the manifest must name this class
 * for the casts to succeed.
 */
public class Globals extends Application{
	 String Country;	//国
	 int    GameMode;	/* 再開・リスタート用		*/
	 float	Scale;		/* スケール					*/
	 int	Controller;	/* コントローラータイプ		*/

	 /**
	  * Resets the settings to their defaults; Scale is 0 until the layout has been measured.
	  */
	 public void GlobalsAllInit(){
		 Country = null;	//		国
		 GameMode = -1;		/* 再開・リスタート用		*/
		 Scale =0;			/* スケール				*/

		 //Controllerはデフォルト JoyStick
		 Controller = CONTROL_JOYSTICK;
	 }

		/* 渡すコントローラ情報 */
		public static final int CONTROL_JOYSTICK = 0;
		public static final int CONTROL_SWIPE     = 1;
}
