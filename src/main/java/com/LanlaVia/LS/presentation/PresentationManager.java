/*
 * Keeps one DemoPresentation on a secondary display and records that display's size figures. init
 * must run first. It stores the context and MediaRouter, opens a presentation on the first
 * presentation-category display, and computes diagonal inches, dp width and height, dpi and
 * density. creatPresentation and updatePresentation take the display from the route selected for
 * live video instead. updatePresentation dismisses the current presentation when that display
 * changes and shows a new one when a display is available.
 */
package com.LanlaVia.LS.presentation;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.MediaRouter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.util.ExceptionUtils;
import com.example.mylibrary.utils.L;

/**
 * 此处具有内存泄漏 请勿传Activity 作为参数
 */
public class PresentationManager {

    private String TAG = getClass().getSimpleName();
    private static PresentationManager presentationManager;

    private MediaRouter mMediaRouter;

    private DemoPresentation mPresentation;

    private Context context;

    private double screenInches;

    private int width, height, dpi;
    private float density;
    private Display[] presentationDisplays;


    /**
     * Attached only by creatPresentation and updatePresentation, so the presentation made in init
     * has none. It only logs, and only for the current presentation.
     */
    private final DialogInterface.OnDismissListener mOnDismissListener =
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dialog == mPresentation) {
                        Log.i(TAG, "Presentation was dismissed.");
                    }
                }
            };

    private PresentationManager() {

    }


    /**
     * 双重校验锁 实例
     *
     * @return
     */
    public static PresentationManager getInstance() {
        // The second check inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (presentationManager == null) {
            synchronized (PresentationManager.class) {
                if (presentationManager == null) {
                    presentationManager = new PresentationManager();
                    return presentationManager;
                }
            }
        }
        return presentationManager;
    }

    public void creatPresentation(){
        // mMediaRouter and context are assigned in init, so this method and
        // updatePresentation throw NullPointerException unless init has been called first.
        int size = mMediaRouter.getRouteCount();
        L.i(TAG, "获取到副屏数：" + size + "个");
        MediaRouter.RouteInfo route = mMediaRouter.getSelectedRoute(
                MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
        final Display presentationDisplay;
        if (route != null) {
            // The selected route may have no presentation display, in which case null is passed to
            // the new presentation.
            presentationDisplay = route.getPresentationDisplay();
        } else {
            presentationDisplay = null;
        }
        mPresentation = new DemoPresentation(context, presentationDisplay);
        mPresentation.setOnDismissListener(mOnDismissListener);
        if (mPresentation != null) {
            mPresentation.show();
        }
    }

    public void init(Context mContext) {
        // Only presentation-category displays count, so the built-in screen is left out. With none
        // found, no presentation is made and the size getters return 0.
        presentationDisplays = ((DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE)).getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        context = mContext;
        mMediaRouter = (MediaRouter) mContext.getSystemService(Context.MEDIA_ROUTER_SERVICE);

//        创建一个presentationDisplay 在第二屏幕上显示
        if (presentationDisplays.length > 0) {
            Display display = presentationDisplays[0];
            mPresentation = new DemoPresentation(mContext, display);
            mPresentation.show();

            DisplayMetrics metrics = new DisplayMetrics();
            Point outSize = new Point();
            display.getRealSize(outSize);
            display.getMetrics(metrics);
            // Pixels divided by dots per inch give inches per axis, in float division since xdpi
            // is a float. For example, 1920 by 1080 at 160 dpi gives 12 and 6.75.
            double x = Math.pow(outSize.x / metrics.xdpi, 2);
            double y = Math.pow(outSize.y / metrics.ydpi, 2);
//          屏幕尺寸
            density = metrics.density;
            // Continuing the example with density 1.0: the square root of 144 plus 45.5625 is
            // about 13.77, which is then multiplied by density.
            screenInches = Math.sqrt(x + y) * density;
//           虚拟像素
            width = Math.round(metrics.widthPixels / metrics.density);
            height = Math.round(metrics.heightPixels / metrics.density);
            dpi = metrics.densityDpi;
        }


    }


    public DemoPresentation getmPresentation() {
        return mPresentation;
    }




    public void updatePresentation() {
        // Get the current route and its presentation display.
        int size = mMediaRouter.getRouteCount();

        L.i(TAG, "获取到副屏数：" + size + "个");


        MediaRouter.RouteInfo route = mMediaRouter.getSelectedRoute(
                MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
        final Display presentationDisplay;
        if (route != null) {
            presentationDisplay = route.getPresentationDisplay();
        } else {
            presentationDisplay = null;
        }

        // Dismiss the current presentation if the display has changed.
        if (mPresentation != null && mPresentation.getDisplay() != presentationDisplay) {
            Log.i(TAG, "Dismissing presentation because the current route no"
                    + "longer has a presentation display.");
            mPresentation.dismiss();
            mPresentation = null;
        }

        // Show a new presentation if needed.

        if (mPresentation == null && presentationDisplay != null) {
            Log.i(TAG, "Showing presentation on display: " + presentationDisplay);
            mPresentation = new DemoPresentation(context, presentationDisplay);
            mPresentation.setOnDismissListener(mOnDismissListener);
            try {
                mPresentation.show();
            } catch (WindowManager.InvalidDisplayException ex) {
                Log.w(TAG, "Couldn't show presentation!  Display was removed in "
                        + "the meantime.", ex);

                mPresentation = null;


                ExceptionUtils.capture(TAG,"updatePresentation","更新副屏显示",604,ex.getMessage(),"更新副屏显示，副屏显示异常",
                        DeviceProvider.getInstance().getDeviceId(),
                        LoginUserManager.getInstance().getUserEntity().getShopcode());
            }
        } else {
            //更新显示器状态
            if (mPresentation != null) {
                // The display is unchanged here, and show() on the existing dialog redisplays it
                // if it was hidden.
                mPresentation.show();
            }
        }
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDpi() {
        return dpi;
    }

    public double getScreenInches() {
        return screenInches;
    }

    public float getDensity() {
        return density;
    }

    /**
     * Null before init; the array is the one found by init and is not refreshed by
     * updatePresentation.
     */
    public Display[] getPresentationDisplays() {
        return presentationDisplays;
    }
}
