/*
 * Loads every texture, sprite frame and sound for the game and draws each frame for a
 * GLSurfaceView. The constructor runs init, which loads the assets and allocates the pooled Crow,
 * Land and Player objects, and only then builds the root Group with this renderer. reset lays out
 * the starting level and restarts the music, and it needs init to have run first. Each onDrawFrame
 * draws the Group and then sleeps to pace frames at about 50 ms. Once a second, setFPS restores
 * the speed values and records the frame count.
 */
package com.gardebex.unicornrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {
	
	Context mContext;
	boolean isfirst=true;
	final Group root;
	Random mRand = new Random();
	int gameOverCounter = 0,mLife = 3;
	Start mStart = null;
	int mBricksConter = 50;
	SimplePlane[] mTex_CrowR,mTex_base,mTex_BGTex,mTex_Police,mTex_Newscore,mTex_Sound,mTex_Button,mTex_Text,mTex_Icon;
	SimplePlane mTex_CrowSit,mTex_Splash,mTex_ButtonSel,mTex_waterdrop,mTex_Play,mTex_Best,mTex_Exit,mTex_Quit,mTex_LifeCross;
	SimplePlane mTex_Box,mTex_PauseBtn,mTex_GameOver,mTex_Pause,mTex_Life,mTex_AboutUs,mTex_AboutText,mTex_HighScore;
	SimplePlane[] mTex_runR,mTex_RunP,mTex_Heli,mTex_BPart,mTex_fonts;
	SimplePlane mTex_PopUp,mTex_MoreGames;
	Land mLands[];
	
	/**
	 * fps counts frames drawn since the last setFPS call, and Cfps keeps the previous second's
	 * count.
	 */
	int fps = 100,Cfps=0,gapCount = 0;
	float counter = 2;
	
	/**
	 * Clock time in ms at which setFPS next runs; because it starts at 0, the first frame calls
	 * it.
	 */
	long time = 0;
	int mMenuSel;
	
	long startTime,endTime,dt;
	int mScore = 0,mHScore= 0,total=0;
	
	int mIsNewScore = 0;
	Player mPlayer;
	Crow mBox;
	int first;
    int second;
	int third;
	int temp_first;
	int temp_second;
	int temp_third;
	
	// Sets the ad view visibility to the value carried in msg.what.
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			mStart.adView.setVisibility(msg.what);
		}
	};
	
	public GameRenderer(Context c){
		mContext = c;
		// The context must be a Start activity; any other Context makes this cast throw
		// ClassCastException.
		mStart = (Start) c;
		// init runs before Group is constructed, so the assets are already loaded when Group
		// receives this renderer.
		init();
		this.root = new Group(this);
	}
	
	Crow[] mBricks,mParticle;
	Crow mHeliCop,mPolice;
	void init(){
		
		mTex_Icon = new SimplePlane[4];
		mTex_Icon[0] = add("icon/icon0.png");
		mTex_Icon[1] = add("icon/icon1.png");
		mTex_Icon[2] = add("icon/icon2.png");
		mTex_Icon[3] = add("icon/icon3.png");
		
		mTex_PopUp = add("level_box.png");
		mTex_HighScore = add("UI/highscore.png");
		mTex_Pause=add("UI/resume_bt.png");
		mTex_Quit = add("UI/quit_bt.png");
		mTex_MoreGames = add("UI/moregames.png");
		mTex_Text = new SimplePlane[2];
		mTex_Text[0] = add("UI/text0.png");
		mTex_Text[1] = add("UI/text1.png");
		mTex_GameOver = add("gameover.png");
		mTex_Life = add("UI/life.png");
		mTex_LifeCross = add("UI/lifecross.png");
		mTex_PauseBtn = add("UI/pause0.png");
		
		mTex_Button = new SimplePlane[2];
		mTex_Button[0] = add("UI/jump_bt.png");
		mTex_Button[1] = add("UI/power_bt.png");
		mTex_ButtonSel = add("UI/bt_sel.png");
		
		mTex_AboutText = add("UI/aboutus.png");
		mTex_Play = add("UI/play_bt.png");
		mTex_AboutUs = add("UI/aboutus_bt.png");
		mTex_Exit = add("UI/exit_bt.png");
		mTex_Best = add("UI/best.png");
		
		mTex_Sound = new SimplePlane[2];
		mTex_Sound[0] = add("UI/soundon_bt.png");
		mTex_Sound[1] = add("UI/soundoff_bt.png");
		
		mTex_Splash = addFullScreen("UI/splash.jpg");
		
		mTex_Newscore = new SimplePlane[2];
		mTex_Newscore[0] = add("UI/newhigh.png");
		mTex_Newscore[1] = add("UI/newhigh.png");
		
		mTex_BGTex = new SimplePlane[3];
		mTex_BGTex[0] = addFullScreen("sky2.jpg");
		mTex_BGTex[1] = addFullScreen("sky1.jpg");
		mTex_BGTex[2] = addFullScreen("sky.jpg");
		
		mTex_waterdrop = add("waterdrop.png");
		
		mTex_Heli = new SimplePlane[2];
		// heli.png holds two frames side by side, and each half becomes its own plane.
		Bitmap b = LoadImgfromAsset("heli.png");
		mTex_Heli[0] = addBitmap(Bitmap.createBitmap(b, 0, 0, b.getWidth()/2,b.getHeight(),null, true));
		mTex_Heli[1] = addBitmap(Bitmap.createBitmap(b, b.getWidth()/2, 0, b.getWidth()/2,b.getHeight(),null, true));
		b.recycle();
		
		mTex_Police = new SimplePlane[3];
		b = LoadImgfromAsset("police.png");
		// police.png is cut into three equal frames; multiplying before dividing gives offsets 0,
		// 100 and 200 for a 301-pixel-wide sheet.
		mTex_Police[0] = addBitmap(Bitmap.createBitmap(b, b.getWidth()*0/3, 0, b.getWidth()/3,b.getHeight(),null, true));
		mTex_Police[1] = addBitmap(Bitmap.createBitmap(b, b.getWidth()*1/3, 0, b.getWidth()/3,b.getHeight(),null, true));
		mTex_Police[2] = addBitmap(Bitmap.createBitmap(b, b.getWidth()*2/3, 0, b.getWidth()/3,b.getHeight(),null, true));
		
		mTex_Box = add("box.png");
		mTex_BPart = new SimplePlane[5];
		for(int i = 0 ; i < mTex_BPart.length;i++){
			mTex_BPart[i] = add("g"+i+".png");
		}
		
		mHeliCop = new Crow();
		mPolice  = new Crow();
		// The 100 bricks and 30 particles are allocated once here, and reset reinitialises them
		// through set.
		mBricks = new Crow[100];
		for(int i = 0 ; i< mBricks.length;i++){
			mBricks[i] = new Crow();
		}
		mBox = new Crow();
		mParticle = new Crow[30];
		for(int i = 0 ; i < mParticle.length;i++){
			mParticle[i] = new Crow();
		}
		mTex_base = new SimplePlane[12];
		for(int i = 0 ; i < mTex_base.length;i++){
			mTex_base[i] = add("stone"+(i+1)+".png");
		}
		
		startTime = System.currentTimeMillis();
		mPlayer = new Player();
		mLands = new Land[5];
		for(int i = 0 ; i < mLands.length;i++){
			mLands[i] = new Land();
		}
		
		try{
			// The stored high score is parsed from score.dat; any failure to read or parse it
			// leaves mHScore at 0.
			mHScore = Integer.parseInt(M.ReadSettings(mContext, "score.dat"));
		}catch(Exception e){}
		loadRunner();
		M.loadSound(mContext);
		crow();
		font();
		
	}
	
	void reset(){
		// mIsNewScore starts at 50, or at 40 when no high score has been saved yet.
		mIsNewScore = 50;
		if(mHScore ==0)
			mIsNewScore = 40;
		float x = 0;
		for(int i = 0 ; i < mLands.length;i++){
			
			// With 5 lands and 12 stone images, the lands get images 0 to 4.
			mLands[i].bgNo = i%mTex_base.length;
			
			// Tiles are placed edge to edge: the first sits at x = -1, and each later one moves by
			// half the previous tile's width plus half its own, so widths 0.5 and 0.3 give a step
			// of 0.4.
			if(i == 0)
				x = x - 1;
			else
				x = x + (mTex_base[mLands[i-1].bgNo].width() + mTex_base[mLands[i].bgNo].width())/2f;
			mLands[i].set(x,-1 + mTex_base[mLands[i].bgNo].Hieght()/2f	,mLands[i].bgNo);
		}
		for(int i = 0 ; i< mBricks.length ;i++){
			// Every brick is set to (-100, -100) with zero velocity.
			mBricks[i].set(-100, -100, 0, 0, 0, 0);
		}
		mHeliCop.set(-2, 0.5f, 0.1f, 0, 0, 0);
		mPolice.set(-2, -2, 0, 0.01f, 0, 0);
		mBox.set(-2, 0.5f, 0.01f, 0.0f, 0, 50);
		for(int i = 0 ; i< mParticle.length ;i++){
			mParticle[i].set(-2, -2, 0, 0.01f, 0, 0);
		}
		// Uses mTex_runR, so loadRunner must have run first.
		mPlayer.set(-0.8f, -1 + mTex_runR[0].Hieght()*2f + mTex_base[mLands[0].bgNo].Hieght(), 0);
		gapCount = 0;
		// The speed values return to their starting levels for a new run, and the background music
		// and run sound restart.
		M.BGSPEED = M.INITSPEED;
		M.SVX = 0.1f;
		M.PDCR = 0.01f;
		mScore = 0;
		M.play(mContext, R.drawable.bgsound);
		M.sound3Play(mContext, R.drawable.run);
	}
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		//Set the background color to black ( rgba ).
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		//Enable Smooth Shading.
		gl.glShadeModel(GL10.GL_SMOOTH);
		//Depth buffer setup.
		gl.glClearDepthf(1.0f);
		//Enables depth testing.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		//The type of depth testing to do.
		gl.glDepthFunc(GL10.GL_LEQUAL);
		//Really nice perspective calculations.
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
				GL10.GL_NICEST);
		
		// Alpha test drops fully transparent texels so they write neither colour nor depth, and
		// the clear parts of a sprite don't hide what lies behind them.
		gl.glEnable(GL10.GL_ALPHA_TEST); 
		gl.glAlphaFunc(GL10.GL_GREATER, 0.00f);
		
		Log.d(getClass().getName(),"************************************onSurfaceCreated************************************");
	}
	
	public void onDrawFrame(GL10 gl) {
		gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		
		root.draw(gl);
	
		// dt runs from the startTime set at the end of the previous frame, so it covers both
		// drawing and the gap between calls; a 20 ms frame sleeps 30 ms, which paces frames at
		// about 50 ms, or 20 per second.
		endTime = System.currentTimeMillis();
		dt = endTime-startTime;
		if(dt < 50)
			try {
				Thread.sleep(50-dt);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
		startTime = System.currentTimeMillis();
		if(System.currentTimeMillis() >= time)
			setFPS();
		fps++;
	}
	
	void setFPS(){
		// Outside power mode the background speed returns to INITSPEED once per second; SVX and
		// PDCR are reset either way.
		if(!root.isPower)
			M.BGSPEED = M.INITSPEED;
		M.SVX = 0.1f;
		M.PDCR = 0.01f;
		// Schedules the next call one second ahead and moves this second's frame count into Cfps.
		time = System.currentTimeMillis()+1000;
		Cfps = fps;
		fps = 0;
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(getClass().getName(),"=---------------------------------onSurfaceChanged=---------------------------------");
		gl.glViewport(0, 0, width, height);
		// Both matrices stay identity, so drawn coordinates map straight onto the -1..1 view on
		// each axis, whatever the screen's aspect ratio.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		
		//The following selects the ModelView matrix for manipulation.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	SimplePlane add(String ID){
		SimplePlane SP = null;
		Bitmap b = LoadImgfromAsset(ID);
		try {
			// Plane size is the image size measured against a 480x320 reference, so a 96x64 image
			// gives 0.2 by 0.2; the bitmap is then stretched to power-of-two sides before upload.
			// If the asset fails to load, the exception is logged and null is returned.
			SP =new SimplePlane(1, 1,b.getWidth()/480f,b.getHeight()/320f);
			b = TwoPower(b);
			SP.loadBitmap( b);
		} catch (Exception e) {Log.d(getClass().getName()+"   ---  ",e.toString());}
		return SP;
	}
	
	SimplePlane addFullScreen(String ID){
		SimplePlane SP = null;
		Bitmap b = LoadImgfromAsset(ID);
		try {
			// Full-screen planes take size 1 by 1 whatever the image dimensions.
			SP =new SimplePlane(1, 1,1,1);
			b = TwoPower(b);
			SP.loadBitmap( b);
		} catch (Exception e) {Log.d(getClass().getName()+"   ---  ",e.toString());}
		return SP;
	}
	
	/**
	 * Uses the same sizing as add, for bitmaps already in memory such as sprite sheet slices; on
	 * failure it returns null without logging.
	 */
	SimplePlane addBitmap(Bitmap b){
		SimplePlane SP = null;
		try {
			SP =new SimplePlane(1, 1,b.getWidth()/480f,b.getHeight()/320f);
			SP.loadBitmap(TwoPower(b));
		} catch (Exception e) {}
		return SP;
	}
	
	Bitmap LoadImgfromAsset(String ID){
		Bitmap bitmap = null;
		// Try-with-resources closes the stream, and any failure yields null.
		try (InputStream in = mContext.getAssets().open(ID)) {bitmap = BitmapFactory.decodeStream(in);} catch (Exception e) {}
		return bitmap;
	}
	
	Bitmap FlipHorizontal(Bitmap bitmapOrg){
		Matrix matrix = new Matrix();            
		// The x scale of -1 returns a copy mirrored left to right.
		matrix.postScale(-1, 1);
		return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
	}
	
	void loadRunner(){
		mTex_runR = new SimplePlane[30];
		int k = 0;
		// Frames load in reverse order, so mTex_runR[0] holds unicon29.png and mTex_runR[29] holds
		// unicon0.png.
		for(int i = 29 ; i>=0 ;i--){
			mTex_runR[k] = add("unicon/unicon"+i+".png");
			k++;
		}
		
	}
	
	void crow(){
		mTex_CrowR = new SimplePlane[5];
		mTex_CrowSit = add("b0.png");
		Bitmap b = LoadImgfromAsset("bird.png");
		for(int i = 0 ; i <mTex_CrowR.length;i++){
			// bird.png is cut into five equal frames; a 500-pixel-wide sheet gives 100-pixel
			// frames at offsets 0, 100, 200, 300 and 400.
			Bitmap crow = Bitmap.createBitmap(b, b.getWidth()/mTex_CrowR.length*i,0, b.getWidth()/mTex_CrowR.length,b.getHeight(),null, true);
			mTex_CrowR[i] = addBitmap(crow);
			FlipHorizontal(crow);
		}
		// The 16 power-mode frames load in order, from power/un0.png to power/un15.png.
		mTex_RunP = new SimplePlane[16];
		for(int i = 0 ; i<mTex_RunP.length;i++){
			mTex_RunP[i] = add("power/un"+i+".png");
		}
	}
	
	
	Bitmap PTImg(Bitmap bitmapOrg){
		Matrix matrix = new Matrix();            
		// Returns a copy rotated by 90 degrees.
		matrix.postRotate(90);
		return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
	}
	
	Bitmap TwoPower(Bitmap bitmapOrg){
		float scaleWidth,scaleHeight;
		int newWidth, newHeight;
		int width,height;    
		height = bitmapOrg.getHeight();
		width = bitmapOrg.getWidth();    
		// A 100x60 bitmap becomes 128x64, scaled by 1.28 horizontally and about 1.067 vertically;
		// a side that is already a power of two keeps a scale of 1.
		newWidth = PT(width);
		newHeight = PT(height);
		scaleWidth = ((float) newWidth) / width;
		scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();            
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
	}
	
	// Rounds x up to the next power of two.
	int PT(int x){
		// Subtracting 1 first keeps exact powers unchanged, and the shifts copy the highest set
		// bit into every lower bit. So 100 gives y = 99, which spreads to 127 and returns 128,
		// while 64 returns 64. For 0, y is -1 with all bits set, and the result is 0.
		int  y = x-1;
		for ( int i=1;  i<32; i<<=1) y = y | y >> i;
		return y+1;
	}
	
	void font(){
		mTex_fonts = new SimplePlane[11];
		Bitmap b = LoadImgfromAsset("font_strip.png");
		for(int i = 0 ; i < 11 ; i++){
			// font_strip.png holds 11 equal glyph frames; a 220-pixel-wide strip gives 20-pixel
			// frames at offsets 0, 20, 40 and so on.
			mTex_fonts[i] = addBitmap(Bitmap.createBitmap(b, b.getWidth()*i/11,0, b.getWidth()/11,b.getHeight(),null, true));
		}
	}
}
