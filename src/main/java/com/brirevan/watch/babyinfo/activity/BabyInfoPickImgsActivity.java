/*
 * Shows the image paths of a FileTraversal passed in the "data" extra as a grid and returns the
 * tapped path to the caller. A tap puts the path in the "path" extra with RESULT_OK and finishes;
 * the back icon finishes without setting a result. When the extra holds no FileTraversal, the grid
 * stays empty and only back works.
 */
package com.brirevan.watch.babyinfo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.menu.setting.feedback.selectepic.BabyInfoPickImgsAdapter;
import com.brirevan.watch.menu.setting.feedback.selectepic.FileTraversal;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 * 选择照片的gridview显示
 *
 */
public class BabyInfoPickImgsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String TAG = "BabyInfoPickImgsActivity";
	/**
	 * 全部文件GridView
	 */
	private GridView imgGridView;
	private BabyInfoPickImgsAdapter imgsAdapter;
	private FileTraversal fileTraversal;
	private ImageView backIv;
	private Bundle bundle;
	
	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_info_photo_grally);
		
		//加入全局Activity
		((XtcApplication) getApplication()).addActivity(this);
		
		imgGridView = (GridView) findViewById(R.id.gridView1);
		backIv = (ImageView) findViewById(R.id.back);
		backIv.setOnClickListener(this);
		bundle = getIntent().getExtras();
		fileTraversal = (FileTraversal) bundle.getParcelable("data");
		// The adapter and item listener are attached only when data arrived, so onItemClick can
		// index fileTraversal without a null check.
		if(fileTraversal!=null){
			imgsAdapter = new BabyInfoPickImgsAdapter(this,
					fileTraversal.filecontent);
			imgGridView.setAdapter(imgsAdapter);
			imgGridView.setOnItemClickListener(this);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalyticsUtil.onPageStart(TAG);
		UmengAnalyticsUtil.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengAnalyticsUtil.onPageEnd(TAG);
		UmengAnalyticsUtil.onPause(this);
	}

	private void sendFiles(String path){
		Intent intent = new Intent();
		intent.putExtra("path", path);
		// The result is set before finish so the caller's onActivityResult receives the path.
		setResult(RESULT_OK,intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the same filecontent list handed to the adapter, so grid cell n maps to
		// path n.
		String filapath = fileTraversal.filecontent.get(position);
		try {
			sendFiles(filapath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
