package belvilor.fakespaceinvaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements SurfaceHolder.Callback to learn when the surface exists and its size, and Runnable so
 * run() is the body of the game thread mLooper; it is not an Android View subclass.
 */
public class SurfaceView implements SurfaceHolder.Callback, Runnable {

	private static final boolean PERFORMANCE = false;

	/**
	 * Holds PLAY_MODE, DEMO_MODE_1, DEMO_MODE_2 or DEMO_EXIT. The demo screens recheck gameMode >=
	 * DEMO_MODE_1 before each step, so another thread setting it to DEMO_EXIT makes them return at
	 * the next check.
	 */
	public int gameMode = DEMO_MODE_1;

	private static final int PLAY_MODE = 0;
	private static final int DEMO_MODE_1 = 1;
	private static final int DEMO_MODE_2 = 2;
	/**
	 * When run() sees this value it starts a real game; doDraw() also ends any running demo board
	 * on the next frame.
	 */
	private static final int DEMO_EXIT = -1;
	/**
	 * option_EXIT ends the game at the end of the next frame by zeroing jiki_No;
	 * option_SEMI_SETTING plays with no invader bullets and records kill order into invAttack;
	 * option_REVERSE rotates the view 180 degrees, fires invader bullets from the touched column
	 * and times the game.
	 */
	public static final int option_EXIT = -2;
	public static final int option_SEMI_SETTING = -1;
	public static final int option_SEMI_AUTO = 0;
	public static final int option_MANUAL = 1;
	public static final int option_REVERSE = 2;
	/**
	 * Vertical band covered by SceneChange's wipe.
	 */
	private static final int MAX_Y = 240;
	private static final int MIN_Y = 33;
	/**
	 * Size of mBackStart in logical pixels; all game coordinates are in this space and
	 * invalidate() scales them up.
	 */
	private static final int VIEW_HEIGHT = 257;
	private static final int VIEW_WIDTH = 225;
	/**
	 * Uniform factor from surfaceChanged that fits VIEW_WIDTH by VIEW_HEIGHT + 53 into the surface
	 * while keeping the aspect ratio.
	 */
	public float scale;

	/**
	 * While true in an automatic play option, the auto-aim block in doDraw is skipped, so swipePos
	 * stays at whatever the UI thread wrote.
	 */
	public boolean TouchFlag = false;

	public int playOption = option_MANUAL;
	/**
	 * Restored into playOption after an option_EXIT game so the next game uses the previous
	 * option.
	 */
	public int playOptionKeep = option_MANUAL;
	private int playOptionKP = 0;

	/**
	 * Row kinds; used as indices into mInvChar through inv_type.
	 */
	private static final int TYPE_TAKO = 0;
	private static final int TYPE_KANI = 1;
	private static final int TYPE_IKA = 2;
	/**
	 * Ship start position; JIKISY is also the fixed ship row.
	 */
	private static final int JIKISX = 17;
	private static final int JIKISY = 217;
	private static final int JIKIHEIGHT = 8;
	private static final int JIKIWIDTH = 13;
	/**
	 * The grid is 5 rows by 11 columns; row index 0 is the bottom row.
	 */
	private static final int INV_TATES = 5;
	private static final int INV_YOKOS = 11;
	/**
	 * Column x starts at INVSX and steps by 16; row 0 sits at INVSY and each higher row is 16 px
	 * further up, so row 4 starts at y 65.
	 */
	private static final int INVSX = 27;
	private static final int INVSY = 129;
	private static final int INVWIDTH = 12;
	private static final int INVHEIGHT = 8;
	/**
	 * 217 - 8 = 209: an invader whose top reaches this y is on the ship's row; auto-aim, bullet
	 * damage and attack selection compare against it.
	 */
	private static final int LOWERMOST = JIKISY - JIKIHEIGHT;
	/**
	 * Pixel color treated as barrier when testing shots; the marks painted by Bal_BakuHyoji use
	 * red 255, not 254, so they do not count as barrier.
	 */
	private static final int BAL_COLOR = Color.argb(255, 254, 0, 0);
	/**
	 * y of the UFO row; player shots that meet a non-black pixel at or above UFO_TOP + 10 count as
	 * UFO hits.
	 */
	private static final int UFO_TOP = 43;
	/**
	 * Invader bullets that reach this y explode on the ground.
	 */
	private static final int EARTH = 233;
	/**
	 * Score that grants one extra life, once per game through bScore.
	 */
	private static final int BPOINT = 1500;
	private int keepSurfaceWidth = 0;
	private int keepSurfaceHeight = 0;

	/**
	 * Target x for the ship; each frame the ship moves only 1 px toward it, clamped to
	 * JIKISX_MIN..JIKISX_MAX.
	 */
	public float swipePos = JIKISX;
	/**
	 * Touch x in screen space for reverse mode; doDraw mirrors it with VIEW_WIDTH - swipePosInv
	 * because the view is rotated, and a negative value means no touch.
	 */
	public float swipePosInv = -1;
	/**
	 * Added to swipePos every frame in option_MANUAL play, so its magnitude is pixels of target
	 * movement per frame.
	 */
	public float Joystick;

	/**
	 * Limits for the ship's x; the invader edge limits trigger a direction change and also bound
	 * the UFO's path.
	 */
	private static final int JIKISX_MAX = 197;
	private static final int JIKISX_MIN = JIKISX;
	private static final int INV_LEFT_SIDE = 14;
	private static final int INV_RIGHT_SIDE = 200;

	private static final int tama_C = 8;
	/**
	 * Frames an invader explosion stays up; inv_C * 9 + 1 = 73 is also the frame count after a
	 * board starts before the ship may move.
	 */
	private static final int inv_C = 8;
	/**
	 * Frames per UFO explosion phase; each phase lasts ufo_C + 1 frames because the test is
	 * counter > ufo_C.
	 */
	private static final int ufo_C = 24;
	/**
	 * Lifetime of a bullet blast mark in frames, for both the player's and the invaders' shots.
	 */
	private static final int bal_c = 8;
	/**
	 * Frames the sky burst at the top stays before being erased.
	 */
	private static final int hazu_C = 8;
	/**
	 * Frames the ship stays destroyed before respawning when lives remain.
	 */
	private static final int stop_C = 48;
	/**
	 * Frames since the board started; demo tables are indexed by counter - 1 and the UFO moves on
	 * odd values.
	 */
	private int counter = 0;
	private int ufo_counter = 0;
	private int inv_counter = 0;
	private int tama_counter = 0;
	private int bal_counter = 0;
	private int hazu_counter = 0;
	private int hazuX;
	private boolean hazu_flag = false;
	/**
	 * score0 is the last score drawn, so the score is redrawn only when it changes; bScore stays
	 * true until the bonus life is given.
	 */
	private int score = 0;
	private int score0 = 0;
	private boolean bScore = true;
	/**
	 * Cycles 0..3 and picks the march sound played at the start of each sweep.
	 */
	private int sound_C = -1;
	/**
	 * Sprite kind per row, bottom to top; row y also indexes inv_ScorePV, giving 10, 10, 20, 20,
	 * 30 points.
	 */
	private int[] inv_type = { TYPE_TAKO, TYPE_TAKO, TYPE_KANI, TYPE_KANI,
			TYPE_IKA };
	/**
	 * Each stage starts the grid 16 px lower, capped at 64 px (stage 5 and later).
	 */
	private int stage_No;
	/**
	 * 1 moves the grid right (idoX +2, or +3 for the last invader), 2 moves it left (idoX -2).
	 */
	private int inv_ido = 1;
	/**
	 * Edge flag collected during a sweep: 1 when an invader reached INV_LEFT_SIDE, 2 when one
	 * reached INV_RIGHT_SIDE while moving right; read and cleared when the next sweep starts.
	 */
	private int inv_hashi = 0;
	/**
	 * Count of living invaders; it also controls speed since one invader moves per frame.
	 */
	private int inv_No = 0;
	/**
	 * 0 while invaders march, 1 while a hit invader's explosion shows (marching and firing pause),
	 * 2 for the single frame that erases it.
	 */
	private int inv_bakuhatsu = 0;
	private boolean bal_flag = false;
	private boolean ufo_Flag = false;
	/**
	 * inv_down and ido_Rock form a two-step latch so a down step applies for exactly one sweep and
	 * the following sweep cannot trigger another.
	 */
	private boolean inv_down = false;
	private boolean ido_Rock = false;
	/**
	 * Set when the scan cursor wraps past the last cell, marking the start of a new sweep.
	 */
	private boolean sento_flag = false;
	private boolean tama_flag = false;
	private boolean game_Flag = false;
	private boolean find_delInv = false;
	public int jikiX = JIKISX;
	private int jikiY = JIKISY;
	/**
	 * 1 requests a shot this frame; doDraw sets it in demo and automatic play, and it is public so
	 * input code can set it in manual play.
	 */
	public int jikiTamaState;
	public int tamaX = 0;
	private int tamaY = 0;
	/**
	 * Lives, including the ship on screen; the game ends when it reaches 0.
	 */
	private int jiki_No = 3;
	public int ufo_X;
	/**
	 * UFO direction, +1 or -1, or 0 when no UFO is flying.
	 */
	private int ufo_s = 0;
	/**
	 * Points for a UFO hit, indexed by ufo_ScoreP which is chosen when the shot lands.
	 */
	private int[] ufo_ScorePV = { 300, 150, 150, 100, 100, 100, 50, 50, 50, 900 };
	private int ufo_ScoreP;
	private int ufo_bakuhatsu;
	/**
	 * Attack order for automatic play per grid cell, rows bottom to top; the living cell with the
	 * lowest absolute value is targeted first.
	 */
	private static final int[][] invAttack20org = { { 11, 6, 1, 16, 21, 26, 31, 36, 41, 46,
		49 }, { 12, 7, 2, 17, 22, 27, 32, 37, 42, 47, 50 }, { 13, 8, 3,
				18, 23, 28, 33, 38, 43, 48, 51 }, { 14, 9, 4, 19, 24, 29, 34,
					39, 44, 52, 54 }, { 15, 10, 5, 20, 25, 30, 35, 40, 45, 53, 55 } };
	private static final int[][] invAttackNagoya = { { -20, -21, -22, -23, 1, 6, -19, -18,
		-17, -16, -11 }, { -28, -29, -30, -31, 2, 7, -27, -26, -25, -24,
			12 }, { -36, -37, -38, -39, 3, 8, -35, -34, -33, -32, 13 },
			{ -44, -45, -46, -47, 4, 9, -43, -42, -41, -40, 14 }, { -55, -54,
				-53, -52, 5, 10, -51, -50, -49, -48, 15 } };
	/**
	 * Arrays.copyOf copies only the outer array, so the row arrays stay shared with invAttack20org
	 * and semi-setting writes change that static table for later games too.
	 */
	private int[][] invAttack;
	/**
	 * Cell chosen by getInvAttackYX; only updated when a qualifying target exists.
	 */
	private int atkX;
	private int atkY;
	/**
	 * Per-cell state: inv_s is 1 alive or 0 dead, inv_x and inv_y the top-left corner, inv_ptn the
	 * animation frame 0 or 1, inv_sento marks the cell whose move starts a sweep.
	 */
	private int[][] inv_s = new int[INV_TATES][INV_YOKOS];
	private int[][] inv_x = new int[INV_TATES][INV_YOKOS];
	private int[][] inv_y = new int[INV_TATES][INV_YOKOS];
	private int[][] inv_ptn = new int[INV_TATES][INV_YOKOS];
	private boolean[][] inv_sento = new boolean[INV_TATES][INV_YOKOS];
	private int[] inv_ScorePV = { 10, 10, 20, 20, 30 };
	/**
	 * Cell hit by the player's shot; the explosion phases in doDraw read it after the hit frame.
	 */
	private int gx;
	private int gy;
	/**
	 * Auto-aim x; getAttackPosX returns -1 for no target, and getNearTamaCount sets it to 0 when a
	 * bullet is close above the ship.
	 */
	private int posX = 0;
	/**
	 * -1, 0 or +1 depending on whether the column left or right of the target is empty; doDraw
	 * shifts the aim by three times this.
	 */
	private int spaceTATE = 0;
	/**
	 * Invader bullet slots; all arrays have 10 entries but only the first inv_TamaNo are used.
	 * inv_TamaF marks a slot in flight.
	 */
	private boolean[] inv_TamaF = { false, false, false, false, false, false,
			false, false, false, false };
	/**
	 * 1 while the slot's blast shows, which stops it moving.
	 */
	private int[] inv_TamaS = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Bullet sprite kind 0..2, an index into mTama.
	 */
	private int[] inv_TamaT = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Animation frame 0..3; each frame is 3 px wide in the sprite sheet.
	 */
	private int[] inv_TamaP = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private int[] inv_TamaY = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private int[] inv_TamaX = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Blast stage: 0 none, 1 just hit, 2..bal_c waiting, bal_c erases the mark and frees the slot.
	 */
	private int[] inv_TamaBC = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Set to 1 when the bullet hits the ship; handled later in the same frame.
	 */
	private int[] inv_TamaJC = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private int[] inv_TamaTC = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * inv_TamaPosY is the firing invader's y, used so bullets from invaders already on the ship's
	 * row do not hit it; inv_TamaPosX is its column, used by auto-aim.
	 */
	private int[] inv_TamaPosY = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private int[] inv_TamaPosX = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Row kind of the firing invader, used for the ground blast offset.
	 */
	private int[] inv_ChrType = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Slots in use: 3 in play, 4 in demos, 10 in reverse mode, 2 from stage 5, 0 in semi setting.
	 */
	private int inv_TamaNo;
	/**
	 * Step applied to the invader moved this frame; recomputed only at sweep start.
	 */
	private int idoX = 0;
	private int idoY = 0;
	/**
	 * Scan cursor pointing at the invader moved this frame; noX starts at -1 so the first
	 * increment lands on column 0.
	 */
	private int noX = 0;
	private int noY = 0;
	/**
	 * 1 while the ship is alive, 0 while destroyed and waiting to respawn.
	 */
	private int jiki_S;
	/**
	 * Frames waited so far while destroyed, compared with stop_C.
	 */
	private int jiki_SOC;

	// 手動 スレショルドテーブル
	private int[] tama_frame1 = { 0, 67, 86, 106, 127, 159, 202, 268, 286, 305,
			347, 395, 427, 464, 514, 591 };
	/**
	 * Frame numbers for scripted ship shots in demo 2 and for ship target changes; the constructor
	 * maps each to index 72 + value * 0.9, so 67 becomes 72 + 60 = 132.
	 */
	private int[] tama_frame2 = { 0, 67, 88, 121 };
	private int[] jmove_frame1 = { 0, 1, 62, 105, 125, 159, 202, 262, 285, 305,
			386, 461, 464, 590 };
	private int[] jmove_frame2 = { 0, 1, 62, 86, 120 };
	/**
	 * Ship target x for each entry of jmove_frame1, matched by position.
	 */
	private int[] jmove_posX1 = { 79, 79, 79, 100, 100, 60, 122, 122, 102, 187,
			187, 189, 189, 185 };
	private int[] jmove_posX2 = { 79, 79, 79, 52, 70 };

	// 見切り発射テーブル
	private int[] jiki_tama1 = new int[1000];
	/**
	 * Per-frame lookup tables filled by the constructor: a 1 in a jiki_tama array requests a shot,
	 * a nonzero jiki_posx value sets swipePos; demo 1 covers 1000 frames and demo 2 200.
	 */
	private int[] jiki_posx1 = new int[1000];
	private int[] jiki_tama2 = new int[200];
	private int[] jiki_posx2 = new int[200];

	/**
	 * Frames at which an invader bullet is scripted in demo 1; mapped to index value * 0.99
	 * truncated, so 118 becomes 116.
	 */
	private int[] inv_tama_frame1 = { 118, 130, 160, 170, 206, 230, 256, 279,
			301, 321, 345, 366, 386, 412, 432, 456, 469, 491, 515, 538, 562 };
	private int[] inv_tama_frame2 = { 118, 142, 175 };
	/**
	 * Bullet kind plus one for each scripted shot; 0 in the lookup table means no shot, so kinds
	 * are stored 1..3.
	 */
	private int[] inv_tama_ptn1 = { 1, 2, 3, 2, 1, 3, 1, 2, 3, 1, 2, 3, 1, 3,
			1, 2, 3, 1, 2, 3, 1 };
	private int[] inv_tama_ptn2 = { 2, 3, 1 };
	/**
	 * Grid row and column of the invader that fires each scripted shot.
	 */
	private int[] inv_tama_y1 = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0,
			1, 0, 0, 2, 0, 0 };
	private int[] inv_tama_y2 = { 0, 0, 0 };
	private int[] inv_tama_x1 = { 10, 3, 0, 4, 0, 6, 5, 3, 0, 2, 4, 0, 0, 0, 0,
			9, 3, 10, 9, 10, 8 };
	private int[] inv_tama_x2 = { 2, 0, 10 };

	/**
	 * Lookup tables indexed by frame: inv_tama holds kind plus one, ipx and ipy the firing cell's
	 * column and row.
	 */
	private int[] inv_tama1 = new int[1000];
	private int[] ipx1 = new int[1000];
	private int[] ipy1 = new int[1000];
	private int[] inv_tama2 = new int[200];
	private int[] ipx2 = new int[200];
	private int[] ipy2 = new int[200];

	/**
	 * Alternates 0 and 1 after each demo board and picks the demo variant, its tables and the
	 * title or coin screen shown next.
	 */
	private int demo_loop_counter = 0;

	/**
	 * scr_pixels holds the whole screen for setRedScreen; pixels8x8 holds one 8x8 patch for Syokyo
	 * and Bal_BakuHyoji.
	 */
	int scr_pixels[] = new int[VIEW_WIDTH * VIEW_HEIGHT];
	int pixels8x8[] = new int[8 * 8];

	/**
	 * Elapsed reverse-mode time in 10 ms ticks, advanced by StopWatch; 6123 ticks format as
	 * 01:01.23.
	 */
	private int timer_cnt;

	// イメージ
	private Bitmap mBackMasterJoyStick;
	private Bitmap mBackMasterSwipe;
	private Bitmap mBalBase;
	private Bitmap mJoyStick;
	private Bitmap mSwipe;
	/**
	 * Each sheet holds two 12 px frames side by side, indexed by TYPE_* values.
	 */
	private Bitmap[] mInvChar = new Bitmap[3];
	private Bitmap[] mTama = new Bitmap[3];
	private Bitmap mDemo1_Y1;
	private Bitmap mDemo1_Y2;
	private Bitmap mInvBoom;
	private Bitmap mInvTamaBoom;
	private Bitmap mBlackInv;
	private Bitmap mUFO;
	private Bitmap mJiki;
	private Bitmap mSyokyoValue;
	private Bitmap mJikiTama;
	private Bitmap mJikiBoom;
	private Bitmap mBlackTama;
	private Bitmap mSkyBoom;

	// オブジェクト
	private Random rnd = new Random();
	/**
	 * mKeepScreen is a screen snapshot used by pause/resume and to undo the red tint after a
	 * death; bmpDrawChar and wkBMP are scratch bitmaps recycled after each draw.
	 */
	private Bitmap mKeepScreen, mBackStart, bmpDrawChar, wkBMP;
	private Bitmap mInvTama;
	/**
	 * sEff plays effects; sEbg plays the march sound chosen by sound_C.
	 */
	private SoundEffect sEff, sEbg;
	/**
	 * Canvas over the current mBackStart; it is recreated each time mBackStart is replaced so
	 * drawing never targets a discarded bitmap.
	 */
	private Canvas cv;
	private SurfaceHolder mHolder;
	private Timer mainTimer;
	private UFO_TimerTask ufoDispTimer;
	/**
	 * 180 degree rotation used by printStrRev2 so text reads upright in the rotated reverse view.
	 */
	private Matrix mat;
	/**
	 * The game thread; setting it to null ends both loops in run().
	 */
	private Thread mLooper;
	/**
	 * While set, invalidate() blocks the game thread in sleep() until resume() calls notifyAll.
	 */
	private boolean pauseFlag = false;
	private Context mContext;
	private Paint paint = new Paint();
	private DotStrings bmpEff;

	// ストップウォッチ
	private StopWatch stopWatch = new StopWatch();
	/**
	 * Formatted stopwatch text, updated by StopWatch before each tick.
	 */
	private String strTimer;

	// プリファレンス
	private SharedPreferences sharedPreferences;
	private static String PREF_NAME = "FakeInvaders";
	/**
	 * Loaded from preferences; manual and semi-auto high scores are kept apart and the reverse
	 * best and worst times are in 10 ms ticks.
	 */
	public int manHiScore;
	public int semiAutoHiScore;
	public int bestTime;
	private long worstTime;
	/**
	 * Credits, 0..99, persisted after every change.
	 */
	private int credit;
	/**
	 * Set by AddCredit on the caller's thread; the game thread redraws the credit display at its
	 * next myWait and clears it.
	 */
	private boolean credit_flag = false;
	Globals globals;

	/**
	 * Loads every sprite and builds the demo lookup tables, then reads saved scores, times and
	 * credits; must run on a thread with a Looper because the StopWatch field is a Handler created
	 * during construction. It ends by blocking the calling thread for 500 ms.
	 */
	public SurfaceView(Context context, android.view.SurfaceView sv) {

		mContext = context;
		mHolder = sv.getHolder();

		globals = (Globals) context.getApplicationContext();

		mHolder.addCallback(this);
		sEff = new SoundEffect(context);
		sEbg = new SoundEffect(context);
		BitmapFactory.Options op = new BitmapFactory.Options();
		// Keeps bitmaps at their stored pixel size instead of density scaling; all crop offsets
		// and pixel tests assume 1:1 sizes.
		op.inScaled = false;

		Resources res = sv.getResources();

		mBackMasterJoyStick = BitmapFactory.decodeResource(res,
				R.drawable.back_start_joystick, op);
		mBackMasterSwipe = BitmapFactory.decodeResource(res, R.drawable.back_start_swipe, op);
		mBalBase = BitmapFactory.decodeResource(res, R.drawable.bal_base, op);
		mJoyStick = BitmapFactory.decodeResource(res,
				R.drawable.control_joystick, op);
		mSwipe = BitmapFactory.decodeResource(res, R.drawable.control_swipe, op);
		mInvChar[TYPE_IKA] = BitmapFactory.decodeResource(res, R.drawable.ika_img, op);
		mInvChar[TYPE_KANI] = BitmapFactory
				.decodeResource(res, R.drawable.kani_img, op);
		mInvChar[TYPE_TAKO] = BitmapFactory
				.decodeResource(res, R.drawable.tako_img, op);
		mTama[0] = BitmapFactory.decodeResource(res, R.drawable.tama1_img, op);
		mTama[1] = BitmapFactory.decodeResource(res, R.drawable.tama2_img, op);
		mTama[2] = BitmapFactory.decodeResource(res, R.drawable.tama3_img, op);
		mDemo1_Y1 = BitmapFactory.decodeResource(res, R.drawable.ika_y1_img, op);
		mDemo1_Y2 = BitmapFactory.decodeResource(res, R.drawable.ika_y2_img, op);
		mInvBoom = BitmapFactory.decodeResource(res, R.drawable.inv_boom_img,
				op);
		mInvTamaBoom = BitmapFactory.decodeResource(res,
				R.drawable.tamas_boom_img, op);
		mBlackInv = BitmapFactory.decodeResource(res, R.drawable.black_inv, op);
		mUFO = BitmapFactory.decodeResource(res, R.drawable.ufo_img, op);
		mJiki = BitmapFactory.decodeResource(res, R.drawable.jiki, op);
		mSyokyoValue = BitmapFactory.decodeResource(res,
				R.drawable.syokyo_num_img, op);
		mJikiTama = BitmapFactory.decodeResource(res, R.drawable.jiki_tama_img,
				op);
		mJikiBoom = BitmapFactory.decodeResource(res, R.drawable.jiki_boom_img,
				op);
		// A 1 by 8 slice of the shot sprite from y 4, drawn 4 px below the moving shot to erase
		// the trail it leaves.
		mBlackTama = Bitmap.createBitmap(mJikiTama, 0, 4, 1, 8);
		mSkyBoom = BitmapFactory.decodeResource(res, R.drawable.sky_boom_img,
				op);

		// Play starts from the default attack order table.
		invAttack = Arrays.copyOf(invAttack20org, invAttack20org.length);
		mat = new Matrix();
		mat.postRotate(180);

		// コントローラに応じてたDotStringsを作成
		switch (globals.Controller) {
		case Globals.CONTROL_JOYSTICK:
			bmpEff = new DotStrings(res, mBackMasterJoyStick);
			break;
		case Globals.CONTROL_SWIPE:
			bmpEff = new DotStrings(res, mBackMasterSwipe);
			break;
		}

		// Spreads demo 1 shot frames into the lookup table with a 72 frame lead-in and 0.9 time
		// scale: 591 maps to 72 + 531 = 603.
		for (int i = 0; i < 16; i++) {
			jiki_tama1[72 + (int) (tama_frame1[i] * 0.9F)] = 1;
		}
		for (int i = 0; i < 14; i++) {
			jiki_posx1[72 + (int) (jmove_frame1[i] * 0.9F)] = jmove_posX1[i];
		}
		for (int i = 0; i < 21; i++) {
			// Spreads scripted invader shots by frame; each table entry stores kind + 1 and the
			// firing cell.
			inv_tama1[(int) (inv_tama_frame1[i] * 0.99F)] = inv_tama_ptn1[i];
			ipx1[(int) (inv_tama_frame1[i] * 0.99F)] = inv_tama_x1[i];
			ipy1[(int) (inv_tama_frame1[i] * 0.99F)] = inv_tama_y1[i];
		}
		// Same mapping for demo 2, whose tables cover at most 200 frames.
		for (int i = 0; i < 4; i++) {
			jiki_tama2[72 + (int) (tama_frame2[i] * 0.9F)] = 1;
		}
		for (int i = 0; i < 5; i++) {
			jiki_posx2[72 + (int) (jmove_frame2[i] * 0.9F)] = jmove_posX2[i];
		}
		for (int i = 0; i < 3; i++) {
			inv_tama2[(int) (inv_tama_frame2[i] * 0.99f)] = inv_tama_ptn2[i];
			ipx2[(int) (inv_tama_frame2[i] * 0.99f)] = inv_tama_x2[i];
			ipy2[(int) (inv_tama_frame2[i] * 0.99f)] = inv_tama_y2[i];
		}

		// プリファレンスからハイスコアを読み込む
		sharedPreferences = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// Missing keys give zero scores and a 60000 tick (10 minute) best and worst time.
		manHiScore = sharedPreferences.getInt("ManualHighScore", 0);
		semiAutoHiScore = sharedPreferences.getInt("SemiAutoHighScore", 0);
		bestTime = sharedPreferences.getInt("RevBestTime", 60000);
		worstTime = sharedPreferences.getLong("RevWorstTime", 60000);
		credit = sharedPreferences.getInt("CREDIT", 0);

		myWait(500);
	}

	private String formatTime(long val) {

		// val is in hundredths of a second; 6123 gives s 61 and m 1, producing "01:01.23". Minutes
		// wrap at 60, so hours are dropped.
		long s = val / 100;
		long m = s / 60;
		String p = ("00" + val % 100);
		String slisec = p.substring(p.length() - 2);
		String ssec = String.valueOf(s % 60);
		String smin = String.valueOf(m % 60);

		if (val % 100 < 100) {
			slisec = p.substring(p.length() - 2);
		}

		if (s % 60 < 10) {
			ssec = "0" + s % 60;
		}

		if (m % 60 < 10) {
			smin = "0" + m % 60;
		}

		return smin + ":" + ssec + "." + slisec;
	}

	// ライフサイクル
	public void surfaceCreated(SurfaceHolder holder) {
		// Creates the game thread, unless one still runs from an earlier surface, but does not
		// start it; surfaceChanged starts it after scale is known, so the first frame is drawn at
		// the right size.
		globals.GameMode = option_MANUAL;
		mHolder = holder;
		if (mLooper == null || !mLooper.isAlive())
			mLooper = new Thread(this);

	}

	/**
	 * サイズ変更時に拡大率を決めてスレッドを開始する
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// Rescales only when both width and height differ from the last kept size, and starts the
		// thread the first time; a Thread may only be started once. Example: 1080x1920 gives 4.8
		// horizontally and 1920 / 310 = 6.19 vertically, so scale is 4.8.
		if (mLooper != null && keepSurfaceWidth != width
				&& keepSurfaceHeight != height) {
			keepSurfaceWidth = width;
			keepSurfaceHeight = height;
			float scale_width = width / (float) VIEW_WIDTH;
			float scale_height = height / (float) (VIEW_HEIGHT + 53);

			if (scale_width > scale_height)
				scale_width = scale_height;

			scale = scale_width;

			if (mLooper.getState() == Thread.State.NEW)
				mLooper.start();

		}

	}

	/**
	 * Only stops sound; the game thread keeps running and invalidate() skips frames while
	 * lockCanvas fails.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		sEff.Stop();
		sEbg.Stop();
	}

	/**
	 * The flag makes the next invalidate() on the game thread block; the snapshot lets resume()
	 * restore the screen.
	 */
	public void pause() {
		pauseFlag = true;
		sEff.Stop();
		sEbg.Stop();

		if (mBackStart != null) {
			mKeepScreen = Bitmap.createBitmap(mBackStart, 0, 0, VIEW_WIDTH,
					VIEW_HEIGHT);
		}
	}

	/**
	 * Acts only when pause() took a snapshot. Its synchronized block can enter only while the game
	 * thread waits in sleep(), because run() holds this monitor otherwise, so the flag is cleared
	 * only inside it; notifyAll then wakes it, and the frame is presented here first.
	 */
	public void resume() {
		if (mKeepScreen != null) {
			synchronized (this) {
				pauseFlag = false;
				cv.drawBitmap(mKeepScreen, 0, 0, paint);
				notifyAll();
				invalidate();
				sEff.ReStart();
				sEbg.ReStart();
			}
		}
	}

	/**
	 * UFOの出現タイマー
	 */
	public class UFO_TimerTask extends TimerTask {
		/**
		 * Fires every 25 s after a 25 s delay and only requests a UFO; doDraw decides whether one
		 * appears.
		 */
		public void run() {
			if (!pauseFlag)
				ufo_Flag = true;
		}
	}

	/**
	 * A new Timer is created for each game and cancelled by StopUfoTimer when the game ends.
	 */
	private void StartUfoTimer() {
		mainTimer = new Timer();
		ufoDispTimer = new UFO_TimerTask();
		mainTimer.schedule(ufoDispTimer, 25 * 1000, 25 * 1000);
	}

	public void StopUfoTimer() {
		if (mainTimer != null) {
			mainTimer.cancel();
			mainTimer = null;
		}
	}

	/**
	 * Draws the chosen controller image over the bottom strip of the current screen and presents
	 * it; later screens rebuild mBackStart from globals.Controller.
	 */
	public void ChangeController(int c) {

		switch (c) {
		case Globals.CONTROL_JOYSTICK:

			cv.drawBitmap(mJoyStick, 0, VIEW_HEIGHT - 1, paint);
			break;
		case Globals.CONTROL_SWIPE:

			cv.drawBitmap(mSwipe, 0, VIEW_HEIGHT - 1, paint);
			break;
		}
		this.invalidate();
	}

	/**
	 * Synchronized so the game thread owns this monitor while running; sleep() releases it in
	 * wait(), which is the only time resume() can get in.
	 */
	public synchronized void run() {

		// タイトル背景
		playOptionKP = 10;

		// Fresh mutable copy of the backdrop; the master bitmaps are never drawn into here.
		switch (globals.Controller) {
		case Globals.CONTROL_JOYSTICK:
			mBackStart = mBackMasterJoyStick.copy(Bitmap.Config.ARGB_8888, true);
			break;
		case Globals.CONTROL_SWIPE:
			mBackStart = mBackMasterSwipe.copy(Bitmap.Config.ARGB_8888, true);
			break;
		}

		cv = new Canvas(mBackStart);

		gameMode = DEMO_MODE_1;
		playOption = option_MANUAL;

		// A NullPointerException from the sound player ends the thread before any drawing.
		try {
			sEff.PlayMode(gameMode);
			sEbg.PlayMode(gameMode);
		} catch (NullPointerException e2) {
			mLooper = null;
			return;
		}

		demoDraw_Fake01();
		while (mLooper != null) {

			// On the first demo pass the title is the fake one with a 1 in 5 chance, otherwise the
			// normal title.
			if (demo_loop_counter == 0) {
				// ランダム表示
				if (rnd.nextInt(5) == 1) {
					demoDraw_Fake01();
				} else {
					demoDraw_01(false);
				}
			}

			// タイトル背景
			playOptionKP = 10;

			switch (globals.Controller) {
			case Globals.CONTROL_JOYSTICK:
				mBackStart = mBackMasterJoyStick.copy(Bitmap.Config.ARGB_8888,
						true);
				break;
			case Globals.CONTROL_SWIPE:
				mBackStart = mBackMasterSwipe.copy(Bitmap.Config.ARGB_8888,
						true);
				break;
			}

			cv = new Canvas(mBackStart);

			sEff.PlayMode(gameMode);
			sEbg.PlayMode(gameMode);

			// デモプレイの初期値セット
			if (gameMode >= DEMO_MODE_1) {
				// Demo boards always start at stage 1 with 3 lives and 4 bullet slots.
				stage_No = 1;
				jiki_No = 3;
				inv_TamaNo = 4;
			}

			// DEMO_EXIT means a game was requested, so this pass sets up real play instead of a
			// demo board.
			if (gameMode == DEMO_EXIT) {
				sound_C = -1;

				inv_TamaNo = 3;
				stage_No = 1;

				// プレイモードの設定
				gameMode = PLAY_MODE;

				// Reverse mode gives 6 lives and 10 bullet slots and resets the stopwatch before
				// its text is drawn.
				if (playOption == option_REVERSE) {
					jiki_No = 6;
					inv_TamaNo = 10;
					stopWatch.reset();
					printStrRev2(p2sX(1), p2sY(31) + 3, strTimer, 0xffffffff);
					printStrRev2(p2sX(13), p2sY(31) + 3,
							"BEST1=" + formatTime(bestTime), 0xff00ffff);
				} else if (playOption == option_SEMI_SETTING) {
					// Semi setting has no invader bullets, one life and no UFO timer.
					inv_TamaNo = 0;
					jiki_No = 1;
				}
				playStart();

				if (playOption != option_SEMI_SETTING) {
					StartUfoTimer();
				}
			}

			// The barrier base is drawn for every board except semi-setting play.
			if (playOption != option_SEMI_SETTING || gameMode != PLAY_MODE) {
				cv.drawBitmap(mBalBase, 0, VIEW_HEIGHT - 64, paint);
			}
			zanki();

			// Demo screens always show a zero player score.
			printScore(3, 3, (gameMode >= DEMO_MODE_1) ? 0 : score, 0xffffffff);
			printScore(12, 3, getHiScore(), 0xff0000ff);
			printCredit(credit);
			if (gameMode >= DEMO_MODE_1) {
				printScore(21, 3, 0, 0xffffff00);
			}
			invalidate();

			// インベーダー生成
			inv_No = 0;
			// Builds the grid row by row, one invader per 10 ms, so setup takes at least 550 ms.
			// Stage 3 puts row 0 at 129 + 32 = 161.
			for (int y = 0; y < INV_TATES; y++) {
				bmpDrawChar = Bitmap.createBitmap(mInvChar[inv_type[y]],
						INVWIDTH, 0, INVWIDTH, INVHEIGHT);
				for (int x = 0; x < INV_YOKOS; x++) {
					inv_No++;
					inv_s[y][x] = 1;
					inv_x[y][x] = INVSX + x * 16;
					inv_y[y][x] = INVSY - y * 16 + min((stage_No - 1) * 16, 64);
					inv_ptn[y][x] = 1;
					bmpEff.setPixelsPaint(bmpDrawChar, inv_y[y][x]);
					cv.drawBitmap(bmpDrawChar, inv_x[y][x], inv_y[y][x], paint);
					cv.drawBitmap(bmpDrawChar, inv_x[y][x], inv_y[y][x], paint);
					invalidate();
					myWait(10);
				}
			}

			// 変数初期化
			for (int i = 0; i < inv_TamaNo; i++) {
				// Only the slots in use are cleared; others keep stale values but are never read
				// while inv_TamaNo is smaller.
				inv_TamaF[i] = false;
				inv_TamaS[i] = 0;
				inv_TamaT[i] = 0;
				inv_TamaP[i] = 0;
				inv_TamaY[i] = 0;
				inv_TamaX[i] = 0;
				inv_TamaBC[i] = 0;
				inv_TamaJC[i] = 0;
				inv_TamaTC[i] = 0;
				inv_TamaPosY[i] = 0;
				inv_TamaPosX[i] = 0;
				inv_ChrType[i] = 0;
			}

			jikiX = JIKISX;
			jikiY = JIKISY;
			jiki_SOC = 0;
			counter = 0;
			jikiTamaState = 0;
			swipePos = JIKISX;
			inv_bakuhatsu = 0;
			tama_counter = 0;
			tama_flag = false;
			ufo_Flag = false;
			// Reset ship, shot and march state so each board starts the same way.
			noX = -1;
			noY = 0;
			jiki_S = 1;
			inv_ido = 1;
			inv_hashi = 0;
			sento_flag = true;
			game_Flag = false;

			if (playOption == option_REVERSE) {
				// 逆さま
				if (timer_cnt < bestTime) {
					// Colors the target line by where the current time stands against best and
					// worst.
					printStrRev2(p2sX(13), p2sY(31) + 3,
							"BEST1=" + formatTime(bestTime), 0xff00ffff);
				} else if (timer_cnt >= worstTime) {
					printStrRev2(p2sX(13), p2sY(31) + 3, "WORST=" + strTimer,
							0xffff0000);
				} else {
					printStrRev2(p2sX(13), p2sY(31) + 3,
							"WORST=" + formatTime(worstTime), 0xffff00ff);
				}
				// The stopwatch runs only while a reverse-mode board is played.
				stopWatch.start();
			}

			// Runs frames until doDraw sets game_Flag (board cleared, game over or demo end) or
			// the thread is dropped.
			while (mLooper != null) {
				doDraw();

				if (game_Flag) {
					break;
				}
			}

			// After the board, the next screens depend on demo_loop_counter, which flips here.
			try {
				sEff.PlayMode(gameMode);
				sEbg.PlayMode(gameMode);
			} catch (NullPointerException e2) {
				e2.printStackTrace();
			}

			if (demo_loop_counter == 0) {
				demoDraw_02(false);
				demoDraw_01(true);
				demo_loop_counter = 1;
			} else if (demo_loop_counter == 1) {
				demoDraw_02(true);
				demo_loop_counter = 0;
			}
		}

	}

	private void doDraw() {

		long t1;
		long t2;

		// フレーム開始時刻
		t1 = System.currentTimeMillis();
		// Counts frames since the board started; doDraw resets it on a cleared board or a demo
		// death.
		counter++;

		// Redraws the reverse timer and target only every 5 frames to limit text drawing.
		if (playOption == option_REVERSE && counter % 5 == 0) {
			printStrRev2(p2sX(1), p2sY(31) + 3, strTimer, 0xffffffff);
			if (timer_cnt < bestTime) {
				printStrRev2(p2sX(13), p2sY(31) + 3,
						"BEST1=" + formatTime(bestTime), 0xff00ffff);
			} else if (timer_cnt >= worstTime) {
				printStrRev2(p2sX(13), p2sY(31) + 3, "WORST=" + strTimer,
						0xffff0000);
			} else {
				printStrRev2(p2sX(13), p2sY(31) + 3,
						"WORST=" + formatTime(worstTime), 0xffff00ff);
			}
		}

		if (gameMode == DEMO_EXIT) {
			score = 0;
			game_Flag = true;
			return;
		}

		// 見切り発射
		if (gameMode == DEMO_MODE_1) {

			// Demo 1 replays scripted input frame by frame from the tables built in the
			// constructor.
			int wkIndex = counter - 1;
			try {

				// ｎ番目に自機の弾が発射されたらフラグON
				jikiTamaState = jiki_tama1[wkIndex];
				// Zero means no change, so the target persists between entries.
				if (jiki_posx1[wkIndex] != 0)
					swipePos = jiki_posx1[wkIndex];

				// Claims the first free bullet slot; if none is free the scripted shot is dropped.
				if (inv_tama1[wkIndex] > 0) {

					int wk = -1;

					for (int i = 0; i < inv_TamaNo; i++) {
						if (!inv_TamaF[i]) {
							inv_TamaF[i] = true;
							wk = i;
							break;
						}
					}

					if (wk >= 0 && inv_TamaF[wk]) {
						inv_TamaT[wk] = inv_tama1[wkIndex] - 1;
						inv_TamaP[wk] = 0;
						// The bullet starts 12 px below and 4 px right of the scripted invader's
						// top-left corner.
						inv_TamaY[wk] = inv_y[ipy1[wkIndex]][ipx1[wkIndex]]
								+ (INVHEIGHT + 4);
						inv_TamaX[wk] = inv_x[ipy1[wkIndex]][ipx1[wkIndex]] + 4;
					}
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		} else if (gameMode == DEMO_MODE_2) {

			// 見切り発射
			int wkIndex = counter - 1;

			// Demo 2 uses the shorter tables; an index past their end is caught and the demo
			// continues without scripted input.
			try {
				jikiTamaState = jiki_tama2[wkIndex];
				if (jiki_posx2[wkIndex] != 0)
					swipePos = jiki_posx2[wkIndex];

				if (inv_tama2[wkIndex] > 0) {
					int wk = -1;

					for (int i = 0; i < inv_TamaNo; i++) {
						if (!inv_TamaF[i]) {
							inv_TamaF[i] = true;
							wk = i;
							break;
						}
					}

					if (wk >= 0 && inv_TamaF[wk]) {
						inv_TamaT[wk] = inv_tama2[wkIndex] - 1;
						inv_TamaP[wk] = 0;
						inv_TamaY[wk] = inv_y[ipy2[wkIndex]][ipx2[wkIndex]]
								+ (INVHEIGHT + 4);
						inv_TamaX[wk] = inv_x[ipy2[wkIndex]][ipx2[wkIndex]] + 4;
					}
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		} else if (gameMode == PLAY_MODE) {

			// 自機の位置を設定
			if (playOption == option_MANUAL) {
				// The bound is checked before adding, so swipePos can pass a limit by up to one
				// Joystick step; the ship itself stays clamped.
				if (Joystick < 0 && swipePos > JIKISX_MIN) {
					swipePos += Joystick;
				} else if (Joystick > 0 && swipePos < JIKISX_MAX) {
					swipePos += Joystick;
				}
			} else {
				if (!TouchFlag) {
					// posXX keeps the aim before getNearTamaCount may reset posX to 0 when a
					// bullet is near.
					posX = getAttackPosX();
					int posXX = posX;
					int pcnt = getNearTamaCount();
					if (posX == 0) {
						// 近くのボールを避ける
						if (inv_y[atkY][atkX] < LOWERMOST) {
							// Dodge by pcnt, -1, 0 or +1 px from the ship, while the target is
							// still above the ship's row.
							swipePos = jikiX + pcnt;
						} else {
							// 横へ移動
							posX = posXX - 1;
						}
					}
					// With two invaders left the ship parks at x 107 instead of aiming.
					if ((posX > 0)) {
						if (inv_No != 2) {
							swipePos = posX + (spaceTATE * 3) - 1;
						} else {
							swipePos = 107;
						}
					}
					if (inv_y[atkY][atkX] >= LOWERMOST) {
						// 横の距離
						int wkpos = posXX - jikiX;

						int nextpos = getNextAttackInvPos();

						// Target on the ship's row: decides firing from the horizontal gap wkpos
						// and which side the next target lies; with posXX 100 and jikiX 102, wkpos
						// is -2 and the ship fires when the next target is also to the right.
						if (wkpos >= -5 && wkpos <= 1) {
							// 攻撃位置が自機の左側
							if (nextpos == 1) {
								// 次も同じ方向に来る
								jikiTamaState = (wkpos > -7) ? 1 : 0;
							} else if (nextpos == -1) {
								// 次は反対側へ
								swipePos = jikiX - 10;
								jikiTamaState = (wkpos > 7) ? 1 : 0;
							}
						} else if (wkpos < 5 && wkpos >= -1) {
							// 攻撃位置が自機の右側
							if (nextpos == 1) {
								// 次は反対側へ
								swipePos = jikiX + 10;
								jikiTamaState = (wkpos > 7) ? 1 : 0;
							} else if (nextpos == -1) {
								// 次も同じ方向に来る
								jikiTamaState = (wkpos > -7) ? 1 : 0;
							}
						} else {
							jikiTamaState = 0;
						}
					} else if (inv_y[atkY][atkX] == LOWERMOST - INVHEIGHT) {
						// Target one row above: fires when closer than a random 1..5 px, but backs
						// off 10 px left of the aim without firing if any bullet came from the
						// target's column.
						jikiTamaState = (Math.abs(posXX - jikiX) < rnd
								.nextInt(5) + 1) ? 1 : 0;

						boolean bAtackSts = true;
						for (int i = 0; i < inv_TamaNo; i++) {
							if (inv_TamaF[i] && inv_TamaPosX[i] == atkX) {
								bAtackSts = false;
								break;
							}
						}

						// 攻撃対象と同じ列からボールが飛んでいる場合は退避させる
						if (!bAtackSts) {
							jikiTamaState = 0;
							swipePos = posX - 10;
							posX = 0;
						}

					} else {
						// Moving left with the target in the two bottom rows, the tolerance widens
						// to a random 5..7 px.
						if (inv_ido == 2 && atkY < 2) {
							// 左へ移動中の下2段はちゃんと狙いにいく
							jikiTamaState = (Math.abs(posXX - jikiX) < rnd
									.nextInt(3) + 5) ? 1 : 0;
						} else {
							jikiTamaState = (Math.abs(posXX - jikiX) < rnd
									.nextInt(5) + 1) ? 1 : 0;
						}
					}

					if (posX == -1) {

						// マトリックス移動中のときに上手く避ける処理を入れる
						for (int col = 0; col < INV_YOKOS; col++) {
							// No qualifying target: finds the first fully empty column and aims 25
							// px right of the last live invader seen in earlier columns, the
							// highest live row of the column before.
							int invCnt = 0;

							for (int row = 0; row < INV_TATES; row++) {
								if (inv_s[row][col] == 0) {
									// インベーダーが破壊されている
									invCnt++;
								} else {
									posX = inv_x[row][col];
								}
							}

							if (invCnt == INV_TATES) {
								swipePos = posX + 12 + 13;
								break;
							}
						}

					}

				}
			}
		}

		// Invaders move and explode only while the ship is alive, so a death freezes the grid.
		if (jiki_S != 0) {
			switch (inv_bakuhatsu) {
			case 0:
				// 敵を探す
				noX++;
				// Advances to the next living cell; requires at least one living invader, which
				// holds because inv_No reaching 0 ends the board at the end of the same frame.
				if (noX >= INV_YOKOS) {
					noX = 0;
					noY++;
				}

				if (noY >= INV_TATES) {
					noY = 0;
					sento_flag = true;
				}
				while (inv_s[noY][noX] == 0) {
					noX++;
					if (noX >= INV_YOKOS) {
						noX = 0;
						noY++;
					}
					if (noY >= INV_TATES) {
						noY = 0;
						sento_flag = true;
					}
				}
				// 一巡したら移動音を鳴らす
				if (sento_flag) {
					// New sweep: the march sound advances through 0..3 and this invader's cell
					// marks where the sweep starts.
					sound_C++;
					if (sound_C == 4) {
						sound_C = 0;
					}
					sEbg.PlaySound(sound_C);
					inv_sento[noY][noX] = true;
					sento_flag = false;
				}

				// At sweep start applies the edge flag: an edge sets direction and a down step;
				// the next sweep sets ido_Rock and stops descending; the one after only clears
				// ido_Rock, and edge flags from those sweeps are discarded at inv_hashi = 0.
				if (inv_sento[noY][noX]) {
					// 侵略状態を設定

					// ２進数を使用すれば少ないコードでできるがこのほうが読みやすい
					if (!ido_Rock) {
						if (inv_down) {
							// 下げロック
							ido_Rock = true;
							inv_down = false;
						} else {
							if (inv_hashi == 1) {
								inv_ido = 1;
								inv_down = true;
							} else if (inv_hashi == 2) {
								inv_ido = 2;
								inv_down = true;
							}
						}
					} else {
						// 下げロックを解除（次フレーム反映）
						ido_Rock = false;
					}

					inv_sento[noY][noX] = false;
					inv_hashi = 0;

					// Step size for the whole sweep; a lone last invader moves 3 px right.
					switch (inv_ido) {
					case 1:
						idoX = (inv_No == 1) ? 3 : 2;
						break;
					case 2:
						idoX = -2;
						break;
					default:
					}
					idoY = 0;
					if (inv_down) {
						idoY = INVHEIGHT;
					}
				}

				// First invader in the sweep at or past an edge sets the flag; the right edge only
				// counts while moving right.
				if (inv_hashi == 0) {
					if (inv_x[noY][noX] <= INV_LEFT_SIDE) {
						inv_hashi = 1;
					} else if (inv_x[noY][noX] >= INV_RIGHT_SIDE) {
						// よこのみ
						if (idoX > 0) {
							inv_hashi = 2;
						}
					}
				}

				// 残り一機のインベーダーが移動したときは元の位置を画像で補う
				if (inv_No == 1 && idoX == 3) {
					// A 3 px step can leave a column uncovered, so the erase is shifted 1 px.
					cv.drawBitmap(mBlackInv, inv_x[noY][noX] + 1, inv_y[noY][noX],
							paint);
				} else {
					cv.drawBitmap(mBlackInv, inv_x[noY][noX], inv_y[noY][noX],
							paint);
				}

				// Erase, move, flip frame and redraw the cursor invader from its sheet at x offset
				// inv_ptn * 12.
				inv_y[noY][noX] += idoY;
				inv_x[noY][noX] += idoX;
				inv_ptn[noY][noX] = (inv_ptn[noY][noX] == 1) ? 0 : 1;
				printBMP(inv_x[noY][noX], inv_y[noY][noX],
						mInvChar[inv_type[noY]], inv_ptn[noY][noX] * INVWIDTH,
						0, INVWIDTH, INVHEIGHT);
				break;
			case 1:
				// Shows the explosion for inv_C - 1 frames, then hands over to the erase stage.
				inv_counter++;
				if (inv_counter < inv_C) {
					printBMP(inv_x[gy][gx], inv_y[gy][gx], mInvBoom, 0, 0,
							JIKIWIDTH, JIKIHEIGHT);
				} else {
					inv_counter = 0;
					inv_bakuhatsu = 2;
				}
				break;
			case 2:
				// Erases with the second half of the explosion sheet and resumes marching next
				// frame.
				inv_bakuhatsu = 0;
				printBMP(inv_x[gy][gx], inv_y[gy][gx], mInvBoom, JIKIWIDTH, 0,
						JIKIWIDTH, JIKIHEIGHT);
				gx = 0;
				gy = 0;
				break;
			}
		}

		// UFO
		if (ufo_Flag && ufo_s == 0) {
			// A requested UFO appears only in play with at least 8 invaders; otherwise ufo_Flag
			// stays set and this is retried each frame.
			if ((gameMode == PLAY_MODE) && (inv_No >= 8)) {
				// nextInt(2) * 2 is 0 or 2 and only 0 passes, so each direction has equal odds; it
				// starts at the edge it moves away from.
				ufo_s = (rnd.nextInt(2) * 2 < 1) ? 1 : -1;
				ufo_X = (ufo_s == 1) ? (INV_LEFT_SIDE) : INV_RIGHT_SIDE;
				sEff.PlaySound(7);
			}
		}

		// UFO
		if (ufo_bakuhatsu == 1) {
			// Phase 1 shows the explosion for ufo_C + 1 frames, then adds the points; phase 2
			// shows the points for as long and then erases them.
			ufo_Flag = false;
			ufo_s = 0;
			ufo_counter++;
			if (ufo_counter > ufo_C) {
				ufo_counter = 0;
				ufo_bakuhatsu = 2;
				score += ufo_ScorePV[ufo_ScoreP];
			} else {
				printBMP(ufo_X - 2, UFO_TOP, mUFO, 22, 0, 22, 8);
			}
		} else if (ufo_bakuhatsu == 2) {
			ufo_counter++;
			if (ufo_counter > ufo_C) {
				printBMP(ufo_X - 2, UFO_TOP, mUFO, 22 + 22, 0, 22, 8);
				ufo_counter = 0;
				ufo_bakuhatsu = 0;
			} else {
				printBMP(ufo_X - 2, UFO_TOP, mUFO, 22 + 22, 0, 22, 8);
				printStr2(ufo_X - 3, UFO_TOP,
						String.valueOf(ufo_ScorePV[ufo_ScoreP]), 0xffff00ff);
			}
		}

		// UFO
		if (ufo_s != 0) {
			// 奇数フレームのときだけUFOを移動させる
			if (counter % 2 == 1) {
				// Moves 1 px every other frame.
				ufo_X += ufo_s;
			}

			// Leaving the edge band or losing ufo_Flag erases the UFO and stops it.
			if (ufo_X > INV_RIGHT_SIDE || ufo_X < INV_LEFT_SIDE || !ufo_Flag) {
				// 画面外のときはUFOを非表示にする
				sEff.PlaySound(9);
				printBMP(ufo_X - 2, UFO_TOP, mUFO, 22 + 22, 0, 22, 8);
				ufo_Flag = false;
				ufo_s = 0;
				ufo_bakuhatsu = 0;
			} else {
				printBMP(ufo_X, UFO_TOP, mUFO, 0, 0, 22, 8);
			}
		}

		// 自機の弾の着弾跡を消す
		if (bal_counter >= 1) {
			// The player's blast mark is erased at bal_c + 1 and the counter cleared at 2 * bal_c;
			// firing needs it back at 0, so the next shot waits 14 frames after the blast.
			bal_counter++;
			if (bal_counter == bal_c + 1) {
				Syokyo(0, tamaY, tamaX);
			} else if (bal_counter == bal_c * 2) {
				bal_counter = 0;
			}
		}
		// Each slot launches if free, then moves, blasts or is erased.
		for (int i = 0; i < inv_TamaNo; i++) {
			if (!inv_TamaF[i]) {
				// ゲームオーバー時は弾の発射を止める
				if ((gameMode == PLAY_MODE) && (jiki_S != 0)) {

					// Picks a random column and fires from its lowest living invader; an empty
					// column leaves the slot free this frame.
					if (playOption != option_REVERSE) {
						// ランダムな位置の生きているインベーダーの下から弾を飛ばす
						int wk1 = rnd.nextInt(INV_YOKOS);
						for (int y = 0; y < INV_TATES; y++) {
							if (inv_s[y][wk1] == 1) {
								inv_TamaF[i] = true;
								inv_TamaT[i] = rnd.nextInt(3);
								inv_TamaP[i] = 0;
								inv_TamaX[i] = inv_x[y][wk1] + 4;
								inv_TamaY[i] = inv_y[y][wk1] + (INVHEIGHT + 4);
								inv_TamaPosX[i] = wk1;
								inv_TamaPosY[i] = inv_y[y][wk1];
								inv_ChrType[i] = inv_type[y];
								break;
							}
						}
					} else {
						// Reverse mode fires from the lowest living invader of a column when its
						// x + 4 is within 2 px of the mirrored touch, only after 100 frames, with
						// random x and y jitter.
						if (swipePosInv >= 0 && counter > 100) {
							// x座標があるインベーダーの弾を発射する
							for (int col = 0; col < INV_YOKOS; col++) {
								for (int row = 0; row < INV_TATES; row++) {
									if (inv_s[row][col] == 1) {
										if (Math.abs(inv_x[row][col] + 4
												- (int) (VIEW_WIDTH - swipePosInv)) <= 2) {
											inv_TamaF[i] = true;
											inv_TamaT[i] = rnd.nextInt(3);
											inv_TamaP[i] = 0;
											inv_TamaX[i] = inv_x[row][col] + 2
													+ rnd.nextInt(4) * 2;
											inv_TamaY[i] = inv_y[row][col]
													+ (INVHEIGHT) + rnd.nextInt(4);
											inv_TamaPosX[i] = col;
											inv_TamaPosY[i] = inv_y[row][col];
											inv_ChrType[i] = inv_type[row];
										}
										break;
									}
								}
							}
						}
					}
				}
			}
			if (inv_TamaF[i]) {
				// ボール移動
				if (inv_TamaS[i] == 0) {
					// Moves 1 px down per frame while cycling frames 0..3.
					inv_TamaP[i]++;
					if (inv_TamaP[i] >= 4) {
						inv_TamaP[i] = 0;
					}
					inv_TamaY[i]++;

					// At the ground the blast starts; otherwise the sprite's pixels are tested
					// against barrier color.
					if (inv_TamaY[i] >= EARTH) {
						inv_TamaBC[i] = 1;
					} else {
						tamaHitCheck1(i);
					}
					if (inv_TamaBC[i] != 1) {
						// Hits the ship only while the bullet's top is 219..222, its x is within
						// the ship's span, the ship is alive and the firer was above LOWERMOST;
						// otherwise it may meet the player's shot.
						if (inv_TamaY[i] > JIKISY + 1
								&& inv_TamaY[i] < JIKISY + 6) {
							// 自機の位置からインベーダーの弾とぶつかる可能性のある範囲
							if (inv_TamaX[i] > jikiX - 2
									&& inv_TamaX[i] < jikiX
											+ 14 - 2
											&& inv_TamaPosY[i] < LOWERMOST
											&& jiki_S == 1) {
								// インベーダーの弾と自機があたっている
								inv_TamaJC[i] = 1;
							}
						} else {
							tamaHitCheck2(i);
						}
					}
				}
				// y offset for the blast mark: ground blasts use 0, or -3 for the top-row kind
				// fired from the ship's row; barrier blasts use 1, or 6 for bullet kind 2.
				if (inv_TamaBC[i] >= 1) {
					int y = 6;
					if (inv_TamaY[i] == EARTH) {
						if (inv_ChrType[i] == TYPE_IKA && inv_TamaPosY[i] == LOWERMOST) {
							y = -3;
						} else {
							y = 0;
						}
					} else {
						if (inv_TamaT[i] != 2) {
							y = 1;
						} else {
							y = 6;
						}
					}
					// With bal_c 8, the mark is drawn on the first frame, kept for six frames
					// while the counter climbs 2..8, and erased on the eighth.
					if (inv_TamaBC[i] == 1) {
						printBMP(inv_TamaX[i], inv_TamaY[i] - 1, mBlackInv, 0, 0, 3, 8);
						Bal_BakuHyoji(1, inv_TamaY[i] + y, inv_TamaX[i]);
						inv_TamaBC[i] = 2;
						inv_TamaS[i] = 1;
					} else if (inv_TamaBC[i] < bal_c) {
						inv_TamaBC[i]++;
					} else {
						Syokyo(1, inv_TamaY[i] + y, inv_TamaX[i]);
						inv_TamaF[i] = false;
						inv_TamaBC[i] = 0;
						inv_TamaS[i] = 0;
					}
				} else {
					if (inv_TamaTC[i] == 1) {
						// 弾消滅処理
						printBMP(inv_TamaX[i], inv_TamaY[i] - 1, mBlackInv, 0, 0, 3, 8);
						inv_TamaF[i] = false;
						inv_TamaTC[i] = 0;
					} else if (inv_TamaJC[i] == 1) {
						// 自機墜落処理
						printBMP(inv_TamaX[i], inv_TamaY[i] - 1, mBlackInv, 0, 0, 3, 8);
						// Swaps the ship for its hit frame and snapshots the screen before the red
						// tint so it can be restored.
						printBMP(jikiX, jikiY, mJiki, JIKIWIDTH, 0, JIKIWIDTH,
								JIKIHEIGHT);
						mKeepScreen = Bitmap.createBitmap(mBackStart, 0, 0,
								VIEW_WIDTH, VIEW_HEIGHT);
						Bal_BakuHyoji(1, inv_TamaY[i] - 1, inv_TamaX[i]);
						sEff.PlaySound(10);

						// 画面を赤にする
						setRedScreen();
						// In demos the stopwatch is reset and a frame presented; setRedScreen
						// changes nothing outside play.
						if (gameMode >= DEMO_MODE_1) {
							stopWatch.reset();
							bmpEff.fillColorBorder(mBackStart);
							invalidate();
						}

						// Blocks for at least 800 ms, swapping explosion frames every 8 steps.
						for (int p = 0; p < 40; p++) {
							switch (p % 8) {
							case 0:
								printBMP(jikiX, jikiY, mJikiBoom, 0, 0,
										16, 8);
								setRedScreen();
								invalidate();
								break;
							case 3:
								printBMP(jikiX, jikiY, mJikiBoom,
										16, 0, 16,
										8);
								setRedScreen();
								invalidate();
								break;
							}
							myWait(20);
						}
						// Frame count restarts so the respawned ship waits another 73 frames
						// before moving.
						counter = 0;

						// デモ用
						if (gameMode >= DEMO_MODE_1) {
							// A demo death ends the demo board and switches to the other demo for
							// the next pass.
							if (demo_loop_counter == 0) {
								gameMode = DEMO_MODE_2;
							} else {
								gameMode = DEMO_MODE_1;
							}

							score = 0;
							game_Flag = true;
							return;
						}

						// 画面を元に戻す
						cv.drawBitmap(mKeepScreen, 0, 0, paint);
						// The snapshot is released after restoring the untinted screen.
						mKeepScreen.recycle();
						mKeepScreen = null;

						// Shows one fewer ship icon while the ship is down; the real decrement
						// happens on respawn.
						if (gameMode == PLAY_MODE) {
							jiki_No--;
							zanki();
							jiki_No++;
						}
						inv_TamaF[i] = false;
						inv_TamaJC[i] = 0;
						inv_TamaS[i] = 0;
						jiki_S = 0;
						swipePos = JIKISX;
					} else {
						// インベーダーの弾
						printBMP(inv_TamaX[i], inv_TamaY[i] - 1, mBlackInv, 0, 0, 3, 8);
						mInvTama = Bitmap.createBitmap(mTama[inv_TamaT[i]],
								inv_TamaP[i] * 3, 0, 3, 7);
						cv.drawBitmap(mInvTama, inv_TamaX[i], inv_TamaY[i], paint);
					}
				}
			}
		}
		// 自機発射
		if (jiki_S == 1 && !tama_flag && inv_bakuhatsu == 0 && bal_counter == 0) {
			// Fires only with the ship alive, no shot in flight, no invader exploding and no blast
			// mark pending.
			if (jikiTamaState == 1) {
				sEff.PlaySound(5);
				tama_flag = true;
				tamaX = jikiX + 6;
				tamaY = jikiY;
				tama_counter++;
			}
		}
		if (tama_flag) {
			// 自機の弾処理
			tamaY -= 4;
			// Moves 4 px per frame, so the 4 px below the new top are tested for barrier pixels
			// the shot passed.
			for (int wk = 0; wk < 4; wk++) {
				if (mBackStart.getPixel(tamaX, tamaY + wk) == BAL_COLOR) {
					bal_flag = true;
					break;
				}
			}
			// Hitting barrier starts the blast mark and the bal_counter cooldown.
			if (bal_flag) {
				bal_counter = 1;
				cv.drawBitmap(mBlackTama, tamaX, tamaY + 4, paint);
				Bal_BakuHyoji(0, tamaY, tamaX);
				bal_counter++;
				tama_flag = false;
				bal_flag = false;
			} else if (tamaY <= 34) {
				// Reaching the top band starts the sky burst at the shot's x.
				cv.drawBitmap(mBlackTama, tamaX, tamaY + 4, paint);
				tama_flag = false;
				hazu_flag = true;
				hazuX = tamaX;

			} else if (mBackStart.getPixel(tamaX, tamaY) != Color.BLACK) {
				// A non-black pixel high up means the UFO; if it is already exploding the shot
				// keeps flying.
				if (tamaY <= UFO_TOP + 10) {
					if (ufo_bakuhatsu == 0) {
						cv.drawBitmap(mBlackTama, tamaX, tamaY + 4, paint);
						tama_flag = false;
						ufo_bakuhatsu = 1;
						sEff.PlaySound(8);

						// UFO点数テーブル
						if (tama_counter == 8) {
							// The 8th shot and every 15th from shot 15 on score index 0; other
							// shots pick a random index.
							ufo_ScoreP = 0;
						} else if (tama_counter > 8 && tama_counter % 15 == 0) {
							ufo_ScoreP = 0;
						} else {
							ufo_ScoreP = rnd.nextInt(10);
						}
					}
				} else if (tamaY > 65) {
					// Below y 65 a non-black pixel is an invader or another object; between 53 and
					// 65 nothing happens.
					find_delInv = false;

					// Hit box spans x through inv_x + 15 and y through inv_y + 7; with one invader
					// left only the cursor cell, the only live one, is tested.
					if (inv_No != 1) {
						// インベーダーとあたっているか調べる
						for (int y = 0; y < INV_TATES; y++) {
							for (int x = 0; x < INV_YOKOS; x++) {
								if (inv_s[y][x] == 1
										&& inv_x[y][x] <= tamaX
										&& inv_x[y][x] + INVWIDTH + 3 >= tamaX
										&& inv_y[y][x] <= tamaY
										&& inv_y[y][x] + INVHEIGHT - 1 >= tamaY) {
									gy = y;
									gx = x;
									find_delInv = true;
									break;
								}
							}
							if (find_delInv) {
								break;
							}
						}
					} else {
						if (inv_x[noY][noX] <= tamaX
								&& inv_x[noY][noX] + INVWIDTH + 3 >= tamaX
								&& inv_y[noY][noX] <= tamaY
								&& inv_y[noY][noX] + INVHEIGHT - 1 >= tamaY) {
							gy = noY;
							gx = noX;
							find_delInv = true;
						}
					}
					// A hit kills the cell, starts its explosion, and ends the shot.
					if (find_delInv) {
						inv_s[gy][gx] = 0;
						inv_No--;

						// Semi setting records kill order: the first kill leaves 54 alive and
						// stores 55 - 54 = 1, so auto play later attacks in the same order.
						if (playOption == option_SEMI_SETTING
								&& gameMode == PLAY_MODE) {
							invAttack[gy][gx] = 55 - inv_No;
						}

						printBMP(inv_x[gy][gx], inv_y[gy][gx], mInvBoom, JIKIWIDTH, 0,
								JIKIWIDTH, JIKIHEIGHT);
						tama_flag = false;
						inv_bakuhatsu = 1;
						sEff.PlaySound(4);
						score += inv_ScorePV[gy];

						// 自機の弾のスペースを更新する
						printBMP(tamaX, tamaY, mJikiTama, 0, 0, 1, 4);

						// On the shot's first frame the erase strip would land on the ship's top
						// row, so it is skipped.
						if (tamaY != jikiY - 4) {
							cv.drawBitmap(mBlackTama, tamaX, tamaY + 4, paint);
						}
					} else {
						// インベーダー以外に当たったとき
						bal_counter = 1;
						cv.drawBitmap(mBlackTama, tamaX, tamaY + 4, paint);
						Bal_BakuHyoji(0, tamaY, tamaX);
						bal_counter++;
						tama_flag = false;
						bal_flag = false;
					}
				}
			} else {
				printBMP(tamaX, tamaY, mJikiTama, 0, 0, 1, 4);
				if (tamaY != jikiY - 4) {
					cv.drawBitmap(mBlackTama, tamaX, tamaY + 4, paint);
				}
			}
		}
		// スカイへの弾の処理
		if (hazu_flag) {

			// The burst shows for hazu_C + 1 frames, then its second frame erases it.
			hazu_counter++;
			if (hazu_counter > hazu_C) {
				bmpDrawChar = Bitmap.createBitmap(mSkyBoom, 8, 0, 8, 8);
				hazu_counter = 0;
				hazu_flag = false;
			} else {
				bmpDrawChar = Bitmap.createBitmap(mSkyBoom, 0, 0, 8, 8);
			}

			cv.drawBitmap(bmpDrawChar, hazuX - 3, MIN_Y + 4, paint);
		}
		// The ship is erased, stepped 1 px toward swipePos within its limits and redrawn, but only
		// once counter reaches 73.
		if (jiki_S == 1 && counter >= inv_C * 9 + 1) {

			// 自機の消去
			printBMP(jikiX, jikiY, mJiki, JIKIWIDTH, 0, JIKIWIDTH, JIKIHEIGHT);

			if (swipePos <= jikiX && jikiX > JIKISX_MIN) {
				jikiX--;
			}
			if (swipePos > jikiX && jikiX < JIKISX_MAX) {
				jikiX++;
			}
			// 自機の表示
			printBMP(jikiX, jikiY, mJiki, 0, 0, JIKIWIDTH, JIKIHEIGHT);

		} else if (jiki_S == 0) {
			// After stop_C frames the ship respawns at the start when lives remain; the life count
			// drops either way, so losing the last ship sets jiki_No to 0.
			if (jiki_SOC < stop_C && jiki_No > 1) {
				jiki_SOC++;
			} else {
				if (jiki_No > 1) {
					jikiX = JIKISX;
					jikiY = JIKISY;
					printBMP(jikiX, jikiY, mJiki, 0, 0, JIKIWIDTH, JIKIHEIGHT);
					jiki_S = 1;
					jiki_SOC = 0;
				}

				jiki_No--;
				zanki();

			}
		}
		// Score is redrawn only when it changes and only in play.
		if (score != score0 && gameMode == PLAY_MODE) {
			printScore(3, 3, score, 0xffffffff);
			score0 = score;
		}
		// High score updates live but is saved only at game end.
		if (score > getHiScore() && gameMode == PLAY_MODE) {
			printScore(12, 3, score, 0xff0000ff);
			if (playOption == option_MANUAL) {
				manHiScore = score;
			} else if (playOption == option_SEMI_AUTO) {
				semiAutoHiScore = score;
			}
		}
		// The bonus life is given once per game; bScore is reset when the game ends.
		if (bScore && score >= BPOINT) {
			jiki_No++;
			sEff.PlaySound(6);
			zanki();
			bScore = false;
		}

		// Board cleared: advance the stage, set the bullet slot count, reset per-board state and
		// return with game_Flag set so run() builds the next grid.
		if (inv_No == 0) {
			if (playOption != option_SEMI_SETTING) {

				stage_No++;

				// 9面目は2面に戻る
				if (stage_No == 9) {
					// Stage 9 wraps to 2 with 3 slots; stages 2..4 keep the previous slot count
					// and stages 5 and above use 2.
					stage_No = 2;
					inv_TamaNo = 3;
				}

				if (playOption == option_REVERSE) {
					inv_TamaNo = 10;
				} else if (stage_No >= 5) {
					inv_TamaNo = 2;
				}

				counter = 0;
				sound_C = 0;
				ufo_Flag = false;
				inv_bakuhatsu = 0;
				tama_counter = 0;

				for (int i = 0; i < inv_TamaNo; i++) {
					inv_TamaF[i] = false;
					inv_TamaS[i] = 0;
				}
				game_Flag = true;
				jikiX = JIKISX;

				switch (globals.Controller) {
				case Globals.CONTROL_JOYSTICK:
					cv.drawBitmap(mBackMasterJoyStick, 0, 0, paint);
					break;
				case Globals.CONTROL_SWIPE:
					cv.drawBitmap(mBackMasterSwipe, 0, 0, paint);
					break;
				}
				return;
			} else {
				// Clearing the board in semi setting ends the game and switches to semi-auto,
				// which then uses the recorded order.
				jiki_No = 0;
				playOption = option_SEMI_AUTO;
			}
		}
		// Set from outside to end the current game at this frame.
		if (playOption == option_EXIT) {
			jiki_No = 0;
		}
		// Play continues while the cursor invader is above the ship row and lives remain; the
		// frame is then padded to about 17 ms.
		if (inv_y[noY][noX] < JIKISY && jiki_No != 0) {
			// 画面を減色
			bmpEff.fillColorBorder(mBackStart);
			invalidate();

			// 60fpsになるように調整する
			t2 = System.currentTimeMillis();
			if (t2 - t1 < 17) {
				myWait(17 - (t2 - t1));
			}

		} else {
			// Game over: stop the UFO timer and sounds, save results, show the ending, wipe the
			// screen and queue the other demo.
			StopUfoTimer();

			try {
				sEff.Stop();
				sEbg.Stop();
			} catch (NullPointerException e2) {
				mLooper = null;
				return;
			}

			if (playOption != option_EXIT) {
				SharedPreferences.Editor ed = sharedPreferences.edit();
				// Lower times are better: a time below best replaces it, a time at or above worst
				// replaces that.
				if (playOption == option_REVERSE) {
					stopWatch.stop();
					if (timer_cnt < bestTime) {
						bestTime = timer_cnt;
						ed.putInt("RevBestTime", bestTime);
						printStrRev2(p2sX(13), p2sY(31) + 3,
								"BEST1=" + formatTime(bestTime), 0xff00ffff);
					} else if (timer_cnt >= worstTime) {
						worstTime = timer_cnt;
						ed.putLong("RevWorstTime", worstTime);
						printStrRev2(p2sX(13), p2sY(31) + 3,
								"WORST=" + formatTime(worstTime), 0xffff0000);
					}
					stopWatch.reset();
				} else if (gameMode == PLAY_MODE) {
					if (playOption == option_MANUAL) {
						ed.putInt("ManualHighScore", manHiScore);
					} else if (playOption == option_SEMI_AUTO) {
						ed.putInt("SemiAutoHighScore", semiAutoHiScore);
					}
				}
				ed.apply();

				// ゲームオーバー表示する
				printStr2(p2sX(1), p2sY(30) + 1, "0", 0xff00ffff);
				// Normal endings type the game-over text; exits show a different message and wait
				// an extra 2 s.
				typingString(9, 7, "GAME OVER");
			} else {

				stopWatch.reset();
				playOption = playOptionKeep;

				// 終了表示
				printStr2(p2sX(1), p2sY(30) + 1, "0", 0xff00ffff);
				typingString2(p2sX(9), p2sY(5) + 5, "PLAY EXIT");

				myWait(2000);
			}
			myWait(2000);
			SceneChange();

			((OnMyListener) mContext).AdDisp(true);

			// デモ用
			if (demo_loop_counter == 0) {
				gameMode = DEMO_MODE_2;
			} else {
				gameMode = DEMO_MODE_1;
			}
			jiki_No = 3;
			score = 0;
			game_Flag = true;
			bScore = true;
			return;
		}
	}

	/**
	 * 画面遷移の演出
	 */
	private void SceneChange() {
		// Paints nine 25 px strips across the play band with the shared Paint, whose color is
		// never set here, presenting each one for a wipe.
		for (int x = 0; x < VIEW_WIDTH; x += 25) {
			cv.drawRect(x, MIN_Y, x + 25, MAX_Y, paint);
			invalidate();
		}
	}

	/**
	 * invalidate()から呼び出されるメソッド
	 */
	private synchronized void sleep() {
		// Waits on this object's monitor with no condition; resume()'s notifyAll or an interrupt
		// ends it, and an interrupt is swallowed.
		try {
			wait();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 描画処理
	 */
	private void invalidate() {

		// Blocks here while paused, so the game thread stops at its next presented frame.
		if (pauseFlag) {
			sleep();
		}
		try {
			// lockCanvas returns null while the surface is unavailable; the resulting
			// NullPointerException is caught and the frame is skipped.
			Canvas canvas = mHolder.lockCanvas();

			canvas.scale(scale, scale);
			if (playOption == option_REVERSE) {
				// Reverse mode rotates the whole picture about the view center; the translate
				// shifts it a few pixels before rotating.
				canvas.translate(1, 5);
				canvas.rotate(180, VIEW_WIDTH / 2, VIEW_HEIGHT / 2);
			}

			canvas.drawBitmap(mBackStart, 0, 0, paint);
			mHolder.unlockCanvasAndPost(canvas);
		} catch (NullPointerException e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * 自機の側にボールがあるか
	 */
	private int getNearTamaCount() {

		// Returns a dodge direction: -1 left, +1 right, 0 none. A bullet 20 px above and 4 px
		// right of the ship's center gives px 4, so retX is -1, away from it.
		int retX = 0;
		int nearTamaY = 0;
		int invDiffX = 0;
		int invDiffY = 100;

		for (int i = 0; i < inv_TamaNo; i++) {
			if (inv_TamaF[i]) {
				int py = jikiY - inv_TamaY[i];
				int px = inv_TamaX[i] - jikiX - 6;

				// 上に所定距離以内のボールがないかチェック --- 一つでもあったら攻撃位置を解除
				if (py < 17 && py >= -2 && Math.abs(px) <= 11) {
					// Any bullet within 17 px above and 11 px sideways cancels the aim through
					// posX.
					posX = 0;
				}

				if (py < 30 && py >= -2 && Math.abs(px) <= 10
						&& inv_TamaY[i] > nearTamaY) {
					nearTamaY = inv_TamaY[i];
					if (px >= -11 && px <= 0) {
						retX = 1;
					} else if (px > 0 && px <= 11) {
						retX = -1;
					}
				}
			}
		}

		// If two bullets near the ship are at nearly the same height but at least 10 px apart,
		// dodge against the grid's direction instead.
		for (int y = 0; y < inv_TamaNo - 1; y++) {
			for (int p = y + 1; p < inv_TamaNo; p++) {
				int iy = Math.abs(inv_TamaY[y] - jikiY);
				int ix = Math.abs(inv_TamaX[y] - jikiX - 7);
				int py = inv_TamaY[p] - jikiY;
				int px = Math.abs(inv_TamaX[p] - jikiX - 7);
				if (inv_TamaF[y] && inv_TamaF[p] && iy < 30 && py < 30 && py > -3 && ix < 13
						&& px < 13) {
					int wkDiffY = Math.abs(inv_TamaY[y] - inv_TamaY[p]);
					if (wkDiffY < invDiffY) {
						invDiffY = wkDiffY;
						invDiffX = Math.abs(inv_TamaX[y] - inv_TamaX[p]);
					}
				}
			}
		}

		if (invDiffY <= 5 && invDiffX >= 10) {
			if (inv_ido == 1) {
				retX = -1;
			} else {
				retX = 1;
			}
		}

		return retX;
	}

	/**
	 * 次に攻撃するインベーダーが自機の左右どちらにいるか
	 */
	public int getNextAttackInvPos() {
		// Same choice as getInvAttackYX but skipping the current target; returns -1, 0 or 1 for
		// left, equal or right of the ship and falls back to cell 0,0 when no other invader lives.
		int wkNO = 100;
		int wkY = 0;
		int wkX = 0;
		for (int y = 0; y < INV_TATES; y++) {
			for (int x = 0; x < INV_YOKOS; x++) {
				if (inv_s[y][x] == 1){
					if(y != atkY || x != atkX){
						int num = Math.abs(invAttack[y][x]);
						if (wkNO > num) {
							wkNO = num;
							wkY = y;
							wkX = x;
						}
					}
				}
			}
		}
		return (inv_x[wkY][wkX] < jikiX) ? -1 : (inv_x[wkY][wkX] > jikiX) ? 1 : 0 ;
	}

	/**
	 * 次に攻撃するインベーダーを決める
	 */
	private boolean getInvAttackYX() {

		// Picks the living cell with the lowest absolute invAttack value, as 1 at row 0 column 2
		// in the default table. Positive entries qualify at or above LOWERMOST, negative only
		// exactly on it; returns false and keeps atkX and atkY otherwise.
		int wkNO = 100;
		int wkY = 0;
		int wkX = 0;
		for (int y = 0; y < INV_TATES; y++) {
			for (int x = 0; x < INV_YOKOS; x++) {
				if (inv_s[y][x] == 1) {
					int num = Math.abs(invAttack[y][x]);
					if (wkNO > num) {
						wkNO = num;
						wkY = y;
						wkX = x;
					}
				}
			}
		}
		if (invAttack[wkY][wkX] > 0 && inv_y[wkY][wkX] <= LOWERMOST
				|| invAttack[wkY][wkX] < 0 && inv_y[wkY][wkX] == LOWERMOST) {
			atkY = wkY;
			atkX = wkX;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 攻撃すべきインベーダーのX座標をセットする
	 */
	private int getAttackPosX() {

		// Returns the target's x with a lead toward the grid's direction; 5 invaders left and the
		// target at y 161 give (217 - 161) / 10 = 5 px, and inv_No is at least 1 whenever a target
		// exists.
		int wkX = -1;

		if (getInvAttackYX()) {

			// マトリックス移動中のときはインベーダーの中央に合わせる
			spaceTATE = 0;

			if (atkX > 0 && getLifeCount(atkX - 1) == 0) {
				spaceTATE--;
			}

			if (atkX < INV_YOKOS - 1 && getLifeCount(atkX + 1) == 0) {

				spaceTATE++;
			}

			wkX = inv_x[atkY][atkX];

			int tmp = (jikiY - inv_y[atkY][atkX]) / (inv_No * 2);

			if (idoX >= 0) {
				wkX += tmp;
			} else {
				wkX -= tmp;
			}
		}
		return wkX;
	}

	/**
	 * 同じ列にインベーダーが生きているか
	 */
	private int getLifeCount(int x) {
		// Counts living invaders in column x, used to see whether a neighbor column is empty.
		int wk = 0;
		for (int y = 0; y < INV_TATES; y++) {
			if (inv_s[y][x] == 1) {
				wk++;
			}
		}
		return wk;
	}

	/**
	 * インベーダーの弾がバルにぶつかったか
	 */
	private void tamaHitCheck1(int i) {
		// Tests the sprite in mInvTama, the one last cut for any slot, bottom row first; any
		// non-black sprite pixel over a barrier-colored screen pixel starts a blast.
		if (mInvTama != null) {
			for (int y = mInvTama.getHeight() - 1; y >= 0; y--) {
				for (int x = 0; x < mInvTama.getWidth(); x++) {
					if (mInvTama.getPixel(x, y) != Color.BLACK) {
						if ((mBackStart.getPixel(inv_TamaX[i] - 1 + x, inv_TamaY[i]
										+ y)) == BAL_COLOR) {
							inv_TamaBC[i] = 1;
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * 自機の弾とインベーダーの弾がクロスしたか
	 */
	private void tamaHitCheck2(int i) {
		// Hits when tamaX + 1 falls inside the bullet's width and tamaY lies between its top and 3
		// px below its bottom edge; both TC and BC are set.
		if (mInvTama != null) {
			for (int y = inv_TamaY[i]; y < mInvTama.getHeight() + inv_TamaY[i]; y++) {
				for (int x = inv_TamaX[i]; x < mInvTama.getWidth() + inv_TamaX[i]; x++) {
					// 自機弾のヒットチェック
					for (int y2 = 0; y2 < 4; y2++) {
						if ((tamaX == x - 1) && (tamaY == y + y2)) {
							inv_TamaTC[i] = 1;
							inv_TamaBC[i] = 1;
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * プレイ中は画面を赤くする
	 */
	private void setRedScreen() {
		// In play only, turns every non-black pixel in the top 252 rows pure red; the bottom rows
		// are left as they are.
		if (gameMode == PLAY_MODE) {
			mBackStart.getPixels(scr_pixels, 0, VIEW_WIDTH, 0, 0, VIEW_WIDTH, VIEW_HEIGHT);
			for (int y = 0; y < 252; y++) {
				for (int x = 0; x < VIEW_WIDTH; x++) {
					if (scr_pixels[y * VIEW_WIDTH + x] != Color.BLACK) {
						scr_pixels[y * VIEW_WIDTH + x] = Color.argb(255, 255, 0, 0);
					}
				}
			}
			mBackStart.setPixels(scr_pixels, 0, VIEW_WIDTH, 0, 0, VIEW_WIDTH,
					VIEW_HEIGHT);
		}

	}

	private int min(int x1, int x2) {
		if (x1 < x2) {
			return x1;
		} else {
			return x2;
		}
	}

	/**
	 * Text cell coordinates: cells are 8 px, and p2sY(30) is 241.
	 */
	private int p2sX(int x) {
		return x * 8;
	}

	private int p2sY(int y) {
		return y * INVHEIGHT + 1;
	}

	/**
	 * Uses column p of mSyokyoValue as an 8x8 mask: white mask pixels turn the screen patch black.
	 * p 0 is the player's blast, shifted 2 px up, and p 1 the invader's.
	 */
	private void Syokyo(int p, int py, int px) {
		int w = 8;
		int h = 8;
		int sy = py + ((p == 0) ? -2 : 0);
		mBackStart.getPixels(pixels8x8, 0, w, px - 3, sy, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (mSyokyoValue.getPixel(p * w + x, y) == 0xFFFFFFFF) {
					pixels8x8[y * w + x] = 0xFF000000;
				}
			}
		}
		mBackStart.setPixels(pixels8x8, 0, w, px - 3, sy, w, h);
	}

	/**
	 * Paints the same mask in red; Syokyo must later get the same p, py and px to erase exactly
	 * this mark.
	 */
	private void Bal_BakuHyoji(int p, int py, int px) {
		int w = 8;
		int h = 8;
		int sy = py + ((p == 0) ? -2 : 0);
		mBackStart.getPixels(pixels8x8, 0, w, px - 3, sy, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (mSyokyoValue.getPixel(p * w + x, y) == 0xFFFFFFFF) {
					pixels8x8[y * w + x] = Color.argb(255, 255, 0, 0);
				}
			}
		}
		mBackStart.setPixels(pixels8x8, 0, w, px - 3, sy, w, h);
	}

	/**
	 * Prints the life count, then for each slot 16 px apart erases with the ship's hit frame and
	 * redraws all but the last, so 3 lives show two icons; nothing is drawn at 0.
	 */
	private void zanki() {
		if (jiki_No > 0) {
			printStr2(p2sX(1), p2sY(30) + 1, String.valueOf(jiki_No), 0xff00ffff);

			for (int i = 0; i < jiki_No; i++) {
				printBMP(p2sX(3) + i * 16, p2sY(30), mJiki, JIKIWIDTH, 0, JIKIWIDTH,
						JIKIHEIGHT);
				if (i < jiki_No - 1) {
					printBMP(p2sX(3) + i * 16, p2sY(30), mJiki, 0, 0, JIKIWIDTH,
							JIKIHEIGHT);
				}
			}
		}
	}

	/**
	 * Types one character per 80 ms in cell coordinates, presenting each step; stops early on
	 * DEMO_EXIT.
	 */
	private void typingString(int x, int y, String p) {
		for (int i = 0; i < p.length(); i++) {
			if (gameMode == DEMO_EXIT) {
				break;
			}
			printStr(x + i, y, String.valueOf(p.charAt(i)), 0xffffffff);
			myWait(80);
			bmpEff.fillColorBorder(mBackStart);
			invalidate();
		}
	}

	/**
	 * Same, but x is in pixels and each character is 8 px further right.
	 */
	private void typingString2(int x, int y, String p) {
		for (int i = 0; i < p.length(); i++) {
			if (gameMode == DEMO_EXIT) {
				break;
			}
			printStr2(p2sX(i) + x, y, String.valueOf(p.charAt(i)), 0xffffffff);
			myWait(80);
			bmpEff.fillColorBorder(mBackStart);
			invalidate();
		}
	}

	/**
	 * printStr takes cell coordinates and printStr2 pixel coordinates; both recycle the bitmap
	 * from bmpEff after drawing.
	 */
	private void printStr(int x, int y, String msg, int col) {
		bmpDrawChar = bmpEff.getChar2BitMap(msg, col);
		cv.drawBitmap(bmpDrawChar, p2sX(x), p2sY(y), paint);
		bmpDrawChar.recycle();
	}

	private void printStr2(int x, int y, String msg, int col) {
		bmpDrawChar = bmpEff.getChar2BitMap(msg, col);
		cv.drawBitmap(bmpDrawChar, x, y, paint);
		bmpDrawChar.recycle();
	}

	/**
	 * 180度回転した文字列を表示する
	 */
	private void printStrRev2(int x, int y, String msg, int col) {
		// Rotates the text 180 degrees so it reads upright after invalidate() rotates the reverse
		// view.
		wkBMP = bmpEff.getChar2BitMap(msg, col);
		if (wkBMP != null) {
			bmpDrawChar = Bitmap.createBitmap(wkBMP, 0, 0, wkBMP.getWidth(),
					wkBMP.getHeight(), mat, true);
			cv.drawBitmap(bmpDrawChar, x, y, paint);
			bmpDrawChar.recycle();
			wkBMP.recycle();
		}

	}

	/**
	 * Scores over 99999 start one cell further left.
	 */
	private void printScore(int x, int y, int n, int col) {
		bmpDrawChar = bmpEff.getScore2BitMap(n, col);
		cv.drawBitmap(bmpDrawChar, p2sX(x - (n > 99999 ? 1 : 0)), p2sY(y), paint);
		bmpDrawChar.recycle();
	}

	private void printCredit(int n) {
		bmpDrawChar = bmpEff.getCredit2BitMap(n, 0xff00ffff);
		cv.drawBitmap(bmpDrawChar, p2sX(24), p2sY(30) + 1, paint);
		bmpDrawChar.recycle();
	}

	/**
	 * Crops a sub-image of mBMP at x1, y1 with width x2 and height y2, not corner coordinates, and
	 * draws it at dx, dy.
	 */
	private void printBMP(int dx, int dy, Bitmap mBMP, int x1, int y1, int x2, int y2) {
		bmpDrawChar = Bitmap.createBitmap(mBMP, x1, y1, x2, y2);
		cv.drawBitmap(bmpDrawChar, dx, dy, paint);
		bmpDrawChar.recycle();
	}

	/**
	 * タイトル画像
	 */
	private void demoDraw_01(boolean op) {

		// Title screen; every step rechecks gameMode so a game request stops it. With op true it
		// types "PLAy", walks sprites across the row and then prints a green "Y" over the last
		// cell.
		final int uh = 8;
		final int uw = 22;
		int px;
		int py;

		if (gameMode >= DEMO_MODE_1) {
			playOptionKP = 10;

			switch (globals.Controller) {
			case Globals.CONTROL_JOYSTICK:
				mBackStart = mBackMasterJoyStick.copy(Bitmap.Config.ARGB_8888, true);
				break;
			case Globals.CONTROL_SWIPE:

				mBackStart = mBackMasterSwipe.copy(Bitmap.Config.ARGB_8888, true);
				break;
			}

			cv = new Canvas(mBackStart);

			if (op) {
				zanki();
			}
			printScore(3, 3, 0, 0xffffffff);
			printScore(12, 3, getHiScore(), 0xff0000ff);
			printScore(21, 3, 0, 0xffffff00);
			printStr(4, 28, "*TAITO CORPORATION*", 0xff00ffff);
			printCredit(credit);
			invalidate();
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			myWait(1000);
		} else {
			return;
		}

		// type play
		if (gameMode >= DEMO_MODE_1) {
			if (op) {
				typingString(12, 8, "PLAy");
			} else {
				typingString(12, 8, "PLAY");
			}
		} else {
			return;
		}

		// type space invaders
		if (gameMode >= DEMO_MODE_1) {
			typingString(7, 11, "SPACE  INVADERS");
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			myWait(1000);
		} else {
			return;
		}

		// type score advance table
		printStr(4, 15, "*SCORE ADVANCE TABLE*", 0xffffffff);

		px = p2sX(8);
		py = p2sY(17);

		// print ufo
		printBMP(px - 3, py - 1, mUFO, 0, 0, uw, uh);

		printStr(10, 17, "=", 0xffffffff);

		printBMP(px + 2, p2sY(19), mInvChar[TYPE_IKA], INVWIDTH, 0, INVWIDTH, INVHEIGHT);

		printBMP(px + 2, p2sY(21), mInvChar[TYPE_KANI], 0, 0, INVWIDTH, INVHEIGHT);

		printBMP(px + 2, p2sY(23), mInvChar[TYPE_TAKO], INVWIDTH, 0, INVWIDTH, INVHEIGHT);

		if (gameMode >= DEMO_MODE_1) {
			bmpEff.fillColorBorder(mBackStart);
			invalidate();
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			typingString(11, 17, "? MYSTERY");
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			typingString(10, 19, "=30 POINTS");
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			typingString(10, 21, "=20 POINTS");
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			typingString(10, 23, "=10 POINTS");
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			myWait(2000);
		} else {
			return;
		}
		int c = 0;
		int x;
		long t1, t2;
		if (op) {
			// Each animation step is padded to about 33 ms.
			for (x = 0; x < 96; x += 2) {
				if (gameMode >= DEMO_MODE_1) {
					t1 = System.currentTimeMillis();
					c++;
					printBMP(VIEW_WIDTH - x, p2sY(8) - 1, mInvChar[TYPE_IKA],
							(c % 2) * INVWIDTH, 0, INVWIDTH, INVHEIGHT);
					invalidate();

					// 30fpsになるように調整する
					t2 = System.currentTimeMillis();
					if (t2 - t1 < 33) {
						myWait(33 - (t2 - t1));
					}
				} else {
					return;
				}
			}

			for (x = 104; x > 0; x -= 2) {
				if (gameMode >= DEMO_MODE_1) {
					t1 = System.currentTimeMillis();
					c++;
					printBMP(VIEW_WIDTH - x, p2sY(8) - 1, mDemo1_Y1, (c % 2) * 20, 0, 20, 8);
					invalidate();

					// 30fpsになるように調整する
					t2 = System.currentTimeMillis();
					if (t2 - t1 < 33) {
						myWait(33 - (t2 - t1));
					}
				} else {
					return;
				}
			}
			myWait(1000);

			c = 0;
			for (x = 0; x < 106; x += 2) {
				if (gameMode >= DEMO_MODE_1) {
					t1 = System.currentTimeMillis();
					c++;
					printBMP(VIEW_WIDTH - x, p2sY(8) - 1, mDemo1_Y2, (c % 2) * 20, 0, 20, 8);
					invalidate();

					// 30fpsになるように調整する
					t2 = System.currentTimeMillis();
					if (t2 - t1 < 33) {
						myWait(33 - (t2 - t1));
					}
				} else {
					return;
				}
			}
			if (gameMode >= DEMO_MODE_1) {
				myWait(1000);
			} else {
				return;
			}

			cv.drawBitmap(mBlackInv, 121, p2sY(8) - 1, paint);
			printStr(15, 8, "Y  ", 0xff00ff00);
			invalidate();
			if (gameMode >= DEMO_MODE_1) {
				myWait(2000);
			} else {
				return;
			}
		}

		if (gameMode >= DEMO_MODE_1) {
			SceneChange();
		}

	}

	/**
	 * コイン投入画面
	 */
	private void demoDraw_02(boolean op) {

		// Coin screen; with op true it shows "INSERT CCOIN", walks an invader in, drops a bullet
		// 52 px and erases the text cells at column 15.
		int px;
		int py;

		if (gameMode >= DEMO_MODE_1) {
			playOptionKP = 10;

			switch (globals.Controller) {
			case Globals.CONTROL_JOYSTICK:
				mBackStart = mBackMasterJoyStick.copy(Bitmap.Config.ARGB_8888, true);
				break;
			case Globals.CONTROL_SWIPE:

				mBackStart = mBackMasterSwipe.copy(Bitmap.Config.ARGB_8888, true);
				break;
			}

			cv = new Canvas(mBackStart);

			zanki();
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			SceneChange();
		} else {
			return;
		}
		printScore(3, 3, 0, 0xffffffff);
		printScore(12, 3, getHiScore(), 0xff0000ff);
		printScore(21, 3, 0, 0xffffff00);
		printStr(4, 28, "*TAITO CORPORATION*", 0xff00ffff);
		printCredit(credit);
		invalidate();

		// insert coin
		if (gameMode >= DEMO_MODE_1) {
			printStr(8, 14, op ? "INSERT CCOIN" : "INSERT  COIN", 0xff00ffff);
		} else {
			return;
		}

		// < > players
		if (gameMode >= DEMO_MODE_1) {
			typingString(6, 18, "<1 OR 2 PLAYERS>");
		} else {
			return;
		}

		// * player 1 coin
		if (gameMode >= DEMO_MODE_1) {
			typingString(6, 21, "*1 PLAYER  1 COIN");

		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			typingString(6, 24, "*2 PLAYERS 2 COINS");
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			myWait(2000);
		} else {
			return;
		}

		int c = 0;
		long t1, t2;

		if (op) {

			for (px = 0; px < 119; px += 2) {
				if (gameMode >= DEMO_MODE_1) {
					t1 = System.currentTimeMillis();
					c++;
					printBMP(px, p2sY(5) + 2, mInvChar[TYPE_IKA], (c % 2) * INVWIDTH, 0,
							INVWIDTH, INVHEIGHT);
					bmpEff.fillColorBorder(mBackStart);
					invalidate();

					// 30fpsになるように調整する
					t2 = System.currentTimeMillis();
					if (t2 - t1 < 33) {
						myWait(33 - (t2 - t1));
					}
				} else {
					return;
				}
			}
			myWait(500);

			py = p2sY(6) + 4;

			for (c = 0; c < 52; c++) {
				if (gameMode >= DEMO_MODE_1) {
					t1 = System.currentTimeMillis();
					printBMP(123, py + c - 1, mBlackInv, 0, 0,
							3, 8);
					printBMP(123, py + c, mTama[0],
							(c % 4) * 3, 0, 3, 7);
					bmpEff.fillColorBorder(mBackStart);
					invalidate();

					// 30fpsになるように調整する
					t2 = System.currentTimeMillis();
					if (t2 - t1 < 33) {
						myWait(33 - (t2 - t1));
					}
				} else {
					return;
				}
			}
			printBMP(123, py + c - 1, mBlackInv, 0, 0, 3, 8);
			printBMP(121, py + c + 4, mInvTamaBoom, 0, 0,
					6, 8);
			if (gameMode >= DEMO_MODE_1) {
				bmpEff.fillColorBorder(mBackStart);
				invalidate();
			} else {
				return;
			}
			if (gameMode >= DEMO_MODE_1) {
				myWait(100);
			} else {
				return;
			}
			// 文字を消す
			printStr2(p2sX(15), p2sY(13) + 4, " ", 0xffffffff);
			printStr(15, 14, " ", 0xffffffff);

			if (gameMode >= DEMO_MODE_1) {
				invalidate();
			} else {
				return;
			}

			if (gameMode >= DEMO_MODE_1) {
				myWait(2000);
			} else {
				return;
			}
		}

		if (gameMode >= DEMO_MODE_1) {
			SceneChange();
		}

	}

	/**
	 * Fake title: types "FAKE", then a UFO flies right and knocks each letter of the line below it
	 * 16 px down, one pixel per frame, as it reaches that letter's cell x.
	 */
	private void demoDraw_Fake01() {

		final int uh = 8;
		final int uw = 22;
		int px;
		int py;

		if (gameMode >= DEMO_MODE_1) {
			playOptionKP = 10;

			switch (globals.Controller) {
			case Globals.CONTROL_JOYSTICK:
				mBackStart = mBackMasterJoyStick.copy(Bitmap.Config.ARGB_8888, true);
				break;
			case Globals.CONTROL_SWIPE:

				mBackStart = mBackMasterSwipe.copy(Bitmap.Config.ARGB_8888, true);
				break;
			}

			cv = new Canvas(mBackStart);

			zanki();
			printScore(3, 3, 0, 0xffffffff);
			printScore(12, 3, getHiScore(), 0xff0000ff);
			printScore(21, 3, 0, 0xffffff00);
			printStr(4, 28, "*TAITO CORPORATION*", 0xff00ffff);
			printCredit(credit);
			invalidate();
		} else {
			return;
		}

		// type fake
		if (gameMode >= DEMO_MODE_1) {
			myWait(1000);
			typingString(12, 8, "F");
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			typingString(12, 8, "FAKE");
		} else {
			return;
		}

		// type space invaders
		if (gameMode >= DEMO_MODE_1) {
			typingString(7, 11, "SPACE  INVADERS");
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			myWait(1000);
		} else {
			return;
		}

		// type score advance table
		printStr(4, 15, "*SCORE ADVANCE TABLE*", 0xffffffff);

		px = p2sX(8);
		py = p2sY(17);

		// print ufo
		printBMP(px - 3, py - 1, mUFO, 0, 0, uw, uh);

		printStr(10, 17, "=", 0xffffffff);

		printBMP(px + 2, p2sY(19), mInvChar[TYPE_IKA], INVWIDTH, 0, INVWIDTH, INVHEIGHT);

		printBMP(px + 2, p2sY(21), mInvChar[TYPE_KANI], 0, 0, INVWIDTH, INVHEIGHT);

		printBMP(px + 2, p2sY(23), mInvChar[TYPE_TAKO], INVWIDTH, 0, INVWIDTH, INVHEIGHT);

		if (gameMode >= DEMO_MODE_1) {
			bmpEff.fillColorBorder(mBackStart);
			invalidate();
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			typingString(11, 17, "? MYSTERY");
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			typingString(10, 19, "=30 POINTS");
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			typingString(10, 21, "=20 POINTS");
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			typingString(10, 23, "=10 POINTS");
		} else {
			return;
		}

		if (gameMode >= DEMO_MODE_1) {
			myWait(2000);
		} else {
			return;
		}

		long t1, t2;
		int i;

		// UFOが通過しながら文字を落とす
		int[] y0 = { 0, 0, 0, 0 };
		for (int x = 0; x < 207; x++) {

			if (gameMode >= DEMO_MODE_1) {
				t1 = System.currentTimeMillis();

				bmpDrawChar = Bitmap.createBitmap(mUFO, 0, 0, uw, uh);
				cv.drawBitmap(bmpDrawChar, x, p2sY(5) + 2, paint);

				i = 0;
				// Each letter starts falling when the UFO's x equals the letter's cell x, 96, 104,
				// 112 or 120, and keeps going until y0 reaches 16.
				if (x == p2sX(12) || y0[i] > 0 && y0[i] < uh * 2) {
					printStr2(p2sX(12), p2sY(5 + 1) + y0[0], " ", 0xff00ff00);
					y0[i]++;
					printStr2(p2sX(12), p2sY(5 + 1) + y0[0], "P", 0xff00ff00);
				}
				i = 1;
				if (x == p2sX(13) || y0[i] > 0 && y0[i] < uh * 2) {
					printStr2(p2sX(13), p2sY(5 + 1) + y0[1], " ", 0xff00ff00);
					y0[i]++;
					printStr2(p2sX(13), p2sY(5 + 1) + y0[1], "L", 0xff00ff00);
				}
				i = 2;
				if (x == p2sX(14) || y0[i] > 0 && y0[i] < uh * 2) {
					printStr2(p2sX(14), p2sY(5 + 1) + y0[2], " ", 0xff00ff00);
					y0[i]++;
					printStr2(p2sX(14), p2sY(5 + 1) + y0[2], "A", 0xff00ff00);
				}
				i = 3;
				if (x == p2sX(15) || y0[i] > 0 && y0[i] < uh * 2) {
					printStr2(p2sX(15), p2sY(5 + 1) + y0[3], " ", 0xff00ff00);
					y0[i]++;
					printStr2(p2sX(15), p2sY(5 + 1) + y0[3], "Y", 0xff00ff00);
				}

				invalidate();
				// 30fpsになるように調整する
				t2 = System.currentTimeMillis();
				if (t2 - t1 < 33) {
					myWait(33 - (t2 - t1));
				}
			} else {
				return;
			}
		}

		myWait(1000);
		// Returns in 8 px steps without frame pacing, erasing behind the UFO each time.
		for (int x = 0; x < 207; x += 8) {
			if (gameMode < DEMO_MODE_1) {
				return;
			}

			bmpDrawChar = Bitmap.createBitmap(mUFO, uw * 2, 0, uw, uh);
			cv.drawBitmap(bmpDrawChar, 207 - x, p2sY(5) + 2, paint);

			bmpDrawChar = Bitmap.createBitmap(mUFO, 0, 0, uw, uh);
			cv.drawBitmap(bmpDrawChar, 199 - x, p2sY(5) + 2, paint);

			invalidate();

		}

		bmpDrawChar = Bitmap.createBitmap(mUFO, uw * 2, 0, uw, uh);
		cv.drawBitmap(bmpDrawChar, 0, p2sY(5) + 2, paint);

		invalidate();

		if (gameMode >= DEMO_MODE_1) {
			myWait(2000);
			if (gameMode >= DEMO_MODE_1) {
				SceneChange();
			}
		}

	}

	/**
	 * Intro before play: uses one credit if any and saves it, blinks the score for 22 on/off
	 * cycles of 60 ms, and wipes between screens.
	 */
	private void playStart() {

		OnMyListener ad = (OnMyListener) mContext;
		ad.AdDisp(false);

		SceneChange();

		zanki();
		printStr(12, 12, "PUSH", 0xff00ffff);
		printStr(4, 15, "ONLY 1PLAYER  BUTTON", 0xff00ffff);
		if (credit > 0) {
			credit--;
		}

		printCredit(credit);
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putInt("CREDIT", credit);
		ed.apply();

		invalidate();
		myWait(1500);

		SceneChange();

		printScore(12, 3, getHiScore(), 0xff0000ff);
		printStr(21, 3, "     ", 0xff00ffff);
		printStr(7, 14, "PLAY PLAYER<1>", 0xff00ffff);

		invalidate();
		for (int i = 0; i < 44; i++) {
			if (i % 2 == 0) {
				bmpDrawChar = bmpEff.getScore2BitMap(0, 0xffffffff);
			} else {
				bmpDrawChar = bmpEff.getChar2BitMap("     ", 0xffffffff);
			}
			cv.drawBitmap(bmpDrawChar, p2sX(3), p2sY(3), paint);
			invalidate();
			myWait(60);
		}

		SceneChange();
	}

	/**
	 * Only manual and semi-auto keep a high score; other options read 0.
	 */
	private int getHiScore() {

		return (playOption == option_MANUAL ? manHiScore : (playOption == option_SEMI_AUTO)
				? semiAutoHiScore : 0);
	}

	/**
	 * Caps credits at 99 and persists each increase; the redraw is left to the game thread through
	 * credit_flag.
	 */
	public void AddCredit() {
		if (credit < 99) {
			credit++;
			SharedPreferences.Editor ed = sharedPreferences.edit();
			ed.putInt("CREDIT", credit);
			ed.apply();
			credit_flag = true;
		}
	}

	/**
	 * Also redraws pending credit changes; an interrupt cuts the wait short and redraws the high
	 * score.
	 */
	private void myWait(long p) {

		try {
			if (credit_flag) {
				credit_flag = false;
				printCredit(credit);
				invalidate();
			}
			Thread.sleep(p);
		} catch (InterruptedException e) {
			printScore(12, 3, getHiScore(), 0xff0000ff);
		}
	}

	/**
	 * Interrupts the game thread so its current myWait or sleep returns early.
	 */
	public void myWaitInterrupt() {
		mLooper.interrupt();
	}

	/**
	 * 逆さまモード用のストップウォッチ（10ms単位）
	 */
	class StopWatch extends Handler {

		/**
		 * Handler bound to the Looper of the thread that constructed this object; it reposts
		 * itself every 10 ms while isUpdate is true.
		 */
		private boolean isUpdate;

		/**
		 * カウント開始
		 */
		public void start() {
			// The first tick runs directly on the caller's thread; later ticks arrive on the
			// Handler's thread.
			isUpdate = true;
			handleMessage(new Message());
		}

		/**
		 * カウント停止
		 */
		public void stop() {
			isUpdate = false;
		}

		/**
		 * リセット
		 */
		public void reset() {
			// Clears the count and text but leaves queued messages; the next handleMessage removes
			// them without reposting.
			isUpdate = false;
			timer_cnt = 0;
			strTimer = formatTime(timer_cnt);
		}

		/**
		 * メッセージを処理する。
		 */
		public void handleMessage(Message msg) {

			// Drops any queued tick so only one repost chain exists; formatting before
			// incrementing leaves strTimer one tick behind timer_cnt.
			removeMessages(0);

			if (isUpdate) {
				strTimer = formatTime(timer_cnt);
				sendMessageDelayed(obtainMessage(0), 10);
				timer_cnt++;
			}
		}
	}
}
