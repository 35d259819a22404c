package com.brirevan.videocall.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirevan.videocall.R;
import com.brirevan.videocall.bean.InteractBean;

import java.io.File;
import java.util.List;

/**
 * The row of interaction effects on the call screen: each shows its icon, and a tap hands the
 * effect to the listener.
 */
public class VideoCallInteractPopAdapter extends RecyclerView.Adapter<VideoCallInteractPopAdapter.InteractHolder> {

    /**
     * Told which effect was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, InteractBean interactBean);
    }

    private final Context context;
    private final List<InteractBean> interactBeans;
    private OnItemClickListener onItemClickListener;

    public VideoCallInteractPopAdapter(Context context, List<InteractBean> interactBeans) {
        this.context = context;
        this.interactBeans = interactBeans;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public InteractHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_call_interact, parent, false);
        return new InteractHolder(view);
    }

    @Override
    public void onBindViewHolder(InteractHolder holder, int position) {
        final InteractBean interactBean = interactBeans.get(position);
        // The bean carries the icon's file path in its uuid field.
        holder.iconView.setImageURI(Uri.fromFile(new File(interactBean.getInteractUuid())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, interactBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return interactBeans == null ? 0 : interactBeans.size();
    }

    static class InteractHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;

        InteractHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_interact_icon);
        }
    }
}
