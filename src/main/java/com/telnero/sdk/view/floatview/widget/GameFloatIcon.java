/*
 * Floating 48 dp icon that, after a touch is released, either slides to the nearer screen edge in
 * steps of 8 or, if it is already within one icon width of an edge, waits three seconds and then
 * tucks itself 70% past that edge and swaps to a hidden-state drawable. Touch events arrive
 * through onFloatViewClicked, which restores the visible drawable, pulls a tucked icon back, and
 * on release calls startTranslationAnimation to choose the side in toRightSide. RunToSide and the
 * outcrop animator then move the icon through the IFloatModel at GameFloatModel.mFloatY. A second
 * release while GlobalVar's click flag is set asks the model to switch views instead, and each
 * outcrop frame clears that flag. When mFloatFlag is 1, a short bounce animator drives
 * mPointScale, which onDraw uses as a scale around a point in a top corner.
 */
package com.telnero.sdk.view.floatview.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import cc.belvoza.framework.util.CommonUtils;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.view.floatview.FloatManager;
import com.telnero.sdk.view.floatview.GameFloatModel;
import com.telnero.sdk.view.floatview.GlobalVar;
import com.telnero.sdk.view.floatview.IFloatModel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the three FloatContainer interfaces; width() and height() report the stored mWidth
 * and mHeight rather than the measured view size.
 */
public class GameFloatIcon
        extends ImageView
        implements FloatContainer.FloatView<GameFloatIcon>,  FloatContainer.OnFloatViewClickListener,FloatContainer.OnFloatViewLayoutListener{

    public static final String TAG = "GameFloatIcon";

    private IFloatModel mModel;
    /**
     * Mode flag: the value 1 enables the point animation on press and release, and blocks both the
     * model view switch and isShowAnimation.
     */
    private int mFloatFlag;
    /**
     * Last longClick value from onFloatViewClicked; a long press keeps isShowAnimation false, so a
     * release re-anchors the icon instead of switching views.
     */
    private boolean mLongclick = false;

    public GameFloatIcon(Context context) {
        this(context, (AttributeSet)null);
    }

    public GameFloatIcon(Context context, int flag) {
        this(context, (AttributeSet)null);
        mFloatFlag = flag;
    }

    public GameFloatIcon(Context context, int flag, IFloatModel model) {
        this(context, (AttributeSet)null);
        mFloatFlag = flag;
        // The model is stored and also handed to GameFloatModel.getInstance, whose static mFloatX
        // and mFloatY the movement code reads.
        mModel = model;
        GameFloatModel.getInstance(model);
    }

    public GameFloatIcon(Context context, AttributeSet attrs) {
        this(context, (AttributeSet)null, 0);
    }

    public GameFloatIcon(Context context, AttributeSet attrs,
                         int defStyle) {
        this(context, attrs, defStyle, CommonUtils.dip2px(context, 48),
                CommonUtils.dip2px(context, 48));
    }

    /**
     * Each other constructor ends here; it sets the size to 48 dp square and the point metrics to
     * 6 dp padding and 10 dp size before anything reads them, and the final POINT_ fields get
     * their only assignment.
     */
    @SuppressLint("NewApi")
    public GameFloatIcon(Context context, AttributeSet attrs, int defStyle, int width,
                         int height) {
        super(context, attrs, defStyle);
        POINT_PADDING = CommonUtils.dip2px(context, 6);
        POINT_SIZE = CommonUtils.dip2px(context, 10);
        mWidth = CommonUtils.dip2px(context, 48);
        mHeight = CommonUtils.dip2px(context, 48);

        // No drawable exists yet, so this does nothing now; setImageResource reruns it once an
        // icon is loaded.
        setFloatImageMatrix();
        // makeParams reads mWidth and mHeight, so it must come after they are assigned.
        setLayoutParams(makeParams());
        initAnimatorObj();
        // Allocated once and reset on every draw.
        mMatrix = new Matrix();
    }

    /**
     * 初始化动画
     */
    public void initAnimatorObj() {
        // Runs from 0 to 0.7, the fraction of the icon width pushed past the edge; the animator
        // names that value OUTCROP, and the listener reads it back by that name.
        mOutCropAnimator = ObjectAnimator.ofFloat(this, OUTCROP, PERCENT_OUTCROP_IN_START, PERCENT_OUTCROP_IN_END);// 贴边动画
        mOutCropAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (null != animation) {
                    // getAnimatedValue(String) returns null when the animator has no value of that
                    // name, so each animator's frames take only the branch for its own property.
                    Float outcropValue = (Float) animation
                            .getAnimatedValue(OUTCROP);
                    if (null != outcropValue) {
                        // Right side: keep the model X at the display's right coordinate and shift
                        // the image right by outcrop × width, e.g. 0.7 × 96 px ≈ 67 px at the end.
                        if (toRightSide) {
                            // Clearing the click flag during a tuck makes the next release go
                            // through startTranslationAnimation again rather than switching views.
                            GlobalVar.getInstance().setgFloatClick(false);
                            mModel.updateFloatViewXY(
                                    mModel.getDisplayFrame().right,
                                    GameFloatModel.mFloatY);
                            setTranslationX(outcropValue * width());
                            // Holds once the value reaches its end: 0.7 × 1000 = 700, which equals
                            // OUTCROP_DURATION, so the hidden-state drawable is loaded when the
                            // tuck completes.
                            if (mOutCropAnimator.getDuration() <= outcropValue * 1000) {
                                // The JYSL_NOMARKED setting picks the drawable name: "game"
                                // selects jysl_game_logo, and any other value selects the hide
                                // drawable; FloatManager stores the name, and setImageResource
                                // resolves it against the current activity.
                                switch (PlatformConfig.getInstance().getData(
                                        "JYSL_NOMARKED", "")) {
                                    case "game":
                                        FloatManager.getInstance().setFloatIcon(
                                                "jysl_game_logo");
                                        break;
                                    case "9130":
                                        FloatManager.getInstance().setFloatIcon(
                                                "jysl_float_hide9130");
                                        break;
                                    case "":
                                    case "0":
                                    default:
                                        FloatManager.getInstance().setFloatIcon(
                                                "jysl_float_hide9130");
                                        break;
                                }
                                setImageResource(ResourcesUtil.getDrawableId(
                                        JyslSDK.getInstance().getActivity(),
                                        FloatManager.getInstance().getFloatIcon()));
                            }
                        } else {
                            // Mirrors the right side: model X pinned at 0 and a negative
                            // translation.
                            GlobalVar.getInstance().setgFloatClick(false);
                            mModel.updateFloatViewXY(0,
                                    GameFloatModel.mFloatY);
                            setTranslationX(-outcropValue * width());
                            if (mOutCropAnimator.getDuration() <= outcropValue * 1000) {
                                switch (PlatformConfig.getInstance().getData(
                                        "JYSL_NOMARKED", "")) {
                                    case "game":
                                        FloatManager.getInstance().setFloatIcon(
                                                "jysl_game_logo");
                                        break;
                                    case "9130":
                                        FloatManager.getInstance().setFloatIcon(
                                                "jysl_float_hide9130");
                                        break;
                                    case "":
                                    case "0":
                                    default:
                                        FloatManager.getInstance().setFloatIcon(
                                                "jysl_float_hide9130");
                                        break;
                                }
                                setImageResource(ResourcesUtil.getDrawableId(
                                        JyslSDK.getInstance().getActivity(),
                                        FloatManager.getInstance().getFloatIcon()));
                            }
                        }
                        // Closes any open side menu on every tuck frame.
                        closeMenu();
                        invalidate();

                    }
                    Float scaleValue = (Float) animation.getAnimatedValue(SCALE);
                    if (null != scaleValue) {
                        if (hidePoint) {
                            mPointScale = scaleValue;
                        } else {
                            mPointScale = PERCENT_SCALE_IN_START - scaleValue;
                        }
                        invalidate();
                    }

                }

            }
        });
        // AnticipateInterpolator(1.0f) first dips slightly below 0, so the icon briefly moves
        // inward before sliding out.
        mOutCropAnimator.setInterpolator(new AnticipateInterpolator(1.0f));
        mOutCropAnimator.setDuration(OUTCROP_DURATION);

        // Counts from 1 down to 0; the listener turns this into mPointScale according to
        // hidePoint.
        mScaleAnimator = ObjectAnimator.ofFloat(this, SCALE, PERCENT_SCALE_IN_START,
                PERCENT_SCALE_IN_END);
        // Same body as the outcrop listener; frames of this animator carry only SCALE, so they
        // update mPointScale.
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (null != animation) {
                    Float outcropValue = (Float) animation
                            .getAnimatedValue(OUTCROP);
                    if (null != outcropValue) {
                        if (toRightSide) {
                            GlobalVar.getInstance().setgFloatClick(false);
                            setTranslationX(outcropValue * width());
                            if (mOutCropAnimator.getDuration() <= outcropValue * 1000) {
                                switch (PlatformConfig.getInstance().getData("JYSL_NOMARKED", "")) {
                                    case "game":
                                        FloatManager.getInstance().setFloatIcon("jysl_game_logo");
                                        break;
                                    case "9130":
                                        FloatManager.getInstance().setFloatIcon("jysl_float_hide9130");
                                        break;
                                    case "":
                                    case "0":
                                    default:
                                        FloatManager.getInstance().setFloatIcon("jysl_float_hide9130");
                                        break;
                                }
                                setImageResource(ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), FloatManager.getInstance().getFloatIcon()));
                            }
                        } else {
                            GlobalVar.getInstance().setgFloatClick(false);
                            setTranslationX(-outcropValue * width());
                            if (mOutCropAnimator.getDuration() <= outcropValue * 1000) {
                                switch (PlatformConfig.getInstance().getData("JYSL_NOMARKED", "")) {
                                    case "game":
                                        FloatManager.getInstance().setFloatIcon("jysl_game_logo");
                                        break;
                                    case "9130":
                                        FloatManager.getInstance().setFloatIcon("jysl_float_hide9130");
                                        break;
                                    case "":
                                    case "0":
                                    default:
                                        FloatManager.getInstance().setFloatIcon("jysl_float_hide9130");
                                        break;
                                }
                                setImageResource(ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), FloatManager.getInstance().getFloatIcon()));
                            }
                        }
                        closeMenu();
                        invalidate();

                    }
                    Float scaleValue = (Float) animation.getAnimatedValue(SCALE);
                    if (null != scaleValue) {
                        // hidePoint true shrinks the point from 1 to 0; otherwise 1 − value grows
                        // it from 0 to 1.
                        if (hidePoint) {
                            mPointScale = scaleValue;
                        } else {
                            mPointScale = PERCENT_SCALE_IN_START - scaleValue;
                        }
                        invalidate();
                    }

                }

            }
        });
        // BounceInterpolator over 100 ms makes the point bounce as it settles.
        mScaleAnimator.setInterpolator(new BounceInterpolator());
        mScaleAnimator.setDuration(SCALE_DURATION);
    }

    /**
     * Drives RunToSide; a new slide cancels it, and the last tick cancels it and clears it.
     */
    public Timer mTimer;
    /**
     * Remaining step count of the slide; it is static, so every GameFloatIcon shares it; it is
     * decremented on the timer thread and read on the UI thread.
     */
    static int timeValue = 2;

    /**
     * Slides toward toRightSide's edge in steps of 8. Left example: mFloatX = 200 gives runLen 200
     * and timeValue 25; the first tick at 200 ms moves to 192, each 20 ms tick moves 8 more, tick
     * 25 reaches 0, and tick 26 at 700 ms sees −1, snaps to 0 and stops.
     */
    public void RunToSide() {
        int runLen = 0;
        if (toRightSide) {
            // Gap between the icon's right edge and the display's right coordinate.
            runLen = mModel.getDisplayFrame().right - GameFloatModel.mFloatX - width();
        } else {
            runLen = GameFloatModel.mFloatX;
        }
        // A slide still running stops: one timer moves the icon.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // Integer division drops any remainder under 8; the final snap covers it.
        timeValue = (runLen / 8);
        TimerTask task = new TimerTask() {
            public void run() {
                // Decremented before posting, so the UI runnable positions the icon with the count
                // left after this tick.
                timeValue--;
                JyslSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (timeValue >= 0) {
                            if (toRightSide) {
                                // X is measured back from the right edge, so the icon approaches
                                // it from the left.
                                mModel.updateFloatViewXY(mModel.getDisplayFrame().right - timeValue * 8 - width(), GameFloatModel.mFloatY);
                            } else {
                                mModel.updateFloatViewXY(timeValue * 8, GameFloatModel.mFloatY);
                            }
                        } else {
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            if (toRightSide) {
                                mModel.updateFloatViewXY(mModel.getDisplayFrame().right - width(), GameFloatModel.mFloatY);
                            } else {
                                mModel.updateFloatViewXY(0, GameFloatModel.mFloatY);
                            }
                            // If the model now reports X at the edge, X falls in one of
                            // startTranslationAnimation's edge branches, which schedules the tuck
                            // after BEFORE_OUTCROP_DURATION instead of another slide.
                            startTranslationAnimation(GameFloatModel.mFloatX);

                        }
                        invalidate();
                    }
                });
            }
        };

        // First tick after 200 ms, then one every 20 ms.
        mTimer.schedule(task, 200, 20);
    }

    public void setModel(IFloatModel model) {
        mModel = model;
    }

    public IFloatModel getModel() {
        return mModel;
    }

    /**
     * Changes only the stored size used by width(), height(), makeParams and the image fit; layout
     * params and the matrix are not recomputed here.
     */
    public void setWidth(int w) {
        mWidth = w;
    }

    public void setHeight(int h) {
        mHeight = h;
    }

    public int getFloatFlag() {
        return mFloatFlag;
    }

    public void setFloatFlag(int mFloatFlag) {
        this.mFloatFlag = mFloatFlag;
    }

    /**
     * 返回布局参数，宽高为 mWidth、mHeight
     */
    public ViewGroup.LayoutParams makeParams() {
        return new ViewGroup.LayoutParams(mWidth, mHeight);
    }

    /**
     * Stored size, which the slide distance, the edge tests and the tuck offset all use as the
     * icon width.
     */
    @Override
    public int width() {
        return mWidth;
    }

    @Override
    public int height() {
        return mHeight;
    }

    /**
     * Refits the matrix after every drawable change, since the new drawable may have a different
     * intrinsic size.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setFloatImageMatrix();
    }

    /**
     * Fits the drawable into mWidth x mHeight and centres it, shrinking only and never enlarging.
     */
    private void setFloatImageMatrix() {
        // Example with a 96 px box and a 192 × 144 drawable: scale = min(0.5, 0.667) = 0.5, drawn
        // size 96 × 72, dx = 0, dy = (24 × 0.5 + 0.5) truncated = 12; the + 0.5 rounds to the
        // nearest pixel.
        Drawable img = getDrawable();
        if (img != null) {
            // ImageView applies setImageMatrix only with the MATRIX scale type.
            setScaleType(ImageView.ScaleType.MATRIX);

            float scale = 1f;
            int dwidth = img.getIntrinsicWidth();
            int dheight = img.getIntrinsicHeight();
            if (dwidth > mWidth || dheight > mHeight) {
                scale = Math.min((float) mWidth / (float) dwidth,
                        (float) mHeight / (float) dheight);
            }
            int dx = (int) ((mWidth - dwidth * scale) * 0.5f + 0.5f);
            int dy = (int) ((mHeight - dheight * scale) * 0.5f + 0.5f);

            Matrix matrix = getImageMatrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx, dy);
            setImageMatrix(matrix);
        }
    }

    private ObjectAnimator mOutCropAnimator;
    private ObjectAnimator mScaleAnimator;

    /**
     * Delay between a release near an edge and the start of the tuck.
     */
    public static final int BEFORE_OUTCROP_DURATION = 3000;
    public static final int OUTCROP_DURATION = 700;
    public static final int SCALE_DURATION = 100;

    /**
     * Outcrop range, as fractions of the icon width.
     */
    private static final float PERCENT_OUTCROP_IN_START = 0f;
    private static final float PERCENT_OUTCROP_IN_END = 0.7f;

    /**
     * Scale range for the point, counted down by mScaleAnimator.
     */
    private static final float PERCENT_SCALE_IN_START = 1f;
    private static final float PERCENT_SCALE_IN_END = 0f;

    private int mWidth, mHeight;

    /**
     * Property names shared by the animators and their listeners' getAnimatedValue lookups.
     */
    private static final String OUTCROP = "outcrop";
    private static final String SCALE = "scale";

    /**
     * Point geometry in pixels, used as the scale pivot in onDraw.
     */
    private final int POINT_PADDING;
    private final int POINT_SIZE;
    /**
     * Current point scale from 0 to 1, set by the listeners.
     */
    private float mPointScale;

    /**
     * Every event first switches back to the visible drawable, undoing the hidden one set at the
     * end of a tuck. Cycle: a first release with GlobalVar's click flag clear anchors the icon and
     * sets the flag; a release while the flag is set switches the model to view 2; a completed
     * tuck clears the flag, so the cycle starts over.
     */
    @Override
    public void onFloatViewClicked(int action, boolean longClick, float eX,
                                   float eY, float rX, float rY) {
        switch (PlatformConfig.getInstance().getData("JYSL_NOMARKED", "")) {
            case "game":
                FloatManager.getInstance().setFloatIcon("jysl_game_logo");
                break;
            case "9130":
                FloatManager.getInstance().setFloatIcon("jysl_icon9130");
                break;
            case "":
            case "0":
            default:
                FloatManager.getInstance().setFloatIcon("jysl_icon9130");
                break;
        }
        setImageResource(ResourcesUtil
                .getDrawableId(JyslSDK.getInstance().getActivity(), FloatManager.getInstance().getFloatIcon()));
        mLongclick = longClick;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                closeMenu();
                // A non-zero translation means the icon is tucked; reversing the outcrop animator
                // plays the tuck back, and the translation is zeroed at once.
                if (getTranslationX() != 0) {
                    clickCount = 0;
                    mOutCropAnimator.reverse();
                    setTranslationX(0);
                }
                setPressed(true);
                if (1 == mFloatFlag) {
                    // Hides the point using lastShowSideIsRight, the side recorded when the point
                    // was last shown.
                    startScaleAnimation(lastShowSideIsRight, true);
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging stops a tuck in progress and brings the icon fully back on screen.
                if (mOutCropAnimator.isRunning()) {
                    mOutCropAnimator.cancel();
                    setTranslationX(0);
                }
                closeMenu();
                break;
            case MotionEvent.ACTION_UP:
                // clickCount comes from the shared click flag, so it is 1 only between a first
                // release and the next completed tuck.
                if (GlobalVar.getInstance().isgFloatClick()) {
                    clickCount = 1;
                } else {
                    clickCount = 0;
                }
                // The single & calls startTranslationAnimation on every release, so the icon is
                // re-anchored and toRightSide updated even when clickCount is 1, which still leads
                // to else. A false return (no model, or rX exactly mid-screen) also goes to else.
                if(clickCount<=0 & startTranslationAnimation(rX)){
                    if (1 == mFloatFlag) {
                        startScaleAnimation(toRightSide, false);
                    }
                    // Marks the first release as done; the next release while the flag is still
                    // set takes the else branch.
                    clickCount++;
                    GlobalVar.getInstance().setgFloatClick(true);
                }else{
                    if (1 == mFloatFlag) {
                        startScaleAnimation(toRightSide, false);
                    }
                    if (1 != mFloatFlag && mModel != null) {
                        // 激活状态
                        mModel.switchFloatView(2,
                                false);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture shows the point again, as a release does, without moving the
                // icon.
                if (1 == mFloatFlag) {
                    startScaleAnimation(toRightSide, false);
                }
                break;
        }
    }

    /**
     * Lets code typed on FloatContainer.FloatView get the concrete GameFloatIcon.
     */
    @Override
    public GameFloatIcon instance() {
        return this;
    }

    @Override
    public void onFloatViewLayout(boolean changed, int left, int top, int right, int bottom) {
    }
    /**
     * Called on press, on move and on every tuck frame, so any open menu on either side is
     * dismissed whenever the icon is touched or tucked.
     */
    public void closeMenu() {
        MenuLeft.DestoryInstance();
        MenuRight.DestoryInstance();
    }
    /**
     * Side chosen by the last startTranslationAnimation; read by RunToSide, both listeners and
     * onDraw.
     */
    private boolean toRightSide = false;
    /**
     * Direction of the current point animation: true shrinks the point, false grows it.
     */
    private boolean hidePoint = false;
    /**
     * Side passed the last time the point was shown; ACTION_DOWN hides it on that side.
     */
    private boolean lastShowSideIsRight = false;
    /**
     * True after a first release (clickCount > 0) for a plain click, with mFloatFlag not 1 and a
     * model set; startTranslationAnimation then records the side but schedules nothing.
     */
    public boolean isShowAnimation() {
        return clickCount > 0 && !mLongclick && 1 != mFloatFlag
                && mModel != null;
    }

    /**
     * 0 before the first release of a cycle and 1 after it; reset from GlobalVar's click flag on
     * each release.
     */
    private int clickCount = 0;

    /**
     * Picks the side from rX and schedules the move. Example with display right 1080 and width 96:
     * rX 50 → left, tuck after 3 s; rX 1000 (≥ 984) → right, tuck; rX 300 → slide left; rX 700 →
     * slide right; rX 540 → no side, returns false.
     */
    public boolean startTranslationAnimation(float rX) {
        switch (PlatformConfig.getInstance().getData("JYSL_NOMARKED", "")) {
            case "game":
                FloatManager.getInstance().setFloatIcon("jysl_game_logo");
                break;
            case "9130":
                FloatManager.getInstance().setFloatIcon("jysl_icon9130");
                break;
            case "":
            case "0":
            default:
                FloatManager.getInstance().setFloatIcon("jysl_icon9130");
                break;
        }
        setImageResource(ResourcesUtil
                .getDrawableId(JyslSDK.getInstance().getActivity(), FloatManager.getInstance().getFloatIcon()));
        boolean toAnim = false;
        // Stops any tuck and drops a pending delayed tuck, so only the latest release has one
        // scheduled.
        if (mOutCropAnimator.isRunning()) {
            mOutCropAnimator.cancel();
        }
        removeCallbacks(startOutCropAnim);
        setTranslationX(0);
        if (mModel != null) {
            // Checks run in order: within one width of the left edge, within one width of the
            // right edge, left half, right half.
            if (width() >= rX) {
                toRightSide = false;
                toAnim = true;
                // After a first release the side is recorded but nothing is scheduled, and true is
                // returned so the caller can act on it.
                if(isShowAnimation()){
                    return toAnim;
                }
                postDelayed(startOutCropAnim, BEFORE_OUTCROP_DURATION);

            } else if (mModel.getDisplayFrame().right - width() <= rX) {
                toRightSide = true;
                toAnim = true;
                if(isShowAnimation()){
                    return toAnim;
                }
                postDelayed(startOutCropAnim, BEFORE_OUTCROP_DURATION);
            } else if (mModel.getDisplayFrame().right / 2 > rX) {
                toRightSide = false;
                toAnim = true;
                if(isShowAnimation()){
                    return toAnim;
                }
                RunToSide();
            } else if (mModel.getDisplayFrame().right / 2 < rX) {
                toRightSide = true;
                toAnim = true;
                if(isShowAnimation()){
                    return toAnim;
                }
                RunToSide();
            } else {
                toRightSide = false;
            }
        } else {
            toRightSide = false;
        }
        return toAnim;
    }

    /**
     * Restarts the 100 ms point animation from its start value.
     */
    public void startScaleAnimation(boolean toRight, boolean hidePoint) {
        if (mScaleAnimator.isRunning()) {
            mScaleAnimator.cancel();
        }
        this.hidePoint = hidePoint;
        if (!this.hidePoint) {
            lastShowSideIsRight = toRight;
        }
        mScaleAnimator.start();
    }

    /**
     * Held as a field so that removeCallbacks in startTranslationAnimation can cancel a delayed
     * tuck posted by an earlier release.
     */
    private final Runnable startOutCropAnim = new Runnable() {
        @Override
        public void run() {
            mOutCropAnimator.start();
        }
    };

    Matrix mMatrix;

    /**
     * After the image is drawn, builds mMatrix from the view's translation and scales it by
     * mPointScale around the point centre: 5 + 6 = 11 dp from the top, and 11 dp from the left
     * when on the right side or width − 11 dp otherwise, putting the point on the inner corner.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas state is saved first and restored to this count at the end, so the matrix
        // change does not outlast this call.
        int state = canvas.save();
        mMatrix.reset();
        mMatrix.setTranslate(getTranslationX(), getTranslationY());
        if (toRightSide) {
            mMatrix.postScale(mPointScale, mPointScale, (POINT_SIZE >> 1)
                    + POINT_PADDING, (POINT_SIZE >> 1) + POINT_PADDING);
        } else {
            mMatrix.postScale(mPointScale, mPointScale, width()
                    - (POINT_SIZE >> 1) - POINT_PADDING, (POINT_SIZE >> 1)
                    + POINT_PADDING);
        }
        canvas.setMatrix(mMatrix);
        canvas.restoreToCount(state);
    }
}
