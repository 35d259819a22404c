/*
 * Backs a RecyclerView that pages through chat photos, video-call photos and videos held in a
 * SortedList of ChatMsg. Binding picks a path by message type: videos go to a VideoItemController
 * kept per message id in videoControllers, and both photo kinds load into a PhotoDraweeView
 * through WeiChatHandler. The host forwards lifecycle and playback events by message id through
 * the dispatch methods, and sets currentPosition, which the controllers and the photo cache
 * bookkeeping read at bind time. destroy ends this: it evicts recorded images from Fresco's memory
 * cache, destroys every controller and deletes the copied photo file.
 */
package com.brirevan.wechat.view.mediabrowse;

import android.app.Activity;
import android.os.Build;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.watch.util.FileUtil;
import com.brirevan.common.widget.photoview.OnViewTapListener;
import com.brirevan.common.widget.photoview.PhotoDraweeView;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.PhotoMsg;
import com.brirevan.wechat.bean.view.VideoCallPhotoMsg;
import com.brirevan.wechat.bean.view.VideoMsg;
import com.brirevan.wechat.business.UrlEncodeUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.widget.BaseViewHolder;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天界面查看大图和视频的adapter
 */
public class ChatMediaBrowseAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ChatMediaBrowseAdapter";

    /**
     * The list is used as given, so addItem, addItems and updateMessages change what getItem
     * returns; none of them calls a notify method, so refreshing the view is up to the caller.
     */
    private SortedList<ChatMsg> messages;
    private Activity activity;

    /**
     * Local photo paths bound while far from currentPosition; destroy evicts them from Fresco's
     * memory cache. Being a set, a path bound many times is stored once.
     */
    private HashSet<String> cacheImagePaths;
    /**
     * Keyed by message id, so the dispatch methods and detachVideo can reach a video's controller
     * without a view holder.
     */
    private ConcurrentHashMap<String, VideoItemController> videoControllers;
    private ItemCommandListener itemCommandListener;

    /**
     * Starts at 0 until setCurrentPosition is called, and is read only when an item binds.
     */
    private int currentPosition;
    /**
     * Overwritten by every photo or video-call-photo bind, so destroy deletes the file at
     * whichever path the latest bind set.
     */
    private String encodePath;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because buildViewHolder returns only BaseViewHolder instances.
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * 注册click回调
     */
    public void setItemCommandListener(ItemCommandListener itemCommandListener){
        this.itemCommandListener = itemCommandListener;
    }

    public ChatMediaBrowseAdapter(Activity activity, SortedList<ChatMsg> messages) {
        this.activity = activity;
        this.messages = messages;
        cacheImagePaths = new HashSet<>(30);
        videoControllers = new ConcurrentHashMap<>(10);
    }

    /**
     * 更新聊天记录
     */
    public void updateMessages(final SortedList<ChatMsg> messages) {
        this.messages = messages;
    }

    /**
     * 获取总的item数，没有时返回0
     */
    @Override
    public int getItemCount() {
        if (null == messages || messages.size() <= 0) {
            return 0;
        }
        return messages.size();
    }

    /**
     * 获取聊天数据
     */
    public ChatMsg getItem(int position) {
        // Any index outside 0 to size-1, such as -1, yields null instead of reaching the
        // SortedList.
        if (getItemCount() == 0 || position >= getItemCount() || position < 0) {
            return null;
        }
        return messages.get(position);
    }

    /**
     * 获取多视图类型
     */
    @Override
    public int getItemViewType(int position) {
        ChatMsg item = getItem(position);
        return item.getMsgType();
    }

    /**
     * 创建视图
     */
    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        int itemLayoutId;
        // viewType comes from getMsgType: 5 gets the video layout, while 6, 21 and every other
        // type share the photo layout.
        switch (viewType) {
            case 5:
                itemLayoutId = R.layout.item_chat_media_browse_video;
                return new BaseViewHolder(parent, itemLayoutId);
            case 6:
            case 21:
            default:
                itemLayoutId = R.layout.item_chat_media_browse_photo;
                return new BaseViewHolder(parent, itemLayoutId);

        }
    }

    /**
     * 绑定视图
     */
    public void bindItem(BaseViewHolder holder, int position) {
        if (holder == null) {
            LogUtil.w(TAG, "holder==null");
            return;
        }
        // The holder's current position replaces the passed one; for an unpositioned holder it is
        // -1, getItem returns null and binding stops below.
        position = holder.getAdapterPosition(); //获取position
        ChatMsg item = getItem(position);
        if (item == null) {
            return;
        }
        LogUtil.d(TAG, String.format(Locale.getDefault(), "video play onBindViewHolder position:%d  item:%s  type:%d", position,
                item.getMsgId(), item.getMsgType()));
        // Types other than 5, 21 and 6 keep the photo layout but load nothing into it.
        switch (item.getMsgType()) {
            case 5:
                //绑定视频
                loadVideo(item,holder);
                break;
            case 21:
                //视频通话图片
                loadVideoCallPhoto(item,holder);
                break;
            case 6:
                loadPhoto(item,holder);
                break;
            default:
                break;
        }
    }

    public void addItem(ChatMsg message) {
        messages.add(message);
    }

    /**
     * 加载视频
     */
    private void loadVideo(ChatMsg data, BaseViewHolder holder){
        VideoMsg videoMsg = (VideoMsg) data;
        final String msgId = videoMsg.getMsgId();
        // Reusing the stored controller keeps one controller per message even when its item is
        // rebound to another recycled holder.
        VideoItemController controller = videoControllers.get(msgId);
        //不存在则创建一个新的，绑定
        if(controller == null){
            controller = new VideoItemController();
        }
        //进行绑定
        controller.bind(holder, activity, itemCommandListener, videoMsg, currentPosition);
        // Storing after bind makes the controller reachable by the dispatch methods; for a reused
        // controller this re-puts the same object.
        videoControllers.put(msgId, controller);
    }

    /**
     * 加载聊天图片
     */
    private void loadPhoto(final ChatMsg data,BaseViewHolder holder) {
        PhotoMsg photoMsg = (PhotoMsg) data;
        final PhotoDraweeView photoView = holder.getView(R.id.pdv_img_browse);
        String loacalPhotoUrl = WeiChatHandler.getPhotoUrl(photoMsg);
        // A non-empty result selects the branch that copies the photo to this path and loads the
        // copy.
        encodePath = UrlEncodeUtil.sanitizeFileName(loacalPhotoUrl);
        LogUtil.d(TAG, "loadPhoto: afterReplace" + encodePath);
        //路径需要替换时，复制到新路径后再加载
        if (!TextUtils.isEmpty(encodePath)) {
            File localPhotoFile = new File(loacalPhotoUrl);
            File newFile = new File(encodePath);
            FileUtil.copyFile(localPhotoFile, newFile);
            if (Build.VERSION.SDK_INT >= 21) {
                photoView.setTransitionName("chat_media_browse_transition_anim_name");
            }
            WeiChatHandler.loadPhotoInto(activity, encodePath, photoView);
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                photoView.setTransitionName("chat_media_browse_transition_anim_name");
            }
            //离当前位置超过5的图片记录下来，销毁时从内存缓存中移除
            if (holder.getAdapterPosition() < currentPosition - 5 || holder.getAdapterPosition() > currentPosition + 5) {
                cacheImagePaths.add(loacalPhotoUrl);
            }
            WeiChatHandler.loadPhotoInto(activity, loacalPhotoUrl, photoView);
        }


        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap first animates the zoom back to 1.0 around the tap point, then reports the
                // message id.
                photoView.setScale(1.0f, x, y, true);
                if (itemCommandListener != null){
                    itemCommandListener.onClickPhoto(data.getMsgId());
                }
            }
        });
    }

    /**
     * 加载视频通话图片
     */
    private void loadVideoCallPhoto(final ChatMsg data,BaseViewHolder holder) {
        VideoCallPhotoMsg videoCallPhotoMsg = (VideoCallPhotoMsg) data;
        final PhotoDraweeView photoView = holder.getView(R.id.pdv_img_browse);
        String loacalPhotoUrl = WeiChatHandler.getVideoCallPhotoUrl(videoCallPhotoMsg);
        // Same flow as loadPhoto, except the transition name is set only when no copy is made and
        // no paths are recorded for eviction.
        encodePath = UrlEncodeUtil.sanitizeFileName(loacalPhotoUrl);
        LogUtil.d(TAG, "loadVideoCallPhoto: afterReplace" + encodePath);
        //路径需要替换时，复制到新路径后再加载
        if (!TextUtils.isEmpty(encodePath)) {
            File localPhotoFile = new File(loacalPhotoUrl);
            File newFile = new File(encodePath);
            FileUtil.copyFile(localPhotoFile, newFile);
            WeiChatHandler.loadPhotoInto(activity, encodePath, photoView);
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                photoView.setTransitionName("chat_media_browse_transition_anim_name");
            }
            WeiChatHandler.loadPhotoInto(activity, loacalPhotoUrl, photoView);
        }


        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                photoView.setScale(1.0f, x, y, true);
                if (itemCommandListener != null){
                    itemCommandListener.onClickPhoto(data.getMsgId());
                }
            }
        });
    }

    /**
     * 分发返回事件
     */
    public void dispatchBackPressed(String key){
        // Each dispatch method looks the controller up by message id and does nothing if no video
        // with that id has been bound.
        VideoItemController controller = videoControllers.get(key);
        if(controller == null){
            return;
        }
        controller.onBackPressed();
    }

    /**
     * 分发stop事件
     */
    public void dispatchStop(String key){
        VideoItemController controller = videoControllers.get(key);
        if(controller == null){
            return;
        }
        controller.onStop();
    }

    /**
     * 分发resume事件
     */
    public void dispatchResume(String key){
        VideoItemController controller = videoControllers.get(key);
        if(controller == null){
            return;
        }
        controller.onResume();
    }

    /**
     * 分发pause事件
     */
    public void dispatchPause(String key){
        VideoItemController controller = videoControllers.get(key);
        if(controller == null){
            return;
        }
        controller.onPause();
    }

    /**
     * 分发播放切换事件
     */
    protected void dispatchDo(String key){
        VideoItemController controller = videoControllers.get(key);
        if(controller == null){
            return;
        }
        controller.togglePlay();
    }

    /**
     * 分发自动播放事件
     */
    protected void dispatchDn(String key){
        VideoItemController controller = videoControllers.get(key);
        if(controller == null){
            return;
        }
       controller.autoPlay();
    }

    /**
     * 分发destroy事件
     */
    protected void dispatchDestroy(String key){
        VideoItemController controller = videoControllers.get(key);
        if(controller == null){
            return;
        }
        controller.onDestroy();
    }


    /**
     * 销毁adapter时释放缓存和播放器
     */
    public void destroy(){
        LogUtil.d(TAG,"destroy adapter cache，mCacheImagePathList.size:"+cacheImagePaths.size());
        // Evicting only recorded paths leaves photos bound near currentPosition in the memory
        // cache.
        for (String path: cacheImagePaths){
            FrescoUtil.evictFromMemoryCache(path);
        }
        cacheImagePaths.clear();
        //释放播放器资源
        for (String id : videoControllers.keySet()){
            VideoItemController controller = videoControllers.get(id);
            // Guards the lookup between reading the key set and fetching its controller.
            if(controller == null) continue;

            controller.onDestroy();
        }
        videoControllers.clear(); // 移除所有播放器

        //移除复制出来的临时文件
        if (!TextUtils.isEmpty(encodePath)) {
            FileUtils.deleteFile(encodePath);
        }
    }

    /**
     * 通知对应的视频控制器保存视频
     */
    public void detachVideo(ChatMsg message){
        // Does nothing for messages with no bound video controller.
        VideoItemController controller = videoControllers.get(message.getMsgId());
        if(controller == null) {
            return;
        }
        controller.saveVideo();
    }

    public void addItems(List<ChatMsg> chatMsgs) {
        messages.addAll(chatMsgs);
    }

    /**
     * 根据msgid查找初始位置
     */
    public  int findPosition(String msgId){
        int size;
        // With zero or one item the answer is 0 without comparing ids.
        if((size = getItemCount()) <= 1)
        {
            return 0;
        }
        for(int i=0;i<size;i++)
        {
            if(getItem(i).getMsgId().equals(msgId))
            {
                return i;
            }
        }
        // An id that is not found also returns 0, the same as a match on the first item.
        return 0;
    }

    /**
     * Takes effect for items bound afterwards; items already bound keep the value they were bound
     * with.
     */
    public void setCurrentPosition(int currentPosition){
        this.currentPosition = currentPosition;
    }

    /**
     * 列表条目点击事件
     */
    public interface ItemCommandListener{
        /**
         * 点击视频的回调
         * @param key 回调的key
         */
        void onClickVideo(String key);

        /**
         * 点击大图的回调
         * @param key 回调的key
         */
        void onClickPhoto(String key);
    }
}
