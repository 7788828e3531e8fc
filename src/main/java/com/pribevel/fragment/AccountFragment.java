/*
 * Shows the logged-in user's account page. It shows the name and opens the change-password and
 * latest-word screens. It also offers a switch-account action that deletes the cached user_info
 * file, clears the static user and UUID, and relaunches the app. The self-quotation entry is shown
 * and wired only for professional users. Everything reads LoginActivity.USER, so the fragment
 * assumes a user is logged in when its activity is created.
 */
package com.pribevel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevel.R;
import com.pribevel.activity.LatestWordActivity;
import com.pribevel.activity.LoginActivity;
import com.pribevel.activity.ModifyPasswordActivity;
import com.pribevel.activity.SelfQuotationActivity;
import com.pribevel.net.SimpleHttpConnection;

import java.io.File;

/**
 * 个人相关界面
 */

public class AccountFragment extends Fragment {

	private TextView name, logout, latesWord;

	private RelativeLayout modifyPassword, selfQuotation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_account, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findById();
		setListener();
		// LoginActivity.USER must be set by now; a null user throws here, and username prints as
		// null if it was never set.
		name.setText("姓名:" + LoginActivity.USER.getUsername());
	}

	private void findById() {
		name = (TextView) getView().findViewById(R.id.username);
		logout = (TextView) getView().findViewById(R.id.exit);
		modifyPassword = (RelativeLayout) getView().findViewById(
				R.id.modifyPassword);
		selfQuotation = (RelativeLayout) getView().findViewById(
				R.id.selfQuotation);
		latesWord = (TextView) getView().findViewById(R.id.latesWord);
	}

	private void setListener() {
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						getActivity());
				dialog.setMessage("是否确定切换账号？");
				// Confirming is wired to the negative button and cancelling to the positive one,
				// so moving the labels would swap the actions.
				dialog.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The cached user_info file lives in the app cache directory;
								// delete returns false when it is absent, and that result is
								// ignored.
								File file = new File(getActivity()
										.getCacheDir(), "user_info");
								// 删除个人信息文件
								file.delete();
								// 清空用户信息
								LoginActivity.USER = null;
								// 清空UUID
								SimpleHttpConnection.UUID = null;
								// 重启应用
								Intent intent = getActivity()
										.getPackageManager()
										.getLaunchIntentForPackage(
												getActivity().getPackageName());
								// The activity finishes and the launch intent restarts the entry
								// activity, which then starts with USER and UUID both null.
								getActivity().finish();
								getActivity().startActivity(intent);

								dialog.dismiss();
							}
						});
				// A null listener lets the cancel button just close the dialog.
				dialog.setPositiveButton("取消", null);
				dialog.show();
			}
		});
		modifyPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(),
						ModifyPasswordActivity.class);
				getActivity().startActivity(in);
			}
		});
		latesWord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), LatestWordActivity.class);
				getActivity().startActivity(in);
			}
		});
		// For non-professional users the entry keeps its layout visibility and gets no click
		// listener.
		if (LoginActivity.USER.getIsProfessional()) {
			selfQuotation.setVisibility(View.VISIBLE);
			selfQuotation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(getActivity(),
							SelfQuotationActivity.class);
					getActivity().startActivity(in);
				}
			});
		}
	}

}
