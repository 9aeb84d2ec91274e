/*
 * Owns the two overlay windows, the debug ball and the log menu, and adds both through the
 * WindowManager as toast-type windows that take no focus. Dragging moves the ball by raw screen
 * deltas and snaps it to the nearer side on release. A click switches file logging off, stops the
 * service and removes the ball. A long press adds the log menu, which removes itself when touched.
 * showBall must be called after construction to put the ball on screen.
 */
package com.ldoublem.PaperShredderlib.FloatBall.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ldoublem.PaperShredderlib.FloatBall.Service.StartFloatBallService;
import com.ldoublem.PaperShredderlib.FloatBall.View.FloatBall;
import com.ldoublem.PaperShredderlib.FloatBall.View.FloatMenu;
import com.ldoublem.PaperShredderlib.util.LogFlags;
import com.ldoublem.PaperShredderlib.util.LogManager;
import com.ldoublem.PaperShredderlib.util.PrefsHelper;

import java.lang.reflect.Field;

/**
 * Function :负责管理 winowManager和 view
 */

public class FloatWindowController {
    private FloatBall floatBall;
    private FloatMenu floatMenu;
    private WindowManager windowManager;
    private WindowManager.LayoutParams ballParams;
    private WindowManager.LayoutParams menuParams;

    private Context context;

    public FloatWindowController(Context context) {
        this.context = context;
        initViews();
    }

    public void initViews() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatBall = new FloatBall(context);
        floatMenu = new FloatMenu(context);
        LogManager.getInstance().setLogView(floatMenu.getTv_log());
        floatMenu.setTouch(new FloatMenu.OnMenuTouchListener() {
            @Override
            public void onTouched() {
                hideMenu();
            }
        });

        View.OnTouchListener ballTouchListener = new View.OnTouchListener() {
            // Kept across the events of one gesture: last* holds the previous move point and down*
            // the press point.
            float lastX, lastY, curX, downX, curY, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        downX = event.getRawX();
                        downY = event.getRawY();
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        curX = event.getRawX();
                        curY = event.getRawY();
                        // Raw coordinates are relative to the screen, so they stay stable while
                        // the window moves; a move from x 100 to x 112 shifts the window 12 px
                        // right.
                        ballParams.x += (curX - lastX);
                        ballParams.y += (curY - lastY);
                        floatBall.setDragState(true);
                        windowManager.updateViewLayout(floatBall, ballParams);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        curX = event.getRawX();
                        curY = event.getRawY();
                        // snap the ball to the nearest screen edge
                        if (curX < getScreenWidth() / 2) {
                            ballParams.x = 0;
                            // curX becomes the snapped window x. The drag test below therefore
                            // reads the release point from the event.
                            curX = ballParams.x;
                        } else {
                            // On a 1080 px wide screen, a release at x 300 gives x 0, and one at x
                            // 800 gives 1080 − 150 = 930, so the ball's right edge meets the
                            // screen edge.
                            ballParams.x = getScreenWidth() - floatBall.width;
                            curX = ballParams.x;
                        }
                        floatBall.setDragState(false);
                        windowManager.updateViewLayout(floatBall, ballParams);
                        // ACTION_UP is consumed, and no click follows, when the release point is
                        // more than 6 px from the press point on either axis.
                        if (Math.abs(event.getRawX() - downX) > 6 || Math.abs(curY - downY) > 6) {
                            return true;
                        }
                    }
                    break;
                }
                // Returning false for the press, for moves and for short releases leaves the event
                // to the view's own handling, which raises the click and long-click callbacks set
                // below.
                return false;
            }
        };
        View.OnClickListener ballClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper prefs = PrefsHelper.getInstance(context);
                // Removing the key and clearing the static flag undoes what the service stored
                // when it started.
                prefs.remove("isGrabLog");
                LogFlags.isGrabLog = false;
                prefs.apply("isGrabLog");
                LogManager.getInstance().stop();
                Toast.makeText(context, "日志已停止输出到文件", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(context, StartFloatBallService.class);
                context.stopService(intent);
                windowManager.removeView(floatBall);
            }
        };
        floatBall.setOnTouchListener(ballTouchListener);
        floatBall.setOnClickListener(ballClickListener);
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                addMenu();
                // Returning true consumes the long press, so releasing the finger raises no click.
                return true;
            }
        };
        floatBall.setOnLongClickListener(longClickListener);

    }

    private void addMenu() {
        // The params are built once and reused on later long presses. The height leaves out the
        // status bar, and bottom gravity places the menu just below it. FLAG_NOT_TOUCH_MODAL lets
        // touches outside the window reach the windows behind it.
        if (menuParams == null) {
            menuParams = new WindowManager.LayoutParams();
            menuParams.width = getScreenWidth();
            menuParams.height = getScreenHeight() - getStatusBarHeight();
            menuParams.gravity = Gravity.BOTTOM;
            menuParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            menuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            menuParams.format = PixelFormat.RGBA_8888;
        }
        windowManager.addView(floatMenu, menuParams);
    }

    public void showBall() {
        // Gravity LEFT|TOP makes x and y offsets from the screen's top-left corner, which is what
        // the drag and snap arithmetic assume; the ball first appears at 0, 0.
        if (ballParams == null) {
            ballParams = new WindowManager.LayoutParams();
            ballParams.width = floatBall.width;
            ballParams.height = floatBall.height;
            ballParams.gravity = Gravity.LEFT | Gravity.TOP;
            ballParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            ballParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            ballParams.format = PixelFormat.RGBA_8888;
        }
        windowManager.addView(floatBall, ballParams);

    }

    public void hideMenu() {
        if (floatMenu != null) {
            windowManager.removeView(floatMenu);
        }
    }

    public int getScreenWidth() {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size.x;
    }

    public int getScreenHeight() {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size.y;
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Reads the status bar dimension id by reflection from the platform's internal
            // resource class, then converts it to pixels with the context's resources. Any
            // exception leaves 0, which makes the menu the full screen height.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(obj);
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            // internal resource not available, fall back to 0
        }
        return statusBarHeight;
    }

}
