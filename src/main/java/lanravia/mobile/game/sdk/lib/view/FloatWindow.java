/*
 * Runs a singleton floating button drawn above other apps through the WindowManager, with a second
 * window holding a menu beside it. Touches on the button drag it; on release, a drag longer than
 * 15 pixels slides it to the nearer side edge, and a shorter one counts as a click that opens or
 * closes the menu. A Handler runs an idle timer: 5 seconds after the button is shown, closed or
 * snapped it switches to a side sleep icon, and 2 seconds later it fades to 30% alpha; any touch
 * cancels the pending timer messages. Accelerometer events toggle visibility on a shake or on
 * turning the phone face down. getInstance builds and adds both windows, and destroy removes them
 * and clears the singleton so that the next getInstance builds new ones.
 */
package lanravia.mobile.game.sdk.lib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import lanravia.mobile.game.sdk.Global;
import lanravia.mobile.game.sdk.unit.ResourceHelper;

/**
 * 功能：浮窗<br>
 */
public class FloatWindow implements View.OnTouchListener, View.OnClickListener, SensorEventListener {
    /**
     * The shared instance. Only destroy clears it, and only when the state is not STATE_NOT_INIT.
     */
    private static FloatWindow mFloatWindow;
    public static final int STATE_NOT_INIT = 0, STATE_DEEPSLEEP = 1, STATE_SLEEP = 2, STATE_CLOSE = 3, STATE_OPEN = 4, STATE_MOVING = 5;
    /**
     * Handler message codes: MSG_SLEEP and MSG_DEEPSLEEP are the delayed idle steps, and
     * MSG_ACTION cancels both.
     */
    private static final int MSG_ACTION = 0, MSG_SLEEP = 1, MSG_DEEPSLEEP = 2;
    public static final int LEFT = 0, RIGHT = 1;

    private Context mContext;
    private SensorManager mSensorManager;
    private LayoutInflater mInflater;
    private WindowManager mWManager;
    private AlertDialog dlg;

    /**
     * mCenterX is the button's left x when the button sits centred, because it is half the screen
     * width minus half of the 60dp button; e.g. 1080 px wide at density 3 gives 540 - 90 = 450.
     */
    private int mWidth, mHeight, mCenterX, mStatusBarHeight;
    private int mIconNor, mIconSleepL, mIconSleepR;
    /**
     * Only snapToEdge changes mAlign. It picks the sleep icon and the side on which the menu
     * opens.
     */
    private int mState = STATE_NOT_INIT, mAlign = LEFT;//浮窗的状态和位置属性

    private ImageView mBtn;                            //浮窗的显示
    private WindowManager.LayoutParams mBtnLp;
    private View mMenu;                                //浮窗里面的菜单
    private WindowManager.LayoutParams mMenuLp;

    /**
     * startX/startY are the raw screen coordinates at ACTION_DOWN, and lastX/lastY are those at
     * release; x and y hold the finger's offset inside the button.
     */
    private float lastX, lastY, startX, startY;
    private long mLastShakeTime;                       //上次晃动切换的时间（纳秒）
    private int x, y;

    public boolean isVisible = true;
    /**
     * Latch for the face-down gesture: after a flip acts, it stays false until the phone is turned
     * face up again.
     */
    public boolean isSensorEnable = true;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so getInstance must
     * first be called on a thread that has one.
     */
    private Handler mHandler = new FloatHandler(this);

    /**
     * Builds both windows' layout params, binds the menu's views and then adds both views at once
     * through create(), each hidden with GONE until show or openMenu.
     */
    private FloatWindow(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);//传感器服务
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//layout的构造服务
        mWManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//窗口服务

        mStatusBarHeight = DisplayUtil.getStatusBarHeight(context);  //获取状态栏的高度
        DisplayMetrics outMetrics = new DisplayMetrics();           //获取屏幕信息
        mWManager.getDefaultDisplay().getMetrics(outMetrics);      //将屏幕的信息放在outMetrics对象中
        mCenterX = outMetrics.widthPixels / 2 - DisplayUtil.dip2px(context, 30);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;

        mBtn = new ImageView(context);
        mBtn.setVisibility(View.GONE);
        mBtn.setOnTouchListener(this);          //给按钮添加各种监听器
        mBtn.setOnClickListener(this);

        mBtnLp = new WindowManager.LayoutParams();
        mBtnLp.type = WindowManager.LayoutParams.TYPE_PHONE;
        mBtnLp.format = PixelFormat.RGBA_8888;
        // FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE to the button, which onTouch uses to
        // close an open menu; NOT_TOUCH_MODAL lets other touches reach the windows behind, and
        // NOT_FOCUSABLE keeps key input away.
        mBtnLp.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mBtnLp.width = DisplayUtil.dip2px(context, 60);
        mBtnLp.height = DisplayUtil.dip2px(context, 60);
        mBtnLp.gravity = Gravity.TOP | Gravity.LEFT;
        mBtnLp.x = 0;
        // Centres the 60dp button vertically: half the screen height minus half the button.
        mBtnLp.y = outMetrics.heightPixels / 2 - DisplayUtil.dip2px(context, 30);//获取浮窗在屏幕上的坐标

        mMenu = mInflater.inflate(ResourceHelper.getId(mContext,"R.layout.cy_float_menu_left"), null, false);//布局填充
        mMenu.setVisibility(View.GONE);

        mMenuLp = new WindowManager.LayoutParams();//窗口的布局
        mMenuLp.type = WindowManager.LayoutParams.TYPE_PHONE;
        mMenuLp.format = PixelFormat.RGBA_8888;
        mMenuLp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mMenuLp.width = DisplayUtil.dip2px(context, 320);
        mMenuLp.height = DisplayUtil.dip2px(context, 110);
        mMenuLp.gravity = Gravity.TOP | Gravity.LEFT;
        mMenuLp.x = mBtnLp.width;
        // Centres the 110dp menu on the button: the button's centre is y + 30dp and the menu's
        // centre is menu y + 55dp.
        mMenuLp.y = mBtnLp.y - DisplayUtil.dip2px(context, 55) + DisplayUtil.dip2px(context, 30);

        findView();
        create();
    }

    private void findView(){ //绑定控件
        // Relies on the menu layout containing each of these ids.
        mUserNameTV = mMenu.findViewById(ResourceHelper.getId(mContext,"R.id.userNameTV"));
        mChangeUserBtn = mMenu.findViewById(ResourceHelper.getId(mContext,"R.id.changeUserBtn"));
        mPersonalCenterBtn = mMenu.findViewById(ResourceHelper.getId(mContext,"R.id.personalCenterBtn"));
        mSignBtn = mMenu.findViewById(ResourceHelper.getId(mContext,"R.id.dailySignBtn"));
        mMsgBtn = mMenu.findViewById(ResourceHelper.getId(mContext,"R.id.myMsgBtn"));
        mWalletBtn = mMenu.findViewById(ResourceHelper.getId(mContext,"R.id.myWalletBtn"));
        mGameWebBtn = mMenu.findViewById(ResourceHelper.getId(mContext,"R.id.gameWebBtn"));
        mCSSupportBtn = mMenu.findViewById(ResourceHelper.getId(mContext,"R.id.csSupportBtn"));

        // All menu taps go to this class's onClick at first; the two setters further down replace
        // the listeners of the change-user and personal-center buttons.
        mSignBtn.setOnClickListener(this);
        mMsgBtn.setOnClickListener(this);
        mWalletBtn.setOnClickListener(this);
        mGameWebBtn.setOnClickListener(this);
        mCSSupportBtn.setOnClickListener(this);
        mChangeUserBtn.setOnClickListener(this);
        mPersonalCenterBtn.setOnClickListener(this);
    }

    /**
     * 获取浮窗操作对象
     * @param context 上下文对象
     * @return 浮窗操作对象
     */
    public static synchronized FloatWindow getInstance(Context context){
        // The context passed on the first call is kept; later contexts are ignored until destroy
        // clears the instance.
        if (mFloatWindow == null){
            mFloatWindow = new FloatWindow(context);
        }
        return mFloatWindow;
    }

    /**
     * Stores the icon resource ids that sleepMenu and wakeUpMenu swap between; until this is
     * called they are 0.
     */
    public FloatWindow setIcons(int id_nor, int id_sleep_l, int id_sleep_r) {
        mIconNor = id_nor;
        mIconSleepL = id_sleep_l;
        mIconSleepR = id_sleep_r;
        mBtn.setImageResource(id_nor);
        return this;
    }

    /**
     * 摧毁浮窗部件
     */
    public synchronized void destroy() {
        if (mState != STATE_NOT_INIT) {
            // The cancel message is only queued, so the pending sleep messages are removed when
            // the handler runs it, after this method returns.
            mHandler.sendEmptyMessage(MSG_ACTION);
            mState = STATE_NOT_INIT;
            mWManager.removeView(mBtn);
            mWManager.removeView(mMenu);
            mFloatWindow = null;
        }
        // The accelerometer listener is unregistered even when the windows were never added.
        mSensorManager.unregisterListener(this);
    }

    private synchronized void create() {
        // Adds the views only once per instance; the state then moves to STATE_CLOSE.
        if (mState == STATE_NOT_INIT) {
            mWManager.addView(mBtn, mBtnLp);
            mWManager.addView(mMenu, mMenuLp);
            mState = STATE_CLOSE;
        }
    }

    /**
     * 显示浮窗
     */
    public synchronized FloatWindow show() {
        if (mBtn != null) {
            // Restores the normal icon and full alpha if the button was asleep, before the new
            // idle timer starts.
            wakeUpMenu();
            mState = STATE_CLOSE;
            mBtn.setVisibility(View.VISIBLE);
            isVisible = true;
            mHandler.sendEmptyMessageDelayed(MSG_SLEEP, 5000);
            // The sensor stays registered after hide, so a shake or a flip can bring the button
            // back.
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
        return this;
    }

    /**
     * 隐藏浮窗
     */
    public synchronized FloatWindow hide() {
        if (mBtn != null) {
            mBtn.setVisibility(View.GONE);
            isVisible = false;
        }
        // closeMenu also resets the state to STATE_CLOSE and starts the 5-second sleep timer.
        closeMenu();
        return this;
    }

    /**
     * 展开浮窗菜单
     */
    public synchronized void openMenu() {
        if (mMenu != null) {
            // Recomputes the menu's y on every open because the button may have been dragged;
            // snapToEdge sets the menu's x.
            mMenuLp.y = mBtnLp.y - DisplayUtil.dip2px(mContext, 55) + DisplayUtil.dip2px(mContext, 30);
            mWManager.updateViewLayout(mMenu, mMenuLp);
            mMenu.setVisibility(View.VISIBLE);
            mState = STATE_OPEN;
            // The label shows Global.SDKUSER, or "未登录" when that is empty.
            if (!TextUtils.isEmpty(Global.SDKUSER)){
                setUserName(Global.SDKUSER);
            }else{
                setUserName("未登录");
            }
        }
    }

    /**
     * 关闭浮窗菜单
     */
    public synchronized void closeMenu() {
        if (mMenu != null) {
            mMenu.setVisibility(View.GONE);
            mState = STATE_CLOSE;
            mHandler.sendEmptyMessageDelayed(MSG_SLEEP, 5000);
        }
    }

    /**
     * 拖动结束后吸附到最近的屏幕边缘
     */
    private void snapToEdge() {
        // STATE_MOVING makes onClick ignore taps until the slide ends.
        mState = STATE_MOVING;
        // Each run moves the button by a tenth of the screen width and posts itself again. At 1080
        // px wide the step is 108, so x = 300 goes to 192, then 84, then -24, where the first
        // branch stops because x is no longer above 0.
        mBtn.post(new Runnable() {
            @Override
            public void run() {
                if (mBtnLp.x <= mCenterX && mBtnLp.x > 0) {
                    mAlign = LEFT;
                    mBtnLp.x -= (mWidth / 10);
                    mWManager.updateViewLayout(mBtn, mBtnLp);
                    mBtn.post(this);
                } else if (mBtnLp.x > mCenterX && mBtnLp.x < mWidth - mBtnLp.width) {
                    mAlign = RIGHT;
                    mBtnLp.x += (mWidth / 10);
                    mWManager.updateViewLayout(mBtn, mBtnLp);
                    mBtn.post(this);
                } else {
                    if (mBtnLp.x <= mCenterX) {
                        mAlign = LEFT;
                    } else if (mBtnLp.x > mCenterX) {
                        mAlign = RIGHT;
                    }

                    // Past the edge: the side is fixed, and the menu takes the matching background
                    // and sits beside the button.
                    mState = STATE_CLOSE;
                    if (mAlign == LEFT) {
                        mMenu.setBackgroundResource(ResourceHelper.getId(mContext,"R.drawable.cy_float_bg_menu"));
                        mMenuLp.x = mBtnLp.width;
                    } else {
                        mMenu.setBackgroundResource(ResourceHelper.getId(mContext,"R.drawable.cy_float_bg_menu_right"));
                        // On the right edge the menu is placed to the left of the button.
                        mMenuLp.x = mWidth - mBtnLp.width - mMenuLp.width;
                    }

                    mHandler.sendEmptyMessageDelayed(MSG_SLEEP, 5000);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the menu is open, returning false lets the view's own click handling run, so a tap
        // on the button reaches onClick and closes the menu.
        if (mState == STATE_OPEN) {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                closeMenu();
            }
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://当按下时，就把睡眠的操作给挂起（就是睡眠不会被执行）
                mHandler.sendEmptyMessage(MSG_ACTION);//执行自己的操作完了以后就向主线程发送一个空的消息
                x = (int) event.getX();   //获取相对于控件的坐标
                y = (int) event.getY();
                startX = event.getRawX();
                startY = event.getRawY();
                wakeUpMenu();
                break;
            case MotionEvent.ACTION_MOVE:
                mHandler.sendEmptyMessage(MSG_ACTION);
                // Subtracting the finger's offset inside the button, and the status bar above the
                // window's area, keeps the grab point under the finger during the drag.
                mBtnLp.x = (int) event.getRawX() - x;  //屏幕坐标减去按下时在控件内的偏移
                // The status bar height is subtracted because the window's y starts below it,
                // while the raw y starts at the top of the screen.
                mBtnLp.y = (int) event.getRawY() - y - mStatusBarHeight;
                mWManager.updateViewLayout(mBtn, mBtnLp);//刷新浮窗位置
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // A release within 15 pixels of the press point counts as a tap; e.g. a move of
                // (9, 12) is exactly 15 and so counts as a click, not a drag.
                if (15 < Math.sqrt((lastX - startX) * (lastX - startX) + (lastY - startY) * (lastY - startY))) {
                    snapToEdge();
                } else {
                    // The click is fired by hand because onTouch returns true, which stops the
                    // view from detecting the click itself.
                    v.performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (mState == STATE_MOVING) {
            return;
        }

        if (v.equals(mBtn)) {
            if (mMenu.getVisibility() == View.GONE) {
                openMenu();
            } else if(mMenu.getVisibility() == View.VISIBLE) {
                closeMenu();
            }
        } else if (mOnMenuItemClickListener != null) {
            if (v.equals(mSignBtn)) {
                mOnMenuItemClickListener.onMenuItemClick(v, 0);
            } else if (v.equals(mMsgBtn)) {
                mOnMenuItemClickListener.onMenuItemClick(v, 1);
            } else if (v.equals(mWalletBtn)) {
                mOnMenuItemClickListener.onMenuItemClick(v, 2);
            } else if (v.equals(mGameWebBtn)) {
                mOnMenuItemClickListener.onMenuItemClick(v, 3);
            } else if (v.equals(mCSSupportBtn)) {
                mOnMenuItemClickListener.onMenuItemClick(v, 4);
            }
        }
    }

    private FloatWindow.OnMenuItemClickListener mOnMenuItemClickListener;

    public FloatWindow setOnMenuItemClickListener(FloatWindow.OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
        return this;
    }

    /**
     * Replaces the listener set in findView, so those taps no longer pass through onClick.
     */
    public FloatWindow setOnChangeUserBtnClickListener(View.OnClickListener onbtnClickListener){
        mChangeUserBtn.setOnClickListener(onbtnClickListener);
        return this;
    }

    public FloatWindow setOnPersonalCenterBtnClickListener(View.OnClickListener onbtnClickListener){
        mPersonalCenterBtn.setOnClickListener(onbtnClickListener);
        return this;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(View v, int index);
    }

    /**
     * openMenu overwrites this text each time the menu opens.
     */
    public FloatWindow setUserName(String username) {
        this.mUserNameTV.setText(username);
        return this;
    }

    // 菜单里的各个控件
    private View mSignBtn, mMsgBtn, mWalletBtn, mGameWebBtn, mCSSupportBtn;
    private TextView mUserNameTV;
    private View mChangeUserBtn, mPersonalCenterBtn;

    /**
     * 晃动或翻转手机切换浮窗显示状态
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Gravity alone is about 9.8 m/s², so more than 17 on any axis means a shake. Samples
            // within a second of the last toggle belong to the same shake, so each shake toggles
            // visibility once.
            if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17)
                    && event.timestamp - mLastShakeTime > 1000000000L) {
                mLastShakeTime = event.timestamp;
                if (!isVisible) {
                    show();
                } else {
                    hide();
                }
            }
        }
        // Face-down gesture: z below -5 means gravity points out of the back of the screen. Each
        // flip hides a visible button or shows a hidden one, then clears isSensorEnable. Whenever
        // the latch is cleared the else branch is taken, so z above 5 (face up) sets it again, and
        // each flip acts only once.
        float z = values[2];
        if (isVisible && isSensorEnable) {
            if (z < -5) {
                hide();
                isSensorEnable = false;
            }
        } else {
            if (z < -5 && isSensorEnable) {
                show();
                isSensorEnable = false;
            }
            if (z > 5 && !isSensorEnable) {
                isSensorEnable = true;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 深度休眠，并透明化
     */
    private synchronized void deepSleepMenu() {
        // Fades the button only if it is still in light sleep, so a touch that woke it in the
        // meantime stops the fade.
        if (mState == STATE_SLEEP) {
            mBtnLp.alpha = 0.3f;
            mWManager.updateViewLayout(mBtn, mBtnLp);
            mState = STATE_DEEPSLEEP;
        }
    }

    /**
     * 侧边半隐藏
     */
    private synchronized void sleepMenu() {
        // The icon changes only from STATE_CLOSE, but the state becomes STATE_SLEEP and the fade
        // is scheduled 2 seconds later in every case.
        if (mState == STATE_CLOSE) {
            if (mAlign == LEFT) {
                mBtn.setImageResource(mIconSleepL);
            } else {
                mBtn.setImageResource(mIconSleepR);
            }
        }
        mState = STATE_SLEEP;
        mHandler.sendEmptyMessageDelayed(MSG_DEEPSLEEP, 2000);
    }

    /**
     * 唤醒浮窗，恢复正常图标和透明度
     */
    private synchronized void wakeUpMenu() {
        // Does nothing unless the button is asleep, so show and ACTION_DOWN can call it freely.
        if (mState == STATE_DEEPSLEEP || mState == STATE_SLEEP) {
            mBtnLp.alpha = 1.0f;
            mBtn.setImageResource(mIconNor);
            mWManager.updateViewLayout(mBtn, mBtnLp);

            mState = STATE_CLOSE;
        }
    }

    // 浮窗休眠功能
    static class FloatHandler extends Handler {
        /**
         * The weak reference lets queued delayed messages exist without holding the window object
         * in memory.
         */
        WeakReference<FloatWindow> reference;

        public FloatHandler(FloatWindow floatMenu) {
            reference = new WeakReference<FloatWindow>(floatMenu);
        }

        @Override
        public void handleMessage(Message msg) {
            FloatWindow floatMenu = reference.get();

            switch (msg.what) {
                case MSG_SLEEP:
                    floatMenu.sleepMenu();
                    break;
                case MSG_DEEPSLEEP:
                    floatMenu.deepSleepMenu();
                    break;
                case MSG_ACTION:
                    // Cancels both idle steps so that a touch or a destroy restarts the sleep
                    // sequence from the beginning.
                    removeMessages(MSG_SLEEP);
                    removeMessages(MSG_DEEPSLEEP);
                    break;
            }
        }
    }

}
