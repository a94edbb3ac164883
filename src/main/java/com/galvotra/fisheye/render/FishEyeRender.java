package com.galvotra.fisheye.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;

import com.galvotra.fisheye.util.OpenglTool;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * propose: the fish eye camera render<br/>
 */
@SuppressWarnings("all")
public abstract class FishEyeRender implements GLSurfaceView.Renderer {

	static {
		// The library loads once, when the class is initialized. If "fisheye" cannot be loaded,
		// class initialization fails, so no renderer can ever be constructed.
		System.loadLibrary("fisheye");
	}


	/**
	 * screen size, set when the surface changes
	 */
	protected PointF mScreen;

	/**
	 * Only the application context is kept, so the renderer never holds on to the activity that
	 * owns the view.
	 */
	protected FishEyeRender(GLSurfaceView glSurfaceView) {
		context = glSurfaceView.getContext().getApplicationContext();//app context
		OpenglTool.setOpenglVersion(glSurfaceView);
		// GLSurfaceView accepts the client version only before setRenderer, so this constructor
		// must run before the view is given this renderer.
		glSurfaceView.setEGLContextClientVersion(2);
	}


	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		android.opengl.GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1);
		// With culling on and clockwise front faces, triangles that appear counter-clockwise on
		// screen are discarded, so visible geometry must be wound clockwise.
		android.opengl.GLES20.glEnable(GLES20.GL_CULL_FACE);
		android.opengl.GLES20.glFrontFace(GLES20.GL_CW);
	}


	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		android.opengl.GLES20.glViewport(0, 0, width, height);
		android.opengl.GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// mScreen stays null until the first surface change; frame shots read it.
		mScreen = new PointF(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		android.opengl.GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * application context
	 */
	private Context context;



	// --------------------------------------------------- CUSTOM CODE ------------------------------------------------

	/**
	 * create a new instance
	 * @param glSurfaceView must <pre class=code>glSurfaceView != null</pre>
	 * @return a new FishEyeRender instance
	 */
	public static FishEyeRender createRender(GLSurfaceView glSurfaceView) {
		// Always returns the implementation class; callers depend only on this abstract type.
		return new FishEyeRenderImpl(glSurfaceView);
	}

	/**
	 * clean and collect the resource of FishEyeRender.
	 */
	public abstract void clean();

	/**
	 * display the debug level info
	 *
	 * @param isDebug  display debug info or not
	 */
	public abstract void debug(boolean isDebug);


	// ---------------------------------------------------- Surface operation --------------------------------------

	/**
	 * get the surface
	 *
	 * @return the surface on the texture of the media player object, the same one until that texture changes
	 */
	public abstract Surface getSurface();

	/**
	 * get the texture id.
	 *
	 * @return 0 is error, other value ok.
	 */
	public abstract int getTextureId();

	/**
	 * operation the view model.<br/>
	 * now only two modes,{@link ViewMode}
	 *
	 * @param viewMode mode
	 */
	public abstract void setViewMode(ViewMode viewMode);

	/**
	 * get current view mode
	 *
	 * @return view mode
	 */
	public abstract ViewMode getViewMode();

	/**
	 * size of captured photo
	 * @param cutRadius px of screen
	 */
	public abstract void setCutRadiusPx(int cutRadius);

	/**
	 * get captured photo size
	 *
	 * @return px of screen
	 */
	public abstract int getCutRadiusPx();

	// ---------------------------------------------------- Surface operation --------------------------------------


	// ---------------------------------------------------- Mode and format operations ---------------------------------------------

	/**
	 * The installation position of camera,normal default value：{@link DisplayScene}.DOME_VERTICAL
	 *
	 * @param displayScene {@link DisplayScene#DOME_VERTICAL}or{@link DisplayScene#DOME_HORIZONTAL}
	 * @attention Must be called after OnSurface Called
	 */
	public abstract void setDisplayScene(DisplayScene displayScene);

	/**
	 * get the curr installation scene
	 */
	public abstract DisplayScene getDisplayScene();

	public abstract void setCameraType(CameraType type);
	public abstract CameraType getCameraType();

	/**
	 * set rotation of scene
	 * unit is ANGLE
	 *
	 * @param rotateX ANGLE
	 * @param rotateY ANGLE
	 * @param rotateZ ANGLE
	 */
	public abstract void setRotation(int rotateX, int rotateY, int rotateZ);

	/**
	 * now , we only support {@link ObjectMode#DOME and ObjectMode#BALL}
	 *
	 * @param mode {@link ObjectMode}
	 */
	public abstract void setObjectMode(ObjectMode mode);

	/**
	 * get the currently work ObjectMode.
	 *
	 * @return ObjectMode
	 */
	public abstract ObjectMode getObjectMode();




	// ---------------------------------------------------- Render Operation -------------------------------------------------

	/**
	 * You can forced to render the next frame data
	 *
	 * @param yData  Y
	 * @param uData  U
	 * @param vData  V
	 * @param width  frame width
	 * @param height frame height
	 */
	public abstract void updateYUV(final byte[] yData, final byte[] uData, final byte[] vData, final int width, final int height);

	/**
	 * 触摸事件传递
	 *
	 * @param event
	 * @return
	 */
	public abstract boolean onTouch(MotionEvent event);

	/**
	 * Raised on the caller's thread and read then cleared on the render thread during the next
	 * drawn frame, hence volatile.
	 */
	protected volatile boolean mNeedShot;
	protected OnSurfaceShot mOnSurfaceShot;

	/**
	 * shot current frame.
	 *
	 * @param fullPath full path of the file.
	 */
	public void shot(String fullPath) {
		// The path is written before the volatile flag is raised, so the render thread, which
		// reads the flag first, also sees this path.
		this.mShotPath = fullPath;
		mNeedShot = true;
	}

	protected OnShotOnlyBitmap mOnShotOnlyBtimap;
	protected String mShotPath;
	protected volatile boolean mOnlyBitmap;

	/**
	 * shot curr frame and return a bitmap instance,saving to the sdcard will not be automatically..
	 */
	public void shotOnlyBitmap() {
		// No path is given; the result arrives only through the registered OnShotOnlyBitmap on a
		// later drawn frame.
		mNeedShot = true;
		mOnlyBitmap = true;
	}


	public abstract void changeScene();

	/**
	 * register {@link OnSurfaceShot}.
	 * used to notify the result of screenshots operation
	 *
	 * @param onSurfaceShot
	 */
	public void registerSurfaceShotListener(OnSurfaceShot onSurfaceShot) {
		// Only one listener is kept; registering again replaces the previous one.
		this.mOnSurfaceShot = onSurfaceShot;
	}

	/**
	 * register {@link OnShotOnlyBitmap}.
	 *
	 * @param onShotOnlyBtimap
	 */
	public void registerShotOnlyBitmapListener(OnShotOnlyBitmap onShotOnlyBtimap) {
		this.mOnShotOnlyBtimap = onShotOnlyBtimap;
	}

	public abstract String getCurrConfigText();

	public Context getContext() {
		return context;
	}

	public abstract void setConfigure(DataSourceType dataSource, FishConfigure configure);
	public abstract void setConfigureWithText(DataSourceType dataSource, String configureText);

	public abstract boolean isConfigureArgumentLegal(String configureText);

	public abstract void setIsFourSplit(boolean isFourSplit);
	public abstract boolean isFourSplit();

	public abstract float getRotationY();
	public abstract void setRotationY(float ry);


	/**
	 * Selects which installer receives frames and draws.
	 */
	public enum ObjectMode {
		DOME,
		BALL
	}


	public enum ViewMode {
		ANGLE_VIEW(0),
		PART_VIEW(1);
		private final int intval;

		ViewMode(int value) {
			intval = value;
		}

		public int getIntVal() {
			return intval;
		}

		/**
		 * Unknown values fall back to ANGLE_VIEW, while the other lookups below return null.
		 */
		public static ViewMode getViewMode(int value) {
			if (value == ANGLE_VIEW.getIntVal()) {
				return ANGLE_VIEW;
			} else if (value == PART_VIEW.getIntVal()) {
				return PART_VIEW;
			}
			return ANGLE_VIEW;
		}

	}

	/**
	 * The int codes are the third field of the configure text.
	 */
	public enum CameraType {
		TYPE_AUTO(0),//auto detection
		TYPE_100W(1),
		TYPE_130W(2);
		private final int intVal;

		CameraType(int i) {
			intVal = i;
		}

		public int getIntVal() {
			return intVal;
		}

		/**
		 * Any value other than 0, 1 or 2 yields null, which the text parser treats as illegal.
		 */
		public static CameraType getCameraType(int i) {
			if (i == 0) {
				return TYPE_AUTO;
			} else if (i == 1) {
				return TYPE_100W;
			} else if (i == 2) {
				return TYPE_130W;
			}
			return null;
		}
	}

	/**
	 * The int codes are the fourth field of the configure text.
	 */
	public enum DisplayScene {
		DOME_VERTICAL(0),
		DOME_HORIZONTAL(1),
		BALL(2);
		private final int intVal;

		DisplayScene(int i) {
			intVal = i;
		}

		public int getIntVal() {
			return intVal;
		}

		/**
		 * Only 0 and 1 map; BALL (2) yields null, so configure text cannot select it.
		 */
		public static DisplayScene getInstallOrientation(int i) {
			if (i == 0) {
				return DOME_VERTICAL;
			} else if (i == 1) {
				return DOME_HORIZONTAL;
			}
			return null;
		}
	}

	public enum DataSourceType {
		REAL_TIME(0),
		FILE(1);
		private final int intVal;

		DataSourceType(int i) {
			this.intVal = i;
		}

		public int getIntVal() {
			return intVal;
		}

		/**
		 * Unknown values yield null.
		 */
		public static DataSourceType getDataSourceType(int val) {
			if (val == 0) {
				return REAL_TIME;
			} else if (val == 1) {
				return FILE;
			}
			return null;
		}
	}

	/**
	 * Mutable holder passed to setConfigure; the fields are package-private, so same-package code
	 * can write them directly.
	 */
	public static class FishConfigure {
		int frameWidth;
		int frameHeight;
		CameraType cameraType;
		DisplayScene displayScene;

		public FishConfigure(int frameWidth, int frameHeight, CameraType cameraType, DisplayScene displayScene) {
			this.frameWidth = frameWidth;
			this.frameHeight = frameHeight;
			this.cameraType = cameraType;
			this.displayScene = displayScene;
		}

		public int getFrameWidth() {
			return frameWidth;
		}

		public void setFrameWidth(int frameWidth) {
			this.frameWidth = frameWidth;
		}

		public int getFrameHeight() {
			return frameHeight;
		}

		public void setFrameHeight(int frameHeight) {
			this.frameHeight = frameHeight;
		}

		public CameraType getCameraType() {
			return cameraType;
		}

		public void setCameraType(CameraType cameraType) {
			this.cameraType = cameraType;
		}

		public DisplayScene getDisplayScene() {
			return displayScene;
		}

		public void setDisplayScene(DisplayScene displayScene) {
			this.displayScene = displayScene;
		}
	}

	public interface OnShotOnlyBitmap {
		void onComplete(Bitmap bitmap);
	}

	public interface OnSurfaceShot {
		/**
		 * screen shot result
		 *
		 * @param filePath the path of the shot file.
		 */
		void onComplete(String filePath);
	}
}
