/*
 * Shows the company's about page. Once the activity exists, it looks up its views and starts a
 * background thread. The thread fetches the company fields into a shared map, posts message 40 to
 * MainActivity's handler, then loads the logo and posts message 41 carrying the bitmap. setInfo
 * copies the map values and the user's platform news into the labels. It needs the map to be
 * filled first, which message 40 signals.
 */
package com.pribevel.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pribevel.R;
import com.pribevel.activity.LoginActivity;
import com.pribevel.activity.MainActivity;
import com.pribevel.service.CompanyService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 关于页面Fragment
 */
public class AboutFragment extends Fragment {

	/**
	 * Labels whose layout text serves as a prefix; setInfo appends the fetched values after it.
	 */
	TextView companyName, logoTitle, companyIntroduce, qq, site, tel, wechat,
			platformInfo;
	/**
	 * Written by the loader thread before message 40 is sent and read by setInfo on the main
	 * thread; it is null until then.
	 */
	HashMap<String, String> map;
	public ImageView logo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about, container, false);
	}

	public ProgressBar progressBar;
	public ScrollView companyScrollView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up before loading starts because setInfo writes into them after the
		// thread's messages arrive.
		findById();
		loadData();
	}

	private void findById() {
		companyName = (TextView) getView().findViewById(R.id.companyName);
		logo = (ImageView) getView().findViewById(R.id.companyLogo);
		logoTitle = (TextView) getView().findViewById(R.id.companyLogoTitle);
		site = (TextView) getView().findViewById(R.id.companySite);
		tel = (TextView) getView().findViewById(R.id.companyTel);
		companyIntroduce = (TextView) getView().findViewById(
				R.id.companyIntroduce);
		qq = (TextView) getView().findViewById(R.id.qq);
		wechat = (TextView) getView().findViewById(R.id.companyWechat);
		progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
		companyScrollView = (ScrollView) getView().findViewById(
				R.id.companyScrollView);
		platformInfo = (TextView) getView().findViewById(R.id.platformInfo);
	}

	/**
	 * Network work runs on a background thread, since Android forbids network calls on the main
	 * thread. An exception is printed and message 41 is sent with no logo.
	 */
	private void loadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 获取公司信息
					map = CompanyService.getCompanyInfo();
					// 通知主线程做出响应
					MainActivity.MAIN_HANDLER.sendEmptyMessage(40);

					Bitmap bitmap;
					// With no logo address, the launcher icon from the app resources is decoded
					// instead, and no network request is made.
					if (map.get("logoImageUrl") == null) {
						bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_launcher);
					} else {
						// 获取logo图片
						HttpURLConnection connection = (HttpURLConnection) new URL(
								map.get("logoImageUrl")).openConnection();
						connection.setUseCaches(false);
						// The 1500 ms limit covers connecting only; no read timeout is set, so
						// decoding a slow stream can wait longer.
						connection.setConnectTimeout(1500);
						bitmap = BitmapFactory.decodeStream(connection
								.getInputStream());
						// Disconnect comes after decodeStream has read the whole stream, since
						// closing first would cut off the image data.
						connection.disconnect();
					}
					// 传递图片到主线程
					Message msg = new Message();
					// Message 41 carries the bitmap in obj; the catch path sends 41 with no obj,
					// so its receiver meets both cases.
					msg.what = 41;
					msg.obj = bitmap;
					MainActivity.MAIN_HANDLER.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Without the logo the page still shows its info and drops the progress bar.
					MainActivity.MAIN_HANDLER.sendEmptyMessage(41);
				}

			}
		}).start();
	}

	/**
	 * Each call appends to the label's current text, so calling it twice repeats every value; a
	 * key missing from the map shows as the text null.
	 */
	public void setInfo() {
		logoTitle.setText(logoTitle.getText() + map.get("webSiteTitle"));
		companyName.setText("【" + map.get("groupName") + "】");
		companyIntroduce.setText(companyIntroduce.getText()
				+ map.get("companyIntroduce"));
		qq.setText(qq.getText() + map.get("qq"));
		tel.setText(tel.getText() + map.get("telphone"));
		site.setText(site.getText() + map.get("officeSiteName"));
		wechat.setText(wechat.getText() + map.get("weixinNum"));

		// Platform news comes from the logged-in user rather than the map; LoginActivity.USER must
		// be non-null here, and the label is left as laid out when there is no news.
		if (LoginActivity.USER.getPlatformInfo() != null) {
			platformInfo.setText("平台最新消息:" + LoginActivity.USER.getPlatformInfo());
		}
	}
}
