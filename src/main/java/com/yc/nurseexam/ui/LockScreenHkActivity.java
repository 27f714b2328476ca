/*
 * Full-screen window that can appear over the keyguard and shows the name and image of
 * PlayService's current item. The previous, play/pause and next buttons only post PlayEvents on
 * EventBus; the screen redraws itself through setName after each button and on every updateUi
 * PlayUpdateUIEvent. Back is ignored, and a rightward swipe of more than 50dp is the way out.
 */
package com.yc.nurseexam.ui;

import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.DeviceUtils;
import com.yc.nurseexam.R;
import com.yc.nurseexam.service.PlayEvent;
import com.yc.nurseexam.service.PlayService;
import com.yc.nurseexam.service.PlayUpdateUIEvent;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenHkActivity extends BasisBaseActivity {

    TextView name;
    ImageView play;
    ImageView bg;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lock);
        Window window = getWindow();
        // These two flags let the window be shown above the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // From Lollipop the bars are made transparent and the layout extends behind them; on
        // KitKat the translucent flags do this instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setTextBlack(false);
        name = findViewById(R.id.tv_lock_name);
        play = findViewById(R.id.iv_lock_play);
        bg = findViewById(R.id.iv_lock);
        // Selected stands for playing: a tap on a selected button posts pause, and a tap on an
        // unselected one posts play.
        play.setSelected(true);
    }

    @Override
    protected void initData() {
        setName();
    }


    private float oldX = 0;

    /**
     * Records x on down and finishes on up if the finger moved right by more than dip2px(50).
     * Example: at density 3 the threshold is 150px, so down at 100 and up at 300 (a 200px move)
     * closes the screen. Returning true consumes every touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (event.getX() - oldX > DeviceUtils.dip2px(50)) {
                    finish();
                }
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayUpdateUIEvent event) {
        if (PlayUpdateUIEvent.updateUi.equals(event.flag)) {
            setName();
        }
    }

    /**
     * Indexes PlayService.mData with PlayService.playIndex, so the list must be non-empty and the
     * index valid before this screen opens.
     */
    private void setName() {
        name.setText(PlayService.mData.get(PlayService.playIndex).name);
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation());
        // The image is loaded with no disk cache, centre-cropped and without animation;
        // ic_launcher is shown if the load fails.
        options = RequestOptions.errorOf(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().centerCrop();
        Glide.with(this).load(PlayService.mData.get(PlayService.playIndex).photo).apply(options).into(bg);
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lock_up:
                // setName reads the shared index right after posting; the updateUi subscriber also
                // calls setName whenever that event arrives.
                EventBus.getDefault().post(new PlayEvent(PlayEvent.up));
                setName();
                break;
            case R.id.iv_lock_play:
                if (play.isSelected()) {
                    EventBus.getDefault().post(new PlayEvent(PlayEvent.pause));
                    play.setSelected(false);
                } else {
                    EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
                    play.setSelected(true);
                }
                break;
            case R.id.iv_lock_next:
                EventBus.getDefault().post(new PlayEvent(PlayEvent.next));
                setName();
                break;
        }
    }
}
