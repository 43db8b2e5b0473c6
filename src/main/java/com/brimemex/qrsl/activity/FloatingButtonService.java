/*
 * Service that puts a draggable button in an overlay window above other apps; tapping the button
 * reports logout to native code through JNILib.onesdkLogoutResult(1). onCreate prepares the window
 * type, size and position, onStartCommand adds the button, and onDestroy removes it. The static
 * isStarted flag is true from onCreate until onDestroy, so callers can tell whether the service is
 * running. Dragging moves the window by editing the layoutParams created in onCreate and passing
 * them back to the window manager.
 */
package com.brimemex.qrsl.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;

public class FloatingButtonService extends Service {

    /**
     * Public and static; only this service's onCreate and onDestroy write it.
     */
    public static boolean isStarted = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Button button;

    private void showFloatingWindow() {
        // The null check turns repeated start commands into no-ops, so only one button view is
        // added.
        if (button == null) {
            button = new Button(getApplicationContext());
            button.setText("FW");
            button.setBackgroundColor(Color.BLUE);

            windowManager.addView(button, layoutParams);

            button.setOnTouchListener(new DragTouchListener());

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JNILib.onesdkLogoutResult(1);
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FloatingButtonService.isStarted = true;
        if (layoutParams == null) {
            //重新生成新的layoutParams
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlay windows;
            // older versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            // With top-left gravity, x and y are pixel offsets from the screen's top-left corner,
            // so the button starts 300 px right and 300 px down.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // NOT_TOUCH_MODAL lets touches outside the button reach the windows behind it, and
            // NOT_FOCUSABLE keeps key input away from this window.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            //指定它的大小
            layoutParams.width = 150;
            layoutParams.height = 100;
            //指定位置
            layoutParams.x = 300;
            layoutParams.y = 300;
        }
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(button);
        FloatingButtonService.isStarted = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatingWindow();
        return super.onStartCommand(intent, flags, startId);
    }

    private class DragTouchListener implements View.OnTouchListener {
        private int lastX;
        private int lastY;
        private int startX;
        private int startY;
        private boolean dragged;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // Raw coordinates are relative to the screen, so they stay steady while the
                    // window moves under the finger.
                    lastX = startX = (int) event.getRawX();
                    lastY = startY = (int) event.getRawY();
                    dragged = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int moveX = (int) event.getRawX();
                    int moveY = (int) event.getRawY();
                    // Deltas are measured from the previous event, not from the start: a press at
                    // raw x 400 followed by moves to 405 and 412 shifts layoutParams.x from 300 to
                    // 305 and then to 312.
                    final int diffX = moveX - lastX;
                    final int diffY = moveY - lastY;
                    lastX = moveX;
                    lastY = moveY;
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // Once set, dragged stays true until the next press, even if the finger comes
                    // back near its starting point.
                    dragged = dragged || Math.abs(moveX - startX) > slop || Math.abs(moveY - startY) > slop;

                    layoutParams.x = layoutParams.x + diffX;
                    layoutParams.y = layoutParams.y + diffY;

                    windowManager.updateViewLayout(v, layoutParams);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A drag past the touch slop ends as a cancel, so the button fires no click.
                    if (dragged) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Returning false leaves the event to the button, so taps still trigger the click
            // listener; a drag reaches it as a cancel.
            return false;
        }
    }
}
