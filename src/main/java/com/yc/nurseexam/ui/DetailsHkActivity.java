/*
 * Shows one DetailsEntity received through the intent and plays the items listed under it, either
 * inline in the VideoPlayer for video or through PlayService for everything else. initView picks
 * the video or audio layout from the entity's type; for audio it starts a Handler loop that copies
 * PlayService.utils' position onto the seek bar and time labels once per second. The item list is
 * loaded page by page through getData and onSuccess, using the refresh machinery of the base
 * activity. On destroy the list and page index are stored in a static map keyed by pid, so
 * reopening the same pid restores them without a request. Favourite state is read and toggled in
 * DBHelper with kind 1, while starting playback saves the entity with kind 0.
 */
package com.yc.nurseexam.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.GlideUtil;
import com.yc.nurseexam.R;
import com.yc.nurseexam.adapter.DetailsAdapter;
import com.yc.nurseexam.db.DBHelper;
import com.yc.nurseexam.entity.DataListCaheEntity;
import com.yc.nurseexam.entity.DataTypeEnum;
import com.yc.nurseexam.entity.DetailsEntity;
import com.yc.nurseexam.http.response.HttpData;
import com.yc.nurseexam.service.PlayEvent;
import com.yc.nurseexam.service.PlayService;
import com.yc.nurseexam.utils.MediaPlayerUtils;
import com.yc.nurseexam.utils.UmUtils;
import com.yc.nurseexam.utils.VideoPlayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class DetailsHkActivity extends BaseFloatViewRefreshActivity {

    /**
     * Static, so it outlives each activity instance: one entry per pid, written only in onDestroy
     * when the list is non-empty and read in initData.
     */
    private static Map<Integer, DataListCaheEntity> caheEntityMap = new HashMap<>();
    private DetailsEntity detailsEntity;
    private View layoutAudio;
    private SeekBar seekBar;
    private TextView name;
    private TextView desc;
    private VideoPlayer detailPlayer;
    private ImageView back;
    private ImageView bg;
    private RecyclerView rlv;
    private DetailsAdapter adapter;
    private List<DetailsEntity> mData = new ArrayList<>();
    private TextView sc;
    private DBHelper dbHelper;
    private VideoPlayUtils videoPlayUtils;
    private TextView start;
    private TextView end;
    private CommonDialog dialog;
    /**
     * Created only for non-video entities; while it is non-null it drives the one-second progress
     * loop, and onDestroy nulls it to stop that loop.
     */
    protected Handler handler;
    /**
     * Last duration seen from PlayService.utils, so the end label is re-rendered only when the
     * duration changes.
     */
    protected int totalTime;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_data_details);
        dialog = new CommonDialog(this);
        dialog.setDesc("正在学习课程，是否中途退出。");
        // The dialog is shown only by onBackPressed for video; confirming releases the shared
        // player before finishing.
        dialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object object) {
                VideoPlayerManager.instance().releaseVideoPlayer();
                finish();
            }
        });
        // Read without a null check and dereferenced below, so callers must put a DetailsEntity
        // under this key.
        detailsEntity = (DetailsEntity) getIntent().getSerializableExtra("DetailsEntity");
        dbHelper = new DBHelper(this);
        name = findViewById(R.id.tv_data_details_header_name);
        desc = findViewById(R.id.tv_data_details_header_desc);
        sc = findViewById(R.id.tv_data_details_header_sc);
        layoutAudio = findViewById(R.id.ll_details_audio);
        seekBar = findViewById(R.id.sb_play_item);
        start = findViewById(R.id.tv_data_details_start);
        end = findViewById(R.id.tv_data_details_end);

        back = findViewById(R.id.iv_back);
        bg = findViewById(R.id.iv_data_details_bg);
        back.setOnClickListener(this);

        rlv = findViewById(R.id.rlv_details);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DetailsAdapter(this, mData);
        rlv.setAdapter(adapter);
        detailPlayer = findViewById(R.id.detail_player);
        videoPlayUtils = new VideoPlayUtils(detailPlayer, this);
        // Video hides the audio controls and shows the banner; any other type hides the player and
        // starts the progress loop.
        if (detailsEntity.type == DataTypeEnum.Video) {
            layoutAudio.setVisibility(View.GONE);
            GlideUtil.loadImage(detailsEntity.banner, bg);
        } else {
            detailPlayer.setVisibility(View.GONE);
            layoutAudio.setVisibility(View.VISIBLE);
            initHandler();
        }
        // A kind-1 row for this pid marks a favourite; baseClick flips the same row and the same
        // three label settings.
        if (dbHelper.query(detailsEntity.pid, 1)) {
            sc.setText("已收藏");
            DrawableUtil.drawableLeft(sc, R.drawable.shoucang_hui);
            sc.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            sc.setText("收藏");
            DrawableUtil.drawableLeft(sc, R.drawable.shoucang_lan);
            sc.setTextColor(getResources().getColor(R.color.main_color));
        }
        sc.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTextBlack(false);
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.iv_back));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PlayService.utils != null) {
                    // The seek bar runs 0..100 while positions come from getDuration(): a progress
                    // of 50 on a 200000 duration seeks to 200000*50/100 = 100000.
                    PlayService.utils.setSeekTo(PlayService.utils.getDuration() * seekBar.getProgress() / 100);
                }
            }
        });
        name.setText(detailsEntity.name);
        desc.setText(detailsEntity.desc);
        // A cached entry with items restores both the list and pageIndex; an empty cached list or
        // no entry at all falls back to autoRefresh.
        if (caheEntityMap.get(detailsEntity.pid) != null) {
            DataListCaheEntity entity = caheEntityMap.get(detailsEntity.pid);
            if (entity.mData.size() > 0) {
                mData.clear();
                mData.addAll(entity.mData);
                adapter.notifyDataSetChanged();
                pageIndex = entity.index;
            } else {
                autoRefresh();
            }
        } else {
            autoRefresh();
        }
    }

    /**
     * The null guard keeps a second call from starting a second loop. Each message reschedules
     * message 1 one second later for as long as handler is non-null.
     */
    private void initHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (PlayService.utils != null) {
                        if (totalTime != PlayService.utils.getDuration()) {
                            totalTime = PlayService.utils.getDuration();
                            end.setText(MediaPlayerUtils.calculateTime(PlayService.utils.getDuration()));
                        }
                        // Guards the division while the duration is still 0 or negative; otherwise
                        // the progress is a percentage, e.g. position 30000 of 120000 gives 25.
                        if (totalTime <= 0) {
                            seekBar.setProgress(0);
                        } else {
                            seekBar.setProgress(PlayService.utils.getCurrentPosition() * 100 / totalTime);
                        }
                        start.setText(MediaPlayerUtils.calculateTime(PlayService.utils.getCurrentPosition()));
                    }
                    // onDestroy may already have nulled the handler, and checking here ends the
                    // self-rescheduling chain.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            };
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * entity is the tapped item and playIndex its position in mData. History is saved for the
     * page's detailsEntity, not the item. Video closes the service playback and the float view,
     * then plays inline. Other types hand the whole list to PlayService: the service is started
     * when PlayService.playIndex is still -1, otherwise a play event is posted to it.
     */
    public void playIndex(DetailsEntity entity, int playIndex) {
        PlayService.url = mData.get(playIndex).url;
        UmUtils.play(entity.name, entity.getTypeState());
        dbHelper.save(detailsEntity, 0);
        if (entity.type == DataTypeEnum.Video) {
            removeFloatView();
            EventBus.getDefault().post(new PlayEvent(PlayEvent.close));
            PlayService.url = entity.url;
            detailPlayer.setVisibility(View.VISIBLE);
            videoPlayUtils.setUp(entity.url, entity.name);
            detailPlayer.start();
        } else {
            PlayService.albumId = detailsEntity.pid;
            // Replacing the service queue with this page's list keeps playIndex pointing at the
            // same item in both lists.
            PlayService.mData.clear();
            PlayService.mData.addAll(mData);
            if (PlayService.playIndex == -1) {
                PlayService.playIndex = playIndex;
                startService(new Intent(getApplicationContext(), PlayService.class));
            } else {
                PlayService.playIndex = playIndex;
                EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
            }
            detailPlayer.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void upDateNext() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_data_details_header_sc:
                if (dbHelper.query(detailsEntity.pid, 1)) {
                    dbHelper.delete(detailsEntity.pid, 1);
                    sc.setText("收藏");
                    DrawableUtil.drawableLeft(sc, R.drawable.shoucang_lan);
                    sc.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    dbHelper.save(detailsEntity, 1);
                    sc.setText("已收藏");
                    DrawableUtil.drawableLeft(sc, R.drawable.shoucang_hui);
                    sc.setTextColor(getResources().getColor(R.color.color_999999));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the first chance to consume back; only after that does a video
        // ask for confirmation, while other types release the player and leave.
        if (VideoPlayerManager.instance().onBackPressed()) {
            return;
        }
        if (detailsEntity.type == DataTypeEnum.Video) {
            dialog.myShow();
            return;
        }
        VideoPlayerManager.instance().releaseVideoPlayer();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with resumeVideoPlayer in onRestart, so leaving and returning to the screen pauses
        // and resumes the same inline player.
        VideoPlayerManager.instance().suspendVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        // An existing entry is updated in place and a new one is created otherwise; both paths end
        // in put, so the map always holds the latest list for this pid.
        if (mData.size() > 0) {
            DataListCaheEntity entity = caheEntityMap.get(detailsEntity.pid);
            if (entity != null) {
                entity.index = pageIndex;
                entity.mData.clear();
                entity.mData.addAll(mData);
            } else {
                entity = new DataListCaheEntity();
                entity.index = pageIndex;
                entity.mData.clear();
                entity.mData.addAll(mData);
            }
            caheEntityMap.put(detailsEntity.pid, entity);
        }
        dbHelper.close();
        super.onDestroy();
        VideoPlayerManager.instance().releaseVideoPlayer();
        // Removing pending messages and nulling the field stops the one-second loop, whose
        // handleMessage checks the field before rescheduling.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler = null;
        }
        // playIndex set PlayService.url to the video's url; clearing it on exit leaves no video
        // url behind for the service.
        if (detailsEntity.type == DataTypeEnum.Video) {
            PlayService.url = "";
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

    @Override
    protected void getData() {
        // Requests the current pageIndex for this pid and type; results arrive through the
        // inherited httpListener at onSuccess or onFailure.
        HttpData.qinganVideoDetail("" + detailsEntity.pid, pageIndex, detailsEntity.type, httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object body) {
        // A refresh replaces the list, while any later page is appended after the existing items.
        if (isRefresh) {
            mData.clear();
        }
        mData.addAll((List<DetailsEntity>) body);
        adapter.notifyDataSetChanged();
        removeLoadLayout();
    }

    /**
     * A failure leaves mData and the adapter unchanged.
     */
    @Override
    protected void onFailure(String error) {
    }
}
