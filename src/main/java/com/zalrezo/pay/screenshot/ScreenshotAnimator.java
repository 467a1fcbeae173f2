/*
 * Shows a full-screen overlay that animates a captured view like a screenshot and then saves the
 * picture. showScreenshot grabs the view's drawing-cache bitmap and calls playAnimation. That
 * method adds the overlay window, plays a shutter sound, and runs a flash animator followed by a
 * move animator in one AnimatorSet. When the set ends, the bitmap is saved to the gallery, the
 * overlay is removed and the listener's onFinished runs. The bitmap, listener and current set are
 * shared fields, so only one capture animates at a time.
 */
package com.zalrezo.pay.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.media.MediaActionSound;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.zalrezo.pay.util.PicUtil;
import com.beltato.supersdk.utils.ScreenUtils;
import com.beltato.supersdk.utils.resloader.ReflectResource;

public class ScreenshotAnimator {
    /**
     * Durations in milliseconds: the flash stage, the move stage with both bars, and the shorter
     * move stage without them.
     */
    private static final long FLASH_DURATION_MS = 430;
    private static final long MOVE_DURATION_MS = 430;
    private static final long MOVE_DURATION_NO_CORNER_EDIT_MS = 320;

    private Context context;
    private View rootView;
    private ImageView backgroundView;
    private ImageView screenshotView;
    private ImageView flashView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private Display display;
    private DisplayMetrics metrics;
    private float cornerPx;
    /**
     * cornerPx as a fraction of the real screen width, added to every scale below. For example, a
     * cornerPx of 60 on a 1080-pixel-wide screen gives about 0.056.
     */
    private float scaleRatio;
    /**
     * The current animation, kept so a later capture can end it first.
     */
    private AnimatorSet animatorSet;
    private ScreenshotListener listener;
    /**
     * Set for each capture and cleared when its animation ends.
     */
    private Bitmap screenshotBitmap;
    private MediaActionSound shutterSound;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public ScreenshotAnimator(Context context) {
        this.context = context;
        rootView = ReflectResource.getInstance(context).getLayoutView("kp_pay_global_screenshot");
        backgroundView = (ImageView) ReflectResource.getInstance(this.context).getWidgetView(rootView, "pay_global_screenshot_background");
        screenshotView = (ImageView) ReflectResource.getInstance(this.context).getWidgetView(rootView, "kp_pay_global_screenshot");
        flashView = (ImageView) ReflectResource.getInstance(this.context).getWidgetView(rootView, "pay_global_screenshot_flash");

        // The overlay takes focus and its touch listener consumes every touch, so input beneath it
        // is blocked until it is removed.
        rootView.setFocusable(true);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        // A full-screen, translucent overlay that also shows over the lock screen. Its window type
        // depends on the API level.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                0,
                0,
                getWindowType(),
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        layoutParams.setTitle("ScreenshotAnimation");

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so scaling and movement use the full screen
        // size.
        display.getRealMetrics(metrics);
        cornerPx = ScreenUtils.dip2px(this.context, 20);
        scaleRatio = cornerPx / metrics.widthPixels;
        // The shutter sound is loaded once here so it is ready before the first capture.
        shutterSound = new MediaActionSound();
        shutterSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    private int getWindowType() {
        int windowType;
        // From Android O apps must use TYPE_APPLICATION_OVERLAY, and older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        return windowType;
    }

    private void saveToGallery() {
        PicUtil.savePicToSystemGallery(context, screenshotBitmap);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void playAnimation(int viewWidth, int viewHeight, boolean hasToolBar, boolean hasNavigationBar) {
        screenshotView.setImageBitmap(screenshotBitmap);
        rootView.requestFocus();
        // Listeners of an older set are removed so its end callback cannot touch the shared views,
        // bitmap or listener once a new set replaces it.
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet.removeAllListeners();
        }
        // The overlay is added here and removed again by the end listener below.
        windowManager.addView(rootView, layoutParams);
        ValueAnimator flashAnimator = createFlashAnimator();
        ValueAnimator moveAnimator = createMoveAnimator(viewWidth, viewHeight, hasToolBar, hasNavigationBar);
        animatorSet = new AnimatorSet();
        // The flash runs first, then the move after its 500 ms start delay. With both bars that is
        // about 430 + 500 + 430 = 1360 ms in all, otherwise 430 + 500 + 320 = 1250 ms.
        animatorSet.playSequentially(flashAnimator, moveAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Saving and detaching happen before the listener call, so onFinished sees the
                // overlay gone and the bitmap reference cleared.
                saveToGallery();
                windowManager.removeView(rootView);
                screenshotBitmap = null;
                screenshotView.setImageBitmap(null);
                listener.onFinished();
            }
        });
        // Posted to the root view so the shutter, the hardware layer build and the start run from
        // its message queue after addView.
        rootView.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                shutterSound.play(MediaActionSound.SHUTTER_CLICK);
                // Built here and turned off by the move animator's end listener.
                screenshotView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                screenshotView.buildLayer();
                animatorSet.start();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void showScreenshot(View screenView, ScreenshotListener listener, boolean hasToolBar, boolean hasNavigationBar) {
        // A running animation ends first, so its end listener saves its own picture and tells its own listener.
        if (animatorSet != null) {
            animatorSet.end();
        }
        // If the bitmap is null, no animation starts and the listener is neither stored nor
        // called.
        screenshotBitmap = getViewBitmap(screenView);
        if (screenshotBitmap == null) {
            handleNoBitmap(context);
        } else {
            this.listener = listener;
            // Marks the bitmap opaque and calls prepareToDraw before it is handed to the
            // screenshot view.
            screenshotBitmap.setHasAlpha(false);
            screenshotBitmap.prepareToDraw();
            // The real screen width and height set the move distances.
            playAnimation(metrics.widthPixels, metrics.heightPixels, hasToolBar, hasNavigationBar);
        }
    }

    private void handleNoBitmap(Context context) {
    }

    /**
     * Enables and builds the view's drawing cache and returns that cache bitmap, which can be
     * null. The cache is left enabled afterwards.
     */
    private Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ValueAnimator createFlashAnimator() {
        // flashPeakPercent is about half of flashDurationPercent, and flashDurationPercent plus
        // 0.39534885 is exactly 1.
        final float flashPeakPercent = 0.30232558f;
        final float flashDurationPercent = 0.60465115f;
        // Flash alpha follows a half sine over the first flashDurationPercent of the run. It is 0
        // at the start, 1 near input 0.302, back to 0 at 0.605, and 0 for the rest.
        Interpolator flashAlphaInterpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                if (input > flashDurationPercent) {
                    return 0f;
                }
                return (float) Math.sin((input / flashDurationPercent) * Math.PI);
            }
        };
        // Returns 0 before flashPeakPercent. At input 1 it gives (1 - 0.60465115) / 0.39534885 =
        // 1, the full background dim and shrink at the end of the flash.
        Interpolator screenshotAlphaInterpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                if (input < flashPeakPercent) {
                    return 0f;
                }
                return (input - flashDurationPercent) / 0.39534885f;
            }
        };
        ValueAnimator flashAnimator = ValueAnimator.ofFloat(0f, 1f);
        flashAnimator.setDuration(FLASH_DURATION_MS);
        flashAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                backgroundView.setAlpha(0f);
                backgroundView.setVisibility(View.VISIBLE);
                screenshotView.setAlpha(0f);
                screenshotView.setTranslationX(0f);
                screenshotView.setTranslationY(0f);
                screenshotView.setScaleX(1f + scaleRatio);
                screenshotView.setScaleY(1f + scaleRatio);
                screenshotView.setVisibility(View.VISIBLE);
                flashView.setAlpha(0f);
                flashView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flash view is hidden once the flash stage ends, and the other two views stay
                // for the move.
                flashView.setVisibility(View.GONE);
            }
        });
        flashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                float scaleIntensity = 0.27499998f;
                // At value 1 the scale is 1 + scaleRatio - 0.27499998, about 0.725 + scaleRatio.
                // The move stage starts at that same scale, so the picture does not jump between
                // stages.
                float scale = (1f + scaleRatio) - (screenshotAlphaInterpolator.getInterpolation(value) * scaleIntensity);
                backgroundView.setAlpha(0.5f * screenshotAlphaInterpolator.getInterpolation(value));
                // The screenshot fades in linearly with the animated value.
                screenshotView.setAlpha(value);
                screenshotView.setScaleX(scale);
                screenshotView.setScaleY(scale);
                flashView.setAlpha(flashAlphaInterpolator.getInterpolation(value));
            }
        });
        return flashAnimator;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ValueAnimator createMoveAnimator(int screenWidth, int screenHeight, boolean hasToolBar, boolean hasNavigationBar) {
        ValueAnimator moveAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The picture holds still for 500 ms after the flash before it moves.
        moveAnimator.setStartDelay(500);
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                backgroundView.setVisibility(View.GONE);
                screenshotView.setVisibility(View.GONE);
                screenshotView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });

        // With both a tool bar and a navigation bar, the picture slides toward the top-left while
        // shrinking. Otherwise it only shrinks and fades in place.
        if (hasToolBar && hasNavigationBar) {
            final float pullInTime = 0.8604651f;
            Interpolator hideScreenshotInterpolator = new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // An ease-out curve that reaches 1 at pullInTime and holds it. For example,
                    // input 0.43 gives about 1 - (1 - 0.5)^2 = 0.75.
                    if (input < pullInTime) {
                        return (float) (1 - Math.pow(1 - (input / pullInTime), 2));
                    }
                    return 1f;
                }
            };

            // Half the screen size less one corner margin on each side, and each target offset is
            // 55% of that, made negative. For a 1080 by 2340 screen with cornerPx 60, that gives
            // 480 and 1110, so offsets of -264 and -610.5.
            float endXTranslation = (screenWidth - (2 * cornerPx)) / 2;
            float endYTranslation = (screenHeight - (2 * cornerPx)) / 2;
            final float squeezeAmount = 0.45f;
            final PointF cornerTranslation = new PointF(-endXTranslation + (squeezeAmount * endXTranslation),
                    -endYTranslation + (squeezeAmount * endYTranslation));

            moveAnimator.setDuration(MOVE_DURATION_MS);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float inverseValue = (float) animator.getAnimatedValue();
                    float value = 1f - inverseValue;
                    // Scale falls from about 0.725 + scaleRatio to about 0.45 + scaleRatio as the
                    // curve goes from 0 to 1. Translation follows the animated value linearly.
                    float squeezeScaleX = (scaleRatio + 0.725f) - (0.27500004f * (hideScreenshotInterpolator.getInterpolation(inverseValue)));
                    backgroundView.setAlpha(0.5f * value);
                    // The picture's alpha follows the same curve, so it is fully transparent from
                    // pullInTime on, while the background dim fades linearly.
                    screenshotView.setAlpha(1f - (hideScreenshotInterpolator.getInterpolation(inverseValue)));
                    screenshotView.setScaleX(squeezeScaleX);
                    screenshotView.setScaleY(squeezeScaleX);
                    screenshotView.setTranslationX(cornerTranslation.x * inverseValue);
                    screenshotView.setTranslationY(cornerTranslation.y * inverseValue);
                }
            });
        } else {
            moveAnimator.setDuration(MOVE_DURATION_NO_CORNER_EDIT_MS);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float inverseValue = (float) animator.getAnimatedValue();
                    float value = 1f - inverseValue;
                    // The scale drops linearly by 0.125, from about 0.725 + scaleRatio to 0.6 +
                    // scaleRatio, while the picture and background fade linearly.
                    float squeezeScaleX = (scaleRatio + 0.725f) - (0.125f * inverseValue);
                    backgroundView.setAlpha(0.5f * value);
                    screenshotView.setAlpha(value);
                    screenshotView.setScaleX(squeezeScaleX);
                    screenshotView.setScaleY(squeezeScaleX);
                }
            });
        }
        return moveAnimator;
    }

    /**
     * Called once a capture's animation has ended, after the picture was saved and the overlay
     * removed.
     */
    public interface ScreenshotListener {
        void onFinished();
    }
}
