/*
 * Builds one item view per watch entry up front and keeps the views in viewHolders, in the same
 * order as the entry list. setData stores the list, marks its middle entry as selected and calls
 * initView, which inflates every view and binds its head image, name, model and tick.
 * setSelectedItem rotates the entry list and the holder list together so a chosen entry moves
 * toward the middle index mediumNum. Views are read through getView(int) rather than the standard
 * adapter getView.
 */
package com.brirevan.watch.view.datamigration;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.watch.view.datamigration.bean.Headbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公用的adapter
 */
public class SelectedCommonAdapter extends BaseAdapter {
    private List<Headbean> avatarEntities;
    /**
     * Prebuilt item views, kept index for index with avatarEntities; setSelectedItem moves both
     * lists by the same steps.
     */
    private List<ViewHolder> viewHolders;
    private Context context;
    private Bitmap defautNotfiyBitmap;
    private Bitmap defautBitmap;

    public SelectedCommonAdapter(Context context, List<Headbean> avatarEntities) {
        this.context = context;
        setData(avatarEntities);
    }

    /**
     * The list must be non-null and non-empty, since its middle entry is read before views are
     * built; with 5 entries, index 2 is marked. The same list object is kept and later rotated in
     * place.
     */
    public void setData(List<Headbean> avatarEntities) {
        this.avatarEntities = avatarEntities;
        // Computed from the new list, because getCount reads avatarEntities.
        mediumNum = getCount()/2;
        initDefautBitmap();
        // The flag lets createView show the tick on this entry; createView then clears it.
        avatarEntities.get(avatarEntities.size() / 2).setSeleted(true);
        initView();
    }

    private void initDefautBitmap() {
        defautBitmap = HeadFileUtils.getRoundedCornerBitmap(PhoneFolderManager.getDefaultHeadImagePath(), context, R.drawable.bab_head);
        defautNotfiyBitmap = HeadFileUtils.createBitmap(defautBitmap, context, R.drawable.information_dot_red);
    }

    public void initView() {
        // A later setData reuses the holder list and discards the previous views.
        if (viewHolders == null) {
            viewHolders = new ArrayList<>();
        } else {
            viewHolders.clear();
        }
        for (int i = 0; i < avatarEntities.size(); i++) {
            View view = createView(i);
            ViewHolder holder = new ViewHolder(view);
            viewHolders.add(holder);
        }
    }

    private View createView(int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.data_migration_item, null);
        ImageView headIv = (ImageView) view.findViewById(R.id.baby_head);
        TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
        TextView modelTv = (TextView) view.findViewById(R.id.tv_model);
        ImageView selectIv = (ImageView) view.findViewById(R.id.select_iv);
        // An out-of-range index returns the inflated view unbound.
        if (i>=0&&i<avatarEntities.size()){
            Headbean account = avatarEntities.get(i);
            String headImagePath;
            if(account.getHasNewState()){
                headImagePath = PhoneFolderManager.getNotifyHeadImagePath(account.getWatcId());
            }else{
                headImagePath = PhoneFolderManager.getHeadImagePath(account.getWatcId());
            }

            setHeadImage(headIv, headImagePath, account.getHasNewState());
            selectIv.setImageResource(R.drawable.ic_data_migration_select);
            nameTv.setText(account.getWatchName());
            modelTv.setText(account.getModel());
            // Only a selected manager entry shows the tick; clearing the flag makes this one-shot,
            // so a later initView on the same list shows no tick unless setData marks an entry
            // again.
            if(account.getSeleted()&&avatarEntities.get(i).getManager()){
                selectIv.setVisibility(View.VISIBLE);
                account.setSeleted(false);
            }else{
                selectIv.setVisibility(View.GONE);
            }
        }

        return view;

    }
    /**
     * Reads the head file on every call, with no cache, and uses the default or red-dot default
     * when nothing is read.
     */
    private synchronized void setHeadImage(ImageView imageView, String path, boolean hasNew) {
        Bitmap bitmap = WatchHeadUtils.getHeadBitMapByPath(path);
        if (bitmap == null) {
            if (hasNew) {
                bitmap = defautNotfiyBitmap;
            } else {
                bitmap = defautBitmap;
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 把选中项轮转到中间位置
     */
    public void setSelectedItem(int selectedPostion) {
        // Rotation keeps both lists aligned but does not notify observers; callers read the new
        // order through getItem and getView(int). A position equal to mediumNum changes nothing.
        if(avatarEntities!=null){
            LogUtil.d("dealClick position = "+selectedPostion+"---mediumNum = "+mediumNum);
            int count =getCount();
            // Below the middle: mediumNum becomes count/2-1 for an even count or count/2 for an
            // odd one, then the last entry and its view move to the front once per step. With 5
            // entries and position 0, [a,b,c,d,e] becomes [d,e,a,b,c], putting a at index 2.
            if (selectedPostion < mediumNum) {
                /*把最右边的项移到最前面*/
            if (count%2==0){
                mediumNum=count/2-1;
            }else{
                mediumNum=count/2;
            }
            int pos=Math.abs(mediumNum-selectedPostion);
            for (int i=0;i<pos;i++){
                Headbean account= avatarEntities.get(count-1);
                SelectedCommonAdapter.ViewHolder hodler=viewHolders.get(count-1);
                avatarEntities.remove(account);
                avatarEntities.add(0,account);
                viewHolders.remove(hodler);
                viewHolders.add(0,hodler);
            }
            } else if (selectedPostion > mediumNum) {
                int pos=Math.abs(mediumNum-selectedPostion);
                /*把最左边的项移到最后面*/
                if (mediumNum<count/2)
                    mediumNum=count/2;
                else
                    for (int i=0;i<pos;i++){
                Headbean account= avatarEntities.get(0);
                ViewHolder hodler=viewHolders.get(0);
                avatarEntities.remove(account);
                avatarEntities.add(count-1,account);
                viewHolders.remove(hodler);
                viewHolders.add(count-1,hodler);
            }
            }
            LogUtil.d("dealClick position = "+selectedPostion+"---mediumNum = "+mediumNum+"---avatarEntities = "+avatarEntities);
        }
    }

    /**
     * Index treated as the middle; setData sets it to count/2, and setSelectedItem may lower it to
     * count/2-1 for an even count.
     */
    private int mediumNum;



    @Override
    public int getCount() {
        return avatarEntities != null ? avatarEntities.size() : 0;
    }

    @Override
    public Headbean getItem(int i) {
        return (avatarEntities != null) ? avatarEntities.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Returns the prebuilt view at that index, or null before any views exist; the inherited
     * getView returns null, so views come from here.
     */
    public View getView(int position){
        return viewHolders!=null?viewHolders.get(position).itemView:null;
    }

    /**
     * Holds only the item view; as an inner class, each holder also refers to its adapter.
     */
    public class ViewHolder  {
        View itemView;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }
    }

}
