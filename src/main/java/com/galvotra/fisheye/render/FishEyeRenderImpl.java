/*
 * Concrete fish-eye renderer that holds three installer objects (YUV dome, media-player dome,
 * ball) and a Director that owns the scenes. One installer at a time is active through mObject and
 * mUpdate, chosen by setObjectMode or setConfigure; it receives frame data and settings. Every
 * installer gets the GL surface lifecycle and destroy calls, active or not. The GL callbacks run
 * under Constant.LOCK: a surface change rebuilds the director's scenes for the new size and
 * re-applies the stored display scene, and each frame draws the active object with the current
 * scene's actor output. Screenshot requests set flags that the next drawn frame consumes.
 */
package com.galvotra.fisheye.render;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import com.galvotra.fisheye.director.Director;
import com.galvotra.fisheye.install.BallYuvInstaller;
import com.galvotra.fisheye.install.DomeMediaPlayerInstaller;
import com.galvotra.fisheye.install.DomeYuvInstaller;
import com.galvotra.fisheye.install.NormalYuvInstaller;
import com.galvotra.fisheye.object.IObject;
import com.galvotra.fisheye.object.IUpdate;
import com.galvotra.fisheye.operation.AbsGesture;
import com.galvotra.fisheye.scene.AbsScene;
import com.galvotra.fisheye.util.Constant;
import com.galvotra.fisheye.util.Logger;
import com.galvotra.fisheye.util.OpenglTool;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class FishEyeRenderImpl extends FishEyeRender {

	/**
	 * Active installer used as the frame sink; setConfigure and setObjectMode always set it
	 * together with mObject, to the same installer.
	 */
	private IUpdate mUpdate;
	private IObject mObject;
	private final static DisplayScene DEFAULT_INSTALL_ORIENTATION = DisplayScene.DOME_VERTICAL;//default install orientation
	private final Object lock = new Object();


	public FishEyeRenderImpl(GLSurfaceView glSurfaceView) {
		super(glSurfaceView);
		// Field initialisers such as mDirector and objects run after super() returns and before
		// this call, so initObjects can already pass the director to the YUV dome installer.
		initObjects();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Holding Constant.LOCK keeps this callback from interleaving with any other code
		// synchronised on the same lock.
		synchronized (Constant.LOCK) {
			super.onSurfaceCreated(gl, config);
			Log.d("surfaceView","fisheye onSurfaceCreated");
			onObjectsCreated();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		synchronized (Constant.LOCK) {
			super.onSurfaceChanged(gl, width, height);
			Log.d("surfaceView","fisheye onSurfaceChanged");
			onObjectsChanged(width, height);
			// Scenes are built only after the installers know the new size. setDisplayScene must
			// come after initScenes because it selects a scene by tag from the ones just built.
			mDirector.initScenes(getContext(), width, height);
			setDisplayScene(mDisplayScene);
			if(!isFourSplit()) mDirector.autoMove(6000L, mDirector.getCurScene().tag());
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (Constant.LOCK) {
			super.onDrawFrame(gl);
			if (mObject != null) {
				// Draw order: director viewport first, then the scene mode is pushed into the
				// active object, then the object draws with the current scene's actor result; no
				// draw happens while no scene is current.
				mDirector.renderViewPort();
				mObject.setMode(mDirector.getSceneMode());
				if (mDirector.getCurScene() != null ) mObject.drawSelf(mDirector.getCurScene().actor().perform());
				// The capture runs after drawing, so the file or bitmap holds this frame. Clearing
				// the flag afterwards makes one request yield one capture.
				if (mNeedShot) {
					shot(mOnlyBitmap);
					mNeedShot = false;
				}
			} else {
				Logger.e( "onDrawFrame mobject null");
			}
		}
	}

	private void shot(boolean onlyBitmap) {
		// mScreen is set in onSurfaceChanged, which precedes any draw. Until updateYUV records a
		// frame size, the screen size fills both pairs: a 1080x1920 screen with no frame yet
		// passes 1080, 1920, 1080, 1920.
		int phoWidth = (int) mScreen.x;
		int phoHeight = (int) mScreen.y;
		OpenglTool.shot(phoWidth, phoHeight
				, mFrameWidth != 0 ? mFrameWidth : phoWidth, mFrameHeight != 0 ? mFrameHeight : phoHeight,
				mShotPath, onlyBitmap, mOnSurfaceShot, mOnShotOnlyBtimap, mCameraType);
	}


	@Override
	public boolean onTouch(MotionEvent event) {
		AbsScene curScene = mDirector.getCurScene();
		// Touch goes only to the current scene's gesture; false means not consumed because no
		// scene or no gesture exists.
		if(curScene == null) return false;
		AbsGesture gesture = curScene.getGesture();
		if(gesture == null) return false;
		return gesture.onTouch(event);
	}

	private int mFrameWidth;
	private int mFrameHeight;

	/* update data of the camera */
	@Override
	public void updateYUV(byte[] pArrY, byte[] pArrU, byte[] pArrV, int width, int height) {
		// Frames are dropped while no installer is active. The size is recorded so that shot() can
		// use the real frame size.
		if (mUpdate != null) {
			if(mObject != null){
				mObject.setMode(mDirector.getSceneMode());
			}
			mUpdate.update(pArrY, pArrU, pArrV, width, height);
			mFrameWidth = width;
			mFrameHeight = height;
		}
	}

	/* get opengl Surface to display or render */
	@Override
	public Surface getSurface() {
		// The Surface wrapping the media-player installer's texture is reused until that texture
		// changes, whatever the current mode.
		SurfaceTexture texture = mMediaPlayerDome.getSurfaceTexture();
		if (mSurface == null || !mSurface.isValid() || texture != mSurfaceTexture) {
			// The previous Surface is released before a new one wraps the changed texture, so
			// callers must not keep an old Surface across calls.
			if (mSurface != null) mSurface.release();
			mSurface = new Surface(texture);
			mSurfaceTexture = texture;
		}
		return mSurface;
	}

	private Surface mSurface;
	private SurfaceTexture mSurfaceTexture;

	private boolean isDigitField(String field) {
		// split can yield empty fields, as in the middle of "1920__1_0", and isDigitsOnly treats
		// an empty string as digits, so emptiness is checked first.
		return !TextUtils.isEmpty(field) && TextUtils.isDigitsOnly(field);
	}

	@Override
	public boolean isConfigureArgumentLegal(String configureText) {
		if(TextUtils.isEmpty(configureText)){
			return false;
		}
		String[] splits = configureText.split("_");
		// Only the first four fields are checked and extra ones are ignored: "1920_1080_1_0"
		// passes, "1920_1080_1" fails.
		if(splits.length < 4){
			return false;
		}else{
			return isDigitField(splits[0])
					&& isDigitField(splits[1])
					&& isDigitField(splits[2])
					&& isDigitField(splits[3]);
		}
	}

	@Override
	public void setConfigure(DataSourceType dataSource, @Nullable FishConfigure configure) {
		mDataSourceType = dataSource;
		// REAL_TIME selects the YUV dome and FILE the media-player dome; a null source leaves the
		// active object unchanged. With a null configure only the object switches.
		if(mDataSourceType == DataSourceType.REAL_TIME){
			mObject = mYuvDome;
			mUpdate = mYuvDome;
		}else if(mDataSourceType == DataSourceType.FILE){
			mObject = mMediaPlayerDome;
			mUpdate = mMediaPlayerDome;
		}
		if(configure != null){
			mObject.resetFrameSize(configure.getFrameWidth(), configure.getFrameHeight());
			mObject.resetCameraType(configure.getCameraType());
			setDisplayScene(configure.getDisplayScene());
		}
		mDirector.resetViewPort();
	}

	@Override
	public void setConfigureWithText(DataSourceType dataSource, String configureText) {
		// Illegal text only prints the stack trace and leaves the configuration unchanged. An
		// Integer.parseInt overflow such as "99999999999" throws NumberFormatException, a subclass
		// of IllegalArgumentException, so it is caught here too.
		try {
			FishConfigure configure = parseConfigureText(configureText);
			setConfigure(dataSource,configure);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}


	private FishConfigure parseConfigureText(String configureText) throws IllegalArgumentException {
		String[] splits = configureText.split("_");
		if(!isConfigureArgumentLegal(configureText)){
			throw new IllegalArgumentException("parse fisheye configure text failed , illegal configure string format! @" + configureText);
		}
		int frameWidth = parseInt(splits[0]);
		int frameHeight = parseInt(splits[1]);
		// Camera type accepts 0 to 2 but the display scene only 0 or 1, so "1920_1080_1_2" is
		// rejected.
		CameraType cameraType = CameraType.getCameraType(parseInt(splits[2]));
		DisplayScene displayScene = DisplayScene.getInstallOrientation(parseInt(splits[3]));
		if(cameraType == null
				|| displayScene == null){
			throw new IllegalArgumentException("parse fisheye configure text failed , illegal configure string format at CameraType or DisplayScene! @" + configureText);
		}
		return new FishConfigure(frameWidth,frameHeight,cameraType,displayScene);

	}

	private int parseInt(String strVal) throws IllegalArgumentException {
		if(!TextUtils.isDigitsOnly(strVal)){
			throw new IllegalArgumentException("parse fisheye configure text failed , illegal configure string format at text:" + strVal + " !");
		}
		return Integer.parseInt(strVal);
	}

	/**
	 *
	 * @note ***_***_(camera)_(DOME_VERTICAL)
	 *
	 * @return
	 */
	@Override
	public String getCurrConfigText() {
		String configText = mObject.getConfigText();
		// Text from the last '0' character onward is dropped, then the current display scene's
		// integer value is appended.
		int pos = configText.lastIndexOf("0");
		if(pos != -1){
			configText = configText.substring(0,pos);
		}
		configText += this.getDisplayScene().getIntVal();
		return configText;
	}

	@Override
	public void debug(boolean isDebug) {
		Logger.debug = isDebug;
	}

	@Override
	public void clean() {
		// Every installer is destroyed, not only the active one. The cached Surface is released
		// after that, and then the director and the native cache are freed.
		destroyObjects();
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
			mSurfaceTexture = null;
		}
		mDirector.destroy();
		Constant.nativeFreeCache();
	}

	@Override
	public ObjectMode getObjectMode() {
		return mMode;
	}

	@Override
	public void setRotation(int rotateX, int rotateY, int rotateZ) {
		AbsScene curScene = mDirector.getCurScene();
		// Without a current scene, the rotation is stored as the director's default instead.
		if(curScene != null){
			curScene.getModel().rotateX = rotateX;
			curScene.getModel().rotateY = rotateY;
			curScene.getModel().rotateZ = rotateZ;
		}else{
			mDirector.setDefaultRotation(rotateX,rotateY,rotateZ);
		}
	}

	@Override
	public void setObjectMode(ObjectMode mode) {
		mMode = mode;
		// The media-player installer is never chosen here; only setConfigure with FILE selects it.
		switch (mMode) {
			case DOME:
				mObject = mYuvDome;
				mUpdate = mYuvDome;
				break;

			case BALL:
				mObject = mBall;
				mUpdate = mBall;
				break;

		}
	}

	private void destroyObjects() {
		for(IObject obj : objects){
			obj.destroy();
		}
	}

	@Override
	public DisplayScene getDisplayScene() {
		return mDisplayScene;
	}

	@Override
	public void setCameraType(CameraType type) {
		if(type == null) return;
		mCameraType = type;
		// Only the installer active at call time gets the type; switching installers later does
		// not re-send it.
		mObject.resetCameraType(type);
	}

	@Override
	public CameraType getCameraType() {
		return mCameraType;
	}

	@Override
	public void setViewMode(ViewMode viewMode) {
		mViewMode = viewMode;
	}

	@Override
	public ViewMode getViewMode() {
		return mViewMode;
	}

	@Override
	public void setCutRadiusPx(int cutRadius) {
		mCutRadiusPx = cutRadius;
		// As with camera type, only the currently active installer receives the radius.
		mObject.setCutRadiusPx(mCutRadiusPx);
	}

	@Override
	public int getCutRadiusPx() {
		return mCutRadiusPx;
	}

	public MediaPlayer setMediaPlayer(MediaPlayer mediaPlayer) {
		if (mediaPlayer != null) {
			// Routes decoded video into the Surface over the media-player installer's texture.
			mediaPlayer.setSurface(getSurface());
		}
		return mediaPlayer;
	}

	@Override
	public void setDisplayScene(DisplayScene displayScene) {
		// Any auto move on the old scene is cancelled before the scene changes. Each dome layout
		// picks its scene tag by view mode, with ANGLE_VIEW giving the tag ending in 1. BALL
		// matches no case, so the scene stays, but the viewport is still reset and BALL is stored.
		if(mDirector.getCurScene() != null) mDirector.autoMoveCancelNow(mDirector.getCurScene().tag());
		switch (displayScene){
			case DOME_HORIZONTAL:
				if(mViewMode == ViewMode.ANGLE_VIEW) {
					mDirector.setCurScene("DomeSceneHorizontal1");
					if(!isFourSplit()) mDirector.autoMove(6000L, "DomeSceneHorizontal1");
				}else {
					mDirector.setCurScene("DomeSceneHorizontal2");
					if(!isFourSplit()) mDirector.autoMove(6000L, "DomeSceneHorizontal2");
				}
				break;
			case DOME_VERTICAL://吸顶并且两种视图
				if(mViewMode == ViewMode.ANGLE_VIEW) {
					mDirector.setCurScene("SCENE1");
					if(!isFourSplit()) mDirector.autoMove(6000L, "SCENE1");
				}else {
					mDirector.setCurScene("SCENE2");
					if(!isFourSplit()) mDirector.autoMove(6000L, "SCENE2");
				}
				break;
		}
		mDirector.resetViewPort();
		mDisplayScene = displayScene;
	}

	private BallYuvInstaller mBall;
	private NormalYuvInstaller mNormalDome;
	private DomeYuvInstaller mYuvDome;
	private DomeMediaPlayerInstaller mMediaPlayerDome;
	private Director mDirector = Director.newDirector();
	private DataSourceType mDataSourceType = DataSourceType.REAL_TIME;
	private DisplayScene mDisplayScene = DEFAULT_INSTALL_ORIENTATION;
	private CameraType mCameraType = CameraType.TYPE_AUTO;
	private int mCutRadiusPx;
	private ArrayList<IObject> objects = new ArrayList<>();
	private ObjectMode mMode = ObjectMode.DOME;
	private ViewMode mViewMode = ViewMode.ANGLE_VIEW;
	private boolean mIsFourSplit;

	private void initObjects(){
		// Each installer created here goes into objects, so the surface lifecycle and destroy
		// reach all three; setObjectMode then activates the default DOME installer.
		mYuvDome = new DomeYuvInstaller(mDirector);
		mBall = new BallYuvInstaller();
		mMediaPlayerDome = new DomeMediaPlayerInstaller();
		objects.clear();
		objects.add(mYuvDome);
		objects.add(mMediaPlayerDome);
		objects.add(mBall);
		setObjectMode(mMode);
	}

	private void onObjectsCreated(){
		if(objects != null && !objects.isEmpty()){
			for(IObject obj : objects){
				obj.onSurfaceCreated();
			}
		}else{
			Logger.e( "onObjectsCreated no objects");
		}
	}
	private void onObjectsChanged(int screenWidth,int screenHeight){
		if(objects != null && !objects.isEmpty()){
			for(IObject obj : objects){
				obj.onSurfaceChanged(screenWidth,screenHeight);
			}
		}else{
			Logger.e( "onObjectsChanged no objects");
		}
	}

	@Override
	public void setIsFourSplit(boolean isFourSplit) {
		mIsFourSplit = isFourSplit;
		// The director keeps its own copy. While this is true, the autoMove calls in
		// onSurfaceChanged and setDisplayScene are skipped.
		mDirector.setIsFourSplit(mIsFourSplit);
	}

	@Override
	public boolean isFourSplit() {
		return mIsFourSplit;
	}

	@Override
	public float getRotationY() {
		return mDirector.getRotationY();
	}

	@Override
	public void setRotationY(float ry) {
		mDirector.setDefaultRotation(-132.0f,ry,0.0f);
	}

	@Override
	public void changeScene() {

	}

	@Override
	public int getTextureId() {
		return 0;
	}
}
