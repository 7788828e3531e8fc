/*
 * Logs a user in by first looking up the processors linked to the username and then calling
 * LoginService.login with the chosen one's party id. The lookup and login run on a worker thread.
 * Each outcome is reported to LoginHandler as a code: 0 for no processors, 1 for success, 2 when a
 * choice is needed, 3 when the lookup returns null, and 4 when login returns null. With several
 * processors, the worker waits on its own Thread object's monitor until the chooser dialog stores
 * the pick in USER and calls notify. USER, items and thread are shared between the worker and the
 * handler.
 */
package com.pribevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevel.R;
import com.pribevel.entity.BrandsCompany;
import com.pribevel.entity.User;
import com.pribevel.service.LoginService;
import com.pribevel.util.SerializableTool;

import java.io.File;

public class LoginActivity extends Activity {

	/**
	 * Processors from the latest lookup; the handler's case 2 builds the chooser from them, so
	 * their order matches the dialog indices.
	 */
	BrandsCompany[] items;

	/**
	 * Shared with other screens; replaced by LoginService.login's result, so after a failed login
	 * it is null.
	 */
	public static User USER;
	public static LoginHandler LOGIN_HANDLER;

	private AlertDialog.Builder dialog;
	private AlertDialog.Builder introduce;

	private Button login;
	private Button register;
	private TextView username;
	private TextView password;

	private ProgressDialog progressDialog;

	Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findById();

		LOGIN_HANDLER = new LoginHandler(this);

		progressDialog = new ProgressDialog(this);
		introduce = new AlertDialog.Builder(this);
		progressDialog.setMessage("登录中...");
		dialog = new AlertDialog.Builder(this);

		// The chooser cannot be dismissed without a choice, because the worker thread is waiting
		// for one.
		dialog.setCancelable(false);
		dialog.setTitle("选择加工商");

		setListener();
	}

	protected void findById() {
		login = (Button) findViewById(R.id.login);
		register = (Button) findViewById(R.id.register);
		username = (TextView) findViewById(R.id.username);
		password = (TextView) findViewById(R.id.password);
	}

	protected void setListener() {

		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consumes the first Back event (repeat count 0); repeated events are passed on.
				if ((keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0)) {
					return true;
				} else {
					return false;
				}
			}
		});

		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Re-enabled by codes 0, 3 and 4; code 1 finishes the activity instead, and after
				// code 2 it stays disabled until the login result arrives.
				v.setEnabled(false);
				USER = new User();
				USER.setUsername(username.getText().toString());
				USER.setPassword(password.getText().toString());
				progressDialog.show();

				thread = new Thread() {
					public void run() {
						// The worker holds its own Thread monitor; wait releases it, so the
						// handler can take the same monitor and call notify.
						synchronized (thread) {
							items = LoginService.getBrandsCompany(username
									.getText().toString());
							// null and an empty array are told apart: null reports code 3, while
							// an empty result reports code 0.
							if (items == null) {
								LOGIN_HANDLER.sendEmptyMessage(3);
							} else if (items.length == 0) {
								LOGIN_HANDLER.sendEmptyMessage(0);
							} else if (items.length == 1) {
								USER.setPartyId(items[0].getPartyId());
								// A single processor is used directly and no chooser is shown.
								USER = LoginService.login(USER, new File(v
										.getContext().getCacheDir(), "user_info"));
								if (USER != null) {
									LOGIN_HANDLER.sendEmptyMessage(1);
								} else {
									LOGIN_HANDLER.sendEmptyMessage(4);
								}
							} else if (items.length > 1) {
								// wait until a processor has been chosen in the dialog
								LOGIN_HANDLER.sendEmptyMessage(2);
								try {
									thread.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// Runs after notify, with the party id the dialog stored in USER.
								USER = LoginService.login(USER, new File(v
										.getContext().getCacheDir(), "user_info"));
								if (USER != null) {
									LOGIN_HANDLER.sendEmptyMessage(1);
								} else {
									LOGIN_HANDLER.sendEmptyMessage(4);
								}
							}
						}
					}
				};
				thread.start();

			}

		});

		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				introduce.setMessage("请前往官方网注册")
						.setNegativeButton("确定", null).show();
			}
		});
	}

	/**
	 * Reads the cached user from disk only when USER is null; if reading fails, the error is
	 * logged and null is returned.
	 */
	public static User getUser(Activity activity) {
		if (USER == null) {
			try {
				USER = (User) SerializableTool.readFileToObject(new File(
						activity.getCacheDir(), "user_info"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return USER;
	}

	/**
	 * Created in onCreate, so it runs on the main thread and can touch the activity's views and
	 * dialogs directly.
	 */
	public static class LoginHandler extends Handler {
		LoginActivity activity;
		Intent intent;

		public LoginHandler(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				activity.login.setEnabled(true);
				activity.progressDialog.dismiss();
				Toast.makeText(activity, "请确认账号是否存在,如果存在请添加加工商信息",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				activity.progressDialog.dismiss();
				intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			case 2:
				// getCompanyNames is built from items, so the tapped index which maps straight to
				// items[which]; item 0 is only pre-checked, not stored.
				activity.dialog.setSingleChoiceItems(
						BrandsCompany.getCompanyNames(activity.items), 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// partyId is set before notify so the login after wait uses the
								// chosen processor.
								USER.setPartyId(activity.items[which]
										.getPartyId());
								dialog.dismiss();
								// notify must be called while holding the monitor the worker waits
								// on, or it throws IllegalMonitorStateException.
								synchronized (activity.thread) {
									activity.thread.notify();
								}
							}
						}).show();
				break;
			case 3:
				activity.login.setEnabled(true);
				activity.progressDialog.dismiss();
				Toast.makeText(activity, "用户名不存在", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				activity.login.setEnabled(true);
				activity.progressDialog.dismiss();
				Toast.makeText(activity, "密码错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
