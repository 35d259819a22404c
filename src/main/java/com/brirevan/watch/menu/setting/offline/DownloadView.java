/*
 * A list panel for the offline map cities the user has queued, is downloading or has downloaded,
 * with a tap menu for each city. A hint panel shows until setData or addCity supplies at least one
 * city, and shows again when removeCity empties the list. Tapping a row records that city and
 * opens one shared dialog; the city's state decides whether the download or pause button is
 * visible. The dialog's buttons pass the recorded city to the MenuItemClick receiver given to
 * setMenuItemClick, which must be set before any button other than cancel is tapped.
 */
package com.brirevan.watch.menu.setting.offline;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.brirevan.watch.R;

import java.util.List;

public class DownloadView extends RelativeLayout{

    //离线地图删除按钮
    private View deleteView;
    //离线地图暂停或继续按钮
    private View pauseView;
    //离线地图操作菜单
    private Dialog menuDialog;
    //下载提示布局
    private View downloadTipLayout;
    //下载提示
    private TextView downloadTip;
    //下载列表
    private ListView downloadListView;
    //下载按钮
    private View downloadView;
    /**
     * Receives the download, pause and delete actions from the menu dialog; it is null until
     * setMenuItemClick is called.
     */
    private MenuItemClick menuItemClick;
    /**
     * The city of the most recent row tap. Every dialog action uses it, so it must not change
     * while the dialog is open.
     */
    private OfflineMapCity clickCity;
    /**
     * The list handed to the adapter. removeCity reads its size after a removal to decide whether
     * to show the hint again.
     */
    private List<OfflineMapCity> dataList;


    public DownloadView(Context context) {
        this(context,null);
    }

    /**
     * The layout is inflated into this view, and onFinishInflate is then called directly, so the
     * child views and the dialog exist before any public method runs.
     */
    public DownloadView(Context context,AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.offline_map_download,this);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The starting state is hint visible and list hidden, so the view shows instructions
        // before any data arrives.
        downloadTipLayout = findViewById(R.id.ll_offline_nomap);
        downloadTipLayout.setVisibility(VISIBLE);
        downloadTip = (TextView)findViewById(R.id.tv_offlined_tip2);
        downloadListView = (ListView)findViewById(R.id.lv_offlined_download_list);
        String tip = "<font color=\"#555555\">点击屏幕上方的\"城市列表\","
                +"选择您想要下载的城市,点击即可下载!</font><font color=\"#ff9933\">(推荐在无线网络下下载,"
                +"移动网络下运营商可能会收取流量费用.)<font>";
        downloadTip.setText(Html.fromHtml(tip));
        downloadListView.setVisibility(GONE);
        // One dialog is built here and reused for every tap; the show methods only change which
        // buttons are visible before showing it.
        menuDialog = createMenuDialog();

    }

    //设置数据源
    public void setData(List<OfflineMapCity> dataList){
        this.dataList = dataList;
        listAdapter = new DownloadListAdapter(getContext(),dataList);
        listAdapter.setListView(downloadListView);
        downloadListView.setAdapter(listAdapter);
        if(dataList.size()>0){
            downloadTipLayout.setVisibility(GONE);
            downloadListView.setVisibility(VISIBLE);
        }
        setClickListener();
    }

    /**
     * Stays null until setData runs, and until then addCity, removeCity and update do nothing.
     */
    private DownloadListAdapter listAdapter;

   private void setClickListener(){
       downloadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> view, View childView, int position, long id) {
               // The tapped position is used directly as an index into dataList.
               clickCity = dataList.get(position);
               int state = clickCity.getState();
               // 正在下载
               if (state == 0) {
                   showLoadingMenu();
                   // 已下载或等待下载
               } else if (4 == state || 2 == state) {
                   showDownloadMenu();
                   // 暂停、出错或停止
               } else if (3 == state || -1 == state
                       || 5 == state ) {
                   showPauseMenu();
               }
           }
       });
   }

    /**
     * Keeps the download, pause and delete views in fields so the show methods can toggle them,
     * and attaches one shared listener to all four menu buttons.
     */
    private Dialog createMenuDialog(){
        final Dialog menuDialog = new Dialog(getContext(), R.style.CustomDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.offline_menu_view, null);
        downloadView = view.findViewById(R.id.ll_offline_menu_download);
        pauseView = view.findViewById(R.id.ll_offline_menu_pause);
        deleteView = view.findViewById(R.id.ll_offline_menu_delete);
        final TextView cancelView = (TextView)view.findViewById(R.id.offline_menu_cancel);
        final MenuItemClickListener listener = new MenuItemClickListener();
        downloadView.setOnClickListener(listener);
        pauseView.setOnClickListener(listener);
        deleteView.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);
        Window window = menuDialog.getWindow();
        window.setContentView(view);
        return menuDialog;
    }

    private void showLoadingMenu(){
        downloadView.setVisibility(View.GONE);
        pauseView.setVisibility(View.VISIBLE);
        menuDialog.show();
    }

    private void showDownloadMenu(){

        downloadView.setVisibility(View.GONE);
        pauseView.setVisibility(View.GONE);
        menuDialog.show();
    }

    private void showPauseMenu(){

        downloadView.setVisibility(View.VISIBLE);
        pauseView.setVisibility(View.GONE);
        menuDialog.show();
    }

    /**
     * Chooses the action by view id. Download, pause and delete each pass clickCity to the
     * receiver and then dismiss the dialog; cancel only dismisses it.
     */
    class MenuItemClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.ll_offline_menu_download){
                menuItemClick.onDownloadClick(clickCity);
                menuDialog.dismiss();
            }else if(id == R.id.ll_offline_menu_pause){
                menuItemClick.onPauseClick(clickCity);
                menuDialog.dismiss();
            }else if(id == R.id.ll_offline_menu_delete){
                menuItemClick.onDeleteClick(clickCity);
                menuDialog.dismiss();
            }else if(id == R.id.offline_menu_cancel){
                menuDialog.dismiss();
            }
        }

    }

    public void setMenuItemClick(MenuItemClick menuItemClick){
        this.menuItemClick = menuItemClick;

    }

    /**
     * After appending a city the list has at least one row, so the list is shown and the hint
     * hidden without checking the count.
     */
    public void addCity(OfflineMapCity city){
        if(listAdapter != null){
            listAdapter.add(city);
            downloadTipLayout.setVisibility(GONE);
            downloadListView.setVisibility(VISIBLE);
        }

    }

    /**
     * The adapter position is found from the city itself. If dataList is left empty afterwards,
     * the hint returns and the list is hidden.
     */
    public void removeCity(OfflineMapCity city){
        if(listAdapter != null){
            listAdapter.remove(listAdapter.getPosition(city));
            if(dataList.size() == 0){
                downloadTipLayout.setVisibility(VISIBLE);
                downloadListView.setVisibility(GONE);
            }

        }
    }

    public void update(OfflineMapCity city){
        if(listAdapter != null){
           int position =  listAdapter.getPosition(city);
            // Only a city already in the adapter (position 0 or more) has its row replaced;
            // unknown cities are ignored.
            if(position >= 0){
                listAdapter.update(listAdapter.getPosition(city),city);
            }

        }
    }

    /**
     * Implemented by the screen that owns this view to carry out menu actions on the tapped city.
     */
    public interface MenuItemClick {

        public void onDownloadClick(OfflineMapCity city);

        public void onPauseClick(OfflineMapCity city);

        public void onDeleteClick(OfflineMapCity city);

    }





}
