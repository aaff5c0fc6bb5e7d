/*
 * Displays a document whose path arrives as the "path" extra, which the static show helper sets.
 * init stores that path in filePath, registers a listener that SuperFileView2 calls with itself,
 * and then calls show. The listener downloads paths containing "http" on a background thread,
 * writes them to storage with FileUtils and displays the result on the UI thread. Any other path
 * is displayed straight from the local file. onDestroy stops the view's display.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.utils.FileUtils;
import com.renmeza.newrongzizulin.utils.SuperFileView2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LookReportActivity extends BaseActivity {

	private String TAG = "LookReportActivity";
	@BindView(R.id.superfileview)
	SuperFileView2 superfileview;
	@BindView(R.id.toolbar)
	QMUITopBar toolbar;

	//传入的文件地址
	private String filePath;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_look_report;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		initTitle();
		init();
	}

	private void initTitle() {
		//设置背景分割线
		toolbar.setBackgroundDividerEnabled(false);
		toolbar.setTitle("电子合同");
		View backView = LayoutInflater.from(this).inflate(R.layout.back_layout,toolbar,false);
		backView.findViewById(R.id.ll_backlayout).setOnClickListener(view -> {
			finish();
		});
		toolbar.addLeftView(backView,R.id.topbar_left_back_button);
	}

	private void init() {

		// Registered before show() is called below, so the listener is in place whenever the view
		// asks for the file.
		superfileview.setOnGetFilePathListener(mSuperFileView -> getFilePathAndShowFile(mSuperFileView));

		// show() puts the path as a Serializable, so it is read back with getSerializableExtra and
		// cast; a missing extra gives null, which isEmpty treats as empty, leaving filePath unset.
		String pathString = (String)getIntent().getSerializableExtra("path");

		//获取需要解析的文件的地址
		if(!TextUtils.isEmpty(pathString)){
			Log.d(TAG, "文件path:" + pathString);
			//支持在线文件和本地文件
			setFilePath(pathString);
		}

		superfileview.show();
	}

	private void getFilePathAndShowFile(final SuperFileView2 mSuperFileView) {
		// 分开处理本地文件和网络文件
		if (getFilePath().contains("http")) {

			// 网络上的文件
			new Thread(() -> {
                    downloadFiles(getFilePath(), mSuperFileView);
                }).start();
		} else {
			//本地文件
			mSuperFileView.displayFile(new File(getFilePath()));
		}
	}


	public static void show(Context mContext, String path){
		Intent intent = new Intent(mContext,LookReportActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("path",path);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}


	public void setFilePath(String url) {
		this.filePath = url;
	}

	private String getFilePath() {
		return filePath;
	}

	// ============================== 网络地址文件 需联网 =================================
	/**
	 * 下载文件并显示
	 *
	 * @param path 文件地址
	 */
	public void downloadFiles(final String path, final SuperFileView2 mSuperFileView) {
		try {
			InputStream inputStream = null;
			FileUtils fileUtils = new FileUtils();
			inputStream = getInputStreamFromUrl(path);
			// The URL is passed along with the stream; only a non-null result is displayed, so a
			// null file leaves the view unchanged without a dialog.
			final File resultFile = fileUtils.write2SDFromInput(path,
					inputStream);

			if (resultFile != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mSuperFileView.displayFile(resultFile);
					}
				});
			}
		} catch (Exception e) {
			// Any failure in connecting, reading or writing is printed and shown.
			System.out.println("读写数据异常:" + e);
			// dialogShow touches the UI, so it is posted to the UI thread because this catch runs
			// on the download thread.
			runOnUiThread(() -> dialogShow("文件加载失败，请稍后重试！"));
		}
	}

	public InputStream getInputStreamFromUrl(String urlStr) throws IOException {
		URL url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		// The connection uses default settings; an HTTP error status makes getInputStream throw an
		// IOException, which the catch in downloadFiles reports.
		return urlConn.getInputStream();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (superfileview != null) {
			// superfileview is null if the activity is destroyed before ButterKnife bound it.
			superfileview.onStopDisplay();
		}
	}


}
