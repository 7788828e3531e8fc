/*
 * Changes the logged-in user's password. The click handler checks the input on the main thread,
 * then a worker thread calls LoginService.modifyPwd. On success the worker updates
 * LoginActivity.USER and rewrites it to the user_info file in the cache directory. The worker
 * reports back through the static MyHandler with message 0 for success or 1 for failure, and the
 * handler changes the views on the main thread.
 */
package com.pribevel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevel.R;
import com.pribevel.service.LoginService;
import com.pribevel.util.SerializableTool;

import java.io.File;

public class ModifyPasswordActivity extends Activity {
	TextView username;
	EditText pwd;
	EditText newPwd;
	EditText confirmPwd;
	Button confirm;
	/**
	 * Static so the worker thread can reach it; each onCreate rebinds it to the newest activity.
	 */
	static MyHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.acitvity_modify_pwd);
		mHandler = new MyHandler(this);
		findById();
		username.setText("登录账号:" + LoginActivity.USER.getUsername());
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The old password must be the one that logged in, and the new one typed twice alike.
				if (!pwd.getText().toString().equals(LoginActivity.USER.getPassword())) {
					Toast.makeText(v.getContext(), "原密码错误", Toast.LENGTH_SHORT).show();
					return;
				}
				final String password = newPwd.getText().toString();
				if (!password.equals(confirmPwd.getText().toString())) {
					Toast.makeText(v.getContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabled while the request runs, so one click sends one request; only message 1
				// enables it again.
				v.setEnabled(false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (LoginService.modifyPwd(password)) {
							// The cached user keeps the new password, which the next change checks.
							LoginActivity.USER.setPassword(password);
							try {
								// A failed write is only printed; the change still counts as done
								// and message 0 is sent.
								SerializableTool.writeObjectToFile(LoginActivity.USER,
										new File(getCacheDir(), "user_info"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							mHandler.sendEmptyMessage(0);
						} else {
							mHandler.sendEmptyMessage(1);
						}
					}
				}).start();
			}
		});
	}

	void findById() {
		username = (TextView) findViewById(R.id.username);
		pwd = (EditText) findViewById(R.id.pwd);
		newPwd = (EditText) findViewById(R.id.newPwd);
		confirmPwd = (EditText) findViewById(R.id.confirmPwd);
		confirm = (Button) findViewById(R.id.confirm);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return false;
		}
	}

	static class MyHandler extends Handler {
		ModifyPasswordActivity mActivity;

		public MyHandler(ModifyPasswordActivity activity) {
			mActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// After a success the button stays disabled, so this screen cannot submit a second
				// change.
				mActivity.confirm.setEnabled(false);
				Toast.makeText(mActivity, "修改完成", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				mActivity.confirm.setEnabled(true);
				Toast.makeText(mActivity, "失败请稍后尝试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
