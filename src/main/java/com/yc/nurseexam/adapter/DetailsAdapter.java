/*
 * Lists the lessons of one course: each row shows the name and a VIP tag, and the name is selected
 * when PlayService is on that lesson. A tap either refuses a paid video when the user has no VIP,
 * or asks DetailsHkActivity to play the lesson.
 */
package com.yc.nurseexam.adapter;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.ViewHolder;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.nurseexam.R;
import com.yc.nurseexam.entity.DataTypeEnum;
import com.yc.nurseexam.entity.DetailsEntity;
import com.yc.nurseexam.service.PlayService;
import com.yc.nurseexam.ui.DetailsHkActivity;

import java.util.List;

/**
 * A course's lessons; the one that plays is marked, a tap plays it.
 */
public class DetailsAdapter extends BaseRecyclerAdapter<DetailsEntity> {

    private final int pid;//本课程id

    public DetailsAdapter(DetailsHkActivity activity, List<DetailsEntity> mData) {
        super(activity, mData, R.layout.item_details);
        // Read from the extra the activity was started with; without that extra the cast gives
        // null and reading pid throws.
        pid = ((DetailsEntity) activity.getIntent().getSerializableExtra("DetailsEntity")).pid;
        setRecyclerOnIntemClickListener((view, position) -> {
            DetailsEntity entity = mData.get(position);
            // Only video lessons are gated; status 1 marks a paid lesson.
            if (entity.type == DataTypeEnum.Video && entity.status == 1 && !SPUtils.isVip()) {//收费并且没VIP
                Toaster.toast("该资源需要VIP才能播放哦~");
            } else {
                activity.playIndex(entity, position);
            }
        });
    }

    @Override
    protected void convert(ViewHolder holder, DetailsEntity entity, int position) {
        TextView name = holder.getView(R.id.tv_details_item_name);
        name.setText(entity.name);
        holder.getView(R.id.tv_details_item_vip).setVisibility(entity.status == 1 ? View.VISIBLE : View.GONE);
        // Matches by album and index, or by address; e.g. pid 7 with PlayService.albumId 7 and
        // playIndex 2 selects row 2.
        boolean playing = (PlayService.albumId == pid && PlayService.playIndex == position)
                || (entity.url != null && entity.url.equals(PlayService.url));
        name.setSelected(playing);
    }
}
